/*
 * Wraps one inflated mylist_item_row tree: a card with its cover, duration and progress views,
 * title, a SmoothCheckBox, verticalMore, subtitle, category and type layouts, a StackImageView and
 * an instructor name. inflate builds the tree from the layout and passes it to bind. bind finds
 * eighteen views by id in a fixed order and hands them, with the root, to the private constructor.
 * The binding keeps no other state; callers read and change the views only through the public
 * final fields and getRoot.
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
 * Holds the views of the mylist_item_row layout: one piece of content in the member's list.
 */
public final class MylistItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * card is a CardView while cardView is a RelativeLayout; the names do not match the types, so go
   * by the declared type when changing either.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout cardLayout;

  /**
   * cardView and cardDetailLayout, like every field here, are found by id at any depth under the
   * root. Their nesting in the layout can change without touching bind.
   */
  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final ImageView articleCover;

  @NonNull
  public final RelativeLayout articleDurationLayout;

  @NonNull
  public final TextView articleTimeDuration;

  @NonNull
  public final ProgressBar simpleProgressBar;

  @NonNull
  public final LinearLayout cardDetailLayout;

  @NonNull
  public final TextView articleTitle;

  /**
   * This is a SmoothCheckBox from the imported cn.refactor.library package rather than the
   * platform CheckBox, so check-state calls follow that class's API.
   */
  @NonNull
  public final SmoothCheckBox checkboxBtn;

  @NonNull
  public final ImageView verticalMore;

  @NonNull
  public final TextView articleSubTitle;

  @NonNull
  public final RelativeLayout articleCategoryLayout;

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
   * Only bind calls this, after every lookup returned non-null, so none of the nineteen arguments
   * is ever null.
   */
  private MylistItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull CardView card,
      @NonNull LinearLayout cardLayout,
      @NonNull RelativeLayout cardView,
      @NonNull ImageView articleCover,
      @NonNull RelativeLayout articleDurationLayout,
      @NonNull TextView articleTimeDuration,
      @NonNull ProgressBar simpleProgressBar,
      @NonNull LinearLayout cardDetailLayout,
      @NonNull TextView articleTitle,
      @NonNull SmoothCheckBox checkboxBtn,
      @NonNull ImageView verticalMore,
      @NonNull TextView articleSubTitle,
      @NonNull RelativeLayout articleCategoryLayout,
      @NonNull RelativeLayout articleTypeLayout,
      @NonNull TextView articleTypeName,
      @NonNull RelativeLayout multipleUsersLayout,
      @NonNull StackImageView stackImageView,
      @NonNull TextView tvInstructorName) {
    this.rootView = rootView;
    this.card = card;
    this.cardLayout = cardLayout;
    this.cardView = cardView;
    this.articleCover = articleCover;
    this.articleDurationLayout = articleDurationLayout;
    this.articleTimeDuration = articleTimeDuration;
    this.simpleProgressBar = simpleProgressBar;
    this.cardDetailLayout = cardDetailLayout;
    this.articleTitle = articleTitle;
    this.checkboxBtn = checkboxBtn;
    this.verticalMore = verticalMore;
    this.articleSubTitle = articleSubTitle;
    this.articleCategoryLayout = articleCategoryLayout;
    this.articleTypeLayout = articleTypeLayout;
    this.articleTypeName = articleTypeName;
    this.multipleUsersLayout = multipleUsersLayout;
    this.stackImageView = stackImageView;
    this.tvInstructorName = tvInstructorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the view bind received, so it is the LinearLayout the row was inflated into, already
    // in parent when attachToParent was true.
    return rootView;
  }

  @NonNull
  public static MylistItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row detached; the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static MylistItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the inflater can make layout params for the root. attachToRoot is false
    // here, so attaching stays under this method's control.
    View root = inflater.inflate(R.layout.mylist_item_row, parent, false);
    if (attachToParent) {
      // This is done before bind, so if bind throws, the row is left in parent without a binding.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from mylist_item_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static MylistItemRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, card first. If several views are missing, only the first
      // one in this order is named.
      id = R.id.card;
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

      // The progress bar is required like the others: a layout without this id makes bind throw,
      // whether or not the caller uses it.
      id = R.id.simpleProgressBar;
      ProgressBar simpleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (simpleProgressBar == null) {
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

      // findChildViewById is generic, so the type comes from the local variable. A view of another
      // type under this id would fail with ClassCastException at this assignment.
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

      id = R.id.articleCategoryLayout;
      RelativeLayout articleCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleCategoryLayout == null) {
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

      // The root cast happens only here, after all eighteen lookups. A root that is not a
      // LinearLayout throws ClassCastException instead of the missing-view exception.
      return new MylistItemRowBinding((LinearLayout) rootView, card, cardLayout, cardView, articleCover, articleDurationLayout, articleTimeDuration, simpleProgressBar, cardDetailLayout, articleTitle, checkboxBtn, verticalMore, articleSubTitle, articleCategoryLayout, articleTypeLayout, articleTypeName, multipleUsersLayout, stackImageView, tvInstructorName);
    }
    // getResourceName turns the stored numeric id into its full resource name, so the message
    // shows which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
