// Stand-in for JW Player's listener interfaces (not served by the registry): the ones used.
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import java.util.EventListener;

public interface VideoPlayerEvents {
  interface OnReadyListener extends EventListener {
    void onReady(ReadyEvent event);
  }

  interface OnPlayListener extends EventListener {
    void onPlay(PlayEvent event);
  }

  interface OnPauseListener extends EventListener {
    void onPause(PauseEvent event);
  }
}
