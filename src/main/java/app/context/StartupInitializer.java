package app.context;

import android.app.Application;

public class StartupInitializer {
  /**
   * True once start has run; TimelineApp starts its services only then.
   */
  public static boolean ready;

  public static void start(Application application) {
    ready = true;
  }
}
