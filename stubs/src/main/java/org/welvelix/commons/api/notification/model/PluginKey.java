// Stand-in for the platform: the id of a notification plugin, equal by value.
package org.welvelix.commons.api.notification.model;

public record PluginKey(String id) {
  public static PluginKey key(String id) {
    return new PluginKey(id);
  }
}
