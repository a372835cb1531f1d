package com.dylanc.viewbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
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
  @Test
  public void activityAndDialogHelpersSetTheContentView() {
    ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    ActivityMainBinding binding = (ActivityMainBinding) new ActivityViewBinding(activity, ActivityMainBinding.class).invoke();
    assertSame(binding.container, activity.findViewById(R.id.container));

    Dialog dialog = new Dialog(activity);
    binding = (ActivityMainBinding) new DialogViewBinding(dialog, ActivityMainBinding.class).invoke();
    assertSame(binding.placeholder, dialog.findViewById(R.id.placeholder));
  }

  @Test
  public void viewGroupHelperAttachesOnlyWhenAsked() {
    FrameLayout parent = new FrameLayout(Robolectric.buildActivity(ComponentActivity.class).get());
    ActivityMainBinding detached = (ActivityMainBinding) new ViewGroupViewBinding(parent, false, ActivityMainBinding.class).invoke();
    assertNull(detached.getRoot().getParent());
    ActivityMainBinding attached = (ActivityMainBinding) new ViewGroupViewBinding(parent, true, ActivityMainBinding.class).invoke();
    assertSame(parent, attached.getRoot().getParent());
  }

  @Test
  public void fragmentHelpersBindOrInflate() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Fragment fragment = new Fragment(R.layout.activity_main);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    View view = fragment.requireView();
    assertSame(view, new FragmentViewBinding(fragment, ActivityMainBinding.class).invoke().getRoot());
    assertSame(view, new FragmentMethodViewBinding(Method.BIND, fragment, ActivityMainBinding.class).invoke().getRoot());
    View inflated = new FragmentMethodViewBinding(Method.INFLATE, fragment, ActivityMainBinding.class).invoke().getRoot();
    assertTrue(inflated != view && inflated.getParent() == null);
  }

  @Test
  public void doOnDestroyViewObserverCallsBackOnDestroy() {
    ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).setup();
    int[] calls = new int[1];
    DoOnDestroyViewObserver observer = new DoOnDestroyViewObserver();
    observer.setOnDestroyCallback(() -> {
      calls[0]++;
      return kotlin.Unit.INSTANCE;
    });
    controller.get().getLifecycle().addObserver(observer);
    controller.pause().stop();
    assertEquals(0, calls[0]);
    controller.destroy();
    assertEquals(1, calls[0]);
  }
}
