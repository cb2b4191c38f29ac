// Stand-in for JW Player's READY event (not served by the registry): the player is set up.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ReadyEvent {
  private final JWPlayer player;

  public ReadyEvent(JWPlayer player) {
    this.player = player;
  }
}
