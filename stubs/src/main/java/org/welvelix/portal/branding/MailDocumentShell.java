// Stand-in for the platform's mail branding: the light palette that mails fall back to.
package org.welvelix.portal.branding;

import java.util.Map;

public class MailDocumentShell {

  public static final Map<String, String> LIGHT_DEFAULTS = Map.of("surface", "#FFFFFF", "text", "#333333",
      "border", "#D8D8D8", "background", "#F1F1F1", "link", "#2F5E92", "mode", "light");
}
