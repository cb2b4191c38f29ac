// Stand-in for MediaLoader (com.vincan:medialoader, a local caching proxy for media, not served
// by the registry): no proxy runs here, so the proxy URL of a media URL is the URL itself and the
// player reads the media straight from its address.
package com.vincan.medialoader;

import android.content.Context;

public final class MediaLoader {
  private static volatile MediaLoader instance;

  private MediaLoader(Context context) {
  }

  public static MediaLoader getInstance(Context context) {
    if (instance == null) {
      synchronized (MediaLoader.class) {
        if (instance == null) {
          instance = new MediaLoader(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /** The address to play the media from: the URL itself (no proxy). */
  public String getProxyUrl(String url) {
    return url;
  }
}
