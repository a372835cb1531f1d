/*
 * Runnable base that carries a LifecycleOwner, also readable through a static accessor.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public abstract class LifecycleBridge implements Runnable {
    public LifecycleOwner lifecycleOwner;

    public static LifecycleOwner getLifecycleOwner(LifecycleBridge bridge) {
        return bridge.lifecycleOwner;
    }
}
