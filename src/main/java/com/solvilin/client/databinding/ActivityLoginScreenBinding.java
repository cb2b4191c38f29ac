/*
 * Gives the login screen code direct, typed references to eight child views of
 * activity_login_screen. Control runs through inflate, which builds the tree detached and
 * optionally adds it to a parent, and then through bind. bind finds each id under the root and
 * either returns a new binding or throws, naming the first absent id. The binding keeps no other
 * state: getRoot hands back the same root for the caller to display, and the final fields keep
 * pointing at these view instances even if views are later added or removed.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.solvilin.client.R;

/**
 * Holds the views of the activity_login_screen layout (the log in screen), found once by id. Every field is set
 * only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivityLoginScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextInputEditText emailAddressTextInputEditText;

  @NonNull
  public final TextView emailErrorTextview;

  /**
   * Typed as plain View, so whatever element carries this id passes the type check in bind.
   */
  @NonNull
  public final View emailLine;

  @NonNull
  public final TextInputEditText passwordTextInputEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resetPasswordTextview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances come only from bind, which passes its arguments in the same order as the
   * fields.
   */
  private ActivityLoginScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnLogin,
      @NonNull TextInputEditText emailAddressTextInputEditText,
      @NonNull TextView emailErrorTextview,
      @NonNull View emailLine,
      @NonNull TextInputEditText passwordTextInputEditText,
      @NonNull ProgressBar progressBar,
      @NonNull TextView resetPasswordTextview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.emailAddressTextInputEditText = emailAddressTextInputEditText;
    this.emailErrorTextview = emailErrorTextview;
    this.emailLine = emailLine;
    this.passwordTextInputEditText = passwordTextInputEditText;
    this.progressBar = progressBar;
    this.resetPasswordTextview = resetPasswordTextview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root's layout_ attributes produce no LayoutParams
    // until the root is added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityLoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_login_screen. The root must be a RelativeLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivityLoginScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // The labeled block has one normal exit, the return at its end; any break skips that return
    // and falls through to the throw below.
    missingId: {
      id = R.id.btnLogin;
      // The generic return type means a view with this id that is not a Button throws
      // ClassCastException at this assignment, before the null check runs.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.emailAddressTextInputEditText;
      TextInputEditText emailAddressTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTextInputEditText == null) {
        break missingId;
      }

      id = R.id.emailErrorTextview;
      TextView emailErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorTextview == null) {
        break missingId;
      }

      id = R.id.emailLine;
      View emailLine = ViewBindings.findChildViewById(rootView, id);
      if (emailLine == null) {
        break missingId;
      }

      id = R.id.passwordTextInputEditText;
      TextInputEditText passwordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetPasswordTextview;
      TextView resetPasswordTextview = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordTextview == null) {
        break missingId;
      }

      // Checked last, so when, for example, both emailLine and toolbar are absent, the message
      // names emailLine, the earlier id in the lookup order.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLoginScreenBinding((RelativeLayout) rootView, btnLogin, emailAddressTextInputEditText, emailErrorTextview, emailLine, passwordTextInputEditText, progressBar, resetPasswordTextview, toolbar);
    }
    // getResourceName turns the stored id into its package:id/name form for the message. Throwing
    // instead of returning null keeps the @NonNull result true on every return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
