/*
 * Binds a home_horizontal_block tree, a title TextView above a RecyclerView, through typed fields
 * instead of id lookups at each use. Either inflate overload ends in bind. bind resolves both
 * children below the root and throws naming the first missing one; otherwise it builds a binding
 * whose fields never change.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilin.client.R;

/**
 * Holds the views of home_horizontal_block: a Home block of a title over a sideways list (instructors, a banner carousel, milestones).
 */
public final class HomeHorizontalBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blockTitle;

  /**
   * Only the view is bound here. Its adapter and layout manager are not set anywhere in this
   * class.
   */
  @NonNull
  public final RecyclerView recyclerViewBlock;

  private HomeHorizontalBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView blockTitle, @NonNull RecyclerView recyclerViewBlock) {
    this.rootView = rootView;
    this.blockTitle = blockTitle;
    this.recyclerViewBlock = recyclerViewBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHorizontalBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the block is built detached and the caller attaches getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHorizontalBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home_horizontal_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHorizontalBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      id = R.id.blockTitle;
      TextView blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewBlock;
      RecyclerView recyclerViewBlock = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBlock == null) {
        break missingId;
      }

      // Example: a layout that has blockTitle but no recyclerViewBlock passes the first check and
      // breaks with id = R.id.recyclerViewBlock. The thrown message then carries that resource
      // name.
      return new HomeHorizontalBlockBinding((LinearLayout) rootView, blockTitle, recyclerViewBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
