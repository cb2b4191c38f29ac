/*
 * Binds the filter screen's twelve views into one object with a RelativeLayout root: a close icon,
 * a title, a reset label, four heading and RecyclerView pairs, and an apply button. An inflate
 * method builds the tree and passes it to bind. bind looks up each view by id under the root and
 * stops at the first one it cannot find. The four lists are only found here; giving them adapters
 * and layout managers is up to the caller.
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
 * View binding for the activity_block_filters layout: the close, title and reset header, one
 * titled list per filter group (coaches, athletes, equipment, sports) and the apply button.
 */
public final class ActivityBlockFiltersBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns the RelativeLayout given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Handed over bare. Nothing here sets an adapter or layout manager, so the list shows nothing
   * until the caller does.
   */
  @NonNull
  public final RecyclerView athletesRecyclerView;

  @NonNull
  public final TextView athletesTitle;

  @NonNull
  public final Button btnApplyFilters;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView coachesRecyclerView;

  @NonNull
  public final TextView coachesTitle;

  @NonNull
  public final RecyclerView equipmentRecyclerView;

  @NonNull
  public final TextView equipmentTitle;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final TextView resetTextview;

  @NonNull
  public final RecyclerView sportsRecyclerView;

  @NonNull
  public final TextView sportsTitle;

  /**
   * Called only from bind, and only once every lookup has returned a view.
   */
  private ActivityBlockFiltersBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView athletesRecyclerView, @NonNull TextView athletesTitle,
      @NonNull Button btnApplyFilters, @NonNull ImageView closeButton,
      @NonNull RecyclerView coachesRecyclerView, @NonNull TextView coachesTitle,
      @NonNull RecyclerView equipmentRecyclerView, @NonNull TextView equipmentTitle,
      @NonNull TextView filterTitle, @NonNull TextView resetTextview,
      @NonNull RecyclerView sportsRecyclerView, @NonNull TextView sportsTitle) {
    this.rootView = rootView;
    this.athletesRecyclerView = athletesRecyclerView;
    this.athletesTitle = athletesTitle;
    this.btnApplyFilters = btnApplyFilters;
    this.closeButton = closeButton;
    this.coachesRecyclerView = coachesRecyclerView;
    this.coachesTitle = coachesTitle;
    this.equipmentRecyclerView = equipmentRecyclerView;
    this.equipmentTitle = equipmentTitle;
    this.filterTitle = filterTitle;
    this.resetTextview = resetTextview;
    this.sportsRecyclerView = sportsRecyclerView;
    this.sportsTitle = sportsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A given parent then only supplies layout params, and the
    // root is added just below when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_block_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockFiltersBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, which is alphabetical by id. The first miss breaks out with id
    // set to it, so a layout lacking both closeButton and sportsTitle reports only closeButton.
    missingId: {
      id = R.id.athletesRecyclerView;
      RecyclerView athletesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (athletesRecyclerView == null) {
        break missingId;
      }

      id = R.id.athletesTitle;
      TextView athletesTitle = ViewBindings.findChildViewById(rootView, id);
      if (athletesTitle == null) {
        break missingId;
      }

      id = R.id.btnApplyFilters;
      // The found view is cast to Button when assigned. A view of another type under this id
      // therefore throws ClassCastException here instead of breaking out.
      Button btnApplyFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilters == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.coachesRecyclerView;
      RecyclerView coachesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (coachesRecyclerView == null) {
        break missingId;
      }

      id = R.id.coachesTitle;
      TextView coachesTitle = ViewBindings.findChildViewById(rootView, id);
      if (coachesTitle == null) {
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

      id = R.id.filterTitle;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.resetTextview;
      TextView resetTextview = ViewBindings.findChildViewById(rootView, id);
      if (resetTextview == null) {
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

      // Builds the binding only after all twelve views are found. The RelativeLayout cast on the
      // root is checked last.
      return new ActivityBlockFiltersBinding((RelativeLayout) rootView, athletesRecyclerView,
          athletesTitle, btnApplyFilters, closeButton, coachesRecyclerView, coachesTitle,
          equipmentRecyclerView, equipmentTitle, filterTitle, resetTextview, sportsRecyclerView,
          sportsTitle);
    }
    // id still holds the id that failed, so the message names it, such as
    // com.solvilin.client:id/sportsTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no field of a built binding is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
