/*
 * Binds the activity_contact_less_check_in_status layout to typed fields: inflate builds the tree,
 * and bind checks that the back button and the three status texts exist before the private
 * constructor fills the object. mainLayout is not searched for; bind passes the root itself for
 * it, so mainLayout and getRoot always refer to the same LinearLayout.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of the activity_contact_less_check_in_status layout (the outcome of a contactless
 * check-in), found once by id. Every field is set only through bind, which refuses to build the
 * object unless all of them were found.
 */
public final class ActivityContactLessCheckInStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so padding, visibility or children changed through mainLayout change
   * the root itself.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Button btnBackToHome;

  @NonNull
  public final TextView status1;

  @NonNull
  public final TextView status2;

  @NonNull
  public final TextView status3;

  private ActivityContactLessCheckInStatusBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout,
      @NonNull Button btnBackToHome,
      @NonNull TextView status1,
      @NonNull TextView status2,
      @NonNull TextView status3) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.btnBackToHome = btnBackToHome;
    this.status1 = status1;
    this.status2 = status2;
    this.status3 = status3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactLessCheckInStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityContactLessCheckInStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attaching, when asked for, happens just below with
    // addView.
    View root = inflater.inflate(R.layout.activity_contact_less_check_in_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_contact_less_check_in_status. The root must be a
   * LinearLayout, and every listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivityContactLessCheckInStatusBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Checked in the order btnBackToHome, status1, status2, status3; the first that comes back
    // null ends the block with id still holding its value, and the rest are not searched.
    missingId: {
      id = R.id.btnBackToHome;
      Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.status1;
      TextView status1 = ViewBindings.findChildViewById(rootView, id);
      if (status1 == null) {
        break missingId;
      }

      id = R.id.status2;
      TextView status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = R.id.status3;
      TextView status3 = ViewBindings.findChildViewById(rootView, id);
      if (status3 == null) {
        break missingId;
      }

      // Reached only when all four views were found. The root is cast twice, for rootView and for
      // mainLayout, so a root that is not a LinearLayout throws ClassCastException here.
      return new ActivityContactLessCheckInStatusBinding((LinearLayout) rootView, (LinearLayout) rootView, btnBackToHome, status1, status2, status3);
    }
    // For example, with status2 absent, id is R.id.status2 at this point and the message ends in
    // id/status2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
