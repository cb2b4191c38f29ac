/*
 * Holds typed references to the views of the activity_cms_sub_category layout, so callers can
 * reach them without their own id lookups. An inflate overload builds the view tree from that
 * layout and hands its root to bind. bind finds each required descendant by id, wraps the
 * no-internet/no-data subtree in its own binding, and passes everything to the private
 * constructor. If any lookup fails, no instance is made and bind throws, naming the missing id.
 * getRoot returns the RelativeLayout that all the views were found under.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityCmsSubCategoryBinding implements ViewBinding {
  /**
   * The layout's top view. It is private and reachable only through getRoot, which is how the
   * ViewBinding interface exposes it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final RelativeLayout descriptionLabelLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView newsCoverImage;

  /**
   * A nested binding rather than a view: bind wraps the included subtree, so its children are
   * reached through this object instead of through fields here.
   */
  @NonNull
  public final NointernetAndNodataLayoutBinding noInternetNoDataLayout;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final RelativeLayout recyclerViewLayout;

  @NonNull
  public final RecyclerView rvSubCatArticleList;

  @NonNull
  public final RelativeLayout spaceLayout;

  @NonNull
  public final RelativeLayout titleLabelLayout;

  @NonNull
  public final LinearLayout titleViewLayout;

  @NonNull
  public final RelativeLayout toolBarBackLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only caller is bind, which has already null-checked every view before calling;
   * the constructor itself just stores them.
   */
  private ActivityCmsSubCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView descriptionLabel,
      @NonNull RelativeLayout descriptionLabelLayout, @NonNull LinearLayout headerLayout,
      @NonNull TextView listTitle, @NonNull TextView nameTitle,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageView newsCoverImage,
      @NonNull NointernetAndNodataLayoutBinding noInternetNoDataLayout,
      @NonNull RelativeLayout parentLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView readMore, @NonNull RelativeLayout recyclerViewLayout,
      @NonNull RecyclerView rvSubCatArticleList, @NonNull RelativeLayout spaceLayout,
      @NonNull RelativeLayout titleLabelLayout, @NonNull LinearLayout titleViewLayout,
      @NonNull RelativeLayout toolBarBackLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.descriptionLabel = descriptionLabel;
    this.descriptionLabelLayout = descriptionLabelLayout;
    this.headerLayout = headerLayout;
    this.listTitle = listTitle;
    this.nameTitle = nameTitle;
    this.nestedScrollView = nestedScrollView;
    this.newsCoverImage = newsCoverImage;
    this.noInternetNoDataLayout = noInternetNoDataLayout;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.readMore = readMore;
    this.recyclerViewLayout = recyclerViewLayout;
    this.rvSubCatArticleList = rvSubCatArticleList;
    this.spaceLayout = spaceLayout;
    this.titleLabelLayout = titleLabelLayout;
    this.titleViewLayout = titleViewLayout;
    this.toolBarBackLayout = toolBarBackLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root that bind received, already typed as RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityCmsSubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCmsSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its LayoutParams are built for the root, and attach is
    // always false. Because of that, inflate returns the layout root rather than the parent, and
    // attaching is done separately just below. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_cms_sub_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCmsSubCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup can name the missing view.
    int id;
    // Every failed check breaks out of this block to the throw below; only the return at its end
    // leaves the method normally. Checks run in field-name order and stop at the first miss. For
    // example, if both backButton and toolbar were absent, the message would name only
    // backButton's id.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.descriptionLabelLayout;
      RelativeLayout descriptionLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabelLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.listTitle;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newsCoverImage;
      ImageView newsCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (newsCoverImage == null) {
        break missingId;
      }

      id = R.id.noInternet_noData_layout;
      // Looked up as a plain View, then handed to the nested binding's bind method, which does its
      // own lookups inside that subtree.
      View noInternetNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetNoDataLayout == null) {
        break missingId;
      }
      NointernetAndNodataLayoutBinding binding_noInternetNoDataLayout = NointernetAndNodataLayoutBinding.bind(noInternetNoDataLayout);

      id = R.id.parentLayout;
      RelativeLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.readMore;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.recyclerViewLayout;
      RelativeLayout recyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLayout == null) {
        break missingId;
      }

      id = R.id.rvSubCatArticleList;
      RecyclerView rvSubCatArticleList = ViewBindings.findChildViewById(rootView, id);
      if (rvSubCatArticleList == null) {
        break missingId;
      }

      id = R.id.spaceLayout;
      RelativeLayout spaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout == null) {
        break missingId;
      }

      id = R.id.titleLabelLayout;
      RelativeLayout titleLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLabelLayout == null) {
        break missingId;
      }

      id = R.id.titleViewLayout;
      LinearLayout titleViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleViewLayout == null) {
        break missingId;
      }

      id = R.id.toolBarBackLayout;
      RelativeLayout toolBarBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarBackLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is a RelativeLayout. A root of any other class
      // throws ClassCastException here, even after every lookup has succeeded.
      return new ActivityCmsSubCategoryBinding((RelativeLayout) rootView, backButton,
          descriptionLabel, descriptionLabelLayout, headerLayout, listTitle, nameTitle,
          nestedScrollView, newsCoverImage, binding_noInternetNoDataLayout, parentLayout,
          progressBar, readMore, recyclerViewLayout, rvSubCatArticleList, spaceLayout,
          titleLabelLayout, titleViewLayout, toolBarBackLayout, toolbar);
    }
    // Reached only through a break, so id still holds the id of the first lookup that returned
    // null. getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
