/*
 * Needs three arguments, or `args` indexing throws. The branding service and identity manager are
 * registered in the container before any builder runs, because `buildMessage` fetches both from
 * it. For each plugin key the provider registered, it builds a notification to mary with fixed
 * item id 42 and prints the mail.
 */
package org.welvelix.dlp.notification.channel.template;

import java.util.Map;

import org.welvelix.commons.api.notification.model.MessageInfo;
import org.welvelix.commons.api.notification.model.NotificationInfo;
import org.welvelix.commons.api.notification.model.PluginKey;
import org.welvelix.container.PortalContainer;
import org.welvelix.container.xml.InitParams;
import org.welvelix.portal.branding.BrandingService;
import org.welvelix.social.core.manager.IdentityManager;

/**
 * Plays the platform's part: registers its services, then builds and prints the three DLP mails to
 * mary. Arguments: her display mode, the item's title and its author.
 */
public class DlpMailExample {
  public static void main(String[] args) {
    BrandingService brandingService = new BrandingService("ACME", Map.of("background", "#14181B", "surface", "#1E2328", "text",
                                                                         "#E6E9EC", "link", "#5FA9AC", "border", "#3A4148",
                                                                         "primary", "#2F6F73"));
    // Only "dark" switches mary to the dark palette; any other value, such as "light", leaves her
    // on the light colours.
    brandingService.setDisplayMode("mary", args[0]);
    // Registration must precede `buildMessage`, which looks these services up by type and would
    // get nothing if they were absent.
    PortalContainer.getInstance().registerComponentInstance(brandingService);
    PortalContainer.getInstance().registerComponentInstance(new IdentityManager());

    MailTemplateProvider provider = new MailTemplateProvider(new InitParams());
    // The keys come from a `HashMap`, so the three mails print in no fixed order.
    for (PluginKey key : provider.getTemplateBuilder().keySet()) {
      NotificationInfo notification = new NotificationInfo(key, "mary", Map.of("itemTitle", args[1], "itemAuthor", args[2], "itemId", "42"));
      // The lambda serves as the `NotificationContext`, handing back this loop's notification.
      MessageInfo message = provider.getTemplateBuilder().get(key).buildMessage(() -> notification);
      System.out.println("To: " + message.to() + "\nSubject: " + message.subject() + "\n" + message.body());
    }
  }
}
