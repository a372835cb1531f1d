// Stand-in for the Cactus keep-alive library (not served): g(context) posts the notification set
// with h(...) as an ongoing notification and reports each run to the callback; i(context) replaces
// it with the one set last; the listener given to b { } hears when the app goes to the background
// and comes back. The boolean switches are kept and change nothing here.
package com.gyf.cactus

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import f.g.a.a.c_2

class Cactus private constructor() {
    companion object f_4 {
        private val cactus = Cactus()

        fun a(): Cactus = cactus

        const val NOTIFICATION_ID = 1
    }

    private var notification: Notification? = null
    private var backgroundListener: ((Boolean) -> Unit)? = null
    private var callback: c_2? = null
    private var times = 0
    private var registered = false

    fun f(enabled: Boolean) = this

    fun d(enabled: Boolean) = this

    fun e(enabled: Boolean) = this

    fun h(notification: Notification): Cactus {
        this.notification = notification
        return this
    }

    fun b(listener: (Boolean) -> Unit): Cactus {
        backgroundListener = listener
        return this
    }

    fun c(callback: c_2): Cactus {
        this.callback = callback
        return this
    }

    fun g(context: Context) {
        val application = context.applicationContext as Application
        if (!registered) {
            registered = true
            application.registerActivityLifecycleCallbacks(ForegroundWatcher())
        }
        i(context)
        callback?.b(++times)
    }

    fun i(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notification?.let {
            it.flags = it.flags or Notification.FLAG_ONGOING_EVENT
            manager.notify(NOTIFICATION_ID, it)
        }
    }

    private inner class ForegroundWatcher : Application.ActivityLifecycleCallbacks {
        private var started = 0

        override fun onActivityStarted(activity: Activity) {
            if (started++ == 0) backgroundListener?.invoke(false)
        }

        override fun onActivityStopped(activity: Activity) {
            if (--started == 0) backgroundListener?.invoke(true)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
