// Stand-in for JW Player's player configuration (not served by the registry): the playlist, the
// UI configuration and autostart.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import java.util.ArrayList;
import java.util.List;

public class PlayerConfig {
  private final List<PlaylistItem> playlist;
  private final UiConfig uiConfig;
  private final boolean autostart;

  private PlayerConfig(Builder builder) {
    playlist = builder.playlist;
    uiConfig = builder.uiConfig;
    autostart = builder.autostart;
  }

  public List<PlaylistItem> getPlaylist() {
    return playlist;
  }

  public boolean getAutostart() {
    return autostart;
  }

  public static class Builder {
    private List<PlaylistItem> playlist = new ArrayList<>();
    private UiConfig uiConfig = new UiConfig.Builder().build();
    private boolean autostart;

    public Builder playlist(List<PlaylistItem> playlist) {
      this.playlist = new ArrayList<>(playlist);
      return this;
    }

    public Builder uiConfig(UiConfig uiConfig) {
      this.uiConfig = uiConfig;
      return this;
    }

    public Builder autostart(boolean autostart) {
      this.autostart = autostart;
      return this;
    }

    public PlayerConfig build() {
      return new PlayerConfig(this);
    }
  }
}
