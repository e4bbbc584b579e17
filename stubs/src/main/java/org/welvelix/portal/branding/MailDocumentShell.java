// Stand-in for the platform: the light colours of the mails.
package org.welvelix.portal.branding;

import java.util.Map;

public class MailDocumentShell {
  public static final Map<String, String> LIGHT_DEFAULTS = Map.of("background", "#F0F0F0", "surface", "#FFFFFF", "text", "#20282C",
                                                                  "link", "#2F6F9F", "border", "#DCDCDC", "primary", "#2F6F9F",
                                                                  "companyName", "");
}
