/*
 * Binds the nysc_bottom_sheet_layout tree: its LinearLayout root, which also fills the
 * bottomSheetNYSC field, and five named descendants. These are two TextViews, a Button, an
 * EditText and a TextInputLayout. inflate builds the tree and passes it to bind, which checks the
 * ids in a fixed order and throws on the first one absent.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.solvilin.client.R;

public final class NyscBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areYouMemberText;

  /**
   * Refers to the same object that getRoot returns, so changes made through either reference
   * affect one LinearLayout.
   */
  @NonNull
  public final LinearLayout bottomSheetNYSC;

  @NonNull
  public final Button btnValidateMyAccount;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText emailAddressTextInputEditText;

  /**
   * bind checks this id and the edit text's id separately; it does not verify that one is nested
   * inside the other.
   */
  @NonNull
  public final TextInputLayout emailAddressTextInputLayout;

  private NyscBottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView areYouMemberText, @NonNull LinearLayout bottomSheetNYSC,
      @NonNull Button btnValidateMyAccount, @NonNull TextView cancel,
      @NonNull EditText emailAddressTextInputEditText,
      @NonNull TextInputLayout emailAddressTextInputLayout) {
    this.rootView = rootView;
    this.areYouMemberText = areYouMemberText;
    this.bottomSheetNYSC = bottomSheetNYSC;
    this.btnValidateMyAccount = btnValidateMyAccount;
    this.cancel = cancel;
    this.emailAddressTextInputEditText = emailAddressTextInputEditText;
    this.emailAddressTextInputLayout = emailAddressTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NyscBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NyscBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the root is added by the addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nysc_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NyscBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break from this block skips the return and lands on the error path, with id naming the
    // failed lookup.
    missingId: {
      id = R.id.areYouMemberText;
      TextView areYouMemberText = ViewBindings.findChildViewById(rootView, id);
      if (areYouMemberText == null) {
        break missingId;
      }

      // The root view itself is the bottom sheet layout.
      LinearLayout bottomSheetNYSC = (LinearLayout) rootView;

      // The root cast above runs before this lookup. A root that is not a LinearLayout therefore
      // throws ClassCastException there, even if later ids are also missing.
      id = R.id.btnValidateMyAccount;
      Button btnValidateMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnValidateMyAccount == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.emailAddressTextInputEditText;
      EditText emailAddressTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTextInputEditText == null) {
        break missingId;
      }

      id = R.id.emailAddressTextInputLayout;
      TextInputLayout emailAddressTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTextInputLayout == null) {
        break missingId;
      }

      return new NyscBottomSheetLayoutBinding((LinearLayout) rootView, areYouMemberText,
          bottomSheetNYSC, btnValidateMyAccount, cancel, emailAddressTextInputEditText,
          emailAddressTextInputLayout);
    }
    // Example: with areYouMemberText, btnValidateMyAccount and cancel present but the edit text
    // absent, id holds R.id.emailAddressTextInputEditText, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
