package com.selterio.timeline.flutterchannel

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.AlarmClock
import app.log.Logger
import app.calendar.CalendarEvent
import app.calendar.CalendarHelper
import app.context.AppContext
import app.base.common.util.MarketUtils
import app.base.common.util.RomUtils
import com.selterio.common.notification.AppNotificationManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.random.Random

/**
 * 和 flutter 交互全部封装在此,为 flutter 提供了 MethodChannel 回调
 */
class FlutterChannel {

    companion object {
        private const val TAG = "FlutterChannel"

        //对外单例
        val instance: FlutterChannel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FlutterChannel() }

        /**
         * Must equal the name the Dart side opens its MethodChannel with, or its calls never reach
         * handleMethodCall.
         */
        private const val CHANNEL_NAME =
            "com.selterio.timeline/flutter_channel"
    }

    lateinit var binaryMessenger: BinaryMessenger

    fun attachToEngine(binaryMessenger: BinaryMessenger) {
        this.binaryMessenger = binaryMessenger
        setupMethodChannel()
    }

    /**
     * Calling this again builds another MethodChannel on the same messenger and name, and the new
     * handler replaces the earlier one.
     */
    fun setupMethodChannel() {
        MethodChannel(
            binaryMessenger,
            CHANNEL_NAME
        ).setMethodCallHandler(::handleMethodCall)
    }

    /**
     * Pool of 28 prefixes for formatFruitItem; nextInt(size) picks an index from 0 to 27, so each
     * is equally likely per item.
     */
    private val fruitEmojis = listOf(
        "🍇",
        "🍈",
        "🍉",
        "🍊",
        "🍋",
        "🍌",
        "🍍",
        "🥭",
        "🍎",
        "🍏",
        "🍐",
        "🍑",
        "🍒",
        "🍓",
        "🥝",
        "🍅",
        "🥥",
        "🥑",
        "🍆",
        "🥔",
        "🥕",
        "🌶",
        "🥒",
        "🥬",
        "🥦",
        "🍄",
        "🥜",
        "🌰"
    )

    //处理 flutter 端的调用
    private fun handleMethodCall(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // Each known branch replies once through result; unknown names reply notImplemented so the
        // Dart future still completes.
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }

            "setSystemAlarmClock" -> {
                val msg: String? = call.argument("msg")
                // A missing hour or minute makes !! throw before any reply; the values go
                // unchanged into EXTRA_HOUR and EXTRA_MINUTES, so 7 and 30 request 07:30.
                val hour: Int = call.argument("hour")!!
                val min: Int = call.argument("minute")!!
                result.success(setSystemAlarm(msg, hour, min))
            }

            "addCalendarEvent" -> {
                // 新建一个日程提醒
                val msg: String? = call.argument("msg")
                // A missing start or end makes !! throw; both go unchanged into CalendarEvent
                // beside msg and the fixed text.
                val start: Long = call.argument("start")!!
                val end: Long = call.argument("end")!!
                val inputEvent = CalendarEvent(
                    msg,
                    "时间轴提醒",
                    "",
                    start,
                    end,
                    0,
                    null
                )
                // The ID sent back is what Flutter later passes as eventId to delCalendarEvent.
                val eventID: Long = CalendarHelper.insertEvent(AppContext.context, inputEvent)
                result.success(eventID)
            }

            "delCalendarEvent" -> {
                // Read as Number so either an Integer or a Long from Dart converts through toLong;
                // a missing id throws at !!.
                val eventId = call.argument<Number>("eventId")
                val deleteCount = CalendarHelper.deleteEvents(AppContext.context, eventId!!.toLong())
                result.success(deleteCount)
            }

            "dismissAlarm" -> {
                val text = call.argument<String>("content")
                // content is the alarm label; success(true) is sent even when dismissAlarm only
                // shows the alarm list or prints a caught error.
                dismissAlarm(text!!)
                result.success(true)
            }

            "broughtToFront" -> {
                bringToFront()
                result.success(true)
            }

            "review" -> {
                openReview()
                result.success(true)
            }
            "updateNotifications" -> {
                Logger.debug(TAG, "call.argument => ${call.arguments}")
                //备忘录
                val todoList: ArrayList<String>? = call.argument("todoList")
                //日程
                val scheduleList: ArrayList<String>? = call.argument("scheduleList")

                // A null list stays null here and counts as empty below; each entry gets its own
                // random prefix.
                val todos = todoList?.map {
                    formatFruitItem(it)
                }
                val schedules = scheduleList?.map {
                    formatFruitItem(it)
                }

                val strings = ArrayList<String>()
                strings.addAll(todos ?: arrayListOf<String>())
                strings.addAll(schedules ?: arrayListOf<String>())
                AppNotificationManager.instance.showNotification(
                    strings,
                    todos ?: arrayListOf<String>(),
                    schedules ?: arrayListOf<String>()
                )
                result.success(true)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * 加上随机的水果表情前缀,"a#b" 形式的条目显示为 "a⏳b"
     */
    private fun formatFruitItem(str: String): String {
        // For example "Lunch#12:00" splits to ["Lunch", "12:00"] and yields "🍎 - Lunch⏳12:00" with
        // some random fruit; text after a second # is dropped.
        return if (str.contains("#")){
            val split = str.split("#")
            getFruitEmojisList()[Random.nextInt(getFruitEmojisList().size)] + " - " + split[0] + "⏳" + split[1]
        }else{
            getFruitEmojisList()[Random.nextInt(getFruitEmojisList().size)] + " - " + str
        }
    }

    fun getFruitEmojisList(): List<String> {
        return fruitEmojis
    }

    //将 app 调到前台
    fun bringToFront() {
        Logger.debug(TAG, "broughtToFront-->")
        val broughtFrontIntent = Intent()
        broughtFrontIntent.action = Intent.ACTION_VIEW
        // The URI must match an intent filter the app declares, or startActivity throws
        // ActivityNotFoundException.
        broughtFrontIntent.data = Uri.parse("timeline://timeline.example/home")
        // NEW_TASK lets the start work from a context that is not an Activity; the other two flags
        // bring an existing instance forward rather than stacking a new one.
        broughtFrontIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        AppContext.context.startActivity(broughtFrontIntent)
    }

    //打开使用评价
    fun openReview() {
        Logger.debug(TAG, "review-->")
        val packageName: String = "com.selterio.timeline"
        MarketUtils.openMarket(packageName, "")
    }

    //关闭指定的 label 和 message 的闹铃
    fun dismissAlarm(txt: String) {
        Logger.debug(TAG, "--> dismissAlarm -->")
        // ACTION_DISMISS_ALARM exists only from API 23, so older devices just open the alarm list;
        // the else-if condition is then always true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.debug(TAG, "Not support dismissAlarm")
            val openIntent =
                Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.context.startActivity(openIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var intent: Intent = createDismissAlarmIntent(txt)
            try {
                // If the chosen clock package is absent, startActivity throws
                // ActivityNotFoundException and the handler below retries.
                setDeskClockPackage(intent)
                AppContext.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                //这里可能会有指定的包没有安装的情况
                val resolve: ComponentName? =
                    intent.resolveActivity(AppContext.context.packageManager)
                // With a resolver found the intent keeps that package; otherwise it is rebuilt
                // without a package so any app handling the dismiss action can take it.
                if (resolve != null) {
                    intent.setPackage(resolve.packageName)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    intent = createDismissAlarmIntent(txt)
                }
                // This retry runs inside the catch, so if it throws, the exception leaves
                // dismissAlarm.
                AppContext.context.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Dismisses the alarm whose label is txt; started from the application context, so a new task.
     */
    fun createDismissAlarmIntent(txt: String): Intent =
        Intent(AlarmClock.ACTION_DISMISS_ALARM)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE, AlarmClock.ALARM_SEARCH_MODE_LABEL)
            .putExtra(AlarmClock.EXTRA_MESSAGE, txt)

    //设置系统的闹铃提醒
    fun setSystemAlarm(msg: String?, hours: Int, minutes: Int): Boolean {
        // Returns false below API 9 or when the catch-all fires; a direct start or either fallback
        // start returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return false
        }
        val intent = createSetAlarmIntent(msg, hours, minutes)
        try {
            setDeskClockPackage(intent)
            AppContext.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            //这里可能会有指定的包没有安装的情况
            val resolve: ComponentName? =
                intent.resolveActivity(AppContext.context.packageManager)
            if (resolve != null) {
                intent.setPackage(resolve.packageName)
                AppContext.context.startActivity(intent)
            } else {
                // Fresh intent without the pinned package; if this start also throws, the
                // exception propagates instead of returning false.
                AppContext.context.startActivity(createSetAlarmIntent(msg, hours, minutes))
            }
        } catch (e: Throwable) {
            //权限问题等异常
            e.printStackTrace()
            return false
        }
        return true
    }

    //根据不同的 ROM 动态的设置 intent 的 package
    fun setDeskClockPackage(intent: Intent) {
        // Checks run in order and the first match wins, so a ROM matching several checks gets the
        // earliest branch; unmatched ROMs use com.android.deskclock.
        if (RomUtils.isOppoRom()) {
            intent.setPackage("com.coloros.alarmclock")
        } else if (RomUtils.isDeskclockRom()) {
            intent.setPackage("com.android.deskclock")
        } else if (RomUtils.isColorOsRom()) {
            intent.setPackage("com.coloros.alarmclock")
        } else if (RomUtils.isBbkRom()) {
            intent.setPackage("com.android.BBKClock")
        } else if (RomUtils.isVivoRom()) {
            intent.setPackage("com.android.deskclock")
        } else if (RomUtils.isAlarmclockRom()) {
            intent.setPackage("com.android.alarmclock")
        } else if (RomUtils.isOnePlusRom()) {
            intent.setPackage("com.oneplus.deskclock")
        } else {
            intent.setPackage("com.android.deskclock")
        }
    }

    /**
     * EXTRA_SKIP_UI asks the clock app to set the alarm without showing its screen, and NEW_TASK
     * allows starting from a non-Activity context.
     */
    fun createSetAlarmIntent(msg: String?, hours: Int, minutes: Int): Intent {
        val intent = Intent(AlarmClock.ACTION_SET_ALARM)
        intent.putExtra(AlarmClock.EXTRA_MESSAGE, msg)
        intent.putExtra(AlarmClock.EXTRA_HOUR, hours)
        intent.putExtra(AlarmClock.EXTRA_MINUTES, minutes)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(AlarmClock.EXTRA_VIBRATE, true)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
