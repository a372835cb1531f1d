/*
 * Writes events into a local calendar owned by this app through the Android calendar provider.
 * insertEvent and deleteEvents first call CalendarUtil.checkCalendar. insertEvent then finds this
 * app's calendar by account, creating it through the sync-adapter path when absent, fills event
 * columns through fillEventValues, which completes known recurrence templates with buildRrule, and
 * adds one alert reminder unless the event asks for none. Write paths check WRITE_CALENDAR at
 * runtime on Android M and later and report -2 when it is missing.
 */
package app.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import java.util.TimeZone;

import app.util.CalendarUtil;

public class CalendarHelper {
  public static String calendarName = "Timeline";
  /**
   * Used as ACCOUNT_NAME and OWNER_ACCOUNT when the calendar is created and as the lookup key in
   * queryCalendarId, so changing it makes an earlier calendar unfindable and a new one gets
   * created.
   */
  public static String accountName = "Timeline";
  public static String displayName = "时间轴";

  /**
   * Returns the new event id, -2 without permission, or -1 if the calendar, event or reminder
   * insert fails.
   * If only the reminder insert fails, the event row stays in place.
   */
  public static long insertEvent(Context context, CalendarEvent event) {
    CalendarUtil.checkCalendar(context);
    long calendarId = getOrCreateCalendarId(context);
    // A negative id can only come from createCalendar here, so -2 (no permission) or -1 (insert
    // failed) goes straight to the caller before any event values are built.
    if (calendarId < 0) return calendarId;
    Uri eventUri = CalendarContract.Events.CONTENT_URI;
    Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;
    ContentValues values = new ContentValues();
    values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
    fillEventValues(event, values);
    // This check only decides the result once the calendar exists; when none existed and
    // permission is missing, createCalendar has already returned -2 above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (context.checkSelfPermission(
          Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
        return -2;
      }
    }
    Uri eventUriWithId = context.getContentResolver().insert(eventUri, values);
    if (eventUriWithId == null)
      return -1;
    long eventID = ContentUris.parseId(eventUriWithId);
    // -2 is the marker for no reminder; any other value, including 0, is stored as MINUTES on one
    // METHOD_ALERT row tied to the new event id.
    if (-2 != event.getReminderMinutes()) {
      values = new ContentValues();
      values.put(CalendarContract.Reminders.EVENT_ID, eventID);
      values.put(CalendarContract.Reminders.MINUTES, event.getReminderMinutes());
      values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
      Uri uri = context.getContentResolver().insert(remindersUri, values);
      if (uri == null) {
        return -1;
      }
    }
    return eventID;
  }

  /**
   * Returns the _id of the first calendar row of this app's local account.
   * Returns -1 when there are no rows or the query returns null.
   */
  public static long queryCalendarId(Context context) {
    // The selection matches both account name and ACCOUNT_TYPE_LOCAL, the same pair createCalendar
    // writes; the null projection fetches all columns.
    Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null,
        CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
        new String[]{accountName, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
    if (cursor == null) {
      return -1;
    }
    try {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        // If several rows match, only the first is used; its int _id is widened to long.
        return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
      }
      return -1;
    } finally {
      cursor.close();
    }
  }

  /**
   * Inserts this app's calendar row and returns its new _id, -2 without WRITE_CALENDAR on M and
   * later, or -1 when the insert yields no URI. It does not look for an existing row;
   * getOrCreateCalendarId calls it only after the query finds none.
   */
  public static long createCalendar(Context context) {
    Uri uri = CalendarContract.Calendars.CONTENT_URI;
    ContentValues values = new ContentValues();
    values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
    values.put(CalendarContract.Calendars.NAME, calendarName);
    values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
    values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
    values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"));
    values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
    values.put(CalendarContract.Calendars.VISIBLE, 1);
    values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
    values.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
    values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
    values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
    values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
    values.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
    values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2,3,4");
    values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
    values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2");

    // The provider accepts new calendars only from a sync adapter, so the URI carries
    // CALLER_IS_SYNCADAPTER and the account name and type.
    uri = uri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (context.checkSelfPermission(
          Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
        return -2;
      }
    }
    uri = context.getContentResolver().insert(uri, values);
    if (uri == null) return -1;
    return ContentUris.parseId(uri);
  }

  /**
   * Deletes the event row and then its reminder rows. Returns the number of event rows deleted.
   */
  public static int deleteEvents(Context context, long eventID) {
    CalendarUtil.checkCalendar(context);
    Uri uri = CalendarContract.Events.CONTENT_URI;
    Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;
    //删除日历事件
    String[] selectionArgs = new String[]{String.valueOf(eventID)};
    // Without permission it returns -2 and deletes nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (context.checkSelfPermission(
          Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
        return -2;
      }
    }
    int deleteCount = context.getContentResolver().delete(uri, "(_id = ?)", selectionArgs);
    //删除日历提醒
    context.getContentResolver().delete(remindersUri, "(event_id = ?)", selectionArgs);
    return deleteCount;
  }


  /**
   * Copies the event's times, title, description and location plus fixed defaults into values;
   * insertEvent has already put CALENDAR_ID. EVENT_TIMEZONE is the device default zone at call
   * time.
   */
  public static void fillEventValues(CalendarEvent event, ContentValues values) {
    values.put(CalendarContract.Events.DTSTART, event.getStartMillis());
    values.put(CalendarContract.Events.DTEND, event.getEndMillis());
    values.put(CalendarContract.Events.TITLE, event.getTitle());
    values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
    values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
    values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
    values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
    // HAS_ALARM is set to 1 even when insertEvent adds no reminder row.
    values.put(CalendarContract.Events.HAS_ALARM, 1);
    values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
    // RRULE is left out for a null rule, which also keeps buildRrule's switch from receiving a
    // null string.
    if (event.getRrule() != null) {
      values.put(CalendarContract.Events.RRULE, buildRrule(event.getRrule(), event.getStartMillis(), event.getEndMillis()));
    }
  }

  /**
   * Shared scratch buffer for buildRrule; each call empties it first, and toString returns a new
   * String, so earlier results stay intact.
   */
  public static StringBuilder rruleBuilder = new StringBuilder();

  /**
   * Completes a recurrence template by appending parts that CalendarUtil computes from the start
   * or end millis. Matching is exact string equality with the case labels, spacing included; any
   * other input, such as an already complete rule, comes back unchanged. For example, the Thursday
   * weekly template yields that same text followed by formatUntil(end).
   */
  public static String buildRrule(String rrule, long start, long end) {
    rruleBuilder.delete(0, rruleBuilder.length());
    switch (rrule) {
      case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=":
      case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TU;UNTIL=":
      case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=WE;UNTIL=":
      case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SA;UNTIL=":
      case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SU;UNTIL=":
      case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=MO;UNTIL=":
      case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=FR;UNTIL=":
        return rruleBuilder.append(rrule).append(CalendarUtil.formatUntil(end)).toString();
      // This template ends at BYDAY=, so the day list from start is appended first, then the UNTIL
      // part with its own separator.
      case "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=":
        return rruleBuilder.append(rrule).append(CalendarUtil.formatDays(start)).append(";UNTIL=").append(CalendarUtil.formatUntil(end)).toString();
      case "FREQ=WEEKLY;INTERVAL=2;WKST=SU;BYMONTHDAY =":
        return rruleBuilder.append(rrule).append(CalendarUtil.formatMonthDay(start)).append(";UNTIL=").append(CalendarUtil.formatUntil(end)).toString();
      default:
        return rrule;
    }
  }

  /**
   * Reuses this app's calendar when the query finds it. A negative result from createCalendar is
   * passed through as is.
   */
  public static long getOrCreateCalendarId(Context context) {
    long calendarId = queryCalendarId(context);
    if (calendarId >= 0)
      return calendarId;
    return createCalendar(context);
  }
}
