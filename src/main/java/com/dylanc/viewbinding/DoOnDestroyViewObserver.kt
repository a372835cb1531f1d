/*
 * Runs onDestroyCallback on ON_DESTROY; assign it first, or lateinit access throws.
 */
package com.dylanc.viewbinding

class DoOnDestroyViewObserver : androidx.lifecycle.LifecycleObserver {
  lateinit var onDestroyCallback: () -> Unit
  @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
  fun onDestroyView() {
    onDestroyCallback()
  }
}
