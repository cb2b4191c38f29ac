/*
 * Wraps the change-password layout so that its fifteen child views are looked up once and then
 * read as final fields. inflate builds the view tree and passes it to bind. bind searches for each
 * id in a fixed order and stops at the first one that is absent; otherwise it hands every view to
 * the private constructor. Because the constructor is private, bind is the only way to get an
 * instance, so a caller that holds one can use every field without null checks. getRoot returns
 * the RelativeLayout that bind was given, which is the top of the same tree.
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
 * Holds the views of the activity_changepassword_screen layout (the change password screen), found once by id. Every field is set
 * only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivityChangepasswordScreenBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the View declared by
   * ViewBinding to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final Button btnChangePassword;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast; newPassLine is
   * declared the same way.
   */
  @NonNull
  public final View confirmNewPassLine;

  @NonNull
  public final TextView confirmNewPasswordLengthError;

  /**
   * Stored apart from confirmNewPasswordTextInputLayout and found by its own id, so neither field
   * has to be reached by walking the tree from the other.
   */
  @NonNull
  public final TextInputEditText confirmNewPasswordTextInputEditText;

  @NonNull
  public final TextInputLayout confirmNewPasswordTextInputLayout;

  @NonNull
  public final View newPassLine;

  @NonNull
  public final TextView newPasswordLengthError;

  @NonNull
  public final TextInputEditText newPasswordTextInputEditText;

  @NonNull
  public final TextInputLayout newPasswordTextInputLayout;

  @NonNull
  public final TextInputEditText oldPasswordTextInputEditText;

  @NonNull
  public final TextInputLayout oldPasswordTextInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is ever null.
   * All views are passed by position and several share a type, for example the three
   * TextInputEditText fields. If two of those are swapped in bind's argument list, the code still
   * compiles but the fields point at the wrong views.
   */
  private ActivityChangepasswordScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView blockImageLoader,
      @NonNull Button btnChangePassword,
      @NonNull View confirmNewPassLine,
      @NonNull TextView confirmNewPasswordLengthError,
      @NonNull TextInputEditText confirmNewPasswordTextInputEditText,
      @NonNull TextInputLayout confirmNewPasswordTextInputLayout,
      @NonNull View newPassLine,
      @NonNull TextView newPasswordLengthError,
      @NonNull TextInputEditText newPasswordTextInputEditText,
      @NonNull TextInputLayout newPasswordTextInputLayout,
      @NonNull TextInputEditText oldPasswordTextInputEditText,
      @NonNull TextInputLayout oldPasswordTextInputLayout,
      @NonNull ProgressBar progressBar,
      @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.blockImageLoader = blockImageLoader;
    this.btnChangePassword = btnChangePassword;
    this.confirmNewPassLine = confirmNewPassLine;
    this.confirmNewPasswordLengthError = confirmNewPasswordLengthError;
    this.confirmNewPasswordTextInputEditText = confirmNewPasswordTextInputEditText;
    this.confirmNewPasswordTextInputLayout = confirmNewPasswordTextInputLayout;
    this.newPassLine = newPassLine;
    this.newPasswordLengthError = newPasswordLengthError;
    this.newPasswordTextInputEditText = newPasswordTextInputEditText;
    this.newPasswordTextInputLayout = newPasswordTextInputLayout;
    this.oldPasswordTextInputEditText = oldPasswordTextInputEditText;
    this.oldPasswordTextInputLayout = oldPasswordTextInputLayout;
    this.progressBar = progressBar;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangepasswordScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without any parent layout params and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityChangepasswordScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false because a true value would make inflate return parent instead
    // of the layout's root. Passing parent still lets the root's layout_ attributes become
    // LayoutParams. Attaching happens in the next step, so bind always gets the RelativeLayout
    // itself.
    View root = inflater.inflate(R.layout.activity_changepassword_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_changepassword_screen. The root must be a RelativeLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivityChangepasswordScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      // Lookups follow constructor order, so when several views are absent only the first one
      // reached is named; if everything is missing, the error names blockImageLoader.
      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      // Worked case: if only btnChangePassword is absent, id holds R.id.btnChangePassword when the
      // break below runs, so the message ends in id/btnChangePassword and none of the later
      // lookups are attempted.
      id = R.id.btnChangePassword;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.confirmNewPassLine;
      View confirmNewPassLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPassLine == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordLengthError;
      TextView confirmNewPasswordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordLengthError == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordTextInputEditText;
      TextInputEditText confirmNewPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordTextInputLayout;
      TextInputLayout confirmNewPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.newPassLine;
      View newPassLine = ViewBindings.findChildViewById(rootView, id);
      if (newPassLine == null) {
        break missingId;
      }

      id = R.id.newPasswordLengthError;
      TextView newPasswordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLengthError == null) {
        break missingId;
      }

      id = R.id.newPasswordTextInputEditText;
      TextInputEditText newPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordTextInputLayout;
      TextInputLayout newPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.oldPasswordTextInputEditText;
      TextInputEditText oldPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.oldPasswordTextInputLayout;
      TextInputLayout oldPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the last check; a wrong root type throws ClassCastException
      // here even though all fifteen children were found.
      return new ActivityChangepasswordScreenBinding((RelativeLayout) rootView, blockImageLoader, btnChangePassword, confirmNewPassLine, confirmNewPasswordLengthError, confirmNewPasswordTextInputEditText, confirmNewPasswordTextInputLayout, newPassLine, newPasswordLengthError, newPasswordTextInputEditText, newPasswordTextInputLayout, oldPasswordTextInputEditText, oldPasswordTextInputLayout, progressBar, title, toolbar);
    }
    // Reached only through a break, with id still holding the last id tried; getResourceName turns
    // it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so no caller can ever hold a partly built
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
