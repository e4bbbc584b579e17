// Stand-in for the platform: renders a plugin's subject and Groovy template from the notification bundle.
package org.welvelix.commons.notification.template;

import groovy.text.GStringTemplateEngine;

import java.io.File;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.welvelix.commons.api.notification.service.template.TemplateContext;
import org.welvelix.commons.notification.mail.MailPalette;

public class TemplateUtils {
  public static String processSubject(TemplateContext ctx) {
    return bundle(ctx).getString("Notification.subject." + ctx.getPluginId());
  }

  public static String processGroovy(TemplateContext ctx) {
    StringWriter writer = new StringWriter();
    ctx.put("_templateContext", ctx);
    ctx.put("_ctx", new Element(ctx, writer));
    File dir = new File(System.getProperty("notification.templates", "../dlp-webapp/src/main/webapp/WEB-INF/notification/templates"));
    try {
      new GStringTemplateEngine().createTemplate(new File(dir, ctx.getPluginId() + ".gtmpl")).make(ctx).writeTo(writer);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return writer.toString();
  }

  private static ResourceBundle bundle(TemplateContext ctx) {
    return ResourceBundle.getBundle("locale.notification.template.Notification", new Locale(ctx.getLanguage()));
  }

  public static class Element {
    private final TemplateContext ctx;

    private final StringWriter    writer;

    public Element(TemplateContext ctx, StringWriter writer) {
      this.ctx = ctx;
      this.writer = writer;
    }

    public String appRes(String key, String... params) {
      return MessageFormat.format(bundle(ctx).getString(key), (Object[]) params);
    }

    public void include(String path, TemplateContext context) {
      writer.write(MailPalette.logoHtml(MailPalette.of(context)));
    }
  }
}
