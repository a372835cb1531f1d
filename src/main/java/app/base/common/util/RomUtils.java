package app.base.common.util;

import android.os.Build;

/**
 * Tells the device's maker from its manufacturer or brand, ignoring case.
 */
public class RomUtils {
  public static boolean isOppoRom() {
    return isMaker("oppo");
  }

  /**
   * Makers whose clock app is com.android.deskclock.
   */
  public static boolean isDeskclockRom() {
    return isMaker("google", "xiaomi", "redmi", "huawei", "honor");
  }

  public static boolean isColorOsRom() {
    return isMaker("realme");
  }

  public static boolean isBbkRom() {
    return isMaker("bbk");
  }

  public static boolean isVivoRom() {
    return isMaker("vivo", "iqoo");
  }

  /**
   * Makers whose clock app is com.android.alarmclock.
   */
  public static boolean isAlarmclockRom() {
    return isMaker("lenovo", "zte");
  }

  public static boolean isOnePlusRom() {
    return isMaker("oneplus");
  }

  private static boolean isMaker(String... makers) {
    for (String maker : makers) {
      if (maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND)) {
        return true;
      }
    }
    return false;
  }
}
