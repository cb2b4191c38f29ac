/*
 * Gives sign-up screen code typed, final references to the root and twenty-nine views of the
 * activity_signup_screen layout, so callers need no findViewById calls or casts of their own. Both
 * inflate overloads inflate the layout without attaching it, optionally add it to a parent, and
 * then pass the root to bind. bind looks up each id in a fixed order and either builds the object
 * through the private constructor or throws. Nothing is looked up again after bind, so every field
 * stays tied to that one view tree, and inflating again gives a new binding over new views.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.solvilin.client.R;

/**
 * Holds the views of the activity_signup_screen layout (the sign-up screen), found once by id. Every field is set
 * only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivitySignupScreenBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same object that was passed to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnTryagain;

  /**
   * Typed CountryCodePicker, so bind fails with ClassCastException if the view carrying this id is
   * of another class.
   */
  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final TextView confirmNewPasswordLengthError;

  /**
   * The three line views and emailLine are bound as plain View, so only View methods are available
   * on them without a further cast.
   */
  @NonNull
  public final View confirmPasswordLine;

  @NonNull
  public final TextInputEditText confirmPasswordTextInputEditText;

  @NonNull
  public final TextView createNewPasswordLengthError;

  @NonNull
  public final View createPasswordLine;

  @NonNull
  public final TextInputEditText createPasswordTextInputEditText;

  @NonNull
  public final TextInputEditText emailAddressTextInputEditText;

  @NonNull
  public final TextView emailErrorTextview;

  @NonNull
  public final View emailLine;

  @NonNull
  public final TextView fNameErrorTextview;

  @NonNull
  public final View fNameViewLine;

  @NonNull
  public final TextInputEditText firstNameTextInputEditText;

  @NonNull
  public final TextInputEditText lastNameTextInputEditText;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ProgressBar normalProgressBarLoader;

  @NonNull
  public final TextView phoneErrorTextview;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final View phoneLine;

  @NonNull
  public final TextInputEditText phoneNumberInputEditText;

  /**
   * The only TextInputLayout bound here; the other text fields are bound only as their
   * TextInputEditText.
   */
  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  /**
   * Typed RelativeLayout, not ProgressBar, although the name suggests otherwise; the ProgressBar
   * widget on this screen is normalProgressBarLoader.
   */
  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final TextView signUpTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is ever null. Many
   * parameters share a type (TextView, View, TextInputEditText), so swapping two of them in the
   * call inside bind would still compile but would assign views to the wrong fields.
   */
  private ActivitySignupScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView blockImageLoader,
      @NonNull Button btnNext,
      @NonNull Button btnTryagain,
      @NonNull CountryCodePicker ccp,
      @NonNull TextView confirmNewPasswordLengthError,
      @NonNull View confirmPasswordLine,
      @NonNull TextInputEditText confirmPasswordTextInputEditText,
      @NonNull TextView createNewPasswordLengthError,
      @NonNull View createPasswordLine,
      @NonNull TextInputEditText createPasswordTextInputEditText,
      @NonNull TextInputEditText emailAddressTextInputEditText,
      @NonNull TextView emailErrorTextview,
      @NonNull View emailLine,
      @NonNull TextView fNameErrorTextview,
      @NonNull View fNameViewLine,
      @NonNull TextInputEditText firstNameTextInputEditText,
      @NonNull TextInputEditText lastNameTextInputEditText,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout noInternetLayout,
      @NonNull ProgressBar normalProgressBarLoader,
      @NonNull TextView phoneErrorTextview,
      @NonNull LinearLayout phoneLayout,
      @NonNull View phoneLine,
      @NonNull TextInputEditText phoneNumberInputEditText,
      @NonNull TextInputLayout phoneNumberInputLayout,
      @NonNull RelativeLayout progressBar,
      @NonNull LinearLayout recordNotFoundLayout,
      @NonNull TextView signUpTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.blockImageLoader = blockImageLoader;
    this.btnNext = btnNext;
    this.btnTryagain = btnTryagain;
    this.ccp = ccp;
    this.confirmNewPasswordLengthError = confirmNewPasswordLengthError;
    this.confirmPasswordLine = confirmPasswordLine;
    this.confirmPasswordTextInputEditText = confirmPasswordTextInputEditText;
    this.createNewPasswordLengthError = createNewPasswordLengthError;
    this.createPasswordLine = createPasswordLine;
    this.createPasswordTextInputEditText = createPasswordTextInputEditText;
    this.emailAddressTextInputEditText = emailAddressTextInputEditText;
    this.emailErrorTextview = emailErrorTextview;
    this.emailLine = emailLine;
    this.fNameErrorTextview = fNameErrorTextview;
    this.fNameViewLine = fNameViewLine;
    this.firstNameTextInputEditText = firstNameTextInputEditText;
    this.lastNameTextInputEditText = lastNameTextInputEditText;
    this.nestedScrollView = nestedScrollView;
    this.noInternetLayout = noInternetLayout;
    this.normalProgressBarLoader = normalProgressBarLoader;
    this.phoneErrorTextview = phoneErrorTextview;
    this.phoneLayout = phoneLayout;
    this.phoneLine = phoneLine;
    this.phoneNumberInputEditText = phoneNumberInputEditText;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.progressBar = progressBar;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.signUpTextView = signUpTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View return type of ViewBinding to RelativeLayout, so callers get the concrete
    // root type without a cast.
    return rootView;
  }

  @NonNull
  public static ActivitySignupScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout params for the
    // root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivitySignupScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_signup_screen, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, root is already attached to
      // parent.
      parent.addView(root);
    }
    // Inflated views go through the same checks as views bound directly.
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_signup_screen. The root must be a RelativeLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivitySignupScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // A labeled block stands in for a flag: any break skips the return and falls through to the
    // throw, and the return runs only if all twenty-nine lookups found their view.
    missingId: {
      // The lookup order matters only on failure: if several ids are missing, only the first one
      // in this sequence is reported.
      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.ccp;
      // Assigning the generic result to a CountryCodePicker local makes Java insert a cast here,
      // so a view of the wrong class fails at this line and not at first use.
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.confirmNewPasswordLengthError;
      TextView confirmNewPasswordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPasswordLengthError == null) {
        break missingId;
      }

      id = R.id.confirmPasswordLine;
      View confirmPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLine == null) {
        break missingId;
      }

      id = R.id.confirmPasswordTextInputEditText;
      TextInputEditText confirmPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.createNewPasswordLengthError;
      TextView createNewPasswordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (createNewPasswordLengthError == null) {
        break missingId;
      }

      id = R.id.createPasswordLine;
      View createPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (createPasswordLine == null) {
        break missingId;
      }

      id = R.id.createPasswordTextInputEditText;
      TextInputEditText createPasswordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (createPasswordTextInputEditText == null) {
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

      id = R.id.fNameErrorTextview;
      TextView fNameErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (fNameErrorTextview == null) {
        break missingId;
      }

      id = R.id.fNameViewLine;
      View fNameViewLine = ViewBindings.findChildViewById(rootView, id);
      if (fNameViewLine == null) {
        break missingId;
      }

      id = R.id.firstNameTextInputEditText;
      TextInputEditText firstNameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.lastNameTextInputEditText;
      TextInputEditText lastNameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextInputEditText == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.normalProgressBarLoader;
      ProgressBar normalProgressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (normalProgressBarLoader == null) {
        break missingId;
      }

      id = R.id.phoneErrorTextview;
      TextView phoneErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (phoneErrorTextview == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneLine;
      View phoneLine = ViewBindings.findChildViewById(rootView, id);
      if (phoneLine == null) {
        break missingId;
      }

      id = R.id.phoneNumberInputEditText;
      TextInputEditText phoneNumberInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberInputLayout;
      TextInputLayout phoneNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.signUpTextView;
      TextView signUpTextView = ViewBindings.findChildViewById(rootView, id);
      if (signUpTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded, so a root that has all the ids but is not
      // a RelativeLayout fails here with ClassCastException, not with the NullPointerException
      // below.
      return new ActivitySignupScreenBinding((RelativeLayout) rootView, blockImageLoader, btnNext, btnTryagain, ccp, confirmNewPasswordLengthError, confirmPasswordLine, confirmPasswordTextInputEditText, createNewPasswordLengthError, createPasswordLine, createPasswordTextInputEditText, emailAddressTextInputEditText, emailErrorTextview, emailLine, fNameErrorTextview, fNameViewLine, firstNameTextInputEditText, lastNameTextInputEditText, nestedScrollView, noInternetLayout, normalProgressBarLoader, phoneErrorTextview, phoneLayout, phoneLine, phoneNumberInputEditText, phoneNumberInputLayout, progressBar, recordNotFoundLayout, signUpTextView, toolbar);
    }
    // id still holds the lookup that failed, and getResourceName turns it into package:type/entry
    // form; for example, a missing btnNext gives com.solvilin.client:id/btnNext.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message names the missing view, so the failure
    // points to the layout and not to a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
