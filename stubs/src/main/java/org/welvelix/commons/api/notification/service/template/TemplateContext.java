// Stand-in for the platform: the values a plugin's template is rendered from, with its plugin and language.
package org.welvelix.commons.api.notification.service.template;

import java.util.HashMap;

public class TemplateContext extends HashMap<String, Object> {
  private String pluginId;

  private String language;

  public TemplateContext() {
  }

  public TemplateContext(String pluginId, String language) {
    this.pluginId = pluginId;
    this.language = language;
  }

  public String getPluginId() {
    return pluginId;
  }

  public String getLanguage() {
    return language;
  }
}
