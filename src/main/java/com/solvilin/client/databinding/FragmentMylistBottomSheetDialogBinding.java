/*
 * Gathers the fourteen child views of one fragment_mylist_bottom_sheet_dialog tree into final
 * fields, so a dialog can fill and wire them without repeated lookups. The one-argument inflate
 * delegates to the three-argument one, which inflates and then calls bind; bind either returns a
 * complete binding or throws, and the constructor is reachable only from there. Two fields use
 * classes from outside the platform, StackImageView and SmoothCheckBox, and their lookups succeed
 * only when the layout declares those classes or subclasses of them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.com.stackimageview.customviews.StackImageView;
import cn.refactor.library.SmoothCheckBox;
import com.solvilin.client.R;

/**
 * Holds the views of the fragment_mylist_bottom_sheet_dialog layout: what can be done with a
 * piece of content of the member's list (mark complete, remove).
 */
public final class FragmentMylistBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final ImageView articleCover;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final RelativeLayout articleDurationLayout;

  @NonNull
  public final TextView articleTimeDuration;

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

  @NonNull
  public final SmoothCheckBox checkboxBtn;

  @NonNull
  public final ProgressBar simpleProgressBar;

  @NonNull
  public final LinearLayout markAsCompleteLayout;

  @NonNull
  public final LinearLayout removeFromListLayout;

  /**
   * Stores the views exactly as bind found them; nothing is checked or set up here, so any setup
   * of these views belongs to the caller.
   */
  private FragmentMylistBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel,
      @NonNull ImageView articleCover,
      @NonNull TextView articleTitle,
      @NonNull RelativeLayout articleDurationLayout,
      @NonNull TextView articleTimeDuration,
      @NonNull RelativeLayout articleTypeLayout,
      @NonNull TextView articleTypeName,
      @NonNull RelativeLayout multipleUsersLayout,
      @NonNull StackImageView stackImageView,
      @NonNull TextView tvInstructorName,
      @NonNull SmoothCheckBox checkboxBtn,
      @NonNull ProgressBar simpleProgressBar,
      @NonNull LinearLayout markAsCompleteLayout,
      @NonNull LinearLayout removeFromListLayout) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.articleCover = articleCover;
    this.articleTitle = articleTitle;
    this.articleDurationLayout = articleDurationLayout;
    this.articleTimeDuration = articleTimeDuration;
    this.articleTypeLayout = articleTypeLayout;
    this.articleTypeName = articleTypeName;
    this.multipleUsersLayout = multipleUsersLayout;
    this.stackImageView = stackImageView;
    this.tvInstructorName = tvInstructorName;
    this.checkboxBtn = checkboxBtn;
    this.simpleProgressBar = simpleProgressBar;
    this.markAsCompleteLayout = markAsCompleteLayout;
    this.removeFromListLayout = removeFromListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the returned root is left without a parent until some
   * caller adds it.
   */
  @NonNull
  public static FragmentMylistBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static FragmentMylistBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated root itself; with true it
    // would return the parent, and bind would be searching the wrong tree.
    View root = inflater.inflate(R.layout.fragment_mylist_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from fragment_mylist_bottom_sheet_dialog. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static FragmentMylistBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Locals declared inside the block go out of scope after it, which is why the failure path can
    // use only id; definite-assignment rules accept id without an initializer because every break
    // follows an assignment to it.
    missingId: {
      id = R.id.tvCancel;
      // findChildViewById is generic, so this assignment carries a cast; a view with this id but
      // of an unrelated class throws ClassCastException here instead of reaching the null check.
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.articleCover;
      ImageView articleCover = ViewBindings.findChildViewById(rootView, id);
      if (articleCover == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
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
      // Needs a StackImageView or a subclass at this id; a plain ImageView in the layout would
      // fail at the cast, not at the null check.
      StackImageView stackImageView = ViewBindings.findChildViewById(rootView, id);
      if (stackImageView == null) {
        break missingId;
      }

      id = R.id.tvInstructorName;
      TextView tvInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorName == null) {
        break missingId;
      }

      id = R.id.checkboxBtn;
      SmoothCheckBox checkboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBtn == null) {
        break missingId;
      }

      id = R.id.simpleProgressBar;
      ProgressBar simpleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (simpleProgressBar == null) {
        break missingId;
      }

      id = R.id.markAsCompleteLayout;
      LinearLayout markAsCompleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (markAsCompleteLayout == null) {
        break missingId;
      }

      id = R.id.removeFromListLayout;
      LinearLayout removeFromListLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeFromListLayout == null) {
        break missingId;
      }

      // Casting to LinearLayout comes last, so a wrong root type is only noticed once all fourteen
      // children were found.
      return new FragmentMylistBottomSheetDialogBinding((LinearLayout) rootView, tvCancel, articleCover, articleTitle, articleDurationLayout, articleTimeDuration, articleTypeLayout, articleTypeName, multipleUsersLayout, stackImageView, tvInstructorName, checkboxBtn, simpleProgressBar, markAsCompleteLayout, removeFromListLayout);
    }
    // getResourceName gives the full package:type/entry form; if articleTypeName were missing, six
    // lookups succeed, the seventh breaks, and the message ends in id/articleTypeName.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller never holds a binding with an empty
    // field, and only the first missing id in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
