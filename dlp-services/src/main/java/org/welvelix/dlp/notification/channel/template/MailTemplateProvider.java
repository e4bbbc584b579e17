/*
 * Turns a DLP notification into a mail: one recipient, one subject and one body. The constructor
 * puts a separate builder under each of three plugin keys. `buildMessage` takes these steps in
 * order. It resolves the recipient's identity and reads their display mode from the branding
 * service. It picks the light or dark mail palette and fills a template context. The context holds
 * the palette, the item's title and author, the quarantine page path and the item's redirect link.
 * Last, it renders the subject and the Groovy body for that plugin id, in the recipient's
 * language.
 */
package org.welvelix.dlp.notification.channel.template;

import java.util.HashMap;
import java.util.Map;

import org.welvelix.commons.api.notification.NotificationContext;
import org.welvelix.commons.api.notification.channel.template.AbstractTemplateBuilder;
import org.welvelix.commons.api.notification.model.MessageInfo;
import org.welvelix.commons.api.notification.model.NotificationInfo;
import org.welvelix.commons.api.notification.model.PluginKey;
import org.welvelix.commons.api.notification.plugin.NotificationPluginUtils;
import org.welvelix.commons.api.notification.service.template.TemplateContext;
import org.welvelix.commons.notification.mail.MailPalette;
import org.welvelix.commons.notification.template.TemplateUtils;
import org.welvelix.commons.utils.CommonsUtils;
import org.welvelix.container.PortalContainer;
import org.welvelix.container.xml.InitParams;
import org.welvelix.dlp.utils.DlpUtils;
import org.welvelix.portal.branding.BrandingService;
import org.welvelix.social.core.identity.model.Identity;
import org.welvelix.social.core.manager.IdentityManager;

public class MailTemplateProvider {
  /**
   * One builder per plugin id. Lookups use the `PluginKey` the platform passes in.
   */
  private final Map<PluginKey, AbstractTemplateBuilder> templateBuilders = new HashMap<>();

  /**
   * Each of the three ids gets its own builder instance, though the builders share one class and
   * hold no state.
   */
  public MailTemplateProvider(InitParams initParams) {
    for (String pluginId : new String[] { "DlpAdminDetectedItemPlugin", "DlpUserDetectedItemPlugin", "DlpUserRestoredItemPlugin" }) {
      templateBuilders.put(PluginKey.key(pluginId), new TemplateBuilder());
    }
  }

  /**
   * Returns the field itself rather than a copy, so a caller that changes the map changes the
   * provider's registrations.
   */
  public Map<PluginKey, AbstractTemplateBuilder> getTemplateBuilder() {
    return templateBuilders;
  }

  private static class TemplateBuilder extends AbstractTemplateBuilder {
    @Override
    public MessageInfo buildMessage(NotificationContext ctx) {
      NotificationInfo notification = ctx.getNotificationInfo();
      // Looks up the recipient under the "organization" provider and creates the identity if it is
      // absent, so `receiver` is expected to be non-null here.
      Identity receiver = PortalContainer.getInstance()
                                         .getComponentInstanceOfType(IdentityManager.class)
                                         .getOrCreateIdentity("organization", notification.getTo(), true);
      BrandingService brandingService = CommonsUtils.getService(BrandingService.class);
      // Only the exact string "dark" selects the dark palette. "light", "Dark" or any other value
      // gives the light one, yet the raw mode is still stored under "mode" for the template.
      String mode = brandingService.getDisplayMode(receiver.getRemoteId());
      Map<String, String> palette = brandingService.getMailPalette("dark".equals(mode));
      // This writes into the map `getMailPalette` returned, so that map must accept `put`; an
      // unmodifiable one would throw here.
      palette.put("mode", mode);

      // The plugin id names both the subject key and the template file, so each of the three
      // plugins renders its own mail.
      TemplateContext templateContext = new TemplateContext(notification.getKey().id(),
                                                            NotificationPluginUtils.getLanguage(notification.getTo()));
      templateContext.put(MailPalette.KEY, palette);
      templateContext.put("ITEM_TITLE", notification.getValueOwnerParameter("itemTitle"));
      templateContext.put("ITEM_AUTHOR", notification.getValueOwnerParameter("itemAuthor"));
      templateContext.put("DLP_PAGE_URL", DlpUtils.getQuarantineRedirectURL());
      // The item id becomes a redirect link, for example id 42 gives a path ending in
      // "/document/42".
      templateContext.put("ITEM_URL", DlpUtils.getDlpRestoredUrl(notification.getValueOwnerParameter("itemId")));
      return new MessageInfo(notification.getTo(),
                             TemplateUtils.processSubject(templateContext),
                             TemplateUtils.processGroovy(templateContext));
    }
  }
}
