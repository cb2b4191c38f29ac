// Stand-in for JW Player's event types (not served by the registry): the ones listened for.
package com.jwplayer.pub.api.events;

public enum EventType {
  READY,
  PLAY,
  PAUSE
}
