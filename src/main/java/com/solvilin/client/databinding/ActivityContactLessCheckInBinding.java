/*
 * Turns the activity_contact_less_check_in layout into one object with a typed field for each
 * needed view. inflate builds the view tree and hands it to bind, which searches that tree for
 * each id in turn and either returns a filled object or throws. Because the constructor is
 * private, no partly filled binding can exist.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of the activity_contact_less_check_in layout (the contactless check-in form), found
 * once by id. Every field is set only through bind, which refuses to build the object unless all of
 * them were found.
 */
public final class ActivityContactLessCheckInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewForm;

  @NonNull
  public final TextView textViewFormError;

  @NonNull
  public final Toolbar toolbar;

  private ActivityContactLessCheckInBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmit,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewForm,
      @NonNull TextView textViewFormError,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.progressBar = progressBar;
    this.recyclerViewForm = recyclerViewForm;
    this.textViewFormError = textViewFormError;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactLessCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root comes back
    // detached and without parent-derived params.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityContactLessCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when parent is given: the parent only shapes the layout
    // params, and the attach step below decides whether the view is added.
    View root = inflater.inflate(R.layout.activity_contact_less_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if an id is missing the exception is thrown while the new view
    // is already inside parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_contact_less_check_in. The root must be a LinearLayout,
   * and every listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivityContactLessCheckInBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Lookups run in field order, and the first null one leaves the block; if both progressBar and
    // toolbar were absent, id would be R.id.progressBar and toolbar would never be searched.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewForm;
      RecyclerView recyclerViewForm = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewForm == null) {
        break missingId;
      }

      id = R.id.textViewFormError;
      TextView textViewFormError = ViewBindings.findChildViewById(rootView, id);
      if (textViewFormError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The LinearLayout cast comes after the
      // searches, so a root of another type with every id present fails with ClassCastException,
      // not the missing-view message.
      return new ActivityContactLessCheckInBinding((LinearLayout) rootView, btnSubmit, progressBar, recyclerViewForm, textViewFormError, toolbar);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so a
    // missing textViewFormError is reported by that name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
