// Stand-in for JW Player's view (not served by the registry): a plain FrameLayout that holds the
// stand-in player; the app adds its own controls to it. Nothing is drawn for the video.
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.jwplayer.pub.api.JWPlayer;

public class JWPlayerView extends FrameLayout {
  private final JWPlayer player = new JWPlayer();

  public JWPlayerView(Context context) {
    super(context);
  }

  public JWPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public JWPlayer getPlayer() {
    return player;
  }
}
