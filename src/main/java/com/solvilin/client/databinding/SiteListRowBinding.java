/*
 * Binds one site_list_row: the siteName and siteAddress texts, the siteRadioButton that marks the
 * chosen site, and the row's root. bind looks up the three children below the root and throws on
 * the first one absent, while the root is reached by cast. Because siteRowLayout and getRoot
 * return the same LinearLayout, a listener or state set through either affects that single view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of site_list_row: one site with its selection mark. The root LinearLayout is
 * exposed twice, as getRoot() and as siteRowLayout.
 */
public final class SiteListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView siteAddress;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final RadioButton siteRadioButton;

  @NonNull
  public final LinearLayout siteRowLayout;

  /**
   * Private, so rows are only wrapped through bind after every child was found.
   */
  private SiteListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView siteAddress, @NonNull
      TextView siteName, @NonNull RadioButton siteRadioButton, @NonNull LinearLayout siteRowLayout)
      {
    this.rootView = rootView;
    this.siteAddress = siteAddress;
    this.siteName = siteName;
    this.siteRadioButton = siteRadioButton;
    this.siteRowLayout = siteRowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.site_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteListRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run address, name, then radio button, so a row missing several reports only the
      // first in this order.
      id = R.id.siteAddress;
      TextView siteAddress = ViewBindings.findChildViewById(rootView, id);
      if (siteAddress == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.siteRadioButton;
      // The view under this id must really be a RadioButton. A view of another type makes the
      // assignment from the generic lookup throw ClassCastException.
      RadioButton siteRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (siteRadioButton == null) {
        break missingId;
      }

      // The root itself is the siteRowLayout view.
      LinearLayout siteRowLayout = (LinearLayout) rootView;

      // rootView is cast twice, once for each parameter, and both casts target the same object. A
      // root that is not a LinearLayout fails at the earlier cast, on the line above.
      return new SiteListRowBinding((LinearLayout) rootView, siteAddress, siteName, siteRadioButton,
          siteRowLayout);
    }
    // Example: if only siteRadioButton is missing, id is left as R.id.siteRadioButton and the
    // message ends with a name of the form package:id/siteRadioButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
