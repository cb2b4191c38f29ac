// Stand-in for JW Player's player states (not served by the registry).
package com.jwplayer.pub.api;

public enum PlayerState {
  IDLE,
  BUFFERING,
  PLAYING,
  PAUSED,
  COMPLETE,
  ERROR
}
