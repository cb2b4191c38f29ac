/*
 * Binds the classes screen, a RelativeLayout root with a header, a day slider, two filter layouts,
 * the class list, empty and offline layouts, a retry button and a progress bar. Both inflate
 * overloads hand their view to bind. bind resolves all nine ids in a fixed order and either
 * returns a binding of final references or throws, naming the first missing id. The class sets up
 * none of these views: the list's adapter, the retry action and what is visible are all left to
 * the caller.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of fragment_classes: the day slider, the filter chips and the day's classes.
 */
public final class FragmentClassesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout slider;

  /**
   * filterLayout1 and filterLayout are separate ids, and both must be present; they are looked up
   * one after the other.
   */
  @NonNull
  public final LinearLayout filterLayout1;

  @NonNull
  public final LinearLayout filterLayout;

  /**
   * bind sets no adapter or layout manager on this list, so the caller must set both before
   * classes appear.
   */
  @NonNull
  public final RecyclerView recyclerViewClasses;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final LinearLayout noInternetLayout;

  /**
   * bind attaches no click listener to btnTryAgain, so pressing it does nothing until a caller
   * sets one.
   */
  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; only bind constructs this, after all nine children have passed their null checks.
   */
  private FragmentClassesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView header,
      @NonNull LinearLayout slider,
      @NonNull LinearLayout filterLayout1,
      @NonNull LinearLayout filterLayout,
      @NonNull RecyclerView recyclerViewClasses,
      @NonNull LinearLayout recordNotFoundLayout,
      @NonNull LinearLayout noInternetLayout,
      @NonNull Button btnTryAgain,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.header = header;
    this.slider = slider;
    this.filterLayout1 = filterLayout1;
    this.filterLayout = filterLayout;
    this.recyclerViewClasses = recyclerViewClasses;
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
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the screen's root has no layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_classes, parent, false);
    if (attachToParent) {
      // Attaching is done here because the inflater returns the parent when it attaches itself,
      // and bind needs the screen's own root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from fragment_classes. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static FragmentClassesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Breaking out of this block means a lookup failed, and the code after it runs only then. id
    // always names the child that was missing, never a later one.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.slider;
      LinearLayout slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.filterLayout1;
      LinearLayout filterLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout1 == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewClasses;
      RecyclerView recyclerViewClasses = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClasses == null) {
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

      // The RelativeLayout cast is checked last, so a root of another type is reported as a
      // ClassCastException only after all nine ids have been found.
      return new FragmentClassesBinding((RelativeLayout) rootView, header, slider, filterLayout1, filterLayout, recyclerViewClasses, recordNotFoundLayout, noInternetLayout, btnTryAgain, progressBar);
    }
    // With nine lookups in order, a screen missing both recyclerViewClasses, the fifth lookup, and
    // progressBar, the ninth, reports recyclerViewClasses. The search never reaches progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
