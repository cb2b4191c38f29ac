/*
 * Binds the bottom_sheet_session_packages layout to thirteen typed fields: session name, date and
 * time texts, a buddy strip with image and name, a back image, a prompt text, a packages list, a
 * payment-method list and a book button. Both inflate overloads build the tree without attaching
 * it, optionally add it to the parent, and then pass it to bind. bind runs one lookup per id in
 * declaration order and throws at the first one it cannot find. A returned binding therefore
 * always has every field non-null. Nothing is configured on the views here; titles, visibility and
 * list adapters are left to callers.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of bottom_sheet_session_packages: the session, then a package or a payment method to book with.
 */
public final class BottomSheetSessionPackagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtnSessionPackages;

  @NonNull
  public final TextView sessionNameSessionPackages;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView timeAndInstructorTextView;

  /**
   * Found by its own search of the whole tree, like buddyImageView and buddyName below. Nothing
   * here checks that the image and name sit inside this layout.
   */
  @NonNull
  public final LinearLayout checkedBuddyLayout;

  @NonNull
  public final ImageView buddyImageView;

  @NonNull
  public final TextView buddyName;

  /**
   * Typed as plain View, so any widget class at spaceLayout binds without a cast failure. Only
   * View methods are available unless the caller casts.
   */
  @NonNull
  public final View spaceLayout;

  @NonNull
  public final ImageView packageBackButton;

  @NonNull
  public final TextView selectText;

  /**
   * bind sets no adapter or layout manager on either list, so callers must set both before the
   * lists show anything.
   */
  @NonNull
  public final RecyclerView packagesRecyclerView;

  @NonNull
  public final RecyclerView selectPaymentMethodRecyclerView;

  @NonNull
  public final Button btnPackagesBook;

  private BottomSheetSessionPackagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtnSessionPackages,
      @NonNull TextView sessionNameSessionPackages,
      @NonNull TextView dateTextView,
      @NonNull TextView timeAndInstructorTextView,
      @NonNull LinearLayout checkedBuddyLayout,
      @NonNull ImageView buddyImageView,
      @NonNull TextView buddyName,
      @NonNull View spaceLayout,
      @NonNull ImageView packageBackButton,
      @NonNull TextView selectText,
      @NonNull RecyclerView packagesRecyclerView,
      @NonNull RecyclerView selectPaymentMethodRecyclerView,
      @NonNull Button btnPackagesBook) {
    this.rootView = rootView;
    this.cancelBtnSessionPackages = cancelBtnSessionPackages;
    this.sessionNameSessionPackages = sessionNameSessionPackages;
    this.dateTextView = dateTextView;
    this.timeAndInstructorTextView = timeAndInstructorTextView;
    this.checkedBuddyLayout = checkedBuddyLayout;
    this.buddyImageView = buddyImageView;
    this.buddyName = buddyName;
    this.spaceLayout = spaceLayout;
    this.packageBackButton = packageBackButton;
    this.selectText = selectText;
    this.packagesRecyclerView = packagesRecyclerView;
    this.selectPaymentMethodRecyclerView = selectPaymentMethodRecyclerView;
    this.btnPackagesBook = btnPackagesBook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSessionPackagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards a null parent with no attaching, so the root's layout_ attributes stay unresolved
    // until the view joins a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static BottomSheetSessionPackagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller wants attaching, so LayoutInflater returns the layout's
    // own root rather than the parent. With true, bind would receive the parent and fail its
    // lookups or its cast.
    View root = inflater.inflate(R.layout.bottom_sheet_session_packages, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view is already in the parent if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from bottom_sheet_session_packages. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static BottomSheetSessionPackagesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Leaving this block by break skips the constructor call and goes straight to the error lines.
    missingId: {
      // Lookups run in declaration order. When several views are absent, the earliest one in this
      // sequence is the one named in the exception.
      id = R.id.cancelBtnSessionPackages;
      TextView cancelBtnSessionPackages = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnSessionPackages == null) {
        break missingId;
      }

      id = R.id.sessionNameSessionPackages;
      TextView sessionNameSessionPackages = ViewBindings.findChildViewById(rootView, id);
      if (sessionNameSessionPackages == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.timeAndInstructorTextView;
      TextView timeAndInstructorTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeAndInstructorTextView == null) {
        break missingId;
      }

      id = R.id.checkedBuddyLayout;
      LinearLayout checkedBuddyLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedBuddyLayout == null) {
        break missingId;
      }

      id = R.id.buddyImageView;
      ImageView buddyImageView = ViewBindings.findChildViewById(rootView, id);
      if (buddyImageView == null) {
        break missingId;
      }

      id = R.id.buddyName;
      TextView buddyName = ViewBindings.findChildViewById(rootView, id);
      if (buddyName == null) {
        break missingId;
      }

      id = R.id.spaceLayout;
      View spaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout == null) {
        break missingId;
      }

      id = R.id.packageBackButton;
      ImageView packageBackButton = ViewBindings.findChildViewById(rootView, id);
      if (packageBackButton == null) {
        break missingId;
      }

      id = R.id.selectText;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.packagesRecyclerView;
      RecyclerView packagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (packagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodRecyclerView;
      RecyclerView selectPaymentMethodRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodRecyclerView == null) {
        break missingId;
      }

      id = R.id.btnPackagesBook;
      Button btnPackagesBook = ViewBindings.findChildViewById(rootView, id);
      if (btnPackagesBook == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. Many arguments share a type, such
      // as six TextViews and two RecyclerViews, so a swap would still compile and bind the wrong
      // views.
      return new BottomSheetSessionPackagesBinding((LinearLayout) rootView, cancelBtnSessionPackages, sessionNameSessionPackages, dateTextView, timeAndInstructorTextView, checkedBuddyLayout, buddyImageView, buddyName, spaceLayout, packageBackButton, selectText, packagesRecyclerView, selectPaymentMethodRecyclerView, btnPackagesBook);
    }
    // id is the value assigned just before the failed lookup. getResourceName turns it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
