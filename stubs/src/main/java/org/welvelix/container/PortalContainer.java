// Stand-in for the platform: the container that holds the registered services.
package org.welvelix.container;

import java.util.ArrayList;
import java.util.List;

public class PortalContainer {
  private static final PortalContainer INSTANCE   = new PortalContainer();

  private final List<Object>           components = new ArrayList<>();

  public static PortalContainer getInstance() {
    return INSTANCE;
  }

  public void registerComponentInstance(Object component) {
    components.add(component);
  }

  public <T> T getComponentInstanceOfType(Class<T> type) {
    return components.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
  }
}
