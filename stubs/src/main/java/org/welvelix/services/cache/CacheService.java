// Stand-in for the platform's cache service: one SimpleExoCache per name.
package org.welvelix.services.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheService {

  private final Map<String, ExoCache<?, ?>> caches = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <K, V> ExoCache<K, V> getCacheInstance(String name) {
    return (ExoCache<K, V>) caches.computeIfAbsent(name, n -> new SimpleExoCache<>());
  }
}
