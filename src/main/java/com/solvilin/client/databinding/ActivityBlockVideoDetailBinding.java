/*
 * Gathers the twelve views of one video's detail screen under a RelativeLayout root: image, name,
 * duration, coaches and athletes labels, equipment and sports lists, and the back, play and
 * completed views. inflate builds the tree and passes it to bind. bind looks up the views in
 * alphabetical id order and throws at the first absent one, so every field of a built binding is
 * set. The text, image and list contents are all filled in by the caller.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * View binding for the activity_block_video_detail layout: a Block video's picture, title,
 * duration, coaches and athletes, its equipment and sports, the back button, the play button and
 * the mark shown once the member has done the video.
 */
public final class ActivityBlockVideoDetailBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot, which returns the root given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final TextView articleName;

  @NonNull
  public final TextView athletesValue;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final TextView coachesValue;

  /**
   * Always bound, whether or not it should show. Showing or hiding it, for example through its
   * visibility, is left to the caller.
   */
  @NonNull
  public final TextView completedTextview;

  @NonNull
  public final TextView duration;

  /**
   * Gets no adapter or layout manager here. The caller must supply both before the list shows
   * anything.
   */
  @NonNull
  public final RecyclerView equipmentRecyclerView;

  @NonNull
  public final TextView equipmentTitle;

  @NonNull
  public final RecyclerView sportsRecyclerView;

  @NonNull
  public final TextView sportsTitle;

  /**
   * Called only from bind, after all twelve lookups returned views, with the arguments in field
   * order.
   */
  private ActivityBlockVideoDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView articleImage, @NonNull TextView articleName,
      @NonNull TextView athletesValue, @NonNull ImageView backButton, @NonNull Button btnPlay,
      @NonNull TextView coachesValue, @NonNull TextView completedTextview,
      @NonNull TextView duration, @NonNull RecyclerView equipmentRecyclerView,
      @NonNull TextView equipmentTitle, @NonNull RecyclerView sportsRecyclerView,
      @NonNull TextView sportsTitle) {
    this.rootView = rootView;
    this.articleImage = articleImage;
    this.articleName = articleName;
    this.athletesValue = athletesValue;
    this.backButton = backButton;
    this.btnPlay = btnPlay;
    this.coachesValue = coachesValue;
    this.completedTextview = completedTextview;
    this.duration = duration;
    this.equipmentRecyclerView = equipmentRecyclerView;
    this.equipmentTitle = equipmentTitle;
    this.sportsRecyclerView = sportsRecyclerView;
    this.sportsTitle = sportsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no params until it is placed in
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false tells the inflater not to attach. A non-null parent only supplies layout params, and
    // the attach happens below when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_block_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockVideoDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go from articleImage to sportsTitle alphabetically. If duration and sportsTitle were
    // both absent, the search would stop at duration, and only duration would be named.
    missingId: {
      id = R.id.articleImage;
      ImageView articleImage = ViewBindings.findChildViewById(rootView, id);
      if (articleImage == null) {
        break missingId;
      }

      id = R.id.articleName;
      TextView articleName = ViewBindings.findChildViewById(rootView, id);
      if (articleName == null) {
        break missingId;
      }

      id = R.id.athletesValue;
      TextView athletesValue = ViewBindings.findChildViewById(rootView, id);
      if (athletesValue == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      // Cast to Button on assignment. A different view class under btnPlay throws
      // ClassCastException instead of the missing view message.
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.coachesValue;
      TextView coachesValue = ViewBindings.findChildViewById(rootView, id);
      if (coachesValue == null) {
        break missingId;
      }

      id = R.id.completedTextview;
      TextView completedTextview = ViewBindings.findChildViewById(rootView, id);
      if (completedTextview == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.equipmentRecyclerView;
      RecyclerView equipmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (equipmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.equipmentTitle;
      TextView equipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (equipmentTitle == null) {
        break missingId;
      }

      id = R.id.sportsRecyclerView;
      RecyclerView sportsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sportsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sportsTitle;
      TextView sportsTitle = ViewBindings.findChildViewById(rootView, id);
      if (sportsTitle == null) {
        break missingId;
      }

      // Reached only after every lookup found its view. The root must be a RelativeLayout, or the
      // cast throws.
      return new ActivityBlockVideoDetailBinding((RelativeLayout) rootView, articleImage,
          articleName, athletesValue, backButton, btnPlay, coachesValue, completedTextview,
          duration, equipmentRecyclerView, equipmentTitle, sportsRecyclerView, sportsTitle);
    }
    // id is left at the failed lookup, so the message names that view, such as
    // com.solvilin.client:id/completedTextview.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
