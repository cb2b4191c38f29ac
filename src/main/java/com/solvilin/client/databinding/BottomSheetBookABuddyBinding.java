/*
 * Connects the views of the bottom_sheet_book_a_buddy layout to typed fields, so callers reach the
 * title, message, buddy list and both buttons without their own id lookups. Both inflate overloads
 * end in bind. bind searches the inflated tree for each id in a fixed order and either builds the
 * binding or throws, naming the first view it could not find. An instance holds nothing but final
 * view references set once in the private constructor, so a binding always points at exactly one
 * inflated tree.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilin.client.R;

/**
 * Holds the views of bottom_sheet_book_a_buddy: the buddy sheet: accept a buddy's invite, unlink a buddy, or pick a buddy to book for.
 */
public final class BottomSheetBookABuddyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final TextView sheetMessage;

  @NonNull
  public final RecyclerView recyclerViewBuddies;

  @NonNull
  public final Button btnBuddyConfirm;

  @NonNull
  public final Button btnBuddyCancel;

  private BottomSheetBookABuddyBinding(@NonNull LinearLayout rootView, @NonNull TextView sheetTitle, @NonNull TextView sheetMessage, @NonNull RecyclerView recyclerViewBuddies, @NonNull Button btnBuddyConfirm, @NonNull Button btnBuddyCancel) {
    this.rootView = rootView;
    this.sheetTitle = sheetTitle;
    this.sheetMessage = sheetMessage;
    this.recyclerViewBuddies = recyclerViewBuddies;
    this.btnBuddyConfirm = btnBuddyConfirm;
    this.btnBuddyCancel = btnBuddyCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBookABuddyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params until
    // the view is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBookABuddyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_book_a_buddy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBookABuddyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      id = R.id.sheetTitle;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.sheetMessage;
      TextView sheetMessage = ViewBindings.findChildViewById(rootView, id);
      if (sheetMessage == null) {
        break missingId;
      }

      id = R.id.recyclerViewBuddies;
      RecyclerView recyclerViewBuddies = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBuddies == null) {
        break missingId;
      }

      id = R.id.btnBuddyConfirm;
      Button btnBuddyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnBuddyConfirm == null) {
        break missingId;
      }

      id = R.id.btnBuddyCancel;
      Button btnBuddyCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnBuddyCancel == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout; every child
      // lookup has already succeeded by this point.
      return new BottomSheetBookABuddyBinding((LinearLayout) rootView, sheetTitle, sheetMessage, recyclerViewBuddies, btnBuddyConfirm, btnBuddyCancel);
    }
    // Reached only through a break, so id holds the first absent view in lookup order. For
    // example, if sheetMessage and btnBuddyCancel are both gone, the message names sheetMessage.
    // getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
