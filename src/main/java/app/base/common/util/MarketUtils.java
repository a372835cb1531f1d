package app.base.common.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.context.AppContext;

public class MarketUtils {
  /**
   * Opens the store page of packageName, in marketPackage's app when that is not empty.
   */
  public static void openMarket(String packageName, String marketPackage) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    if (!TextUtils.isEmpty(marketPackage)) {
      intent.setPackage(marketPackage);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppContext.context.startActivity(intent);
  }
}
