// Stand-in for the platform: gives a user's language, here the host's default one.
package org.welvelix.commons.api.notification.plugin;

import java.util.Locale;

public class NotificationPluginUtils {
  public static String getLanguage(String userId) {
    return Locale.getDefault().getLanguage();
  }
}
