/*
 * Gives the activity_scan screen typed access to its button, progress bar, device list and
 * toolbar. inflate inflates the layout and hands the root to bind, or callers bind an existing
 * root. bind looks up the four ids under that root and only then builds the instance, which holds
 * nothing but these final references.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of the activity_scan layout (the Bluetooth scan screen), found once by id. Every
 * field is set only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivityScanBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, and getRoot returns it under that type; the cast in bind
   * requires it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonScan;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the RecyclerView itself is bound; its adapter and layout manager are left for the caller
   * to set.
   */
  @NonNull
  public final RecyclerView recyclerViewDevices;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow the same order as the lookups and the constructor call in bind.
   */
  private ActivityScanBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonScan,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewDevices,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonScan = buttonScan;
    this.progressBar = progressBar;
    this.recyclerViewDevices = recyclerViewDevices;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the inflated root, not the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_scan. The root must be a LinearLayout, and every listed
   * id must be present somewhere under it.
   */
  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // A break leaves id on the lookup that failed and skips every later lookup, so only the first
    // missing view is named.
    missingId: {
      id = R.id.buttonScan;
      Button buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewDevices;
      RecyclerView recyclerViewDevices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDevices == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even when all four views
      // were found.
      return new ActivityScanBinding((LinearLayout) rootView, buttonScan, progressBar, recyclerViewDevices, toolbar);
    }
    // For example, a missing recyclerViewDevices gives a message ending in :id/recyclerViewDevices
    // after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
