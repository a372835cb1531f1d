package lib.core.boot;

public class Bootstrap {
  // Nothing in the app says what this sets up; left empty like AdManager.init and AppTrace.start.
  public static void init() {
  }
}
