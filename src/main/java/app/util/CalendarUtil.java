package app.util;

import android.content.ContentProviderClient;
import android.content.Context;
import android.provider.CalendarContract;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.log.Logger;

/**
 * Values for the RRULE fields that CalendarHelper.buildRrule appends.
 */
public class CalendarUtil {
  private static final String[] WEEKDAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

  /**
   * The UNTIL value of an instant, in UTC.
   */
  public static String formatUntil(long end) {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new Date(end));
  }

  /**
   * The two-letter weekday of start in the default time zone, MO to SU.
   */
  public static String formatDays(long start) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(start);
    return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
  }

  /**
   * The day of the month of start in the default time zone.
   */
  public static int formatMonthDay(long start) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(start);
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Logs when the device has no calendar provider; the caller goes on either way.
   */
  public static void checkCalendar(Context context) {
    ContentProviderClient client =
        context.getContentResolver().acquireContentProviderClient(CalendarContract.AUTHORITY);
    if (client == null) {
      Logger.debug("CalendarUtil", "no calendar provider on this device");
    } else {
      client.release();
    }
  }
}
