/*
 * Wraps an inflated fragment_workshops tree in an object whose final fields point straight at the
 * list, the two empty-state layouts, the retry button and the progress bar. Both inflate overloads
 * lead into bind, and bind is the only caller of the private constructor. As a result, every
 * instance has all five views resolved and never holds a null. Nothing is cached or shared between
 * instances, so each inflation yields its own independent set of views.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of fragment_workshops: the upcoming workshops by day.
 */
public final class FragmentWorkshopsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the ViewBinding method that returns the top of
   * the tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewWorkShops;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentWorkshopsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewWorkShops,
      @NonNull LinearLayout recordNotFoundLayout,
      @NonNull LinearLayout noInternetLayout,
      @NonNull Button btnTryAgain,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.recyclerViewWorkShops = recyclerViewWorkShops;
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
  public static FragmentWorkshopsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the tree comes back detached and no parent supplies its
    // layout params. The caller has to add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static FragmentWorkshopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_workshops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from fragment_workshops. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static FragmentWorkshopsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.recyclerViewWorkShops;
      RecyclerView recyclerViewWorkShops = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWorkShops == null) {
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

      // Reached only when all five lookups returned non-null. The cast runs last, so a root that
      // is not a RelativeLayout still passes every lookup and only then fails with
      // ClassCastException.
      return new FragmentWorkshopsBinding((RelativeLayout) rootView, recyclerViewWorkShops, recordNotFoundLayout, noInternetLayout, btnTryAgain, progressBar);
    }
    // Example: if btnTryAgain is absent, the first three lookups pass and id holds
    // R.id.btnTryAgain when the break runs. getResourceName then turns that id into a
    // package:id/btnTryAgain string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
