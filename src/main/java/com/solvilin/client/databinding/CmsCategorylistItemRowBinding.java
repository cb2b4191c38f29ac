/*
 * Binds the sixteen views of one cms_categorylist_item_row item, plus its root, to public final
 * fields. The two inflate overloads create the tree, optionally add it to a parent, and pass it to
 * bind. bind searches every id in a fixed order and leaves a labeled block at the first miss, so
 * exactly one missing name is reported. When all sixteen are found, it casts the root and passes
 * everything to the private constructor. An instance therefore never holds a null view, and its
 * fields never change after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.com.stackimageview.customviews.StackImageView;
import cn.refactor.library.SmoothCheckBox;
import com.solvilin.client.R;

/**
 * Holds the views of the cms_categorylist_item_row layout: a subcategory or a single piece of
 * content in a category.
 */
public final class CmsCategorylistItemRowBinding implements ViewBinding {
  /**
   * The view bind was called with, cast to LinearLayout; getRoot returns this exact object.
   */
  @NonNull
  private final LinearLayout rootView;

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
   * Typed only as View, so whatever widget carries this id in the layout is accepted, and callers
   * get just the View API unless they cast it.
   */
  @NonNull
  public final View watchProgress;

  private CmsCategorylistItemRowBinding(@NonNull LinearLayout rootView,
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
      @NonNull View watchProgress) {
    this.rootView = rootView;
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
    this.watchProgress = watchProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CmsCategorylistItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes get no params from a container yet; the row
    // keeps whatever params the view that later adds it assigns.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static CmsCategorylistItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the row's own root rather than the parent, which
    // bind needs; addView below does the attaching instead.
    View root = inflater.inflate(R.layout.cms_categorylist_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from cms_categorylist_item_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static CmsCategorylistItemRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.cardLayout;
      // findChildViewById looks under the root's children, not at the root itself. The assignment
      // casts the result to the declared type, so a view of another class with this id throws
      // ClassCastException here rather than being skipped.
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
      // The assignment fixes the type as SmoothCheckBox, so the layout must use that class, or a
      // subclass of it, for this id.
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

      id = R.id.watchProgress;
      View watchProgress = ViewBindings.findChildViewById(rootView, id);
      if (watchProgress == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a root that is not a LinearLayout
      // fails with ClassCastException only when all sixteen ids exist.
      return new CmsCategorylistItemRowBinding((LinearLayout) rootView, cardLayout, cardView, articleCover, articleLockLayout, articleDurationLayout, articleTimeDuration, articleTitle, checkBoxLayout, checkboxBtn, verticalMore, articleSubTitle, multipleUsersLayout, stackImageView, tvInstructorName, watchProgressLayout, watchProgress);
    }
    // Example: if stackImageView and watchProgress are both absent, the block is left at the
    // stackImageView check. id still holds R.id.stackImageView, so the message ends with
    // id/stackImageView, and watchProgress is never searched. getResourceName gives the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
