// Stand-in for the platform's settings service: keeps the values in memory.
package org.welvelix.commons.api.settings;

import java.util.HashMap;
import java.util.Map;

public class SettingService {

  private final Map<String, String> values = new HashMap<>();

  public String get(String context, String scope, String key) {
    return values.get(context + "/" + scope + "/" + key);
  }

  public void set(String context, String scope, String key, String value) {
    values.put(context + "/" + scope + "/" + key, value);
  }
}
