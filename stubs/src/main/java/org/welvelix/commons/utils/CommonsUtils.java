// Stand-in for the platform's service lookup: one instance per type, made on first call.
package org.welvelix.commons.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonsUtils {

  private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

  public static <T> T getService(Class<T> type) {
    return type.cast(SERVICES.computeIfAbsent(type, t -> {
      try {
        return t.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + t, e);
      }
    }));
  }
}
