/*
 * Supplies the DLP mails' links: the fixed quarantine page path and a document's redirect link.
 */
package org.welvelix.dlp.utils;

import org.welvelix.social.notification.LinkProviderUtils;

public class DlpUtils {
  public static String getQuarantineRedirectURL() {
    return "/portal/dlp/quarantine";
  }

  public static String getDlpRestoredUrl(String itemId) {
    return LinkProviderUtils.getRedirectUrl("document", itemId);
  }
}
