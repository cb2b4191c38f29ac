/*
 * Binds one cms_subcategory_listitem_row item: twenty descendant views plus the root, the root
 * exposed twice, as rootView for getRoot and as cardParent. inflate creates the tree, optionally
 * adds it to a parent, and hands it to bind. bind checks each descendant id in a fixed order and
 * throws with the first missing name. Only after all twenty are found does it cast the root, once
 * for cardParent and once for rootView. Every instance is built by the private constructor from
 * that successful path, so no field is ever null.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Holds the views of the cms_subcategory_listitem_row layout: one piece of content of a
 * subcategory.
 */
public final class CmsSubcategoryListitemRowBinding implements ViewBinding {
  /**
   * Same object as cardParent; both come from casting the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The root view itself (it carries an id). */
  @NonNull
  public final LinearLayout cardParent;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final RelativeLayout cardViewMain;

  @NonNull
  public final ImageView articleCover;

  @NonNull
  public final RelativeLayout articleLockLayout;

  @NonNull
  public final RelativeLayout articleDurationLayout;

  @NonNull
  public final TextView articleTimeDuration;

  @NonNull
  public final LinearLayout cardDetailLayout;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final SmoothCheckBox checkboxBtn;

  @NonNull
  public final ImageView verticalMore;

  @NonNull
  public final TextView articleSubTitle;

  @NonNull
  public final RelativeLayout articleTypeLayout;

  @NonNull
  public final TextView articleTypeName;

  @NonNull
  public final RelativeLayout multipleUsersLayout;

  @NonNull
  public final StackImageView stackImageView;

  @NonNull
  public final TextView tvInstructorName;

  /**
   * Declared as a plain View, so any widget with this id passes the lookup, and callers see only
   * View methods without a cast.
   */
  @NonNull
  public final View watchProgress;

  /**
   * Searched last, so it is reported only when every earlier view is present.
   */
  @NonNull
  public final RelativeLayout detailPopupLayout;

  /**
   * Private, so only bind creates instances; that path ensures each of the twenty-one arguments is
   * non-null.
   */
  private CmsSubcategoryListitemRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardParent,
      @NonNull CardView card,
      @NonNull LinearLayout cardLayout,
      @NonNull RelativeLayout cardViewMain,
      @NonNull ImageView articleCover,
      @NonNull RelativeLayout articleLockLayout,
      @NonNull RelativeLayout articleDurationLayout,
      @NonNull TextView articleTimeDuration,
      @NonNull LinearLayout cardDetailLayout,
      @NonNull TextView articleTitle,
      @NonNull SmoothCheckBox checkboxBtn,
      @NonNull ImageView verticalMore,
      @NonNull TextView articleSubTitle,
      @NonNull RelativeLayout articleTypeLayout,
      @NonNull TextView articleTypeName,
      @NonNull RelativeLayout multipleUsersLayout,
      @NonNull StackImageView stackImageView,
      @NonNull TextView tvInstructorName,
      @NonNull View watchProgress,
      @NonNull RelativeLayout detailPopupLayout) {
    this.rootView = rootView;
    this.cardParent = cardParent;
    this.card = card;
    this.cardLayout = cardLayout;
    this.cardViewMain = cardViewMain;
    this.articleCover = articleCover;
    this.articleLockLayout = articleLockLayout;
    this.articleDurationLayout = articleDurationLayout;
    this.articleTimeDuration = articleTimeDuration;
    this.cardDetailLayout = cardDetailLayout;
    this.articleTitle = articleTitle;
    this.checkboxBtn = checkboxBtn;
    this.verticalMore = verticalMore;
    this.articleSubTitle = articleSubTitle;
    this.articleTypeLayout = articleTypeLayout;
    this.articleTypeName = articleTypeName;
    this.multipleUsersLayout = multipleUsersLayout;
    this.stackImageView = stackImageView;
    this.tvInstructorName = tvInstructorName;
    this.watchProgress = watchProgress;
    this.detailPopupLayout = detailPopupLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmsSubcategoryListitemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes get no params from a container until some view
    // adds the row.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static CmsSubcategoryListitemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the row root, which bind needs; attaching, when
    // asked, is done by addView next.
    View root = inflater.inflate(R.layout.cms_subcategory_listitem_row, parent, false);
    if (attachToParent) {
      // Called before bind, so a row that fails to bind is still left inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from cms_subcategory_listitem_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static CmsSubcategoryListitemRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.card;
      // findChildViewById only searches below the root's direct children, and returns null if the
      // root is not a ViewGroup. This lookup is the first to fail for a root with no children.
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        // Leaving the block skips every later lookup; id keeps R.id.card, so the message names
        // card.
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cardViewMain;
      RelativeLayout cardViewMain = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMain == null) {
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

      id = R.id.cardDetailLayout;
      LinearLayout cardDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailLayout == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.checkboxBtn;
      // The assignment casts to SmoothCheckBox, so a view of another class with this id throws
      // ClassCastException here instead of a missing-view error.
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

      id = R.id.articleTypeLayout;
      RelativeLayout articleTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleTypeLayout == null) {
        break missingId;
      }

      id = R.id.articleTypeName;
      TextView articleTypeName = ViewBindings.findChildViewById(rootView, id);
      if (articleTypeName == null) {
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

      id = R.id.watchProgress;
      View watchProgress = ViewBindings.findChildViewById(rootView, id);
      if (watchProgress == null) {
        break missingId;
      }

      id = R.id.detailPopupLayout;
      RelativeLayout detailPopupLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailPopupLayout == null) {
        break missingId;
      }

      // The root's own id cannot be found by findChildViewById, which never checks the root, so
      // cardParent is taken by casting instead. This cast throws ClassCastException for a
      // non-LinearLayout root, and only after all twenty lookups succeeded.
      LinearLayout cardParent = (LinearLayout) rootView;

      // cardParent and the first argument are the same object, so cardParent == getRoot() always
      // holds.
      return new CmsSubcategoryListitemRowBinding((LinearLayout) rootView, cardParent, card, cardLayout, cardViewMain, articleCover, articleLockLayout, articleDurationLayout, articleTimeDuration, cardDetailLayout, articleTitle, checkboxBtn, verticalMore, articleSubTitle, articleTypeLayout, articleTypeName, multipleUsersLayout, stackImageView, tvInstructorName, watchProgress, detailPopupLayout);
    }
    // Example: with articleTypeName and detailPopupLayout both absent, id still holds
    // R.id.articleTypeName when the block is left. The message ends with id/articleTypeName, and
    // detailPopupLayout is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
