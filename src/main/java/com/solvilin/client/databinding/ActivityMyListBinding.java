/*
 * Exposes eight views of activity_my_list as final typed fields. inflate creates the tree
 * detached, optionally adds it to a parent, and passes the root to bind. bind resolves each id
 * under that root in the listed order and only then calls the private constructor, so a returned
 * binding never has a null field. getRoot returns the same RelativeLayout, and the fields keep
 * referring to the views found during bind.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * Holds the views of the activity_my_list layout: the member's list of saved content.
 */
public final class ActivityMyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolBarTitle;

  /**
   * rvMyList is looked up separately from this scroll view; bind only checks that each id exists
   * somewhere under the root, not that one view contains the other.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView rvMyList;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind supplies the arguments in field order after each one has passed its null check.
   */
  private ActivityMyListBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull TextView toolBarTitle,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView rvMyList,
      @NonNull LinearLayout recordNotFoundLayout,
      @NonNull LinearLayout noInternetLayout,
      @NonNull Button btnTryAgain,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolBarTitle = toolBarTitle;
    this.nestedScrollView = nestedScrollView;
    this.rvMyList = rvMyList;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.noInternetLayout = noInternetLayout;
    this.btnTryAgain = btnTryAgain;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); without a parent, the root's layout_
    // attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityMyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_my_list. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static ActivityMyListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // The block's only normal exit is the return at its end; every break lands on the throw after
    // it.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches under rootView. A view of the wrong class for this id throws
      // ClassCastException at the assignment instead of being reported as missing.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolBarTitle;
      TextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rvMyList;
      RecyclerView rvMyList = ViewBindings.findChildViewById(rootView, id);
      if (rvMyList == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      // A Button lookup, so a plain View or a TextView that is not a Button with the btnTryAgain
      // id fails the cast here.
      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; the children found above are passed in
      // field order.
      return new ActivityMyListBinding((RelativeLayout) rootView, toolbar, toolBarTitle, nestedScrollView, rvMyList, recordNotFoundLayout, noInternetLayout, btnTryAgain, progressBar);
    }
    // Runs only after a break, with id holding the first absent view. For example, if only
    // noInternetLayout and progressBar are missing, the message names noInternetLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
