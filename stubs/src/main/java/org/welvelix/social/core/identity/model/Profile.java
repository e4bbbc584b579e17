// Stand-in for the platform: the properties of a user's profile.
package org.welvelix.social.core.identity.model;

import java.util.HashMap;
import java.util.Map;

public class Profile {
  private final Map<String, Object> properties = new HashMap<>();

  public Object getProperty(String name) {
    return properties.get(name);
  }
}
