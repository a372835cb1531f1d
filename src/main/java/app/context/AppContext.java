package app.context;

import android.content.Context;

/**
 * The application context, set by App.onCreate before anything reads it.
 */
public class AppContext {
  public static Context context;
}
