/*
 * Lifecycle observer that cancels a handler-posted runnable once a chosen lifecycle event arrives.
 * All three public fields must be set before the observer is registered, and the bridge serves
 * both as the posted Runnable and as the holder of the owner to detach from.
 */
package com.selterio.common.taskscheduler;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.lifecycle.LifecycleBridge;

public class LifecycleRunnableDelegateObserver implements LifecycleEventObserver {
  public Handler handler;
  public Lifecycle.Event targetEvent;
  public LifecycleBridge bridge;

  // Once the target event arrives, detach from the owner and drop the pending runnable.
  @Override
  public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    if (event == targetEvent) {
      if (LifecycleBridge.getLifecycleOwner(bridge)!=null) {
        LifecycleBridge.getLifecycleOwner(bridge).getLifecycle().removeObserver(this);
      }
      // This runs even when no owner is found, so the runnable is still cancelled.
      handler.removeCallbacks(bridge);
    }
  }
}
