/*
 * Finds the single log in button under a RelativeLayout root and wraps the two together. bind
 * throws if the button is absent, so a built binding always has both.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * View binding for the activity_block_landing layout: the Block flavour's start screen with its
 * single log in button.
 */
public final class ActivityBlockLandingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Called only from bind, after the one lookup succeeded.
   */
  private ActivityBlockLandingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_block_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockLandingBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a missing btnLogin is the only way out of this block other than the
    // return.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      return new ActivityBlockLandingBinding((RelativeLayout) rootView, btnLogin);
    }
    // Turns the id into its package:type/entry name, such as com.solvilin.client:id/btnLogin, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
