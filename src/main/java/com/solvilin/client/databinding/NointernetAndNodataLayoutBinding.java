/*
 * Wraps one inflated screen fragment and exposes its fourteen named child views as final fields,
 * so callers can use them without repeated findViewById calls. Both inflate overloads build the
 * view tree and pass its root to bind. bind finds each id under that root in a fixed order and
 * only builds the object once every view has been found. If an id is absent, bind throws an
 * exception that names it. The binding holds no state of its own beyond references to views it
 * does not create or manage.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of nointernet_and_nodata_layout, the no-connection / no-data block that screens include; bound on the including screen's root, so its root is that screen's.
 */
public final class NointernetAndNodataLayoutBinding implements ViewBinding {
  /**
   * The exact view given to bind, returned unchanged by getRoot. It is typed as a plain View and
   * bind never casts it, so any view whose descendants carry all fourteen ids can back this
   * binding, whatever its own class.
   */
  @NonNull
  private final View rootView;

  /**
   * Found as a descendant of rootView, never as rootView itself, because findChildViewById skips
   * the view it is given. The public final fields are set once in the constructor and always point
   * at the same views for the binding's lifetime.
   */
  @NonNull
  public final LinearLayout noInternetAndNoDataErrorLayout;

  @NonNull
  public final LinearLayout noInternetErrorLayout;

  @NonNull
  public final ImageView noInternetLogo;

  @NonNull
  public final TextView noInternetTitle;

  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final TextView tvOurMotionAndTripBetterWhenConnected;

  @NonNull
  public final TextView tvBrowseOtherContentInstead;

  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final Button btnTryAgainNoInternetLayout;

  @NonNull
  public final LinearLayout recordNotFoundErrorLayout;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final LinearLayout purchasePackageLayout;

  @NonNull
  public final TextView purchasePackageTitle;

  @NonNull
  public final TextView or;

  /**
   * Private, so bind is the only way to build one, and every field is therefore non-null. Many
   * parameters share a type (nine TextViews or Buttons), so swapping two arguments in bind's call
   * would still compile and silently bind the wrong views.
   */
  private NointernetAndNodataLayoutBinding(@NonNull View rootView, @NonNull LinearLayout noInternetAndNoDataErrorLayout, @NonNull LinearLayout noInternetErrorLayout, @NonNull ImageView noInternetLogo, @NonNull TextView noInternetTitle, @NonNull TextView noInternetDescription, @NonNull TextView tvOurMotionAndTripBetterWhenConnected, @NonNull TextView tvBrowseOtherContentInstead, @NonNull Button btnTryagain, @NonNull Button btnTryAgainNoInternetLayout, @NonNull LinearLayout recordNotFoundErrorLayout, @NonNull TextView textView43, @NonNull LinearLayout purchasePackageLayout, @NonNull TextView purchasePackageTitle, @NonNull TextView or) {
    this.rootView = rootView;
    this.noInternetAndNoDataErrorLayout = noInternetAndNoDataErrorLayout;
    this.noInternetErrorLayout = noInternetErrorLayout;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.noInternetDescription = noInternetDescription;
    this.tvOurMotionAndTripBetterWhenConnected = tvOurMotionAndTripBetterWhenConnected;
    this.tvBrowseOtherContentInstead = tvBrowseOtherContentInstead;
    this.btnTryagain = btnTryagain;
    this.btnTryAgainNoInternetLayout = btnTryAgainNoInternetLayout;
    this.recordNotFoundErrorLayout = recordNotFoundErrorLayout;
    this.textView43 = textView43;
    this.purchasePackageLayout = purchasePackageLayout;
    this.purchasePackageTitle = purchasePackageTitle;
    this.or = or;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same instance that reached bind, whether this class inflated it or the caller
    // supplied it.
    return rootView;
  }

  @NonNull
  public static NointernetAndNodataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container to build layout params for, so the layout_*
    // attributes on the inflated root are not applied until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NointernetAndNodataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.nointernet_and_nodata_layout, parent, false);
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than parent. That is the view bind must search, so the attach happens separately, here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, and the lookups search only under root, so the result is the
    // same with or without a parent.
    return bind(root);
  }

  @NonNull
  public static NointernetAndNodataLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The block is left normally only by the return at its end. Code after the block therefore
    // runs only after a break, that is, only when a view is missing. Lookups run in source order,
    // so the first missing one decides the message. For example, if both noInternetTitle and or
    // are absent, the exception names noInternetTitle.
    missingId: {
      id = R.id.noInternetAndNoDataErrorLayout;
      // findChildViewById is generic, so the compiler inserts a cast at each assignment. A view
      // with the right id but an incompatible class throws ClassCastException here instead of
      // reaching the break.
      LinearLayout noInternetAndNoDataErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetAndNoDataErrorLayout == null) {
        break missingId;
      }

      id = R.id.noInternetErrorLayout;
      LinearLayout noInternetErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetErrorLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLogo;
      ImageView noInternetLogo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLogo == null) {
        break missingId;
      }

      id = R.id.noInternetTitle;
      TextView noInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitle == null) {
        break missingId;
      }

      id = R.id.noInternetDescription;
      TextView noInternetDescription = ViewBindings.findChildViewById(rootView, id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.tvOurMotionAndTripBetterWhenConnected;
      TextView tvOurMotionAndTripBetterWhenConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvOurMotionAndTripBetterWhenConnected == null) {
        break missingId;
      }

      id = R.id.tvBrowseOtherContentInstead;
      TextView tvBrowseOtherContentInstead = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseOtherContentInstead == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.btnTryAgainNoInternetLayout;
      Button btnTryAgainNoInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgainNoInternetLayout == null) {
        break missingId;
      }

      id = R.id.recordNotFoundErrorLayout;
      LinearLayout recordNotFoundErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundErrorLayout == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.purchasePackageLayout;
      LinearLayout purchasePackageLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchasePackageLayout == null) {
        break missingId;
      }

      id = R.id.purchasePackageTitle;
      TextView purchasePackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchasePackageTitle == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The argument order must match
      // the constructor's parameter order one for one.
      return new NointernetAndNodataLayoutBinding(rootView, noInternetAndNoDataErrorLayout, noInternetErrorLayout, noInternetLogo, noInternetTitle, noInternetDescription, tvOurMotionAndTripBetterWhenConnected, tvBrowseOtherContentInstead, btnTryagain, btnTryAgainNoInternetLayout, recordNotFoundErrorLayout, textView43, purchasePackageLayout, purchasePackageTitle, or);
    }
    // id still holds the last value assigned before the break. getResourceName turns it into
    // package:type/entry form, such as a name ending in id/or.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need not declare it, and no half-filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
