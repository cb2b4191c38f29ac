/*
 * View binding for the address form. inflate builds the layout and passes its root to bind, which
 * collects seven field groups: street number, street address, unit, city, state, postal code and
 * country. Each group is an edit text, its input layout and a plain divider view, and the title,
 * continue button, progress bar and toolbar are collected as well. Callers read the typed values
 * from the edit texts and work with the input layouts directly. The binding holds only references
 * and adds no behaviour.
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
import com.google.android.material.textfield.TextInputLayout;
import com.solvilin.client.R;

/**
 * Holds the views of the activity_address layout (the address screen), found once by id. Every field is set
 * only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivityAddressBinding implements ViewBinding {
  /**
   * Declared as RelativeLayout to match the cast in bind, and getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final Button btnContinue;

  /**
   * Found by its own id, separately from cityTextInputLayout, so each view must keep its id in the
   * layout for bind to succeed.
   */
  @NonNull
  public final TextInputEditText cityEditText;

  /**
   * Typed as plain View, so the divider element in the XML can be any view class without changing
   * this binding.
   */
  @NonNull
  public final View cityLine;

  @NonNull
  public final TextInputLayout cityTextInputLayout;

  @NonNull
  public final TextInputEditText countryEditText;

  @NonNull
  public final View countryLine;

  @NonNull
  public final TextInputLayout countryTextInputLayout;

  @NonNull
  public final TextInputEditText postalCodeEditText;

  @NonNull
  public final View postalCodeLine;

  @NonNull
  public final TextInputLayout postalCodeTextInputLayout;

  /**
   * Required like every other field, so removing the progress bar from the layout makes bind fail.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText stateEditText;

  @NonNull
  public final View stateLine;

  @NonNull
  public final TextInputLayout stateTextInputLayout;

  @NonNull
  public final TextInputEditText streetAddressEditText;

  @NonNull
  public final View streetAddressLine;

  @NonNull
  public final TextInputLayout streetAddressTextInputLayout;

  @NonNull
  public final TextInputEditText streetNumberEditText;

  @NonNull
  public final View streetNumberLine;

  @NonNull
  public final TextInputLayout streetNumberTextInputLayout;

  /**
   * The appcompat Toolbar. A platform android.widget.Toolbar under this id would fail with a
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText unitEditText;

  @NonNull
  public final View unitLine;

  @NonNull
  public final TextInputLayout unitTextInputLayout;

  /**
   * Private, with one parameter per field in the same order as the field list; bind is its only
   * caller.
   */
  private ActivityAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressTitle,
      @NonNull Button btnContinue,
      @NonNull TextInputEditText cityEditText,
      @NonNull View cityLine,
      @NonNull TextInputLayout cityTextInputLayout,
      @NonNull TextInputEditText countryEditText,
      @NonNull View countryLine,
      @NonNull TextInputLayout countryTextInputLayout,
      @NonNull TextInputEditText postalCodeEditText,
      @NonNull View postalCodeLine,
      @NonNull TextInputLayout postalCodeTextInputLayout,
      @NonNull ProgressBar progressBar,
      @NonNull TextInputEditText stateEditText,
      @NonNull View stateLine,
      @NonNull TextInputLayout stateTextInputLayout,
      @NonNull TextInputEditText streetAddressEditText,
      @NonNull View streetAddressLine,
      @NonNull TextInputLayout streetAddressTextInputLayout,
      @NonNull TextInputEditText streetNumberEditText,
      @NonNull View streetNumberLine,
      @NonNull TextInputLayout streetNumberTextInputLayout,
      @NonNull Toolbar toolbar,
      @NonNull TextInputEditText unitEditText,
      @NonNull View unitLine,
      @NonNull TextInputLayout unitTextInputLayout) {
    this.rootView = rootView;
    this.addressTitle = addressTitle;
    this.btnContinue = btnContinue;
    this.cityEditText = cityEditText;
    this.cityLine = cityLine;
    this.cityTextInputLayout = cityTextInputLayout;
    this.countryEditText = countryEditText;
    this.countryLine = countryLine;
    this.countryTextInputLayout = countryTextInputLayout;
    this.postalCodeEditText = postalCodeEditText;
    this.postalCodeLine = postalCodeLine;
    this.postalCodeTextInputLayout = postalCodeTextInputLayout;
    this.progressBar = progressBar;
    this.stateEditText = stateEditText;
    this.stateLine = stateLine;
    this.stateTextInputLayout = stateTextInputLayout;
    this.streetAddressEditText = streetAddressEditText;
    this.streetAddressLine = streetAddressLine;
    this.streetAddressTextInputLayout = streetAddressTextInputLayout;
    this.streetNumberEditText = streetNumberEditText;
    this.streetNumberLine = streetNumberLine;
    this.streetNumberTextInputLayout = streetNumberTextInputLayout;
    this.toolbar = toolbar;
    this.unitEditText = unitEditText;
    this.unitLine = unitLine;
    this.unitTextInputLayout = unitTextInputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Pass this to setContentView. The public fields refer to views inside this same tree.
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the returned view is the layout's root, which
    // bind needs. With true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_address. The root must be a RelativeLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Any break leaves the block with id still holding the id of the failed lookup, which the
    // lines after the block turn into a name.
    missingId: {
      id = R.id.addressTitle;
      // Null when no descendant of rootView carries the id, including when rootView has no
      // children at all.
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      // The generic lookup is cast to the variable's type, so a view of another class under this
      // id throws a ClassCastException here instead of giving null.
      TextInputEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.cityLine;
      View cityLine = ViewBindings.findChildViewById(rootView, id);
      if (cityLine == null) {
        break missingId;
      }

      id = R.id.cityTextInputLayout;
      TextInputLayout cityTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityTextInputLayout == null) {
        break missingId;
      }

      id = R.id.countryEditText;
      TextInputEditText countryEditText = ViewBindings.findChildViewById(rootView, id);
      if (countryEditText == null) {
        break missingId;
      }

      id = R.id.countryLine;
      View countryLine = ViewBindings.findChildViewById(rootView, id);
      if (countryLine == null) {
        break missingId;
      }

      id = R.id.countryTextInputLayout;
      TextInputLayout countryTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryTextInputLayout == null) {
        break missingId;
      }

      id = R.id.postalCodeEditText;
      TextInputEditText postalCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeEditText == null) {
        break missingId;
      }

      id = R.id.postalCodeLine;
      View postalCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeLine == null) {
        break missingId;
      }

      id = R.id.postalCodeTextInputLayout;
      TextInputLayout postalCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stateEditText;
      TextInputEditText stateEditText = ViewBindings.findChildViewById(rootView, id);
      if (stateEditText == null) {
        break missingId;
      }

      id = R.id.stateLine;
      View stateLine = ViewBindings.findChildViewById(rootView, id);
      if (stateLine == null) {
        break missingId;
      }

      id = R.id.stateTextInputLayout;
      TextInputLayout stateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.streetAddressEditText;
      TextInputEditText streetAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressEditText == null) {
        break missingId;
      }

      id = R.id.streetAddressLine;
      View streetAddressLine = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressLine == null) {
        break missingId;
      }

      id = R.id.streetAddressTextInputLayout;
      TextInputLayout streetAddressTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressTextInputLayout == null) {
        break missingId;
      }

      id = R.id.streetNumberEditText;
      TextInputEditText streetNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberEditText == null) {
        break missingId;
      }

      id = R.id.streetNumberLine;
      View streetNumberLine = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberLine == null) {
        break missingId;
      }

      id = R.id.streetNumberTextInputLayout;
      TextInputLayout streetNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitEditText;
      TextInputEditText unitEditText = ViewBindings.findChildViewById(rootView, id);
      if (unitEditText == null) {
        break missingId;
      }

      id = R.id.unitLine;
      View unitLine = ViewBindings.findChildViewById(rootView, id);
      if (unitLine == null) {
        break missingId;
      }

      id = R.id.unitTextInputLayout;
      TextInputLayout unitTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitTextInputLayout == null) {
        break missingId;
      }

      // Reached only when all 25 lookups have succeeded. The arguments follow the constructor
      // order, which the compiler checks only by type, so swapping two of the TextInputEditText
      // arguments would still compile and bind the wrong fields.
      return new ActivityAddressBinding((RelativeLayout) rootView, addressTitle, btnContinue, cityEditText, cityLine, cityTextInputLayout, countryEditText, countryLine, countryTextInputLayout, postalCodeEditText, postalCodeLine, postalCodeTextInputLayout, progressBar, stateEditText, stateLine, stateTextInputLayout, streetAddressEditText, streetAddressLine, streetAddressTextInputLayout, streetNumberEditText, streetNumberLine, streetNumberTextInputLayout, toolbar, unitEditText, unitLine, unitTextInputLayout);
    }
    // Turns the int id into its resource name, for example com.solvilin.client:id/unitLine, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached from a break, so id always holds a real R.id value here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
