package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public abstract class LifecycleBridge implements Runnable {
    public static LifecycleOwner getLifecycleOwner(LifecycleBridge bridge) {
        // Always throws NullPointerException, so callers never get an owner back.
        throw null;
    }
}
