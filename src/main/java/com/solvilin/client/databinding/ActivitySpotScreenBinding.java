/*
 * Binds the views of activity_spot_screen to typed final fields, so callers read them directly and
 * never call findViewById. An instance comes only from bind. Either inflate builds the view tree
 * and hands its root to bind, or a caller passes bind a root it inflated itself. bind looks up all
 * eleven ids in a fixed order and builds the object only if every one is found, so each public
 * field stays non-null for the object's whole life. All fields point into the single tree held by
 * rootView.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of activity_spot_screen: the room's layout image with a button per spot, the legend and continue.
 */
public final class ActivitySpotScreenBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object that was passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView spotTitle;

  @NonNull
  public final TextView availableView;

  @NonNull
  public final TextView bookedView;

  @NonNull
  public final TextView unAvailableView;

  @NonNull
  public final TextView bookedByAnotherView;

  @NonNull
  public final TextView currentSpotView;

  @NonNull
  public final ImageView layoutImage;

  @NonNull
  public final RelativeLayout spotView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ProgressBar progressBar;

  private ActivitySpotScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull TextView spotTitle,
      @NonNull TextView availableView,
      @NonNull TextView bookedView,
      @NonNull TextView unAvailableView,
      @NonNull TextView bookedByAnotherView,
      @NonNull TextView currentSpotView,
      @NonNull ImageView layoutImage,
      @NonNull RelativeLayout spotView,
      @NonNull Button btnContinue,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.spotTitle = spotTitle;
    this.availableView = availableView;
    this.bookedView = bookedView;
    this.unAvailableView = unAvailableView;
    this.bookedByAnotherView = bookedByAnotherView;
    this.currentSpotView = currentSpotView;
    this.layoutImage = layoutImage;
    this.spotView = spotView;
    this.btnContinue = btnContinue;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root gets no layout params from a container and is not attached,
   * so the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivitySpotScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivitySpotScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater.inflate would return parent
    // rather than the new root, and bind would then search from the parent and cast it.
    View root = inflater.inflate(R.layout.activity_spot_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_spot_screen. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static ActivitySpotScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // The labeled block ends either in the return at its bottom or in a break. Only a break
    // reaches the throw below, and id still holds the lookup that failed.
    missingId: {
      id = R.id.toolbar;
      // The search starts below rootView. On null the remaining lookups are skipped, so when
      // several ids are absent only the first in this order is reported (toolbar is checked first,
      // progressBar last).
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.spotTitle;
      TextView spotTitle = ViewBindings.findChildViewById(rootView, id);
      if (spotTitle == null) {
        break missingId;
      }

      id = R.id.availableView;
      TextView availableView = ViewBindings.findChildViewById(rootView, id);
      if (availableView == null) {
        break missingId;
      }

      id = R.id.bookedView;
      TextView bookedView = ViewBindings.findChildViewById(rootView, id);
      if (bookedView == null) {
        break missingId;
      }

      id = R.id.unAvailableView;
      TextView unAvailableView = ViewBindings.findChildViewById(rootView, id);
      if (unAvailableView == null) {
        break missingId;
      }

      id = R.id.bookedByAnotherView;
      TextView bookedByAnotherView = ViewBindings.findChildViewById(rootView, id);
      if (bookedByAnotherView == null) {
        break missingId;
      }

      id = R.id.currentSpotView;
      TextView currentSpotView = ViewBindings.findChildViewById(rootView, id);
      if (currentSpotView == null) {
        break missingId;
      }

      id = R.id.layoutImage;
      ImageView layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.spotView;
      RelativeLayout spotView = ViewBindings.findChildViewById(rootView, id);
      if (spotView == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed. A root that is not a RelativeLayout
      // fails here with ClassCastException, not with the missing-id message.
      return new ActivitySpotScreenBinding((RelativeLayout) rootView, toolbar, spotTitle, availableView, bookedView, unAvailableView, bookedByAnotherView, currentSpotView, layoutImage, spotView, btnContinue, progressBar);
    }
    // getResourceName turns the int id into its package:type/name form. For example, an absent
    // spotTitle gives a message ending in id/spotTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // A failed lookup throws instead of returning null, so a result from bind or inflate never
    // needs a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
