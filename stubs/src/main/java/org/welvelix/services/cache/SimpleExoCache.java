// Stand-in for the platform's cache on a single node: one in-memory map.
package org.welvelix.services.cache;

import java.util.concurrent.ConcurrentHashMap;

public class SimpleExoCache<K, V> implements ExoCache<K, V> {

  private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

  public V get(K key) {
    return map.get(key);
  }

  public void put(K key, V value) {
    map.put(key, value);
  }

  public void putLocal(K key, V value) {
    map.put(key, value);
  }

  public void remove(K key) {
    map.remove(key);
  }

  public void removeLocal(K key) {
    map.remove(key);
  }

  public void clearCache() {
    map.clear();
  }
}
