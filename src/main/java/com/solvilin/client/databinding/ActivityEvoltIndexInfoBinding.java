/*
 * Binds activity_evolt_index_info, whose only looked-up view is the toolbar under a LinearLayout
 * root. inflate creates the tree and hands it to bind, which checks for the toolbar, casts the
 * root and returns the binding, or throws naming the id when the toolbar is absent.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;

import com.solvilin.client.R;

/**
 * Holds the views of activity_evolt_index_info: what the Evolt results mean.
 */
public final class ActivityEvoltIndexInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is its only caller and passes a toolbar it has already found.
   */
  private ActivityEvoltIndexInfoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvoltIndexInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvoltIndexInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_evolt_index_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvoltIndexInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // With one lookup there is one exit: a missing toolbar leaves id as R.id.toolbar, and the
    // message ends in id/toolbar.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root that is not a LinearLayout but has a toolbar fails
      // with ClassCastException.
      return new ActivityEvoltIndexInfoBinding((LinearLayout) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
