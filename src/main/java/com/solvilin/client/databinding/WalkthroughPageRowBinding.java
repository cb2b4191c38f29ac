/*
 * Binds the three views of walkthrough_page_row (the title, description and image) so that one
 * walkthrough page can be filled in without repeated lookups. inflate builds the layout without
 * attaching it unless the caller asks, then hands the root to bind. bind finds each child in turn
 * and returns a binding only when all three are present. A missing child ends in a
 * NullPointerException naming that id, never in a binding with a null field.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of walkthrough_page_row: one landing walkthrough page.
 */
public final class WalkthroughPageRowBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts its argument to RelativeLayout, so a root of another
   * type fails with ClassCastException even when all three children are found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView walkthroughDescription;

  @NonNull
  public final ImageView walkthroughImage;

  @NonNull
  public final TextView walkthroughTitle;

  private WalkthroughPageRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView
      walkthroughDescription, @NonNull ImageView walkthroughImage, @NonNull TextView
      walkthroughTitle) {
    this.rootView = rootView;
    this.walkthroughDescription = walkthroughDescription;
    this.walkthroughImage = walkthroughImage;
    this.walkthroughTitle = walkthroughTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkthroughPageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the row's root are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkthroughPageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.walkthrough_page_row, parent, false);
    // The row was inflated unattached so that inflate returns the row and not the parent. It is
    // added here by hand only when the caller asks.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkthroughPageRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The block is left only by a break, so after it id always holds the id that was not found.
    // Lookups stop at the first miss.
    missingId: {
      id = R.id.walkthroughDescription;
      TextView walkthroughDescription = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughDescription == null) {
        break missingId;
      }

      id = R.id.walkthroughImage;
      ImageView walkthroughImage = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughImage == null) {
        break missingId;
      }

      id = R.id.walkthroughTitle;
      TextView walkthroughTitle = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughTitle == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeeded.
      return new WalkthroughPageRowBinding((RelativeLayout) rootView, walkthroughDescription,
          walkthroughImage, walkthroughTitle);
    }
    // getResourceName turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
