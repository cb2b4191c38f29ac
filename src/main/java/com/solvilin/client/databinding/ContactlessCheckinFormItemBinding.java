/*
 * Binds the eight views of one contactless_checkin_form_item row, plus its root, to public final
 * fields. Either inflate overload creates the tree and optionally adds it to a parent. It then
 * calls bind, which searches the ids from btnNo to textLayout in that order. A miss throws
 * NullPointerException naming the first absent id. On success the root is cast and all nine views
 * go to the private constructor.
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

import com.solvilin.client.R;

/**
 * Holds the views of the contactless_checkin_form_item layout (one question of the contactless
 * check-in form: a typed answer, or two option buttons), found once by id. Every field is set only
 * through bind, which refuses to build the object unless all of them were found.
 */
public final class ContactlessCheckinFormItemBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, and returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditText editTextValue;

  @NonNull
  public final TextView hintTextView;

  /**
   * Typed only as View, so whatever widget has this id is accepted, and callers get just the View
   * API.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final LinearLayout textLayout;

  /**
   * Private; bind calls it only after every lookup returned non-null.
   */
  private ContactlessCheckinFormItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNo,
      @NonNull Button btnYes,
      @NonNull LinearLayout buttonLayout,
      @NonNull EditText editTextValue,
      @NonNull TextView hintTextView,
      @NonNull View line,
      @NonNull TextView questionTitle,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.buttonLayout = buttonLayout;
    this.editTextValue = editTextValue;
    this.hintTextView = hintTextView;
    this.line = line;
    this.questionTitle = questionTitle;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessCheckinFormItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes are not yet turned into params; the container
    // that later adds the row assigns them.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ContactlessCheckinFormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the row root that bind needs; a given parent still shapes
    // its layout params.
    View root = inflater.inflate(R.layout.contactless_checkin_form_item, parent, false);
    if (attachToParent) {
      // Runs before bind, so a row that then fails to bind remains in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from contactless_checkin_form_item. The root must be a LinearLayout,
   * and every listed id must be present somewhere under it.
   */
  @NonNull
  public static ContactlessCheckinFormItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.btnNo;
      // btnNo is searched first, so when several views are missing and btnNo is among them, btnNo
      // is the one named in the error.
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.editTextValue;
      // The assignment casts to EditText; a plain TextView with this id would throw
      // ClassCastException here, not be reported missing.
      EditText editTextValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextValue == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed.
      return new ContactlessCheckinFormItemBinding((LinearLayout) rootView, btnNo, btnYes, buttonLayout, editTextValue, hintTextView, line, questionTitle, textLayout);
    }
    // Example: with only questionTitle absent, id holds R.id.questionTitle and the message ends
    // with id/questionTitle; textLayout is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
