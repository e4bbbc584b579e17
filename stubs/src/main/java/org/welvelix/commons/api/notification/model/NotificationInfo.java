// Stand-in for the platform: a notification of a plugin to a user, with its owner parameters.
package org.welvelix.commons.api.notification.model;

import java.util.Map;

public class NotificationInfo {
  private final PluginKey           key;

  private final String              to;

  private final Map<String, String> ownerParameter;

  public NotificationInfo(PluginKey key, String to, Map<String, String> ownerParameter) {
    this.key = key;
    this.to = to;
    this.ownerParameter = ownerParameter;
  }

  public PluginKey getKey() {
    return key;
  }

  public String getTo() {
    return to;
  }

  public String getValueOwnerParameter(String name) {
    return ownerParameter.get(name);
  }
}
