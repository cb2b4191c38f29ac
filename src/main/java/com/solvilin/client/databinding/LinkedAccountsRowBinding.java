/*
 * Wraps one inflated linked_accounts_row view tree. inflate builds the tree from the layout and
 * hands it to bind, which looks up the photo, name, checked layout and unlink text by id and
 * passes them to the private constructor. Callers then reach the views through the public final
 * fields and reach the whole row through getRoot. No state is shared between instances, and a
 * binding exists only once every lookup has succeeded.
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
 * Holds the views of linked_accounts_row, one linked (buddy) account: photo, name and the unlink action.
 */
public final class LinkedAccountsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView accountHolderImageView;

  @NonNull
  public final TextView accountHolderName;

  @NonNull
  public final RelativeLayout checkedLayout;

  @NonNull
  public final TextView tvUnLinkBuddy;

  /**
   * Only bind calls this, and only after all four lookups succeeded, so every field stays non-null
   * for the life of the binding.
   */
  private LinkedAccountsRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView accountHolderImageView, @NonNull TextView accountHolderName, @NonNull RelativeLayout checkedLayout, @NonNull TextView tvUnLinkBuddy) {
    this.rootView = rootView;
    this.accountHolderImageView = accountHolderImageView;
    this.accountHolderName = accountHolderName;
    this.checkedLayout = checkedLayout;
    this.tvUnLinkBuddy = tvUnLinkBuddy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same view that was passed to bind, so the cast in bind decides its type.
    return rootView;
  }

  @NonNull
  public static LinkedAccountsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, and the row is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkedAccountsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.linked_accounts_row, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a lookup then fails, the row is already in parent
      // when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkedAccountsRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.accountHolderImageView;
      ImageView accountHolderImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountHolderImageView == null) {
        break missingId;
      }

      id = R.id.accountHolderName;
      TextView accountHolderName = ViewBindings.findChildViewById(rootView, id);
      if (accountHolderName == null) {
        break missingId;
      }

      id = R.id.checkedLayout;
      RelativeLayout checkedLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedLayout == null) {
        break missingId;
      }

      id = R.id.tvUnLinkBuddy;
      TextView tvUnLinkBuddy = ViewBindings.findChildViewById(rootView, id);
      if (tvUnLinkBuddy == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed. A root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view exception.
      return new LinkedAccountsRowBinding((RelativeLayout) rootView, accountHolderImageView, accountHolderName, checkedLayout, tvUnLinkBuddy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
