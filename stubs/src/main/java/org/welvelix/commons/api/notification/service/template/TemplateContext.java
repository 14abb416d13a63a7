// Stand-in for the platform's notification template context: the template's bindings.
package org.welvelix.commons.api.notification.service.template;

import java.util.HashMap;

public class TemplateContext extends HashMap<String, Object> {
}
