/*
 * Holds a lazily created, synchronized AdManager singleton whose init method takes a context, an
 * app name and a one-shot flag.
 */
package com.selterio.common.ad

import android.content.Context

class AdManager {

    private val tag = "AdManager"

    var logHeader: String = "日志: \n"

    fun init(context: Context, appName: String = "", installOneShot: Boolean = true){
    }

    companion object {
        val instance: AdManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdManager() }
    }
}
