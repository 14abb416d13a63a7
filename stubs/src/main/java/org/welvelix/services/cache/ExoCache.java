// Stand-in for the platform's cache, which a cluster shares.
package org.welvelix.services.cache;

public interface ExoCache<K, V> {

  V get(K key);

  /** Stores the value on every node. */
  void put(K key, V value);

  /** Stores the value on this node only. */
  void putLocal(K key, V value);

  /** Evicts the value on every node. */
  void remove(K key);

  /** Evicts the value on this node only. */
  void removeLocal(K key);

  void clearCache();
}
