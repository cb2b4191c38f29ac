// Stand-in for JW Player's PLAY event (not served by the registry): playback has started.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class PlayEvent {
  private final JWPlayer player;

  public PlayEvent(JWPlayer player) {
    this.player = player;
  }
}
