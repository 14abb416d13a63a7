// Stand-in for the platform's Bayeux server: records the channels it relays to the other nodes.
package org.mortbay.cometd.continuation;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EXoContinuationBayeux {

  private final Set<String> observedChannels = ConcurrentHashMap.newKeySet();

  public void observeChannel(String channel) {
    observedChannels.add(channel);
  }

  public Set<String> getObservedChannels() {
    return observedChannels;
  }
}
