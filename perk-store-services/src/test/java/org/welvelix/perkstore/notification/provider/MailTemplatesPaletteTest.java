/*
 * Renders each of the two mail templates from their Groovy source with GStringTemplateEngine and
 * checks the HTML they produce. In the first test, the mail context carries a dark palette under
 * MAIL_PALETTE. In the second, it carries no palette at all. The render helper builds one
 * TemplateContext per call, holding the output writer, the context itself, a stub helper and a
 * placeholder for each variable name it lists. The dark palette starts from a copy of
 * MailDocumentShell.LIGHT_DEFAULTS, so any role the test does not override keeps its light value.
 */
package org.welvelix.perkstore.notification.provider;

import groovy.text.GStringTemplateEngine;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.welvelix.commons.api.notification.service.template.TemplateContext;
import org.welvelix.portal.branding.MailDocumentShell;
import org.junit.Assert;
import org.junit.Test;

/**
 * Proves that the notification mail templates render with the palette handed in
 * by the mail context, and that without it they render in the light defaults.
 * The templates are rendered from their Groovy source with a stub template helper.
 */
public class MailTemplatesPaletteTest {

  /** Resolved from the module test working directory. */
  private static final Path TEMPLATES = Path.of("../perk-store-webapps/src/main/webapp/WEB-INF/conf/perk-store/"
      + "templates/notification/mail");

  /**
   * Both tests loop over these names and prefix each failure message with the template name, so a
   * failure points at the template that broke.
   */
  private static final List<String> NAMES = List.of("OrderMailPlugin.gtmpl", "ProductMailPlugin.gtmpl");

  /** Dark palette role colors. */
  private static final String DARK_SURFACE = "#1E2328";
  private static final String DARK_TEXT = "#E6E6E6";
  private static final String DARK_BORDER = "#3A4148";
  private static final String DARK_BACKGROUND = "#14181B";
  private static final String DARK_LINK = "#8AB4F8";

  @Test
  public void aDarkRecipientGetsTheDarkPalette() throws Exception {
    for (String template : NAMES) {
      // The puts below go into a new HashMap copy, which leaves the shared LIGHT_DEFAULTS map
      // unchanged.
      Map<String, String> palette = new HashMap<>(MailDocumentShell.LIGHT_DEFAULTS);
      palette.put("surface", DARK_SURFACE);
      palette.put("text", DARK_TEXT);
      palette.put("border", DARK_BORDER);
      palette.put("background", DARK_BACKGROUND);
      palette.put("link", DARK_LINK);
      palette.put("mode", "dark");

      String html = render(template, palette);

      // The panel surface and the role palette reach the mail ...
      Assert.assertTrue(template + " surface: " + html, html.contains("bgcolor=\"" + DARK_SURFACE + "\""));
      Assert.assertTrue(template + " text", html.contains("color:" + DARK_TEXT));
      // Border and background only need to appear somewhere in the HTML, while text and link must
      // follow a "color:" prefix.
      Assert.assertTrue(template + " border", html.contains(DARK_BORDER));
      Assert.assertTrue(template + " background", html.contains(DARK_BACKGROUND));
      Assert.assertTrue(template + " link", html.contains("color:" + DARK_LINK));
      Assert.assertTrue(template + " role classes", html.contains("class=\"" + "mail-surface" + " "
          + "mail-text" + "\""));

      // ... the content is rendered and no inline literal of the light palette survives.
      Assert.assertTrue(template + " content", html.contains("PRODUCT_TITLE_VALUE"));
      // A light color kept inline would show that a template ignored the palette.
      Assert.assertFalse(template + " keeps a light literal: " + html, hasLightLiteral(html));
    }
  }

  @Test
  public void aContextWithoutPaletteRendersInTheLightDefaults() throws Exception {
    for (String template : NAMES) {
      String html = render(template, null);
      Assert.assertTrue(template,
                 html.contains("bgcolor=\"" + MailDocumentShell.LIGHT_DEFAULTS.get("surface")
                     + "\""));
      // Groovy interpolates a null value as the text "null", so this catches a palette role that
      // resolved to nothing.
      Assert.assertFalse(template, html.contains("null"));
    }
  }

  private static boolean hasLightLiteral(String html) {
    // Lowercasing the HTML lets uppercase hex such as #FFFFFF match the lowercase list.
    String lower = html.toLowerCase();
    return List.of("#ffffff", "#333333", "#d8d8d8", "#f1f1f1", "#999999", "#c7c7c7", "#2f5e92", "#efefef",
                   "#f9f9f9")
               .stream()
               .anyMatch(lower::contains);
  }

  private static String render(String template, Map<String, String> palette) throws Exception {
    StringWriter writer = new StringWriter();
    TemplateContext ctx = new TemplateContext();
    ctx.put("_writer", writer);
    ctx.put("_templateContext", ctx);
    ctx.put("_ctx", new TemplateHelper());
    for (String name : List.of("isNewOrder", "isNewProduct", "FIRSTNAME", "senderUrl", "senderName",
                               "modifierName", "productTitle", "productSupply", "productPrice",
                               "symbol", "detailsURL", "orderId", "orderQuantity", "orderStatus",
                               "orderStatusLabel", "orderRefundedAmount", "orderRefundedQuantity",
                               "orderDeliveredQuantity", "orderRemainingQuantity")) {
      // Only productTitle gets a unique marker, so the content assertion can find it. Every other
      // name is given "1".
      ctx.put(name, name.equals("productTitle") ? "PRODUCT_TITLE_VALUE" : "1");
    }
    ctx.put("isNewOrder", "true");
    ctx.put("isNewProduct", "true");
    ctx.put("detailsURL", "https://host.example/portal/perkstore");
    // Without a palette, the key is left out rather than set to null.
    if (palette != null) {
      ctx.put("MAIL_PALETTE", palette);
    }
    String source = Files.readString(TEMPLATES.resolve(template), StandardCharsets.UTF_8);
    // make binds the context entries as template variables, and writeTo appends into the same
    // writer exposed as _writer. Output written through either path ends up in the returned
    // string.
    new GStringTemplateEngine().createTemplate(source).make(ctx).writeTo(writer);
    return writer.toString();
  }

  /**
   * Resource lookups render as their key followed by the argument list, escaping leaves text
   * unchanged, and includes produce no output.
   */
  public static class TemplateHelper {
    public String appRes(String key, Object... args) {
      return key + " " + Arrays.toString(args);
    }

    public String escapeHTML(String text) {
      return text;
    }

    public void include(String path, Object context) {
      // Included templates are not rendered.
    }
  }
}
