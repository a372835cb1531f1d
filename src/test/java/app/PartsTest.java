/*
 * Robolectric tests of single parts: the key-value store, RRULE building, the sticky service, a
 * lifecycle observer that drops pending work, enum lookup by encoded name, log level filtering and
 * the analytics gate on consent. The time zone and logger tests restore the static state they
 * change in finally blocks.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.selterio.common.BaseService;
import com.selterio.common.taskscheduler.LifecycleRunnableDelegateObserver;
import com.selterio.common.umeng.UmengManager;
import com.selterio.common.util.SystemUI$Brightness;
import com.selterio.common.util.SystemUI$SystemUiOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.calendar.CalendarHelper;
import app.lifecycle.LifecycleBridge;
import app.log.Logger;
import app.store.Store;
import lib.core.app.env.PrivacyConsent;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
  @Test
  public void storeKeepsAndRemovesValues() {
    Store.putString("name", "timeline");
    assertEquals("timeline", Store.getString("name", null));
    Store.removeKey("name");
    // After removeKey the default comes back, which shows the key is gone rather than holding a
    // stored value.
    assertEquals("none", Store.getString("name", "none"));
  }

  @Test
  public void buildRruleAppendsUntilAndWeekday() {
    TimeZone zone = TimeZone.getDefault();
    // The weekday depends on the default time zone, so the test pins one zone and restores the old
    // one afterwards.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    try {
      // 2026-12-16 23:30 UTC is Thursday 17 December in Shanghai.
      long start = 1797463800000L;
      // end is one hour after start: 1797467400000 minus 1797463800000 is 3600000 ms.
      long end = 1797467400000L;
      // A template ending in UNTIL= gets the end instant appended in UTC form.
      assertEquals("FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=20261217T003000Z",
          CalendarHelper.buildRrule("FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=", start, end));
      // A template ending in BYDAY= gets the weekday of start, TH here, followed by ;UNTIL= and
      // the end.
      assertEquals("FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=TH;UNTIL=20261217T003000Z",
          CalendarHelper.buildRrule("FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=", start, end));
      // A template with neither ending comes back unchanged.
      assertEquals("FREQ=DAILY", CalendarHelper.buildRrule("FREQ=DAILY", start, end));
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void baseServiceIsSticky() {
    BaseService service = Robolectric.buildService(BaseService.class).create().get();
    // Even with a null intent, onStartCommand asks to be restarted sticky.
    assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
  }

  @Test
  public void observerDropsRunnableOnlyOnTargetEvent() {
    LifecycleOwner owner = new LifecycleOwner() {
      // The registry is created for the owner itself, so events handled on it reach observers for
      // this owner.
      final LifecycleRegistry registry = new LifecycleRegistry(this);

      public Lifecycle getLifecycle() {
        return registry;
      }
    };
    LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
    boolean[] ran = new boolean[1];
    LifecycleRunnableDelegateObserver observer = new LifecycleRunnableDelegateObserver();
    observer.handler = new Handler(Looper.getMainLooper());
    observer.targetEvent = Lifecycle.Event.ON_STOP;
    observer.bridge = new LifecycleBridge() {
      public void run() {
        ran[0] = true;
      }
    };
    observer.bridge.lifecycleOwner = owner;
    // The registry reaches CREATED before the observer is added; on add, the observer is brought
    // up to that state.
    registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    registry.addObserver(observer);
    // A delayed post of the bridge stands for the pending work that the target event must cancel.
    observer.handler.postDelayed(observer.bridge, 1000);

    // ON_START is not the target, so the observer stays registered and the callback stays queued.
    registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    assertEquals(1, registry.getObserverCount());
    assertTrue(observer.handler.hasCallbacks(observer.bridge));

    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    // Advances the looper past the 1 s delay; the callback would run here had it stayed queued.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    assertEquals(false, ran[0]);
    // On the target event the observer also removed itself from the registry.
    assertEquals(0, registry.getObserverCount());
  }

  @Test
  public void systemUiNamesFromEncodedValues() throws Exception {
    // fromValue maps an encoded string to its constant; the bare constant name and an unknown
    // suffix both throw NoSuchFieldException.
    assertSame(SystemUI$Brightness.DARK, SystemUI$Brightness.fromValue("Brightness.dark"));
    assertSame(SystemUI$SystemUiOverlay.TOP_OVERLAYS, SystemUI$SystemUiOverlay.fromValue("SystemUiOverlay.top"));
    try {
      SystemUI$Brightness.fromValue("DARK");
      fail();
    } catch (NoSuchFieldException expected) {
    }
    try {
      SystemUI$SystemUiOverlay.fromValue("SystemUiOverlay.left");
      fail();
    } catch (NoSuchFieldException expected) {
    }
  }

  @Test
  public void loggerDropsDebugAboveItsLevel() {
    Logger.enabled = true;
    Logger.debug("LevelTest", "shown");
    // Raising the level to INFO makes the next debug call drop its message.
    Logger.level = Log.INFO;
    try {
      Logger.debug("LevelTest", "hidden");
    } finally {
      Logger.level = Log.DEBUG;
      Logger.enabled = false;
    }
    // Only the message logged while the level was DEBUG reaches the log.
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LevelTest");
    assertEquals(1, logs.size());
    assertEquals("shown", logs.get(0).msg);
  }

  private static List<String> umengCalls() {
    List<String> calls = new ArrayList<>();
    // Keeps the first word of each line logged under the UMConfigure tag, giving the order of SDK
    // steps.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) calls.add(item.msg.split(" ")[0]);
    return calls;
  }

  @Test
  public void umengPreInitsOnceAndStartsAnalyticsOnlyWithConsent() {
    // Cleared so only this test's calls are counted.
    ShadowLog.clear();
    UmengManager manager = new UmengManager();
    manager.init(RuntimeEnvironment.getApplication(), "qq");
    manager.init(RuntimeEnvironment.getApplication(), "qq");
    // Two inits on one manager give one preInit and two setLogEnabled calls, and init never
    // appears without consent.
    assertEquals(List.of("preInit", "setLogEnabled", "setLogEnabled"), umengCalls());

    ShadowLog.clear();
    // With consent stored, a new manager runs preInit again and then init.
    Store.putString(PrivacyConsent.KEY, "true");
    new UmengManager().init(RuntimeEnvironment.getApplication(), "qq");
    assertEquals(List.of("preInit", "init", "setLogEnabled"), umengCalls());
  }
}
