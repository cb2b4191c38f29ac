/*
 * Collects the login form's views under a RelativeLayout root: two EditTexts, an error label, a
 * button, a reset link and a progress bar. inflate builds the tree and passes it to bind. bind
 * finds each view by id in alphabetical order and throws at the first one it cannot find, so a
 * built binding holds six non-null views. Reading the fields and showing errors or progress is up
 * to the caller.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * View binding for the activity_block_login layout: email and password fields, the email error
 * line, the log in button, the reset password link and the progress bar.
 */
public final class ActivityBlockLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Only the view is held. Reading its text and checking it are done by the caller.
   */
  @NonNull
  public final EditText emailAddressEditText;

  @NonNull
  public final TextView emailErrorTextview;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resetPasswordTextview;

  /**
   * Called only from bind, after all six lookups succeeded, with the arguments in field order.
   */
  private ActivityBlockLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText emailAddressEditText, @NonNull TextView emailErrorTextview,
      @NonNull EditText passwordEditText, @NonNull ProgressBar progressBar,
      @NonNull TextView resetPasswordTextview) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.emailAddressEditText = emailAddressEditText;
    this.emailErrorTextview = emailErrorTextview;
    this.passwordEditText = passwordEditText;
    this.progressBar = progressBar;
    this.resetPasswordTextview = resetPasswordTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater. The root is added only when attachToParent asks, after it has
    // taken its layout params from parent.
    View root = inflater.inflate(R.layout.activity_block_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnLogin;
      // The landing screen's binding also looks up btnLogin. The search covers only the views
      // under this root, so each binding gets its own layout's button.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.emailAddressEditText;
      EditText emailAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressEditText == null) {
        break missingId;
      }

      id = R.id.emailErrorTextview;
      TextView emailErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorTextview == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Must be a ProgressBar in this layout. The settings binding uses the same id for a
      // LinearLayout, and the cast on assignment is what enforces the type for each layout.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetPasswordTextview;
      TextView resetPasswordTextview = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordTextview == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root must also be a RelativeLayout, or the
      // cast throws ClassCastException.
      return new ActivityBlockLoginBinding((RelativeLayout) rootView, btnLogin,
          emailAddressEditText, emailErrorTextview, passwordEditText, progressBar,
          resetPasswordTextview);
    }
    // id is the lookup that failed, so the message names exactly one view, the first absent one in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
