/*
 * Resolves the eight views of activity_termsactivity_screen once and keeps them in public final
 * fields for callers to use directly. Control always passes through bind. inflate creates the
 * tree, attaches it when asked, and then calls bind. A caller that already holds a root may call
 * bind directly. Lookups follow a fixed order, from blockImageLoader to toolbar. The first missing
 * id ends construction with an exception that names it, so a returned object always has every
 * field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of the activity_termsactivity_screen layout (the policies screen), found once by id. Every field is set
 * only through bind, which refuses to build the object unless all of them were found.
 */
public final class ActivityTermsactivityScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the view given to bind, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final TextView doYouAgreeText;

  @NonNull
  public final LinearLayout layoutPolicies;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final TextView pendingPoliciesTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The private constructor leaves bind as the only way to create an instance, and bind calls it
   * only once every lookup has succeeded.
   */
  private ActivityTermsactivityScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView blockImageLoader,
      @NonNull Button btnCreateAccount,
      @NonNull TextView doYouAgreeText,
      @NonNull LinearLayout layoutPolicies,
      @NonNull TextView logOut,
      @NonNull TextView pendingPoliciesTextView,
      @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.blockImageLoader = blockImageLoader;
    this.btnCreateAccount = btnCreateAccount;
    this.doYouAgreeText = doYouAgreeText;
    this.layoutPolicies = layoutPolicies;
    this.logOut = logOut;
    this.pendingPoliciesTextView = pendingPoliciesTextView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Supplies null and false. The root has no container layout params and is not added anywhere
   * until the caller attaches getRoot.
   */
  @NonNull
  public static ActivityTermsactivityScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityTermsactivityScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. If it were true, the inflater would return
    // parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_termsactivity_screen, parent, false);
    if (attachToParent) {
      // Adding happens before bind, but bind only searches under root, so the order has no effect
      // on the lookups.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_termsactivity_screen. The root must be a RelativeLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ActivityTermsactivityScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    // Leaving this block by break is the only way to reach the throw. The return at its end is the
    // only successful exit.
    missingId: {
      id = R.id.blockImageLoader;
      // Searches the tree under rootView. A null here skips every later lookup, so when several
      // views are absent, blockImageLoader is reported ahead of all the others.
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount;
      Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.doYouAgreeText;
      TextView doYouAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (doYouAgreeText == null) {
        break missingId;
      }

      id = R.id.layoutPolicies;
      LinearLayout layoutPolicies = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicies == null) {
        break missingId;
      }

      id = R.id.logOut;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.pendingPoliciesTextView;
      TextView pendingPoliciesTextView = ViewBindings.findChildViewById(rootView, id);
      if (pendingPoliciesTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all eight lookups passed. A root of another
      // type fails here with ClassCastException.
      return new ActivityTermsactivityScreenBinding((RelativeLayout) rootView, blockImageLoader, btnCreateAccount, doYouAgreeText, layoutPolicies, logOut, pendingPoliciesTextView, progressBar, toolbar);
    }
    // Translates id into a package:type/name string, so a missing logOut yields a message ending
    // in id/logOut rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
