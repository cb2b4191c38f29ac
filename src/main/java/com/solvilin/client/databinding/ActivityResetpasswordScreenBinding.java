/*
 * Gives the reset password screen typed access to its thirteen views. Callers either call inflate,
 * which inflates R.layout.activity_resetpassword_screen and hands the root to bind, or call bind
 * directly on a root they already own. After that the fields are fixed for the life of the object.
 * The views include two sets of the same four types (edit text, input layout, error text and plain
 * view), one with ids prefixed block and one without, and bind treats both sets alike.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solvilin.client.R;

/**
 * Holds the views of the activity_resetpassword_screen layout (the reset password screen), found once by id. Every field is set
 * only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivityResetpasswordScreenBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout; the cast in bind's return is what enforces this.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The edit text and its TextInputLayout are separate fields with separate ids: text is read
   * through the edit text, while TextInputLayout methods such as setError apply to the layout
   * field.
   */
  @NonNull
  public final TextInputEditText blockEmailAddressTextInputEditText;

  @NonNull
  public final TextInputLayout blockEmailAddressTextInputLayout;

  @NonNull
  public final TextView blockEmailErrorTextview;

  /**
   * Typed as plain View, so only View methods such as setVisibility or setBackgroundColor are
   * available without a cast.
   */
  @NonNull
  public final View blockEmailLine;

  /**
   * Bound as an ImageView separate from progressBar, so the caller shows and hides the two
   * independently.
   */
  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final Button btnResetPassword;

  @NonNull
  public final TextInputEditText emailAddressTextInputEditText;

  @NonNull
  public final TextInputLayout emailAddressTextInputLayout;

  @NonNull
  public final TextView emailErrorTextview;

  @NonNull
  public final View emailLine;

  @NonNull
  public final TextView enterTheEmail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order must match the argument list in bind. Many parameters share TextInputEditText,
   * TextInputLayout, TextView or View, so a swap compiles and binds the wrong views.
   */
  private ActivityResetpasswordScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText blockEmailAddressTextInputEditText,
      @NonNull TextInputLayout blockEmailAddressTextInputLayout,
      @NonNull TextView blockEmailErrorTextview,
      @NonNull View blockEmailLine,
      @NonNull ImageView blockImageLoader,
      @NonNull Button btnResetPassword,
      @NonNull TextInputEditText emailAddressTextInputEditText,
      @NonNull TextInputLayout emailAddressTextInputLayout,
      @NonNull TextView emailErrorTextview,
      @NonNull View emailLine,
      @NonNull TextView enterTheEmail,
      @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.blockEmailAddressTextInputEditText = blockEmailAddressTextInputEditText;
    this.blockEmailAddressTextInputLayout = blockEmailAddressTextInputLayout;
    this.blockEmailErrorTextview = blockEmailErrorTextview;
    this.blockEmailLine = blockEmailLine;
    this.blockImageLoader = blockImageLoader;
    this.btnResetPassword = btnResetPassword;
    this.emailAddressTextInputEditText = emailAddressTextInputEditText;
    this.emailAddressTextInputLayout = emailAddressTextInputLayout;
    this.emailErrorTextview = emailErrorTextview;
    this.emailLine = emailLine;
    this.enterTheEmail = enterTheEmail;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same RelativeLayout passed to bind, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no parent to build params from;
   * this form suits setContentView.
   */
  @NonNull
  public static ActivityResetpasswordScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityResetpasswordScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflating with true would return the parent;
    // attaching, if requested, happens on the next lines, so bind always receives the inflated
    // root itself.
    View root = inflater.inflate(R.layout.activity_resetpassword_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_resetpassword_screen. The root must be a RelativeLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivityResetpasswordScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Lookups run in field order and stop at the first miss, so if both blockImageLoader and
    // toolbar are absent, only blockImageLoader is reported.
    missingId: {
      id = R.id.blockEmailAddressTextInputEditText;
      TextInputEditText blockEmailAddressTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (blockEmailAddressTextInputEditText == null) {
        break missingId;
      }

      id = R.id.blockEmailAddressTextInputLayout;
      TextInputLayout blockEmailAddressTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockEmailAddressTextInputLayout == null) {
        break missingId;
      }

      id = R.id.blockEmailErrorTextview;
      TextView blockEmailErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (blockEmailErrorTextview == null) {
        break missingId;
      }

      id = R.id.blockEmailLine;
      View blockEmailLine = ViewBindings.findChildViewById(rootView, id);
      if (blockEmailLine == null) {
        break missingId;
      }

      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.btnResetPassword;
      Button btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.emailAddressTextInputEditText;
      TextInputEditText emailAddressTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTextInputEditText == null) {
        break missingId;
      }

      id = R.id.emailAddressTextInputLayout;
      TextInputLayout emailAddressTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressTextInputLayout == null) {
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

      id = R.id.enterTheEmail;
      TextView enterTheEmail = ViewBindings.findChildViewById(rootView, id);
      if (enterTheEmail == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view; a root that is not a
      // RelativeLayout throws ClassCastException here rather than the missing-view exception.
      return new ActivityResetpasswordScreenBinding((RelativeLayout) rootView, blockEmailAddressTextInputEditText, blockEmailAddressTextInputLayout, blockEmailErrorTextview, blockEmailLine, blockImageLoader, btnResetPassword, emailAddressTextInputEditText, emailAddressTextInputLayout, emailErrorTextview, emailLine, enterTheEmail, progressBar, toolbar);
    }
    // Converts the numeric id to package:type/entry form, so a missing emailLine produces a
    // message ending in :id/emailLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
