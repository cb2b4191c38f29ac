// Stand-in for JW Player's player (com.jwplayer:jwplayer-core, not served by the registry). A
// player is not rebuilt: no media is loaded or decoded. It keeps what the app's logic reads and
// changes: the playlist of the last setup, the play state, the position (seek), the controls and
// fullscreen flags, and the READY listeners, which setup calls as the real player does once it is
// ready; with autostart it then plays. Entering the playing and the paused state is told to the
// PLAY and PAUSE listeners afterwards on the main thread, as the real player's events arrive.
package com.jwplayer.pub.api;

import android.os.Handler;
import android.os.Looper;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

public class JWPlayer {
  private final List<VideoPlayerEvents.OnReadyListener> readyListeners = new ArrayList<>();
  private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);
  private final Handler mainThread = new Handler(Looper.getMainLooper());
  private PlayerConfig config;
  private PlayerState state = PlayerState.IDLE;
  private double position;
  private boolean controls = true;
  private boolean fullscreen;

  /** Registers a listener for an event; READY listeners are called by setup. */
  public void addListener(EventType type, EventListener listener) {
    if (type == EventType.READY && listener instanceof VideoPlayerEvents.OnReadyListener) {
      readyListeners.add((VideoPlayerEvents.OnReadyListener) listener);
    } else if (type != EventType.READY) {
      List<EventListener> list = listeners.get(type);
      if (list == null) {
        list = new ArrayList<>();
        listeners.put(type, list);
      }
      list.add(listener);
    }
  }

  public void removeListener(EventType type, EventListener listener) {
    if (type == EventType.READY) {
      readyListeners.remove(listener);
    } else if (listeners.containsKey(type)) {
      listeners.get(type).remove(listener);
    }
  }

  /** Tells the event's listeners, on the main thread after the call that caused it. */
  private void dispatch(final EventType type) {
    mainThread.post(new Runnable() {
      @Override
      public void run() {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
          return;
        }
        for (EventListener listener : new ArrayList<>(list)) {
          if (type == EventType.PLAY && listener instanceof VideoPlayerEvents.OnPlayListener) {
            ((VideoPlayerEvents.OnPlayListener) listener).onPlay(new PlayEvent(JWPlayer.this));
          } else if (type == EventType.PAUSE && listener instanceof VideoPlayerEvents.OnPauseListener) {
            ((VideoPlayerEvents.OnPauseListener) listener).onPause(new PauseEvent(JWPlayer.this));
          }
        }
      }
    });
  }

  /** Loads the configuration's playlist from its start; READY follows, then play with autostart. */
  public void setup(PlayerConfig config) {
    this.config = config;
    position = 0;
    state = PlayerState.IDLE;
    ReadyEvent event = new ReadyEvent(this);
    for (VideoPlayerEvents.OnReadyListener listener : new ArrayList<>(readyListeners)) {
      listener.onReady(event);
    }
    if (config.getAutostart()) {
      play();
    }
  }

  public void play() {
    if (config != null && !config.getPlaylist().isEmpty() && state != PlayerState.PLAYING) {
      state = PlayerState.PLAYING;
      dispatch(EventType.PLAY);
    }
  }

  public void pause() {
    if (state == PlayerState.PLAYING || state == PlayerState.BUFFERING) {
      state = PlayerState.PAUSED;
      dispatch(EventType.PAUSE);
    }
  }

  /** Stops playback: back to idle at the start. */
  public void stop() {
    state = PlayerState.IDLE;
    position = 0;
  }

  /** Moves the position (seconds), never before the start. */
  public void seek(double position) {
    // The position is clamped at the start only and no listener is told, while JW Player reports a
    // seek to its seek listeners.
    this.position = Math.max(0, position);
  }

  /** The position in seconds. */
  public double getPosition() {
    return position;
  }

  /** The item's length in seconds: unknown (0) here, as no media is loaded. */
  public double getDuration() {
    return 0;
  }

  public PlayerState getState() {
    return state;
  }

  /** The playlist of the last setup (empty before any). */
  public List<PlaylistItem> getPlaylist() {
    return config == null ? Collections.<PlaylistItem>emptyList() : config.getPlaylist();
  }

  public void setControls(boolean controls) {
    // The flag is only stored and nothing reads it, so no controls appear or disappear as they
    // would in JW Player.
    this.controls = controls;
  }

  public void setFullscreen(boolean fullscreen, boolean allowRotation) {
    // allowRotation is ignored and no fullscreen event is told, while JW Player may rotate the
    // screen and reports the change to fullscreen listeners.
    this.fullscreen = fullscreen;
  }

  public boolean getFullscreen() {
    return fullscreen;
  }
}
