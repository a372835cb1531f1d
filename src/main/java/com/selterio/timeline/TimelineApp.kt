/*
 * Application subclass that, once StartupInitializer reports ready, initializes AdManager, Umeng,
 * AppTrace and Bootstrap, then starts a Cactus keep-alive. That keep-alive carries an empty
 * reminder notification, and its callbacks only log.
 */
package com.selterio.timeline

import android.util.Log
import app.App
import com.selterio.common.ad.AdManager
import com.selterio.common.notification.AppNotificationManager
import com.selterio.common.trace.AppTrace
import com.selterio.common.umeng.UmengManager
import com.gyf.cactus.Cactus
import app.context.StartupInitializer
import lib.core.boot.Bootstrap
import f.g.a.a.c_2

class TimelineApp: App() {

    var tag: String = "TimelineApp"

    fun keepAlive() {
        // With three empty lists, data.size is 0, so keep_alive_0 is used with no item rows and a
        // title of 今日提醒(0) + 日程(0).
        val notification = AppNotificationManager.instance.buildNotification(listOf(), listOf(), listOf())
        Cactus.f_4.a()
                .f(false)
                .h(notification)
                .d(false)
                .e(false)
                .b {
                    Log.d(tag, "-->keepAlive--> background: $it")
                }
                .c(object : c_2 {
                    override fun b(times: Int) {
                        Log.d(tag, "-->keepAlive--> doWork: times=$times")
                    }

                    override fun a() {
                        Log.d(tag, "-->keepAlive--> onStop")
                    }

                })
                .g(this)
    }

    override fun onCreate() {
        super.onCreate()
        // When not ready, onCreate skips every step below, and nothing here runs them later.
        if(StartupInitializer.ready){
            // The same "qq" value is passed as the channel to both AdManager and UmengManager.
            AdManager.instance.init(this, "qq", true)
            UmengManager.instance.init(this, "qq")
            AppTrace.instance.start()
            Bootstrap.init()
            keepAlive()
        }
    }
}
