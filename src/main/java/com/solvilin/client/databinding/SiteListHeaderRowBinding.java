/*
 * Wraps one site_list_header_row so its countryName TextView can be set without a lookup each
 * time. Both inflate overloads go through bind. bind requires a LinearLayout root with countryName
 * somewhere below it, and otherwise throws naming countryName.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of site_list_header_row: a country's name above its sites.
 */
public final class SiteListHeaderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryName;

  /**
   * Private; bind is the only caller.
   */
  private SiteListHeaderRowBinding(@NonNull LinearLayout rootView, @NonNull TextView countryName) {
    this.rootView = rootView;
    this.countryName = countryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteListHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteListHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.site_list_header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteListHeaderRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.countryName;
      // If rootView is a plain View rather than a ViewGroup, findChildViewById has no children to
      // search and returns null. The error then names countryName even though the root itself is
      // the cause.
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      // Reached only when countryName was found. A root that is a ViewGroup but not a LinearLayout
      // fails here with ClassCastException.
      return new SiteListHeaderRowBinding((LinearLayout) rootView, countryName);
    }
    // id can only be R.id.countryName here, giving a message ending in a name of the form
    // package:id/countryName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
