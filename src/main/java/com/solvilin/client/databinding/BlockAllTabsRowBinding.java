/*
 * Binds the sixteen views of one block_all_tabs_row item to typed final fields. A caller uses
 * these fields to fill a row without calling findViewById. inflate builds the row under an
 * optional parent and passes the new root to bind. bind finds every id in a fixed order, from
 * articleImage to mainLayout. It throws on the first one it cannot find, naming it. A returned
 * object therefore has all sixteen fields non-null, all pointing into the tree held by rootView.
 * The root is a FrameLayout, while mainLayout is a separate RelativeLayout found below it.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

/**
 * View binding for the block_all_tabs_row layout: one video of a Block tab, its picture with the
 * duration and lock, the title, the first coach and athlete, and the sport.
 */
public final class BlockAllTabsRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final RelativeLayout articleLockLayout;

  @NonNull
  public final TextView articleName;

  /**
   * Typed as the app's CircleImageView. The lookup result is assigned to that type, so the layout
   * element with this id must be one.
   */
  @NonNull
  public final CircleImageView athleteImage;

  @NonNull
  public final RelativeLayout athleteLayout;

  @NonNull
  public final TextView athleteValue;

  @NonNull
  public final LinearLayout coachAthleteLayout;

  @NonNull
  public final CircleImageView coachImage;

  @NonNull
  public final RelativeLayout coachLayout;

  @NonNull
  public final TextView coachtext;

  @NonNull
  public final TextView coachValue;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView gameImage;

  @NonNull
  public final RelativeLayout gameLayout;

  @NonNull
  public final TextView gameValue;

  /**
   * Found by id below the root, so it is a different view from rootView.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Private, so only bind can call it, and bind does so only after every lookup returned non-null.
   */
  private BlockAllTabsRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView articleImage,
      @NonNull RelativeLayout articleLockLayout, @NonNull TextView articleName,
      @NonNull CircleImageView athleteImage, @NonNull RelativeLayout athleteLayout,
      @NonNull TextView athleteValue, @NonNull LinearLayout coachAthleteLayout,
      @NonNull CircleImageView coachImage, @NonNull RelativeLayout coachLayout,
      @NonNull TextView coachtext, @NonNull TextView coachValue, @NonNull TextView duration,
      @NonNull ImageView gameImage, @NonNull RelativeLayout gameLayout, @NonNull TextView gameValue,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.articleImage = articleImage;
    this.articleLockLayout = articleLockLayout;
    this.articleName = articleName;
    this.athleteImage = athleteImage;
    this.athleteLayout = athleteLayout;
    this.athleteValue = athleteValue;
    this.coachAthleteLayout = coachAthleteLayout;
    this.coachImage = coachImage;
    this.coachLayout = coachLayout;
    this.coachtext = coachtext;
    this.coachValue = coachValue;
    this.duration = duration;
    this.gameImage = gameImage;
    this.gameLayout = gameLayout;
    this.gameValue = gameValue;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The row has no container layout params and is not attached
   * until the caller adds getRoot somewhere.
   */
  @NonNull
  public static BlockAllTabsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAllTabsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. With true, LayoutInflater.inflate would return parent rather
    // than the row, and bind would search and cast the wrong view. Passing parent still lets the
    // inflater build the row's layout params from it.
    View root = inflater.inflate(R.layout.block_all_tabs_row, parent, false);
    // Attaching is done here, and only when asked. parent must therefore be non-null whenever
    // attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind only looks under root, so whether the row was just attached does not change what it
    // finds.
    return bind(root);
  }

  @NonNull
  public static BlockAllTabsRowBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the block can name the one that
    // failed.
    int id;
    // The return at the end of this block is the only successful exit. Each break skips straight
    // to the throw below with id still set.
    missingId: {
      id = R.id.articleImage;
      // The search runs below rootView. A null ends the sequence, so when several ids are absent
      // only the earliest in this order, articleImage first and mainLayout last, appears in the
      // message.
      ImageView articleImage = ViewBindings.findChildViewById(rootView, id);
      if (articleImage == null) {
        break missingId;
      }

      id = R.id.articleLockLayout;
      RelativeLayout articleLockLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleLockLayout == null) {
        break missingId;
      }

      id = R.id.articleName;
      TextView articleName = ViewBindings.findChildViewById(rootView, id);
      if (articleName == null) {
        break missingId;
      }

      id = R.id.athleteImage;
      // The found view is assigned to CircleImageView, so it must be of that type.
      CircleImageView athleteImage = ViewBindings.findChildViewById(rootView, id);
      if (athleteImage == null) {
        break missingId;
      }

      id = R.id.athleteLayout;
      RelativeLayout athleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (athleteLayout == null) {
        break missingId;
      }

      id = R.id.athleteValue;
      TextView athleteValue = ViewBindings.findChildViewById(rootView, id);
      if (athleteValue == null) {
        break missingId;
      }

      id = R.id.coachAthleteLayout;
      LinearLayout coachAthleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (coachAthleteLayout == null) {
        break missingId;
      }

      id = R.id.coachImage;
      CircleImageView coachImage = ViewBindings.findChildViewById(rootView, id);
      if (coachImage == null) {
        break missingId;
      }

      id = R.id.coachLayout;
      RelativeLayout coachLayout = ViewBindings.findChildViewById(rootView, id);
      if (coachLayout == null) {
        break missingId;
      }

      id = R.id.coachtext;
      TextView coachtext = ViewBindings.findChildViewById(rootView, id);
      if (coachtext == null) {
        break missingId;
      }

      id = R.id.coachValue;
      TextView coachValue = ViewBindings.findChildViewById(rootView, id);
      if (coachValue == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.gameImage;
      ImageView gameImage = ViewBindings.findChildViewById(rootView, id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.gameLayout;
      RelativeLayout gameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }

      id = R.id.gameValue;
      TextView gameValue = ViewBindings.findChildViewById(rootView, id);
      if (gameValue == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all sixteen lookups passed. A root of another type
      // fails here with ClassCastException rather than the missing-id message.
      return new BlockAllTabsRowBinding((FrameLayout) rootView, articleImage, articleLockLayout,
          articleName, athleteImage, athleteLayout, athleteValue, coachAthleteLayout, coachImage,
          coachLayout, coachtext, coachValue, duration, gameImage, gameLayout, gameValue,
          mainLayout);
    }
    // getResourceName gives the package:type/name form of id. For example, an absent coachtext
    // produces a message ending in id/coachtext.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind and inflate can use the result without
    // a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
