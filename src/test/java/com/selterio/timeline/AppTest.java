/*
 * Runs the app's channel methods end to end under Robolectric. setUp registers the calendar
 * provider and starts MainActivity, and call() sends a MethodCall on the app's channel through the
 * engine's binary messenger, returning the reply captured by its Result. Tests then check what the
 * app left behind: intents recorded as started activities, notifications from the
 * NotificationManager shadow, rows in the calendar provider, and log lines. notification() and
 * shownNotification() read and inflate the latest posted notification, and installOtherClock
 * reshapes the package manager so activity starts are checked against installed handlers.
 */
package com.selterio.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;
import com.tencent.mmkv.MMKV;
import com.umeng.umeng_common_sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.CalendarHelper;
import app.store.Store;
import com.selterio.timeline.flutterchannel.FlutterChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The jobs as the app runs them: started from the manifest, called through the engine's messenger. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private Application app;
  private ActivityController<MainActivity> main;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Registered before MainActivity is built, so the provider is already there while the activity
    // starts.
    Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    main = Robolectric.buildActivity(MainActivity.class).setup();
  }

  /** Sends a call as the Dart side does; returns {"success", value}, {"error", message} or {"notImplemented"}. */
  private Object[] call(String method, Map<String, Object> arguments) {
    // A one-slot array lets the anonymous Result store the reply; since it is read right after
    // send, a reply that does not arrive before send returns leaves this null.
    Object[][] reply = new Object[1][];
    main.get().getFlutterEngine().getDartExecutor().getBinaryMessenger().send(
        "com.selterio.timeline/flutter_channel", new MethodCall(method, arguments),
        new MethodChannel.Result() {
          public void success(Object result) { reply[0] = new Object[] {"success", result}; }
          public void error(String code, String message, Object details) { reply[0] = new Object[] {"error", message}; }
          public void notImplemented() { reply[0] = new Object[] {"notImplemented"}; }
        });
    return reply[0];
  }

  private static Map<String, Object> args(Object... keysAndValues) {
    Map<String, Object> map = new HashMap<>();
    // Pairs alternating keys and values, so args("hour", 7, "minute", 30) gives two entries; an
    // odd count throws at the last key.
    for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }

  private Notification notification() {
    List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    // Takes the last posted notification and throws if none was posted.
    return all.get(all.size() - 1);
  }

  private View shownNotification() {
    FrameLayout parent = new FrameLayout(app);
    // Inflates the RemoteViews and adds the result to a parent, so findViewById searches the whole
    // tree.
    parent.addView(notification().contentView.apply(app, parent));
    return parent;
  }

  @Test
  public void startupLeavesStoreUsableAndPostsKeepAlive() {
    Store.putInt("count", 3);
    // The store works right after startup.
    assertEquals(3, Store.getInt("count", 0));
    Notification notification = notification();
    // With no items, startup posts layout keep_alive_0 and the title shows zero for both counts.
    assertEquals("keep_alive_0", app.getResources().getResourceEntryName(notification.contentView.getLayoutId()));
    assertEquals("今日提醒(0) + 日程(0)", ((TextView) shownNotification().findViewById(R.id.title)).getText().toString());
    // Masks to the two flags so other flags do not matter: the notification is ongoing and cannot
    // be cleared.
    assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
        notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
  }

  @Test
  public void mainScreenShowsFlutterViewAndAnswersChannel() {
    ViewGroup container = main.get().findViewById(R.id.container);
    // The container holds one child and the placeholder is hidden once the main screen is set up.
    assertEquals(1, container.getChildCount());
    assertEquals(View.GONE, main.get().findViewById(R.id.placeholder).getVisibility());
    // Without arguments, the reply is "Android " followed by the release.
    assertEquals("Android " + Build.VERSION.RELEASE, call("getPlatformVersion", null)[1]);
  }

  @Test
  public void setAlarmStartsClockOfTheMaker() {
    // The reply is true, and the intent carries the message, hour 7 and minute 30 as alarm extras;
    // with default build values it targets com.android.deskclock.
    assertEquals(true, call("setSystemAlarmClock", args("msg", "Stand up", "hour", 7, "minute", 30))[1]);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(AlarmClock.ACTION_SET_ALARM, intent.getAction());
    assertEquals("com.android.deskclock", intent.getPackage());
    assertEquals("Stand up", intent.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    assertEquals(7, intent.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
    assertEquals(30, intent.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
    // The alarm is set without showing the clock's screen, and with vibration on.
    assertTrue(intent.getBooleanExtra(AlarmClock.EXTRA_SKIP_UI, false));
    assertTrue(intent.getBooleanExtra(AlarmClock.EXTRA_VIBRATE, false));

    // Changing the manufacturer switches the target package to that maker's clock app.
    ShadowBuild.setManufacturer("OPPO");
    call("setSystemAlarmClock", args("msg", "Stand up", "hour", 7, "minute", 30));
    assertEquals("com.coloros.alarmclock", shadowOf(app).getNextStartedActivity().getPackage());

    // Without an hour the call replies with an error and starts nothing.
    assertEquals("error", call("setSystemAlarmClock", args("msg", "No hour", "minute", 30))[0]);
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  /** Only another maker's clock app is installed, and it handles action. */
  private void installOtherClock(String action) {
    // From here on, startActivity throws for intents no installed activity handles, so a start
    // aimed at the maker's clock package would fail.
    shadowOf(app).checkActivities(true);
    IntentFilter filter = new IntentFilter(action);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // Registers one activity and gives it the filter, so only this component resolves the action.
    ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.Clock");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(clock, filter);
  }

  @Test
  public void setAlarmFallsBackWhenTheClockAppIsMissing() {
    // The maker's clock is not installed, so the app retries with an intent that has no package;
    // the other clock handles it and the extras are kept.
    installOtherClock(AlarmClock.ACTION_SET_ALARM);
    assertEquals(true, call("setSystemAlarmClock", args("msg", "Stand up", "hour", 7, "minute", 30))[1]);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertNull(intent.getPackage());
    assertEquals(7, intent.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
  }

  @Test
  public void dismissAlarmStartsDismissWithLabel() {
    // Dismissing searches alarms by label, using content as the message.
    assertEquals(true, call("dismissAlarm", args("content", "Stand up"))[1]);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(AlarmClock.ACTION_DISMISS_ALARM, intent.getAction());
    assertEquals(AlarmClock.ALARM_SEARCH_MODE_LABEL, intent.getStringExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE));
    assertEquals("Stand up", intent.getStringExtra(AlarmClock.EXTRA_MESSAGE));

    // The clock app of the maker is missing: the rebuilt intent goes to the one that is there.
    installOtherClock(AlarmClock.ACTION_DISMISS_ALARM);
    assertEquals(true, call("dismissAlarm", args("content", "Stand up"))[1]);
    intent = shadowOf(app).getNextStartedActivity();
    // The rebuilt intent has no package and still carries the label.
    assertNull(intent.getPackage());
    assertEquals("Stand up", intent.getStringExtra(AlarmClock.EXTRA_MESSAGE));
  }

  private int count(Uri uri, String selection, String... selectionArgs) {
    // Counts rows matching the selection; a null selection counts all rows.
    try (Cursor cursor = app.getContentResolver().query(uri, null, selection, selectionArgs, null)) {
      return cursor.getCount();
    }
  }

  @Test
  public void addAndDeleteCalendarEvent() {
    ContentValues own = new ContentValues();
    own.put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.com");
    own.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.example");
    // Another account's calendar exists first; the checks below show the event still goes into the
    // calendar named CalendarHelper.calendarName.
    app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, own);
    // start and end are one hour apart, a difference of 3600000 ms.
    Map<String, Object> event = args("msg", "Dentist", "start", 1797148800000L, "end", 1797152400000L);
    // Without calendar permissions the reply is -2 as a Long.
    assertEquals(-2L, call("addCalendarEvent", event)[1]);
    shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    // With permissions the reply is the new event's row id as a Long.
    long id = (Long) call("addCalendarEvent", event)[1];
    long calendarId;
    try (Cursor cursor = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
        new String[] {"_id"}, "name = ?", new String[] {CalendarHelper.calendarName}, null)) {
      // Exactly one calendar carries the app's name.
      assertEquals(1, cursor.getCount());
      cursor.moveToFirst();
      calendarId = cursor.getLong(0);
    }
    try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
        new String[] {"title", "dtstart", "dtend", "description", "calendar_id"}, "_id = ?", new String[] {"" + id}, null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals("Dentist", cursor.getString(0));
      // Start and end are stored as sent.
      assertEquals(1797148800000L, cursor.getLong(1));
      assertEquals(1797152400000L, cursor.getLong(2));
      // The description is the app's fixed text, not the message.
      assertEquals("时间轴提醒", cursor.getString(3));
      assertEquals(calendarId, cursor.getLong(4));
    }
    // One reminder row is added for the event.
    assertEquals(1, count(CalendarContract.Reminders.CONTENT_URI, "event_id = ?", "" + id));

    // An int id is accepted; the reply 1 is the number of deleted events, and the event's
    // reminders go with it.
    assertEquals(1, call("delCalendarEvent", args("eventId", (int) id))[1]);
    assertEquals(0, count(CalendarContract.Events.CONTENT_URI, null));
    assertEquals(0, count(CalendarContract.Reminders.CONTENT_URI, null));
    long second = (Long) call("addCalendarEvent", event)[1];
    // A Long id is accepted as well.
    assertEquals(1, call("delCalendarEvent", args("eventId", second))[1]);
    assertEquals(0, count(CalendarContract.Events.CONTENT_URI, null));
  }

  @Test
  public void deleteEventsWithoutPermissionDeletesNothing() {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
    call("addCalendarEvent", args("msg", "Dentist", "start", 1797148800000L, "end", 1797152400000L));
    shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR);
    // Once write permission is revoked, deleteEvents returns -2 and the event stays.
    assertEquals(-2, CalendarHelper.deleteEvents(app, 1));
    assertEquals(1, count(CalendarContract.Events.CONTENT_URI, null));
  }

  @Test
  public void broughtToFrontResolvesToMainActivity() {
    call("broughtToFront", null);
    Intent intent = shadowOf(app).getNextStartedActivity();
    // The started intent resolves through the manifest to MainActivity.
    assertEquals(MainActivity.class.getName(),
        app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
  }

  @Test
  public void reviewOpensStorePage() {
    call("review", null);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The store page opened is the app's own package.
    assertEquals("market://details?id=com.selterio.timeline", intent.getDataString());
  }

  private static ArrayList<String> list(int size, String... first) {
    // list(2, "Read", "a#b") gives [Read, a#b]; list(7) gives item0 to item6, padding with "item"
    // plus the index.
    ArrayList<String> list = new ArrayList<>(List.of(first));
    while (list.size() < size) list.add("item" + list.size());
    return list;
  }

  @Test
  public void updateNotificationsShowsEachLine() {
    call("updateNotifications", args("todoList", list(2, "Read", "a#b"), "scheduleList", list(1, "Dentist")));
    assertEquals("keep_alive_3", app.getResources().getResourceEntryName(notification().contentView.getLayoutId()));
    View view = shownNotification();
    assertEquals("今日提醒(2) + 日程(1)", ((TextView) view.findViewById(R.id.title)).getText().toString());
    ViewGroup lines = view.findViewById(R.id.root);
    assertEquals(3, lines.getChildCount());
    // A # inside an item is shown as ⏳, so a#b becomes a⏳b.
    String[] texts = {"Read", "a⏳b", "Dentist"};
    for (int i = 0; i < 3; i++) {
      String line = ((TextView) lines.getChildAt(i)).getText().toString();
      assertTrue(line, line.endsWith(" - " + texts[i]));
      // Each line is a prefix, " - " and the text, with the prefix taken from FlutterChannel's
      // getFruitEmojisList.
      assertTrue(line, FlutterChannel.Companion.getInstance().getFruitEmojisList().contains(line.substring(0, line.indexOf(" - "))));
    }

    call("updateNotifications", args("todoList", list(7), "scheduleList", list(5)));
    // 7 plus 5 items make 12, yet the layout is keep_alive_9, so the layout number stops at 9
    // while the title still shows 7 and 5.
    assertEquals("keep_alive_9", app.getResources().getResourceEntryName(notification().contentView.getLayoutId()));
    assertEquals("今日提醒(7) + 日程(5)", ((TextView) shownNotification().findViewById(R.id.title)).getText().toString());
  }

  @Test
  public void unknownMethodIsNotImplemented() {
    // A method the channel does not know gets a notImplemented reply.
    assertEquals("notImplemented", call("shareToWeChat", args("text", "hi"))[0]);
  }

  private Intent tap(int id) {
    // Clicks a view in the notification, runs the TransferActivity it opens, and checks that it
    // finishes itself.
    shownNotification().findViewById(id).performClick();
    Intent opened = shadowOf(app).getNextStartedActivity();
    ActivityController<TransferActivity> transfer = Robolectric.buildActivity(TransferActivity.class, opened).setup();
    assertTrue(transfer.get().isFinishing());
    // Returns the intent that TransferActivity started in turn.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void notificationTapsOpenTransferActivity() {
    Intent add = tap(R.id.add);
    assertEquals(Intent.ACTION_VIEW, add.getAction());
    // The add button leads to a VIEW intent for the deep link that adds a reminder.
    assertEquals("timeline://app.example/TaskHomePage/remind/add", add.getDataString());
    Intent root = tap(R.id.root);
    // Tapping the list opens MainActivity.
    assertEquals(MainActivity.class.getName(), root.getComponent().getClassName());
  }

  @Test
  public void analyticsReportsPagesOnlyWithConsent() {
    main.pause().resume();
    // Without consent, a pause and resume cycle reports no pages.
    assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
    // Writing the key straight into the default MMKV is seen by PrivacyConsent.
    MMKV.defaultMMKV().encode("privacy_agreed", "true");
    main.pause().resume();
    List<String> reported = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) reported.add(item.msg);
    // With consent, pausing reports the page end and resuming reports the page start, both named
    // MainActivity.
    assertTrue(reported.toString(), reported.contains("onPageEnd MainActivity"));
    assertTrue(reported.toString(), reported.contains("onPageStart MainActivity"));
  }
}
