/*
 * Binds a block_view_profile_row item, a RelativeLayout root with one TextView, to typed final
 * fields. inflate creates the row, optionally attaches it, and passes it to bind. bind finds
 * itemTextView and uses the root itself as mainLayout, so one lookup is the only thing that can
 * fail.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of block_view_profile_row, the Block flavour's entry of the profile and settings lists; the root is the tappable row.
 */
public final class BlockViewProfileRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemTextView;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * bind passes the same RelativeLayout as both rootView and mainLayout, so the two fields always
   * refer to one view.
   */
  private BlockViewProfileRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemTextView, @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemTextView = itemTextView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent, no attach. The caller adds getRoot to a container itself.
   */
  @NonNull
  public static BlockViewProfileRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockViewProfileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.block_view_profile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockViewProfileRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // This is the only lookup, so a failure message can only ever name itemTextView.
      id = R.id.itemTextView;
      TextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      // The root is cast twice to fill rootView and mainLayout. A root that is not a
      // RelativeLayout throws ClassCastException here, after the lookup has succeeded.
      return new BlockViewProfileRowBinding((RelativeLayout) rootView, itemTextView, (RelativeLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
