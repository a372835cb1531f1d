package lib.modules.common.analytics;

import lib.core.app.env.PrivacyConsent;

public class AnalyticsGate {
  /**
   * Analytics may run once the user agreed to the privacy policy.
   */
  public static boolean isEnabled() {
    return PrivacyConsent.isAgreed();
  }
}
