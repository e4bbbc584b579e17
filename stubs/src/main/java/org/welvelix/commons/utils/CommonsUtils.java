// Stand-in for the platform: its services from the container, and the server's address from a setting.
package org.welvelix.commons.utils;

import org.welvelix.container.PortalContainer;

public class CommonsUtils {
  public static <T> T getService(Class<T> type) {
    return PortalContainer.getInstance().getComponentInstanceOfType(type);
  }

  public static String getCurrentDomain() {
    return System.getProperty("server.domain", "http://localhost:8080");
  }
}
