/*
 * Sets up Umeng through a shared singleton. Pre-initialization runs once per instance, analytics
 * starts only if privacy consent is given, and SDK logging is turned off on every call.
 */
package com.selterio.common.umeng

import android.content.Context
import com.umeng.commonsdk.UMConfigure
import lib.core.app.umeng.UmengSupport
import lib.core.app.env.PrivacyConsent

class UmengManager {

    private var umengInitialized = false
    private var analyticsInitialized = false

    private fun isAgreed(): Boolean {
        return PrivacyConsent.isAgreed()
    }

    fun init(context: Context, channel: String) {
        if (!umengInitialized) {
            UmengSupport.preInit(context, channel)
            umengInitialized = true
        }
        // Consent is checked only on the first call, because the flag is set either way; later
        // calls never retry analytics on this instance.
        if (!analyticsInitialized) {
            if (isAgreed()) {
                UmengSupport.initAnalytics(context, channel)
            }
            analyticsInitialized = true
        }
        UMConfigure.setLogEnabled(false)
    }

    companion object {
        val instance: UmengManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UmengManager() }
    }
}
