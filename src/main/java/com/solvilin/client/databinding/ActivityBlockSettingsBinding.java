/*
 * Binds the settings screen's eight views into one object with a RelativeLayout root: a toolbar
 * and back icon, four row layouts, an image and a LinearLayout bound under the progressBar id.
 * inflate creates the tree and calls bind. bind finds the views by id in alphabetical order and
 * throws at the first one that is absent. The rows are bound as plain RelativeLayouts, so whatever
 * they do on a tap is attached by the caller to the layout itself.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * View binding for the activity_block_settings layout: the Block flavour's settings
 * (billing history, policies and agreements, change password, log out).
 */
public final class ActivityBlockSettingsBinding implements ViewBinding {
  /**
   * Private; getRoot returns it unchanged, ready for setContentView or for adding to a container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as RelativeLayout, not a button. A listener set on it covers the whole row, and the
   * layout must use a RelativeLayout under this id or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout billingHistoryLayout;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final RelativeLayout changePasswordLayout;

  @NonNull
  public final RelativeLayout logOutLayout;

  @NonNull
  public final RelativeLayout policiesAgreementLayout;

  /**
   * Typed as LinearLayout, so only View and LinearLayout methods such as setVisibility are
   * available through it. The login binding binds the same id as a ProgressBar.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, once all eight views are found, with the arguments in field order.
   */
  private ActivityBlockSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull RelativeLayout billingHistoryLayout,
      @NonNull ImageView blockImageLoader, @NonNull RelativeLayout changePasswordLayout,
      @NonNull RelativeLayout logOutLayout, @NonNull RelativeLayout policiesAgreementLayout,
      @NonNull LinearLayout progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.billingHistoryLayout = billingHistoryLayout;
    this.blockImageLoader = blockImageLoader;
    this.changePasswordLayout = changePasswordLayout;
    this.logOutLayout = logOutLayout;
    this.policiesAgreementLayout = policiesAgreementLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only shapes the layout params, and addView
    // below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_block_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id and then searches. The first absent view, in order from backButton to
    // toolbar, breaks out, and later views are never searched.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.billingHistoryLayout;
      RelativeLayout billingHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingHistoryLayout == null) {
        break missingId;
      }

      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.changePasswordLayout;
      RelativeLayout changePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLayout == null) {
        break missingId;
      }

      id = R.id.logOutLayout;
      RelativeLayout logOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logOutLayout == null) {
        break missingId;
      }

      id = R.id.policiesAgreementLayout;
      RelativeLayout policiesAgreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (policiesAgreementLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The assignment casts to LinearLayout. A ProgressBar under this id would throw
      // ClassCastException here, not the missing view exception.
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx.appcompat Toolbar. A platform android.widget.Toolbar under this id
      // would fail the cast on assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded. The root must be a RelativeLayout for the cast to
      // pass.
      return new ActivityBlockSettingsBinding((RelativeLayout) rootView, backButton,
          billingHistoryLayout, blockImageLoader, changePasswordLayout, logOutLayout,
          policiesAgreementLayout, progressBar, toolbar);
    }
    // id is the failed lookup. Its package:type/entry name, such as
    // com.solvilin.client:id/logOutLayout, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
