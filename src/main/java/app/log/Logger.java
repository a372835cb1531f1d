/*
 * Writes debug lines to logcat only when enabled is true and level is DEBUG or lower;
 * ensureInitialized runs init once, on the first enabled call.
 */
package app.log;

import android.util.Log;

public class Logger {
  public static boolean enabled;

  public static int level = Log.DEBUG;

  public static void debug(String tag, String log) {
    if (level > Log.DEBUG) return;
    if (ensureInitialized()) {
      Log.d(tag, log);
    }
  }

  public static void init() {

  }

  public static boolean initialized;

  public static boolean ensureInitialized() {
    if (!enabled) return false;
    if (!initialized) {
      init();
      initialized = true;
    }
    return true;
  }
}
