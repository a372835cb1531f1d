/*
 * Runs the whole app inside Robolectric as a single JUnit test and prints what a user would see.
 * It takes the Application Robolectric built, registers the calendar provider, starts the launcher
 * activity, and prints its view tree, a PNG of it and the posted notification. It then replays a
 * script from the file named by the calls property, one command per line. Known words drive the
 * device, the store, the lifecycle or the calendar dump; any other word becomes a method call on
 * the app's Flutter channel. After each command it lists newly started activities and reprints the
 * notification only when its text changed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;
import com.tencent.mmkv.MMKV;
import com.umeng.umeng_common_sdk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import i.a.d.a.e_2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The start: Robolectric hosts the app as Android would, and this stands for the Dart side and the
 * person. Run with -Dcalls=FILE (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
  /**
   * The channel name that call() sends on; AppTest sends on the same name.
   */
  private static final String CHANNEL = "com.selterio.timeline/flutter_channel";
  private Application app;
  /**
   * The text last printed by printNotification, kept so an unchanged notification is not printed
   * again after each command.
   */
  private String lastNotification = "";

  @Test
  public void run() throws Exception {
    // Robolectric created the Application from the manifest and ran its onCreate already.
    app = RuntimeEnvironment.getApplication();
    // Replays the log lines written during Application.onCreate, before the stream below is set,
    // so startup messages still appear.
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      // item.type is the android.util.Log priority, so indexing the string maps 2 to V, 3 to D and
      // so on up to 7 to A; the two leading characters fill the unused slots 0 and 1.
      System.out.println("??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
    }
    // From here on, each log line is printed as soon as it is written.
    ShadowLog.stream = System.out;
    // Registers the calendar provider under the calendar authority, so the app's calendar work and
    // printCalendar have a provider to reach.
    Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);

    // The manifest's launcher intent, so the same activity starts as it would from the home
    // screen.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    ActivityController<? extends Activity> main = start(launch);
    System.out.println("== main screen");
    printTree(main.get().getWindow().getDecorView().getRootView(), "  ");
    // Passing true draws the view at a full 720 by 1280 screen size.
    System.out.println("  png: " + png(main.get().getWindow().getDecorView().getRootView(), "main-screen", true));
    // Passing true prints a line even when nothing is posted, and records the text so later
    // commands reprint only on change.
    printNotification(true);

    String calls = System.getProperty("calls");
    // Without -Dcalls only the startup state is printed.
    if (calls == null) return;
    for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
      line = line.trim();
      // Blank lines and lines starting with # are skipped.
      if (line.isEmpty() || line.startsWith("#")) continue;
      System.out.println("\n> " + line);
      // Splits at the first run of whitespace, so "put key some value" gives the command put and
      // the rest "key some value".
      String[] parts = line.split("\\s+", 2);
      String rest = parts.length > 1 ? parts[1] : "";
      switch (parts[0]) {
        case "tap": tap(rest); break;
        case "grant":
          // Grants both calendar permissions together for every later command.
          shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
          System.out.println("  calendar access granted");
          break;
        case "device":
          // Both fields are set because the maker checks in RomUtils match either the manufacturer
          // or the brand.
          ShadowBuild.setManufacturer(rest);
          ShadowBuild.setBrand(rest);
          System.out.println("  manufacturer and brand: " + rest);
          break;
        case "put":
          // Splits only once more, so the value keeps its inner spaces; for example, "put
          // privacy_agreed true" is what PrivacyConsent reads.
          String[] kv = rest.split("\\s+", 2);
          MMKV.defaultMMKV().encode(kv[0], kv[1]);
          System.out.println("  stored " + kv[0] + " = " + kv[1]);
          break;
        // pause and resume drive the activity lifecycle, which is where AppTest sees page reports
        // logged.
        case "pause": main.pause(); break;
        case "resume": main.resume(); break;
        case "calendar": printCalendar(); break;
        // Any other word is treated as a channel method name, and the rest of the line as its JSON
        // arguments.
        default: call(main.get(), parts[0], rest);
      }
      // Drains the activities started by this command, then prints the notification only if its
      // text changed.
      printStarted();
      printNotification(false);
    }
  }

  /**
   * Builds the activity class named by the intent's component and runs it through setup; this
   * needs an explicit component, because getComponent() returns null for an implicit intent.
   */
  private ActivityController<? extends Activity> start(Intent intent) throws Exception {
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup();
  }

  /** A call from the Dart side on the app's channel, through the engine's messenger. */
  private void call(Activity activity, String method, String json) throws Exception {
    // An empty rest sends null arguments; otherwise the parsed JSON is converted into maps, lists
    // and boxed values.
    Object arguments = json.isEmpty() ? null : fromJson(new JSONTokener(json).nextValue());
    ((e_2) activity).getFlutterEngine().getDartExecutor().getBinaryMessenger().send(
        CHANNEL, new MethodCall(method, arguments), new MethodChannel.Result() {
          @Override
          public void success(Object result) {
            // Replies are printed as they arrive, so each one appears under the command that
            // caused it.
            System.out.println("  reply: success " + result);
          }

          @Override
          public void error(String errorCode, String errorMessage, Object errorDetails) {
            System.out.println("  reply: error " + errorCode + ": " + errorMessage);
          }

          @Override
          public void notImplemented() {
            System.out.println("  reply: not implemented");
          }
        });
  }

  /** JSON as Dart's codec hands it over: whole numbers as Integer or Long, arrays as lists. */
  private static Object fromJson(Object value) throws Exception {
    // Objects become a HashMap, with each value converted recursively.
    if (value instanceof JSONObject) {
      JSONObject object = (JSONObject) value;
      Map<String, Object> map = new HashMap<>();
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(object.get(key)));
      }
      return map;
    }
    if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      ArrayList<Object> list = new ArrayList<>();
      // Arrays become an ArrayList, with the elements converted in order.
      for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
      return list;
    }
    // JSONObject.NULL becomes Java null; other values pass through as the tokener parsed them, so
    // 7 arrives as an Integer and 1797148800000 as a Long.
    return value == JSONObject.NULL ? null : value;
  }

  /** The person taps the notification's add button or its list. */
  private void tap(String what) throws Exception {
    // Renders the latest notification so its clickable views can be found.
    View view = applyNotification();
    // The id is looked up by resource name, so "tap add" clicks R.id.add; an unknown name gives 0.
    int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
    // Robolectric's RemoteViews warns with a stack trace that the window-less view has no display.
    ShadowLog.stream = null;
    view.findViewById(id).performClick();
    // Restores live logging after the click.
    ShadowLog.stream = System.out;
    // The click fires the view's pending intent, which Robolectric records as the next started
    // activity.
    Intent opened = shadowOf(app).getNextStartedActivity();
    System.out.println("  opened: " + describe(opened));
    // Runs the opened activity so whatever it starts in turn is recorded and listed by
    // printStarted.
    ActivityController<? extends Activity> transfer = start(opened);
    printStarted();
    // Reports whether that activity finished itself during setup.
    System.out.println("  " + transfer.get().getClass().getSimpleName() + " finished: " + transfer.get().isFinishing());
  }

  private void printStarted() {
    // Pops queued intents until none are left, so each started activity is printed exactly once.
    for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
      System.out.println("  started: " + describe(intent));
      // Lists the manifest activities that resolve the intent, which shows where an implicit
      // intent would land.
      List<android.content.pm.ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(intent, 0);
      for (android.content.pm.ResolveInfo info : handlers) {
        System.out.println("    resolves to " + info.activityInfo.name);
      }
    }
  }

  private static String describe(Intent intent) {
    // Only the parts that are set are appended, with extras in the bundle's key order.
    StringBuilder text = new StringBuilder("action=" + intent.getAction());
    if (intent.getData() != null) text.append(" data=").append(intent.getData());
    if (intent.getPackage() != null) text.append(" package=").append(intent.getPackage());
    if (intent.getComponent() != null) text.append(" component=").append(intent.getComponent().getClassName());
    if (intent.getExtras() != null) {
      for (String key : intent.getExtras().keySet()) {
        text.append(" ").append(key).append("=").append(intent.getExtras().get(key));
      }
    }
    return text.toString();
  }

  private Notification notification() {
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> all = shadowOf(manager).getAllNotifications();
    // The last entry in Robolectric's list is taken as the current notification; returns null when
    // none has been posted.
    return all.isEmpty() ? null : all.get(all.size() - 1);
  }

  private View applyNotification() {
    FrameLayout parent = new FrameLayout(app);
    // Inflates the RemoteViews against parent and then adds the result, so findViewById on the
    // returned parent searches the whole tree.
    View view = notification().contentView.apply(app, parent);
    parent.addView(view);
    return parent;
  }

  /** Prints the posted notification as a person sees it, when it is new or changed. */
  private void printNotification(boolean always) throws Exception {
    Notification notification = notification();
    // Without a notification, only the startup call prints a line; later calls stay silent.
    if (notification == null) {
      if (always) System.out.println("== no notification posted");
      return;
    }
    View view = applyNotification();
    StringBuilder text = new StringBuilder("  layout: ").append(app.getResources().getResourceEntryName(notification.contentView.getLayoutId()));
    // Ongoing comes from FLAG_ONGOING_EVENT; clearable is true unless FLAG_NO_CLEAR is set.
    text.append(", ongoing: ").append((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    text.append(", clearable: ").append((notification.flags & Notification.FLAG_NO_CLEAR) == 0).append("\n");
    text.append("  title: ").append(((TextView) view.findViewById(R.id.title)).getText()).append("\n");
    // Every child of the root group is read as one TextView line.
    ViewGroup lines = view.findViewById(R.id.root);
    for (int i = 0; i < lines.getChildCount(); i++) {
      text.append("  line: ").append(((TextView) lines.getChildAt(i)).getText()).append("\n");
    }
    // The whole text is compared, so a change in the layout, a flag or any line triggers a
    // reprint; always skips this check.
    if (!always && text.toString().equals(lastNotification)) return;
    lastNotification = text.toString();
    System.out.print("== notification\n" + text);
    // Drawn 720 px wide at whatever height the notification needs.
    System.out.println("  png: " + png(view, "notification", false));
  }

  private static void printTree(View view, String indent) {
    // Views without an id print no @id part.
    String id = view.getId() == View.NO_ID ? "" : " @id/" + view.getResources().getResourceEntryName(view.getId());
    // Any visibility other than VISIBLE or GONE is reported as invisible.
    String visibility = view.getVisibility() == View.VISIBLE ? "visible"
        : view.getVisibility() == View.GONE ? "gone" : "invisible";
    System.out.println(indent + view.getClass().getName() + id + " " + visibility);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Recurses into children with two more spaces of indent, so depth shows as indentation.
      for (int i = 0; i < group.getChildCount(); i++) printTree(group.getChildAt(i), indent + "  ");
    }
  }

  /** Draws the view 720 px wide, 1280 px high for a screen or as high as it needs otherwise. */
  private static String png(View view, String name, boolean screen) throws Exception {
    int width = 720;
    // A screen gets an exact 1280 px height; otherwise UNSPECIFIED lets the view choose its own
    // height.
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), screen
        ? View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)
        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // At least 1 px high, because Bitmap.createBitmap rejects a zero height.
    int height = Math.max(1, view.getMeasuredHeight());
    view.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    // Written into the target directory, which must already exist; the same name overwrites the
    // previous image.
    File file = new File("target", name + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file.getPath();
  }

  private void printCalendar() {
    // Dumps the calendars, events and reminders tables in that order.
    for (Uri uri : new Uri[] {CalendarContract.Calendars.CONTENT_URI,
        CalendarContract.Events.CONTENT_URI, CalendarContract.Reminders.CONTENT_URI}) {
      // The last path segment names the table.
      System.out.println("  " + uri.getLastPathSegment() + ":");
      try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
        while (cursor.moveToNext()) {
          StringBuilder row = new StringBuilder("   ");
          for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Every column is printed as a string, one row per line.
            row.append(" ").append(cursor.getColumnName(i)).append("=").append(cursor.getString(i));
          }
          System.out.println(row);
        }
      }
    }
  }
}
