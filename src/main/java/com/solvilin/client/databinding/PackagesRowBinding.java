/*
 * Binds one row layout under a LinearLayout root and exposes a RelativeLayout, a SmoothCheckBox
 * from cn.refactor.library and two text views. Both inflate overloads pass the inflated root to
 * bind. bind looks up the four ids in a fixed order and builds the binding only when all of them
 * are present.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;
import com.solvilin.client.R;

/**
 * Holds the views of packages_row: one package whose credits can pay for the session.
 */
public final class PackagesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A descendant of the root, distinct from rootView, so it may be a nested container rather than
   * the whole row.
   */
  @NonNull
  public final RelativeLayout packagesLayout;

  /**
   * Declared as SmoothCheckBox, so the view behind pkgCheckboxBtn must be that class or a
   * subclass. Otherwise the cast inserted at bind's assignment throws ClassCastException.
   */
  @NonNull
  public final SmoothCheckBox pkgCheckboxBtn;

  @NonNull
  public final TextView packageNameTextView;

  @NonNull
  public final TextView expirationTextView;

  /**
   * Private, so bind is the only caller. The two TextView parameters sit next to each other, so
   * swapping them in bind's call would compile and show the package name and expiration in each
   * other's views.
   */
  private PackagesRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout packagesLayout,
      @NonNull SmoothCheckBox pkgCheckboxBtn,
      @NonNull TextView packageNameTextView,
      @NonNull TextView expirationTextView) {
    this.rootView = rootView;
    this.packagesLayout = packagesLayout;
    this.pkgCheckboxBtn = pkgCheckboxBtn;
    this.packageNameTextView = packageNameTextView;
    this.expirationTextView = expirationTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackagesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static PackagesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the row's own root rather than parent, which is
    // the view bind must receive.
    View root = inflater.inflate(R.layout.packages_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from packages_row. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static PackagesRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Lookups run in source order, so packagesLayout is checked first. If packagesLayout and
    // expirationTextView are both absent, only packagesLayout is named.
    missingId: {
      id = R.id.packagesLayout;
      RelativeLayout packagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (packagesLayout == null) {
        break missingId;
      }

      id = R.id.pkgCheckboxBtn;
      SmoothCheckBox pkgCheckboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (pkgCheckboxBtn == null) {
        break missingId;
      }

      id = R.id.packageNameTextView;
      TextView packageNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (packageNameTextView == null) {
        break missingId;
      }

      id = R.id.expirationTextView;
      TextView expirationTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationTextView == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root class surfaces as ClassCastException only after
      // all four ids have been found.
      return new PackagesRowBinding((LinearLayout) rootView, packagesLayout, pkgCheckboxBtn, packageNameTextView, expirationTextView);
    }
    // id holds the id whose lookup returned null. getResourceName gives its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
