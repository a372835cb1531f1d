package com.selterio.common.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.widget.RemoteViews
import c.i.a.i_2
import app.notification.NotificationHelper
import com.selterio.timeline.TransferActivity
import com.gyf.cactus.Cactus
import com.umeng.umeng_common_sdk.R
import app.context.AppContext

class AppNotificationManager {

    companion object {
        const val TAG = "AppNotificationManager"

        val instance: AppNotificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppNotificationManager()
        }
    }

    // One layout per number of reminder lines; the last one is used for longer lists
    private val layoutIds: List<Int> = listOf(
        R.layout.keep_alive_0,
        R.layout.keep_alive_1,
        R.layout.keep_alive_2,
        R.layout.keep_alive_3,
        R.layout.keep_alive_4,
        R.layout.keep_alive_5,
        R.layout.keep_alive_6,
        R.layout.keep_alive_7,
        R.layout.keep_alive_8,
        R.layout.keep_alive_9
    )

    @SuppressLint("WrongConstant")
    fun buildNotification(data: List<String>, todos: List<String>, schedules: List<String>): Notification {
        // The layout index equals the number of lines, capped at the last entry: 3 lines use
        // keep_alive_3, while 10 or more lines all use keep_alive_9.
        val remoteViews =  if(data.size < layoutIds.size)
            RemoteViews(AppContext.context.packageName, layoutIds[data.size])
        else
            RemoteViews(AppContext.context.packageName, layoutIds[layoutIds.size - 1])
        // Only the loop below adds children to root, so clearing it first leaves exactly one item
        // view per line of data.
        remoteViews.removeAllViews(R.id.root)
        remoteViews.setTextViewText(R.id.title, "今日提醒(${todos.size}) + 日程(${schedules.size})")
        for(text in data){
            val itemRemoteViews = RemoteViews(AppContext.context.packageName, R.layout.keep_alive_item)
            remoteViews.addView(R.id.root,itemRemoteViews)
            itemRemoteViews.setTextViewText(R.id.text, text)
        }

        val addTaskIntent = Intent(AppContext.context, TransferActivity::class.java).apply {
            action = TransferActivity.actionTaskAdd
        }
        // The add button id comes from the flutter_inappwebview R class, unlike the other ids,
        // which come from the Umeng R class.
        remoteViews.setOnClickPendingIntent(
            com.pichillilorenzo.flutter_inappwebview.R.id.add,
            PendingIntent.getActivity(
                AppContext.context,
                0,
                addTaskIntent,
                0
            )
        )
        // Both PendingIntents use request code 0 and flags 0. Their different actions keep them
        // from matching, so each tap opens TransferActivity with its own action.
        val itemClickIntent = Intent(AppContext.context, TransferActivity::class.java).apply {
            action = TransferActivity.actionRoot
        }
        remoteViews.setOnClickPendingIntent(
                R.id.root,
                PendingIntent.getActivity(
                        AppContext.context,
                        0,
                        itemClickIntent, 0
                )
        )
        // ReminderData supplies the title, tag, priority and channel settings, used both to create
        // the channel and to fill the builder.
        val config = ReminderData(data)
        val channelId = NotificationHelper.createChannel(AppContext.context, config)
        val builder = i_2.d_2(AppContext.context, channelId)
                .j(config.title)
                .i(config.tag)
                .q(R.mipmap.ic_launcher_new)
                .f(Notification.CATEGORY_TRANSPORT)
                .t(Notification.VISIBILITY_PUBLIC)
                .p(config.priority)
                .e(true)
                .o(true)
                .r("A")
                .u(System.currentTimeMillis() * 2)
                .n(true)
        builder.g(remoteViews)
        builder.k(remoteViews)
        return builder.a().apply {
            // Assignment replaces whatever flags the builder set with exactly ongoing and
            // no-clear, which keeps the user from dismissing the notification.
            flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        }
    }

    fun showNotification(data: List<String>, todos: List<String>, schedules: List<String>){
        val notification = buildNotification(data, todos, schedules)
        Cactus.f_4.a().h(notification).i(AppContext.context)
    }

    /**
     * Channel configuration with fixed values: maximum priority and importance, no vibration, and
     * public visibility on the lock screen.
     */
    class ReminderData(val reminders: List<String>) : NotificationHelper.NotificationChannelConfig() {

        init {
            title = "时间轴 - 今日提醒"
            tag = ""
            priority = Notification.PRIORITY_MAX
            channelId = "channel_reminder_1"
            channelName = "今日提醒"
            description = "今日提醒事项列表"
            importance = NotificationManager.IMPORTANCE_MAX
            vibrationEnabled = false
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
    }
}
