// Stand-in for the platform: the mail palette bound in a template context, and the logo written in it.
package org.welvelix.commons.notification.mail;

import java.util.Map;

import org.welvelix.commons.api.notification.service.template.TemplateContext;
import org.welvelix.portal.branding.MailDocumentShell;

public class MailPalette {
  public static final String KEY = "MAIL_PALETTE";

  @SuppressWarnings("unchecked")
  public static Map<String, String> of(TemplateContext ctx) {
    return (Map<String, String>) ctx.getOrDefault(KEY, MailDocumentShell.LIGHT_DEFAULTS);
  }

  public static String logoHtml(Map<String, String> palette) {
    return "<div class=\"mail-logo\" style=\"padding: 15px;font-size: 20px;font-weight: bold;color:" + palette.get("primary")
        + ";\">" + palette.get("companyName") + "</div>";
  }
}
