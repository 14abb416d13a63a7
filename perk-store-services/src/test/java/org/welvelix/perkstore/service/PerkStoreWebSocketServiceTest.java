/*
 * Checks that starting PerkStoreWebSocketService asks the mocked continuation Bayeux to observe
 * the perk store channel.
 */
package org.welvelix.perkstore.service;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.Test;
import org.mortbay.cometd.continuation.EXoContinuationBayeux;

public class PerkStoreWebSocketServiceTest {

  private static final String PERKSTORE_CHANNEL = "/eXo/Application/Addons/PerkStore";

  @Test
  public void testThePerkStoreChannelIsRelayedToTheOtherNodes() {
    EXoContinuationBayeux continuationBayeux = mock(EXoContinuationBayeux.class);
    PerkStoreWebSocketService service = new PerkStoreWebSocketService(continuationBayeux);

    // The observation is expected from start(), so the verification follows it.
    service.start();

    verify(continuationBayeux).observeChannel(PERKSTORE_CHANNEL);
  }

}
