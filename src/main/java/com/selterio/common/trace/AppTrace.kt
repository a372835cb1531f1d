/*
 * Holds a lazily created, synchronized AppTrace singleton exposing a start entry point.
 */
package com.selterio.common.trace

class AppTrace {
    companion object {
        val instance: AppTrace by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppTrace() }
    }

    fun start(){
    }
}
