/*
 * Checks that the mail templates for three DLP notification plugins receive the recipient's colour
 * palette and item values. `build` runs the real `MailTemplateProvider` builder for one plugin
 * key, with every platform lookup stubbed by static mocks. It captures the `TemplateContext`
 * handed to the Groovy step instead of rendering it. `render` reads a `.gtmpl` file from the
 * webapp module and evaluates it directly with the Groovy engine, with `Element` as the helper
 * object templates reach through `_ctx`. The first and last tests inspect built contexts; the
 * middle two inspect rendered HTML.
 */
package org.welvelix.dlp.notification.channel.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import groovy.text.GStringTemplateEngine;
import groovy.text.Template;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.welvelix.commons.api.notification.NotificationContext;
import org.welvelix.commons.api.notification.channel.template.AbstractTemplateBuilder;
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
import org.welvelix.portal.branding.MailDocumentShell;
import org.welvelix.social.core.identity.model.Identity;
import org.welvelix.social.core.identity.model.Profile;
import org.welvelix.social.core.manager.IdentityManager;
import org.welvelix.social.notification.LinkProviderUtils;
import org.junit.Test;
import org.mockito.ArgumentMatchers;
import org.mockito.MockedStatic;

public class MailTemplatePaletteTest {
  /**
   * Helper object that templates call as `_ctx`; it writes into the same `StringWriter` the
   * template renders into, so included fragments land inline in the output.
   */
  public static class Element {
    private final TemplateContext ctx;

    private final StringWriter    writer;

    public Element(TemplateContext ctx, StringWriter writer) {
      this.ctx = ctx;
      this.writer = writer;
    }

    /**
     * Returns the key unchanged and ignores params, so rendered text shows resource keys and the
     * assertions do not depend on any bundle.
     */
    public String appRes(String key, String... params) {
      return key;
    }

    public void include(String path, TemplateContext context) {
      // Only the logo include is rendered for real, from the palette in the shared context, which
      // is how the company name reaches the HTML; any other include is written as a marker tag and
      // its file is not read.
      if (path.endsWith("NotificationLogo.gtmpl")) {
        writer.write(MailPalette.logoHtml(MailPalette.of(ctx)));
      } else {
        writer.write("<include " + path + "/>");
      }
    }
  }

  /**
   * Relative path resolved against the working directory, so these tests expect to run from the
   * `dlp-services` module with `dlp-webapp` beside it.
   */
  private static final String TEMPLATES      =
                                        "../dlp-webapp/src/main/webapp/WEB-INF/notification/templates/";

  @Test
  public void theRecipientsPaletteIsBoundToEveryMailsContext() {
    for (String pluginKey : new String[] { "DlpAdminDetectedItemPlugin", "DlpUserDetectedItemPlugin", "DlpUserRestoredItemPlugin" }) {
      TemplateContext templateContext = build(pluginKey);

      // `"dark"` follows from `getDisplayMode("mary")`, `"mary"` being the notification's
      // recipient; `surface` comes from the palette the branding service returns for `true`.
      assertEquals(pluginKey, "dark", MailPalette.of(templateContext).get("mode"));
      assertEquals(pluginKey, "#1E2328", MailPalette.of(templateContext).get("surface"));
    }
  }

  @Test
  public void theTemplatesAreWrittenInTheRecipientsPaletteWithTheLogo() throws Exception {
    for (String file : new String[] { "DlpAdminDetectedItemPlugin", "DlpUserDetectedItemPlugin", "DlpUserRestoredItemPlugin" }) {
      String html = render(TEMPLATES + file + ".gtmpl", darkPalette());

      // The whole HTML is appended to the message so a failure shows what was rendered.
      assertTrue(file + html, html.contains("bgcolor=\"#14181B\""));
      assertTrue(file + html, html.contains("color:#E6E9EC"));
      assertTrue(file + html, html.contains("class=\"mail-bg mail-link mail-border\""));
      assertTrue(file + " the body text cell is painted", html.contains("<td align=\"left\" bgcolor=\"#1E2328\" " + "style=\"background-color: #1E2328; line-height: 18px;"
          + "font-size: 14px;color:#E6E9EC;"));
      assertTrue(file + " the body cell is painted", html.contains("bgcolor=\"#1E2328\" style=\"background-color: "
          + "#1E2328; padding: 25px 0 25px\" class=\"mail-surface\""));
      assertTrue(file + " the body cells carry the surface class", html.contains("class=\"mail-surface mail-text\""));
      // `ACME` can only come from `Element.include` writing the logo from the palette's
      // `companyName`.
      assertTrue(file + " shows the logo", html.contains("ACME"));

      // Light colour literals; finding any of them would mean part of the template still ignores
      // the palette.
      for (String old : new String[] { "#f5f5f5", "#d6d6d6", "#476a98", "#ccc", "#333", "#476A9C" }) {
        assertFalse(file + " no light literal left: " + old, html.contains(old));
      }
    }
  }

  @Test
  public void aContextWithoutPaletteRendersInTheLightDefaults() throws Exception {
    // Passing `null` means `MAIL_PALETTE` is never put into the context.
    String html = render(TEMPLATES + "DlpUserDetectedItemPlugin.gtmpl", null);

    assertTrue(html, html.contains("bgcolor=\"#F0F0F0\""));
    assertTrue(html, html.contains("color:#20282C"));
    // Guards against the absent palette being printed as the text `null`.
    assertFalse(html, html.contains("null"));
  }

  @Test
  public void theItemValuesAndLinksAreBoundToEveryMailsContext() {
    for (String pluginKey : new String[] { "DlpAdminDetectedItemPlugin", "DlpUserDetectedItemPlugin", "DlpUserRestoredItemPlugin" }) {
      TemplateContext templateContext = build(pluginKey);

      // `getValueOwnerParameter` is stubbed to return `"value"` for any name, so both item fields
      // read `"value"`; the two URLs come from the `DlpUtils` stubs.
      assertEquals(pluginKey, "value", templateContext.get("ITEM_TITLE"));
      assertEquals(pluginKey, "value", templateContext.get("ITEM_AUTHOR"));
      assertEquals(pluginKey, "/quarantine", templateContext.get("DLP_PAGE_URL"));
      assertEquals(pluginKey, "/restored", templateContext.get("ITEM_URL"));
    }
  }

  /**
   * Builds the message for one plugin key with all services stubbed and returns the context that
   * would have been rendered, addressed to recipient `"mary"`.
   */
  private static TemplateContext build(String pluginKey) {
    BrandingService brandingService = mock(BrandingService.class);
    when(brandingService.getDisplayMode("mary")).thenReturn("dark");
    when(brandingService.getMailPalette(true)).thenReturn(new HashMap<>(Map.of("surface", "#1E2328")));

    IdentityManager identityManager = mock(IdentityManager.class);
    Identity receiver = mock(Identity.class);
    Profile profile = mock(Profile.class);
    when(identityManager.getOrCreateIdentity("organization", "mary", true)).thenReturn(receiver);
    when(receiver.getProfile()).thenReturn(profile);
    when(receiver.getRemoteId()).thenReturn("mary");
    when(profile.getProperty("firstName")).thenReturn("Mary");

    PortalContainer container = mock(PortalContainer.class);
    when(container.getComponentInstanceOfType(IdentityManager.class)).thenReturn(identityManager);

    NotificationInfo notification = mock(NotificationInfo.class);
    when(notification.getKey()).thenReturn(new PluginKey(pluginKey));
    // Any owner parameter name answers `"value"`, so the test doesn't depend on which parameter
    // names the builder reads.
    when(notification.getValueOwnerParameter(ArgumentMatchers.anyString())).thenReturn("value");
    when(notification.getTo()).thenReturn("mary");
    NotificationContext ctx = mock(NotificationContext.class);
    when(ctx.getNotificationInfo()).thenReturn(notification);

    // Holder that the answer lambda can write into, since a local assigned inside the lambda would
    // not be effectively final.
    AtomicReference<TemplateContext> rendered = new AtomicReference<>();
    // These static stubs exist only inside this block, so the provider must be created and run
    // here.
    try (MockedStatic<CommonsUtils> commonsUtils = mockStatic(CommonsUtils.class);
        MockedStatic<PortalContainer> portalContainer = mockStatic(PortalContainer.class);
        MockedStatic<NotificationPluginUtils> pluginUtils = mockStatic(NotificationPluginUtils.class);
        MockedStatic<LinkProviderUtils> linkProviderUtils = mockStatic(LinkProviderUtils.class);
        MockedStatic<DlpUtils> dlpUtils = mockStatic(DlpUtils.class);
        MockedStatic<TemplateUtils> templateUtils = mockStatic(TemplateUtils.class)) {

      commonsUtils.when(() -> CommonsUtils.getService(BrandingService.class))
                  .thenReturn(brandingService);
      portalContainer.when(PortalContainer::getInstance).thenReturn(container);
      pluginUtils.when(() -> NotificationPluginUtils.getLanguage(ArgumentMatchers.anyString())).thenReturn("en");
      linkProviderUtils.when(() -> LinkProviderUtils.getRedirectUrl(ArgumentMatchers.anyString(), ArgumentMatchers.anyString()))
                       .thenReturn("/settings");
      linkProviderUtils.when(LinkProviderUtils::getBaseUrl).thenReturn("https://acme.test");
      dlpUtils.when(DlpUtils::getQuarantineRedirectURL).thenReturn("/quarantine");
      dlpUtils.when(() -> DlpUtils.getDlpRestoredUrl(ArgumentMatchers.any())).thenReturn("/restored");
      templateUtils.when(() -> TemplateUtils.processSubject(ArgumentMatchers.any(TemplateContext.class))).thenReturn("subject");
      // Captures the prepared context and returns a fixed body, so no real template is read in
      // this path.
      templateUtils.when(() -> TemplateUtils.processGroovy(ArgumentMatchers.any(TemplateContext.class))).thenAnswer(inv -> {
        rendered.set(inv.getArgument(0));
        return "body";
      });

      MailTemplateProvider provider = new MailTemplateProvider(new InitParams());
      AbstractTemplateBuilder builder = provider.getTemplateBuilder().get(PluginKey.key(pluginKey));
      builder.buildMessage(ctx);
    }
    // Read after the mocks are closed; it stays `null` if `processGroovy` was never reached.
    return rendered.get();
  }

  private static Map<String, String> darkPalette() {
    // Starts from a copy of the light defaults so puts don't touch the shared constant, and keys
    // not overridden keep their light values.
    Map<String, String> palette = new HashMap<>(MailDocumentShell.LIGHT_DEFAULTS);
    palette.put("background", "#14181B");
    palette.put("surface", "#1E2328");
    palette.put("text", "#E6E9EC");
    palette.put("secondaryText", "#9AA3AB");
    palette.put("link", "#5FA9AC");
    palette.put("border", "#3A4148");
    palette.put("primary", "#2F6F73");
    palette.put("companyName", "ACME");
    palette.put("mode", "dark");
    return palette;
  }

  /**
   * Renders one template file with placeholder item values and, unless `palette` is `null`, the
   * given palette bound as `MAIL_PALETTE`.
   */
  private static String render(String gtmplPath, Map<String, String> palette) throws Exception {
    StringWriter writer = new StringWriter();
    TemplateContext ctx = new TemplateContext();
    ctx.put("_writer", writer);
    // The context refers to itself so template code reading `_templateContext` gets the same map
    // as the binding.
    ctx.put("_templateContext", ctx);
    ctx.put("_ctx", new Element(ctx, writer));
    // placeholder values for the variables the templates read from the context
    for (String key : new String[] { "ITEM_TITLE", "ITEM_AUTHOR", "ITEM_URL", "DLP_PAGE_URL" }) {
      // Each placeholder is its key in lower case, e.g. `ITEM_TITLE` becomes `item_title`.
      ctx.put(key, key.toLowerCase());
    }
    if (palette != null) {
      ctx.put("MAIL_PALETTE", palette);
    }
    // `getCurrentDomain` answers a fixed domain only while the template is compiled and made
    // inside this block.
    try (MockedStatic<CommonsUtils> commonsUtils = mockStatic(CommonsUtils.class)) {
      commonsUtils.when(CommonsUtils::getCurrentDomain).thenReturn("https://acme.test");
      Template template = new GStringTemplateEngine()
                                                    .createTemplate(Files.readString(Paths.get(gtmplPath),
                                                                                     StandardCharsets.UTF_8));
      // Writes into the same writer `Element` uses, so template output and includes end up in one
      // string in call order.
      template.make(ctx).writeTo(writer);
    }
    return writer.toString();
  }
}
