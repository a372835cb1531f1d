/*
 * Binds the views of activity_main. inflate inflates the layout detached, adds it to parent only
 * when asked, and then hands the root to bind. bind looks up container and placeholder and throws
 * at once if either is absent. The root itself is cast to FrameLayout.
 */
package lib.modules.timeline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.umeng.umeng_common_sdk.R;

/**
 * The view binding of layout activity_main, as the build tool generates it.
 */
public final class ActivityMainBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout container;

  public final View placeholder;

  private ActivityMainBinding(FrameLayout rootView, FrameLayout container, View placeholder) {
    this.rootView = rootView;
    this.container = container;
    this.placeholder = placeholder;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching even when asked to, so parent still supplies the layout params;
    // the root is then added by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    FrameLayout container = rootView.findViewById(R.id.container);
    View placeholder = rootView.findViewById(R.id.placeholder);
    if (container == null || placeholder == null) {
      throw new NullPointerException("Missing required view in activity_main");
    }
    return new ActivityMainBinding((FrameLayout) rootView, container, placeholder);
  }
}
