package org.welvelix.perkstore.service;

import org.mortbay.cometd.continuation.EXoContinuationBayeux;

public class PerkStoreWebSocketService {

  public static final String PERKSTORE_CHANNEL = "/eXo/Application/Addons/PerkStore";

  private final EXoContinuationBayeux continuationBayeux;

  public PerkStoreWebSocketService(EXoContinuationBayeux continuationBayeux) {
    this.continuationBayeux = continuationBayeux;
  }

  /** Has the Bayeux server relay the perk store channel to the other nodes. */
  public void start() {
    continuationBayeux.observeChannel(PERKSTORE_CHANNEL);
  }
}
