// Stand-in for the platform's event service: hands each broadcast to the listeners of its event.
package org.welvelix.services.listener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class ListenerService {

  private final Map<String, List<BiConsumer<Object, Object>>> listeners = new ConcurrentHashMap<>();

  public void addListener(String eventName, BiConsumer<Object, Object> listener) {
    listeners.computeIfAbsent(eventName, e -> new CopyOnWriteArrayList<>()).add(listener);
  }

  public void broadcast(String eventName, Object source, Object data) {
    listeners.getOrDefault(eventName, List.of()).forEach(l -> l.accept(source, data));
  }
}
