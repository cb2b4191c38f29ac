/*
 * Wraps one inflated article cell so calling code can fill its cover, title, subtitle, duration,
 * lock layout and instructor views through typed fields. inflate builds the view from the layout
 * and hands it to bind. bind finds ten child views by id in a fixed order and then uses the root
 * itself as cardView. A missing id stops construction with an exception naming that id, so a
 * returned object always has every field non-null.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.com.stackimageview.customviews.StackImageView;
import com.solvilin.client.R;

/**
 * Holds the views of the content_article_horizontal_row layout: one cell (an article or a
 * subcategory) of a category's row on the Digital tab.
 */
public final class ContentArticleHorizontalRowBinding implements ViewBinding {
  /**
   * Same object as cardView: getRoot and the public field both hand out the one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /** The root view itself (it carries an id). */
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
  public final RelativeLayout subTitleLayout;

  @NonNull
  public final TextView articleSubTitle;

  @NonNull
  public final RelativeLayout multipleUsersLayout;

  /**
   * bind only requires that a view with this id exists and is of this class. Nothing else about it
   * is set up here.
   */
  @NonNull
  public final StackImageView stackImageView;

  @NonNull
  public final TextView tvInstructorName;

  private ContentArticleHorizontalRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardView,
      @NonNull ImageView articleCover,
      @NonNull RelativeLayout articleLockLayout,
      @NonNull RelativeLayout articleDurationLayout,
      @NonNull TextView articleTimeDuration,
      @NonNull TextView articleTitle,
      @NonNull RelativeLayout subTitleLayout,
      @NonNull TextView articleSubTitle,
      @NonNull RelativeLayout multipleUsersLayout,
      @NonNull StackImageView stackImageView,
      @NonNull TextView tvInstructorName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.articleCover = articleCover;
    this.articleLockLayout = articleLockLayout;
    this.articleDurationLayout = articleDurationLayout;
    this.articleTimeDuration = articleTimeDuration;
    this.articleTitle = articleTitle;
    this.subTitleLayout = subTitleLayout;
    this.articleSubTitle = articleSubTitle;
    this.multipleUsersLayout = multipleUsersLayout;
    this.stackImageView = stackImageView;
    this.tvInstructorName = tvInstructorName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentArticleHorizontalRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ContentArticleHorizontalRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent's layout params without attaching.
    // The single add, when requested, follows on the next lines.
    View root = inflater.inflate(R.layout.content_article_horizontal_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from content_article_horizontal_row. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static ContentArticleHorizontalRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss. If both articleCover and
      // tvInstructorName are absent, only articleCover is named in the exception.
      id = R.id.articleCover;
      // If a view has this id but is of another class, this assignment throws ClassCastException,
      // because the generic result is cast here. That case is not reported through missingId.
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

      id = R.id.subTitleLayout;
      RelativeLayout subTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLayout == null) {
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

      // The root is taken by cast rather than looked up, because findChildViewById searches only
      // below the root and never returns the root view itself.
      RelativeLayout cardView = (RelativeLayout) rootView;

      // Reached only when all ten lookups succeeded. A root of any other class has already thrown
      // ClassCastException at the cardView cast.
      return new ContentArticleHorizontalRowBinding((RelativeLayout) rootView, cardView, articleCover, articleLockLayout, articleDurationLayout, articleTimeDuration, articleTitle, subTitleLayout, articleSubTitle, multipleUsersLayout, stackImageView, tvInstructorName);
    }
    // id still holds the value assigned just before the failed lookup, which is why the name
    // matches the missing view. getResourceName returns it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
