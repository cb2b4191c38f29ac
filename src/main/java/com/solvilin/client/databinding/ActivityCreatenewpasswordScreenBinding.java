/*
 * Binds the activity_createnewpassword_screen layout, whose top is a RelativeLayout, to thirteen
 * typed view fields: two password inputs with their length-error texts and line views, a save
 * button, a log-out text, a scroll container, a progress bar, an image, another text view and the
 * toolbar. inflate creates the tree and passes it to bind, which looks the views up one by one and
 * throws on the first that is absent, so any instance has every field filled. The fields are final
 * and public and are read directly; nothing here changes the views.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.solvilin.client.R;

/**
 * Holds the views of the activity_createnewpassword_screen layout (the create new password screen), found once by id. Every field is set
 * only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivityCreatenewpasswordScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final Button btnSaveAndContinue;

  /**
   * Typed as plain View, so bind accepts any widget class under this id; only presence is checked.
   */
  @NonNull
  public final View confirmNewPassLine;

  @NonNull
  public final TextView confirmNewPasswordLengthError;

  /**
   * The generic result of findChildViewById is assigned to this type in bind, so a view of another
   * class under this id fails there with ClassCastException.
   */
  @NonNull
  public final TextInputEditText confirmNewPasswordTextInputEditText;

  /**
   * Like confirmNewPassLine, a bare View: any widget carrying this id satisfies bind.
   */
  @NonNull
  public final View createNewPassLine;

  @NonNull
  public final TextView createNewPasswordLengthError;

  @NonNull
  public final TextInputEditText createNewPasswordTextInputEditText;

  @NonNull
  public final TextView createNewPasswwordTextView;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build one; it stores its arguments without checking them,
   * relying on bind having done so.
   */
  private ActivityCreatenewpasswordScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView blockImageLoader,
      @NonNull Button btnSaveAndContinue,
      @NonNull View confirmNewPassLine,
      @NonNull TextView confirmNewPasswordLengthError,
      @NonNull TextInputEditText confirmNewPasswordTextInputEditText,
      @NonNull View createNewPassLine,
      @NonNull TextView createNewPasswordLengthError,
      @NonNull TextInputEditText createNewPasswordTextInputEditText,
      @NonNull TextView createNewPasswwordTextView,
      @NonNull TextView logOut,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.blockImageLoader = blockImageLoader;
    this.btnSaveAndContinue = btnSaveAndContinue;
    this.confirmNewPassLine = confirmNewPassLine;
    this.confirmNewPasswordLengthError = confirmNewPasswordLengthError;
    this.confirmNewPasswordTextInputEditText = confirmNewPasswordTextInputEditText;
    this.createNewPassLine = createNewPassLine;
    this.createNewPasswordLengthError = createNewPasswordLengthError;
    this.createNewPasswordTextInputEditText = createNewPasswordTextInputEditText;
    this.createNewPasswwordTextView = createNewPasswwordTextView;
    this.logOut = logOut;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatenewpasswordScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: there is no parent, so the root gets no parent-derived layout params and
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityCreatenewpasswordScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater never adds the view; the optional addView below
    // does that, once.
    View root = inflater.inflate(R.layout.activity_createnewpassword_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_createnewpassword_screen. The root must be a RelativeLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivityCreatenewpasswordScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Thirteen lookups run in field order, from blockImageLoader to toolbar. If logOut and
    // progressBar were both missing, the block would exit at logOut with id = R.id.logOut, and
    // nestedScrollView, progressBar and toolbar would never be searched.
    missingId: {
      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.btnSaveAndContinue;
      Button btnSaveAndContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAndContinue == null) {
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

      id = R.id.createNewPassLine;
      View createNewPassLine = ViewBindings.findChildViewById(rootView, id);
      if (createNewPassLine == null) {
        break missingId;
      }

      id = R.id.createNewPasswordLengthError;
      TextView createNewPasswordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (createNewPasswordLengthError == null) {
        break missingId;
      }

      id = R.id.createNewPasswordTextInputEditText;
      TextInputEditText createNewPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (createNewPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.createNewPasswwordTextView;
      TextView createNewPasswwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (createNewPasswwordTextView == null) {
        break missingId;
      }

      id = R.id.logOut;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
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

      // Arguments must follow the constructor's parameter order. Several share a type (two
      // TextInputEditText, two View, four TextView), so swapping two of them still compiles but
      // binds a field to the wrong view. The RelativeLayout cast also comes last, after every
      // lookup.
      return new ActivityCreatenewpasswordScreenBinding((RelativeLayout) rootView, blockImageLoader, btnSaveAndContinue, confirmNewPassLine, confirmNewPasswordLengthError, confirmNewPasswordTextInputEditText, createNewPassLine, createNewPasswordLengthError, createNewPasswordTextInputEditText, createNewPasswwordTextView, logOut, nestedScrollView, progressBar, toolbar);
    }
    // Turns the failing id into its resource name, for example one ending in id/logOut, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
