// Stand-in for the platform: the links that the platform redirects to an object.
package org.welvelix.social.notification;

import org.welvelix.commons.utils.CommonsUtils;

public class LinkProviderUtils {
  public static String getBaseUrl() {
    return CommonsUtils.getCurrentDomain() + "/portal";
  }

  public static String getRedirectUrl(String type, String objectId) {
    return "/portal/rest/notifications/redirectUrl/" + type + "/" + objectId;
  }
}
