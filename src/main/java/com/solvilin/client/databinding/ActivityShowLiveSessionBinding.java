/*
 * Binds the activity_show_live_session layout, a RelativeLayout root that holds a JWPlayerView and
 * a ProgressBar, to typed fields. inflate builds the layout and passes it to bind, which resolves
 * both views by id. It returns a binding only if both exist, and otherwise throws with the missing
 * id's resource name.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jwplayer.pub.view.JWPlayerView;
import com.solvilin.client.R;

public final class ActivityShowLiveSessionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final JWPlayerView jwplayer;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityShowLiveSessionBinding(@NonNull RelativeLayout rootView,
      @NonNull JWPlayerView jwplayer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.jwplayer = jwplayer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowLiveSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowLiveSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater uses parent only to size the root from its
    // LayoutParams and does not add it. addView below does the attaching and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_show_live_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowLiveSessionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // jwplayer is checked before progressBar, so when both are missing the exception names
    // jwplayer.
    missingId: {
      id = R.id.jwplayer;
      JWPlayerView jwplayer = ViewBindings.findChildViewById(rootView, id);
      if (jwplayer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException.
      return new ActivityShowLiveSessionBinding((RelativeLayout) rootView, jwplayer, progressBar);
    }
    // id still holds the lookup that failed, and it is resolved through rootView's own Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
