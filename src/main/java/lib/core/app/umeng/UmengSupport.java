/*
 * Sets up the analytics SDK in two steps, preInit and initAnalytics. Both read the app key from
 * the manifest meta-data through appKey and pass the same channel string.
 */
package lib.core.app.umeng;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengSupport {
  public static void preInit(Context context, String channel) {
    UMConfigure.preInit(context, appKey(context), channel);
  }

  /**
   * Pages are reported by hand, as MainActivity does.
   */
  public static void initAnalytics(Context context, String channel) {
    UMConfigure.init(context, appKey(context), channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    // Automatic page collection is off, so pages appear only when reported by hand.
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
  }

  /**
   * The app key is the manifest's UMENG_APPKEY meta-data.
   */
  private static String appKey(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      return info.metaData.getString("UMENG_APPKEY");
    } catch (PackageManager.NameNotFoundException e) {
      // A failed package lookup gives a null key.
      return null;
    }
  }
}
