// Stand-in for the device's calendar provider (another program on a real device): calendars,
// events and reminders in SQLite, each table at the path of its CalendarContract uri.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Objects;

public class CalendarProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calendar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " account_type TEXT, name TEXT, account_name TEXT, calendar_displayName TEXT,"
                        + " calendar_color INTEGER, calendar_access_level INTEGER, visible INTEGER,"
                        + " calendar_timezone TEXT, canModifyTimeZone INTEGER, sync_events INTEGER,"
                        + " ownerAccount TEXT, canOrganizerRespond INTEGER, maxReminders INTEGER,"
                        + " allowedReminders TEXT, allowedAvailability TEXT, allowedAttendeeTypes TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " calendar_id INTEGER, dtstart INTEGER, dtend INTEGER, title TEXT,"
                        + " description TEXT, eventLocation TEXT, eventTimezone TEXT, accessLevel INTEGER,"
                        + " eventStatus INTEGER, hasAlarm INTEGER, availability INTEGER, rrule TEXT)");
                db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " event_id INTEGER, minutes INTEGER, method INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        // Only the first path segment counts, so an id appended to the uri does not narrow a query
        // or delete, unlike the real provider.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase()
                .query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A sync adapter adds calendars only under the account that its uri names.
        if (table(uri).equals("calendars") && "true".equals(uri.getQueryParameter("caller_is_syncadapter"))
                && (!Objects.equals(values.getAsString("account_type"), uri.getQueryParameter("account_type"))
                || !Objects.equals(values.getAsString("account_name"), uri.getQueryParameter("account_name")))) {
            return null;
        }
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) return null;
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports zero rows, unlike the real provider, which updates matching
        // rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type, unlike the real provider.
        return null;
    }
}
