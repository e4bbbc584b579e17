// Stand-in for the platform: the company's name, its dark mail palette and each user's display mode.
package org.welvelix.portal.branding;

import java.util.HashMap;
import java.util.Map;

public class BrandingService {
  private final String              companyName;

  private final Map<String, String> darkPalette;

  private final Map<String, String> displayModes = new HashMap<>();

  public BrandingService(String companyName, Map<String, String> darkPalette) {
    this.companyName = companyName;
    this.darkPalette = darkPalette;
  }

  public String getDisplayMode(String userId) {
    return displayModes.getOrDefault(userId, "light");
  }

  public void setDisplayMode(String userId, String mode) {
    displayModes.put(userId, mode);
  }

  public Map<String, String> getMailPalette(boolean dark) {
    Map<String, String> palette = new HashMap<>(MailDocumentShell.LIGHT_DEFAULTS);
    if (dark) {
      palette.putAll(darkPalette);
    }
    palette.put("companyName", companyName);
    return palette;
  }
}
