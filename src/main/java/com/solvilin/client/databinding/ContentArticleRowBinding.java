/*
 * Wraps one inflated category row and gives typed access to both its unlocked part (header, title,
 * list container and its RecyclerView) and its locked part (image, lock layouts, title and
 * purchase button). bind requires all ten of these views to exist at once, so the layout must
 * contain both parts. This class sets no visibility, so choosing between the two parts falls to
 * the code holding the binding. As with the other bindings, inflate funnels into bind.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * Holds the views of the content_article_row layout: one category on the Digital tab, either
 * its header and row of content, or locked with the way to buy access.
 */
public final class ContentArticleRowBinding implements ViewBinding {
  /**
   * Same object as cellViewLayout; the two references never differ.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The root view itself (it carries an id). */
  @NonNull
  public final LinearLayout cellViewLayout;

  @NonNull
  public final RelativeLayout categoriesHeaderLayout;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final LinearLayout categoriesListLayout;

  /**
   * Only the reference is held here. This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvCategoriesList;

  @NonNull
  public final RelativeLayout categoryLockedLayout;

  @NonNull
  public final ImageView categoryLockedImage;

  @NonNull
  public final RelativeLayout categoryLockLayout;

  @NonNull
  public final RelativeLayout categoryLockedIconLayout;

  @NonNull
  public final TextView categoryLockedTitle;

  /**
   * This class attaches no click handler, so the button does nothing until the holder sets one.
   */
  @NonNull
  public final Button btnPurchaseAccess;

  private ContentArticleRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellViewLayout,
      @NonNull RelativeLayout categoriesHeaderLayout,
      @NonNull TextView categoryTitle,
      @NonNull LinearLayout categoriesListLayout,
      @NonNull RecyclerView rvCategoriesList,
      @NonNull RelativeLayout categoryLockedLayout,
      @NonNull ImageView categoryLockedImage,
      @NonNull RelativeLayout categoryLockLayout,
      @NonNull RelativeLayout categoryLockedIconLayout,
      @NonNull TextView categoryLockedTitle,
      @NonNull Button btnPurchaseAccess) {
    this.rootView = rootView;
    this.cellViewLayout = cellViewLayout;
    this.categoriesHeaderLayout = categoriesHeaderLayout;
    this.categoryTitle = categoryTitle;
    this.categoriesListLayout = categoriesListLayout;
    this.rvCategoriesList = rvCategoriesList;
    this.categoryLockedLayout = categoryLockedLayout;
    this.categoryLockedImage = categoryLockedImage;
    this.categoryLockLayout = categoryLockLayout;
    this.categoryLockedIconLayout = categoryLockedIconLayout;
    this.categoryLockedTitle = categoryLockedTitle;
    this.btnPurchaseAccess = btnPurchaseAccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentArticleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ContentArticleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take parent's layout params without attaching.
    // The add, when requested, happens below, so the view is added at most once.
    View root = inflater.inflate(R.layout.content_article_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from content_article_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static ContentArticleRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      // Lookups follow declaration order: header views first, purchase button last. The first id
      // not found ends the search, so later misses stay unreported until it is fixed.
      id = R.id.categoriesHeaderLayout;
      RelativeLayout categoriesHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesHeaderLayout == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.categoriesListLayout;
      LinearLayout categoriesListLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesListLayout == null) {
        break missingId;
      }

      id = R.id.rvCategoriesList;
      // A view with this id that is not a RecyclerView throws ClassCastException on this
      // assignment instead of taking the missing-id path.
      RecyclerView rvCategoriesList = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoriesList == null) {
        break missingId;
      }

      id = R.id.categoryLockedLayout;
      RelativeLayout categoryLockedLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLockedLayout == null) {
        break missingId;
      }

      id = R.id.categoryLockedImage;
      ImageView categoryLockedImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryLockedImage == null) {
        break missingId;
      }

      id = R.id.categoryLockLayout;
      RelativeLayout categoryLockLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLockLayout == null) {
        break missingId;
      }

      id = R.id.categoryLockedIconLayout;
      RelativeLayout categoryLockedIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLockedIconLayout == null) {
        break missingId;
      }

      id = R.id.categoryLockedTitle;
      TextView categoryLockedTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryLockedTitle == null) {
        break missingId;
      }

      id = R.id.btnPurchaseAccess;
      Button btnPurchaseAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseAccess == null) {
        break missingId;
      }

      // Taken by cast rather than looked up, since findChildViewById only searches the root's
      // descendants. A root that is not a LinearLayout throws ClassCastException here, after all
      // lookups have passed.
      LinearLayout cellViewLayout = (LinearLayout) rootView;

      return new ContentArticleRowBinding((LinearLayout) rootView, cellViewLayout, categoriesHeaderLayout, categoryTitle, categoriesListLayout, rvCategoriesList, categoryLockedLayout, categoryLockedImage, categoryLockLayout, categoryLockedIconLayout, categoryLockedTitle, btnPurchaseAccess);
    }
    // Example: a layout lacking btnPurchaseAccess runs the nine earlier lookups, then breaks with
    // id set to R.id.btnPurchaseAccess, and the message ends in id/btnPurchaseAccess.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
