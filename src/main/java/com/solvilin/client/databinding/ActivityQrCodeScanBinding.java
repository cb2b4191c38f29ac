/*
 * Binds the check-in screen's five views to final fields. inflate inflates
 * R.layout.activity_qr_code_scan and passes the root to bind, which looks each id up under that
 * root and constructs the binding only when all are present. Nothing is cached between calls, so
 * each inflate or bind produces a new, independent instance.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;

import com.solvilin.client.R;

/**
 * Holds the views of activity_qr_code_scan: checking in at the studio by its code.
 */
public final class ActivityQrCodeScanBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView scanTitle;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final Button btnCheckIn;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityQrCodeScanBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView scanTitle, @NonNull EditText codeInput, @NonNull Button btnCheckIn, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scanTitle = scanTitle;
    this.codeInput = codeInput;
    this.btnCheckIn = btnCheckIn;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Suited to an activity's content view: there is no parent, and nothing is attached.
   */
  @NonNull
  public static ActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qr_code_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if a view under one of these ids has a different type, or if the
   * root is not a RelativeLayout.
   */
  @NonNull
  public static ActivityQrCodeScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // Control leaves this block either by the return at its end or by a break on the first null
    // lookup; any ids after that one are never checked.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scanTitle;
      TextView scanTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanTitle == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.btnCheckIn;
      Button btnCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityQrCodeScanBinding((RelativeLayout) rootView, toolbar, scanTitle, codeInput, btnCheckIn, progressBar);
    }
    // For example, a missing codeInput gives a message that reads Missing required view with ID:
    // followed by the package name and :id/codeInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
