/*
 * Wraps the activity_block_video layout and exposes eleven of its child views as fields: an image
 * view, two layout containers, six buttons, a JWPlayerView and the LinearLayout held in
 * progressBar. Callers either inflate the layout, which builds a fresh view tree and passes its
 * root to bind, or call bind on a root they already have. bind looks up the views in field order,
 * stops at the first one not found under the root, and throws a NullPointerException naming it. A
 * returned binding therefore never holds a null view field, and getRoot gives back the same
 * RelativeLayout that bind received.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jwplayer.pub.view.JWPlayerView;
import com.solvilin.client.R;

/**
 * View binding for the activity_block_video layout.
 */
public final class ActivityBlockVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final RelativeLayout blockLayout;

  @NonNull
  public final NestedScrollView blockLayoutOverlay;

  @NonNull
  public final Button btnBlock1;

  @NonNull
  public final Button btnBlock2;

  @NonNull
  public final Button btnBlock3;

  @NonNull
  public final Button btnBlock4;

  @NonNull
  public final Button btnBlock5;

  @NonNull
  public final Button btnBlock6;

  @NonNull
  public final JWPlayerView jwplayer;

  @NonNull
  public final LinearLayout progressBar;

  private ActivityBlockVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView blockImageLoader, @NonNull RelativeLayout blockLayout,
      @NonNull NestedScrollView blockLayoutOverlay, @NonNull Button btnBlock1,
      @NonNull Button btnBlock2, @NonNull Button btnBlock3, @NonNull Button btnBlock4,
      @NonNull Button btnBlock5, @NonNull Button btnBlock6, @NonNull JWPlayerView jwplayer,
      @NonNull LinearLayout progressBar) {
    this.rootView = rootView;
    this.blockImageLoader = blockImageLoader;
    this.blockLayout = blockLayout;
    this.blockLayoutOverlay = blockLayoutOverlay;
    this.btnBlock1 = btnBlock1;
    this.btnBlock2 = btnBlock2;
    this.btnBlock3 = btnBlock3;
    this.btnBlock4 = btnBlock4;
    this.btnBlock5 = btnBlock5;
    this.btnBlock6 = btnBlock6;
    this.jwplayer = jwplayer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static ActivityBlockVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_block_video, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookup order decides which id is reported: if several views are missing, only the earliest
    // in this sequence appears in the exception.
    missingId: {
      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.blockLayout;
      RelativeLayout blockLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockLayout == null) {
        break missingId;
      }

      id = R.id.blockLayoutOverlay;
      NestedScrollView blockLayoutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockLayoutOverlay == null) {
        break missingId;
      }

      id = R.id.btnBlock1;
      Button btnBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock1 == null) {
        break missingId;
      }

      id = R.id.btnBlock2;
      Button btnBlock2 = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock2 == null) {
        break missingId;
      }

      id = R.id.btnBlock3;
      Button btnBlock3 = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock3 == null) {
        break missingId;
      }

      id = R.id.btnBlock4;
      Button btnBlock4 = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock4 == null) {
        break missingId;
      }

      id = R.id.btnBlock5;
      Button btnBlock5 = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock5 == null) {
        break missingId;
      }

      id = R.id.btnBlock6;
      Button btnBlock6 = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock6 == null) {
        break missingId;
      }

      // Finding this view by id only succeeds if the layout declares it with the JWPlayerView
      // type, since the result is assigned to that type.
      id = R.id.jwplayer;
      JWPlayerView jwplayer = ViewBindings.findChildViewById(rootView, id);
      if (jwplayer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout for this cast; the binding keeps the views found,
      // not copies.
      return new ActivityBlockVideoBinding((RelativeLayout) rootView, blockImageLoader,
          blockLayout, blockLayoutOverlay, btnBlock1, btnBlock2, btnBlock3, btnBlock4, btnBlock5,
          btnBlock6, jwplayer, progressBar);
    }
    // getResourceName returns the full package:type/entry form, so a missing progressBar gives a
    // message ending in something like package:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
