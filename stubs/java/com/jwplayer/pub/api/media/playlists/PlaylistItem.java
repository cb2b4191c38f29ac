// Stand-in for JW Player's playlist item (not served by the registry): the media file's URL.
package com.jwplayer.pub.api.media.playlists;

public class PlaylistItem {
  private final String file;

  private PlaylistItem(Builder builder) {
    file = builder.file;
  }

  public String getFile() {
    return file;
  }

  public static class Builder {
    private String file;

    public Builder file(String file) {
      this.file = file;
      return this;
    }

    public PlaylistItem build() {
      return new PlaylistItem(this);
    }
  }
}
