/*
 * Wraps the inflated activity_navigate tree so its two loading views can be reached as fields
 * without further lookups. inflate builds the tree and hands the root to bind. bind finds each
 * view by id and returns a binding only when both are present, so callers never see a null field.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of activity_navigate: the spinner and the logo loader shown with it outside
 * the Block flavour.
 */
public final class ActivityNavigateBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts whatever root it receives to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout normalProgressBarLoader;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so the only way to get an instance is through bind's checks.
   */
  private ActivityNavigateBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout
      normalProgressBarLoader, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.normalProgressBarLoader = normalProgressBarLoader;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_navigate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.normalProgressBarLoader;
      LinearLayout normalProgressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (normalProgressBarLoader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ActivityNavigateBinding((RelativeLayout) rootView, normalProgressBarLoader,
          progressBar);
    }
    // Only a break reaches here, so id is the first missing one: with normalProgressBarLoader
    // present and progressBar absent, id is R.id.progressBar and the exception message carries
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
