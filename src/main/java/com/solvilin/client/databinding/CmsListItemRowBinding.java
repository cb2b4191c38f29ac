/*
 * Binds one cms_list_item_row item: a CardView, the layouts and text around the cover, a check
 * box, a stack of images, and a ProgressBar, each as a public final field. inflate creates the
 * tree and passes it to bind, optionally adding it to a parent first. bind runs seventeen lookups
 * in a fixed order. The first failing lookup ends the block and turns its id into the exception
 * message. When all succeed, the root is cast to LinearLayout and everything goes to the private
 * constructor, so an instance never holds a null view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.com.stackimageview.customviews.StackImageView;
import cn.refactor.library.SmoothCheckBox;
import com.solvilin.client.R;

/**
 * Holds the views of the cms_list_item_row layout: one piece of content in a list (cover, title,
 * lock, length, instructors, completed tick and watched progress).
 */
public final class CmsListItemRowBinding implements ViewBinding {
  /**
   * The same object that was passed to bind; getRoot returns it, so it is what a caller adds to a
   * list or container.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, so a layout missing both this view and any later one reports card.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final ImageView articleCover;

  @NonNull
  public final RelativeLayout articleLockLayout;

  @NonNull
  public final RelativeLayout articleDurationLayout;

  @NonNull
  public final TextView articleTimeDuration;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final RelativeLayout checkBoxLayout;

  @NonNull
  public final SmoothCheckBox checkboxBtn;

  @NonNull
  public final ImageView verticalMore;

  @NonNull
  public final TextView articleSubTitle;

  @NonNull
  public final RelativeLayout multipleUsersLayout;

  @NonNull
  public final StackImageView stackImageView;

  @NonNull
  public final TextView tvInstructorName;

  @NonNull
  public final RelativeLayout watchProgressLayout;

  /**
   * Declared as ProgressBar, so the view with this id must be a ProgressBar or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar simpleProgressBar;

  private CmsListItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull CardView card,
      @NonNull LinearLayout cardLayout,
      @NonNull RelativeLayout cardView,
      @NonNull ImageView articleCover,
      @NonNull RelativeLayout articleLockLayout,
      @NonNull RelativeLayout articleDurationLayout,
      @NonNull TextView articleTimeDuration,
      @NonNull TextView articleTitle,
      @NonNull RelativeLayout checkBoxLayout,
      @NonNull SmoothCheckBox checkboxBtn,
      @NonNull ImageView verticalMore,
      @NonNull TextView articleSubTitle,
      @NonNull RelativeLayout multipleUsersLayout,
      @NonNull StackImageView stackImageView,
      @NonNull TextView tvInstructorName,
      @NonNull RelativeLayout watchProgressLayout,
      @NonNull ProgressBar simpleProgressBar) {
    this.rootView = rootView;
    this.card = card;
    this.cardLayout = cardLayout;
    this.cardView = cardView;
    this.articleCover = articleCover;
    this.articleLockLayout = articleLockLayout;
    this.articleDurationLayout = articleDurationLayout;
    this.articleTimeDuration = articleTimeDuration;
    this.articleTitle = articleTitle;
    this.checkBoxLayout = checkBoxLayout;
    this.checkboxBtn = checkboxBtn;
    this.verticalMore = verticalMore;
    this.articleSubTitle = articleSubTitle;
    this.multipleUsersLayout = multipleUsersLayout;
    this.stackImageView = stackImageView;
    this.tvInstructorName = tvInstructorName;
    this.watchProgressLayout = watchProgressLayout;
    this.simpleProgressBar = simpleProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmsListItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without params built from its layout attributes until
    // another view adds it.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static CmsListItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted, so inflate returns the row root
    // itself; bind needs that root, not the parent.
    View root = inflater.inflate(R.layout.cms_list_item_row, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws, the half-bound row is already in
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from cms_list_item_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static CmsListItemRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.card;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup, so a
      // non-group root fails on this first check with the card id in the message.
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cardView;
      RelativeLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.articleCover;
      ImageView articleCover = ViewBindings.findChildViewById(rootView, id);
      if (articleCover == null) {
        break missingId;
      }

      id = R.id.articleLockLayout;
      RelativeLayout articleLockLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleLockLayout == null) {
        break missingId;
      }

      id = R.id.articleDurationLayout;
      RelativeLayout articleDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleDurationLayout == null) {
        break missingId;
      }

      id = R.id.articleTimeDuration;
      TextView articleTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (articleTimeDuration == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.checkBoxLayout;
      RelativeLayout checkBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLayout == null) {
        break missingId;
      }

      id = R.id.checkboxBtn;
      SmoothCheckBox checkboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBtn == null) {
        break missingId;
      }

      id = R.id.verticalMore;
      ImageView verticalMore = ViewBindings.findChildViewById(rootView, id);
      if (verticalMore == null) {
        break missingId;
      }

      id = R.id.articleSubTitle;
      TextView articleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleSubTitle == null) {
        break missingId;
      }

      id = R.id.multipleUsersLayout;
      RelativeLayout multipleUsersLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleUsersLayout == null) {
        break missingId;
      }

      id = R.id.stackImageView;
      StackImageView stackImageView = ViewBindings.findChildViewById(rootView, id);
      if (stackImageView == null) {
        break missingId;
      }

      id = R.id.tvInstructorName;
      TextView tvInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorName == null) {
        break missingId;
      }

      id = R.id.watchProgressLayout;
      RelativeLayout watchProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchProgressLayout == null) {
        break missingId;
      }

      id = R.id.simpleProgressBar;
      ProgressBar simpleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (simpleProgressBar == null) {
        break missingId;
      }

      // The cast comes last, so a root of the wrong type throws ClassCastException only after all
      // seventeen ids were found.
      return new CmsListItemRowBinding((LinearLayout) rootView, card, cardLayout, cardView, articleCover, articleLockLayout, articleDurationLayout, articleTimeDuration, articleTitle, checkBoxLayout, checkboxBtn, verticalMore, articleSubTitle, multipleUsersLayout, stackImageView, tvInstructorName, watchProgressLayout, simpleProgressBar);
    }
    // At this point id holds the first id in list order that was not found. Example: with only
    // simpleProgressBar absent, the message ends with id/simpleProgressBar. getResourceName
    // returns the package:type/entry form of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
