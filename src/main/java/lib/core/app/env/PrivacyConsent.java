package lib.core.app.env;

import app.store.Store;

public class PrivacyConsent {
  /**
   * Written by the Flutter side into the same MMKV store once the user agrees.
   */
  public static final String KEY = "privacy_agreed";

  public static boolean isAgreed() {
    return "true".equals(Store.getString(KEY, null));
  }
}
