/*
 * Android service that only logs its create, start, destroy and task-removal callbacks under one
 * shared tag, each message prefixed with the runtime subclass name.
 */
package com.selterio.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.log.Logger;

public class BaseService extends Service {

  /**
   * Static and non-final, so one assignment changes the tag used by every subclass.
   */
  public static String logTag = "BaseService";

  public final String getSimpleClassName() {
    return getClass().getSimpleName();
  }

  public final String buildLogMessage(String message) {
    return getSimpleClassName() + "::" + message;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.debug(logTag, buildLogMessage("onCreate"));
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.debug(logTag, buildLogMessage("onStartCommand"));
    // START_STICKY asks the system to recreate the service after it is killed, possibly calling
    // onStartCommand with a null intent.
    return Service.START_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.debug(logTag, buildLogMessage("onDestroy"));
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    Logger.debug(logTag, buildLogMessage("onTaskRemoved"));
  }
}
