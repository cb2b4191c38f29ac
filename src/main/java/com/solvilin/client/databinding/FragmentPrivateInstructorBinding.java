/*
 * Collects ten typed child views of one fragment_private_instructor tree so they are looked up
 * once, at bind time. The inflate overloads only produce a root and pass it to bind; bind resolves
 * ids in a fixed order and either constructs the binding with every view present or throws naming
 * the first missing id. The checkbox is a SmoothCheckBox, so its lookup accepts only that class or
 * a subclass, and the root must be a RelativeLayout.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.refactor.library.SmoothCheckBox;
import com.solvilin.client.R;

/**
 * View binding for the fragment_private_instructor layout: the second page of a private request, any available instructor or one by name.
 */
public final class FragmentPrivateInstructorBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the fields below are all views found under it, never the root itself.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout privateInstructorLayout;

  @NonNull
  public final RelativeLayout anyAvailableLayout;

  @NonNull
  public final SmoothCheckBox anyAvailableCheckBox;

  @NonNull
  public final TextView anyInstructorName;

  @NonNull
  public final RecyclerView rvPrivateInstructorList;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final Button btNextButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments arrive in lookup order from bind, the only caller, so each is known to be non-null.
   */
  private FragmentPrivateInstructorBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout privateInstructorLayout, @NonNull RelativeLayout anyAvailableLayout, @NonNull SmoothCheckBox anyAvailableCheckBox, @NonNull TextView anyInstructorName, @NonNull RecyclerView rvPrivateInstructorList, @NonNull LinearLayout recordNotFoundLayout, @NonNull LinearLayout noInternetLayout, @NonNull Button btnTryagain, @NonNull Button btNextButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.privateInstructorLayout = privateInstructorLayout;
    this.anyAvailableLayout = anyAvailableLayout;
    this.anyAvailableCheckBox = anyAvailableCheckBox;
    this.anyInstructorName = anyInstructorName;
    this.rvPrivateInstructorList = rvPrivateInstructorList;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.noInternetLayout = noInternetLayout;
    this.btnTryagain = btnTryagain;
    this.btNextButton = btNextButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching; the caller decides where the returned root goes.
   */
  @NonNull
  public static FragmentPrivateInstructorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateInstructorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, which bind needs;
    // attaching, when asked for, happens on the next line instead.
    View root = inflater.inflate(R.layout.fragment_private_instructor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateInstructorBinding bind(@NonNull View rootView) {
    // Left without an initializer; the language accepts this because the only way to the code
    // after the block is a break, and each break follows an assignment to id.
    int id;
    missingId: {
      id = R.id.privateInstructorLayout;
      LinearLayout privateInstructorLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateInstructorLayout == null) {
        break missingId;
      }

      id = R.id.anyAvailableLayout;
      RelativeLayout anyAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (anyAvailableLayout == null) {
        break missingId;
      }

      id = R.id.anyAvailableCheckBox;
      // The generic lookup casts to SmoothCheckBox on assignment, so a different checkbox class at
      // this id fails with ClassCastException before the null check.
      SmoothCheckBox anyAvailableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (anyAvailableCheckBox == null) {
        break missingId;
      }

      id = R.id.anyInstructorName;
      TextView anyInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (anyInstructorName == null) {
        break missingId;
      }

      id = R.id.rvPrivateInstructorList;
      RecyclerView rvPrivateInstructorList = ViewBindings.findChildViewById(rootView, id);
      if (rvPrivateInstructorList == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.btNextButton;
      Button btNextButton = ViewBindings.findChildViewById(rootView, id);
      if (btNextButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast is the last step, so a ClassCastException from a non-RelativeLayout root can
      // only appear after all ten children were found.
      return new FragmentPrivateInstructorBinding((RelativeLayout) rootView, privateInstructorLayout, anyAvailableLayout, anyAvailableCheckBox, anyInstructorName, rvPrivateInstructorList, recordNotFoundLayout, noInternetLayout, btnTryagain, btNextButton, progressBar);
    }
    // Example: without btNextButton, eight lookups pass, the ninth breaks with id equal to
    // R.id.btNextButton, and getResourceName turns it into a name ending in id/btNextButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name, so a caller never receives a binding
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
