// Stand-in for JW Player's PAUSE event (not served by the registry): playback has paused.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class PauseEvent {
  private final JWPlayer player;

  public PauseEvent(JWPlayer player) {
    this.player = player;
  }
}
