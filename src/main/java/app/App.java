package app;

import android.app.Application;

import app.context.AppContext;
import app.context.StartupInitializer;
import app.log.Logger;
import app.store.Store;

public class App extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    // Set before Store.init, which reads AppContext.context to initialize MMKV.
    AppContext.context = this;
    // Init app log.
    Logger.init();
    // Init Store
    Store.init();
    // Startup init logic.
    StartupInitializer.start(this);
  }
}
