/*
 * Robolectric tests of the view binding helpers. Each test builds a host (activity, dialog, view
 * group, fragment or lifecycle), asks a helper for a binding of activity_main through invoke, and
 * checks that the bound views are the ones the host shows or holds.
 */
package com.dylanc.viewbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.umeng.umeng_common_sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lib.modules.timeline.databinding.ActivityMainBinding;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {
  /** A data binding of activity_main with no variables, in the form the build tool gives it. */
  public static class MainDataBinding extends ViewDataBinding {
    MainDataBinding(View root) {
      // Passes no binding component and zero locally observed fields, with root as the bound view.
      super((Object) null, root, 0);
    }

    public static MainDataBinding inflate(LayoutInflater inflater) {
      // Inflated detached; setting it as content is left to the helper.
      return new MainDataBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * Without variables or observed fields, every binding hook is a no-op.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    public boolean setVariable(int variableId, Object value) { return false; }
    protected void executeBindings() {}
    public void invalidateAll() {}
    public boolean hasPendingBindings() { return false; }
  }

  @Test
  public void activityAndDialogHelpersSetTheContentView() {
    ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    // The container found through the activity is the binding's own, so the helper set the
    // binding's root as content view.
    ActivityMainBinding binding = (ActivityMainBinding) new ActivityViewBinding(activity, ActivityMainBinding.class).invoke();
    assertSame(binding.container, activity.findViewById(R.id.container));
    ViewDataBinding dataBinding = (ViewDataBinding) new ActivityViewBinding(activity, MainDataBinding.class).invoke();
    // For a data binding, the helper also makes the activity its lifecycle owner.
    assertSame(activity, dataBinding.getLifecycleOwner());

    Dialog dialog = new Dialog(activity);
    binding = (ActivityMainBinding) new DialogViewBinding(dialog, ActivityMainBinding.class).invoke();
    // For a dialog, the bound placeholder is the one the dialog shows.
    assertSame(binding.placeholder, dialog.findViewById(R.id.placeholder));
  }

  @Test
  public void viewGroupHelperAttachesOnlyWhenAsked() {
    FrameLayout parent = new FrameLayout(Robolectric.buildActivity(ComponentActivity.class).get());
    ActivityMainBinding detached = (ActivityMainBinding) new ViewGroupViewBinding(parent, false, ActivityMainBinding.class).invoke();
    // Detached means no parent, yet the layout params are FrameLayout ones because parent was
    // passed during inflation.
    assertNull(detached.getRoot().getParent());
    assertTrue(detached.getRoot().getLayoutParams() instanceof FrameLayout.LayoutParams);
    ActivityMainBinding attached = (ActivityMainBinding) new ViewGroupViewBinding(parent, true, ActivityMainBinding.class).invoke();
    // When asked to attach, the root is added to parent.
    assertSame(parent, attached.getRoot().getParent());
  }

  @Test
  public void fragmentHelpersBindOrInflate() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // The fragment inflates activity_main itself through its layout constructor.
    Fragment fragment = new Fragment(R.layout.activity_main);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    View view = fragment.requireView();
    // The plain helper and BIND both reuse the fragment's existing view.
    assertSame(view, new FragmentViewBinding(fragment, ActivityMainBinding.class).invoke().getRoot());
    assertSame(view, new FragmentMethodViewBinding(Method.BIND, fragment, ActivityMainBinding.class).invoke().getRoot());
    View inflated = new FragmentMethodViewBinding(Method.INFLATE, fragment, ActivityMainBinding.class).invoke().getRoot();
    // INFLATE creates a separate view that is not attached anywhere.
    assertTrue(inflated != view && inflated.getParent() == null);
  }

  @Test
  public void doOnDestroyViewObserverCallsBackOnDestroy() {
    ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
    int[] calls = new int[1];
    DoOnDestroyViewObserver observer = new DoOnDestroyViewObserver();
    observer.setOnDestroyCallback(() -> {
      calls[0]++;
      // The callback is a Kotlin function returning Unit, so the Java lambda must return
      // Unit.INSTANCE.
      return kotlin.Unit.INSTANCE;
    });
    controller.get().getLifecycle().addObserver(observer);
    controller.pause().stop();
    // Pause and stop do not trigger the callback.
    assertEquals(0, calls[0]);
    controller.destroy();
    // Destroy triggers it exactly once.
    assertEquals(1, calls[0]);
  }
}
