/*
 * Wraps the inflated activity_pkgagreement tree so the agreement web view, the signature views and
 * their buttons are reachable as fields. inflate builds the tree and passes its root to bind. bind
 * looks each view up in a fixed order and returns a binding with every field set, or throws naming
 * the first id it could not find. Fields are final, so a binding always points at the views of the
 * tree it was bound to.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.kyanogen.signatureview.SignatureView;

/**
 * Holds the views of activity_pkgagreement: the agreement text, the signature pad and agree-and-proceed.
 */
public final class ActivityPkgagreementBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind requires a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named Cancel and Done to match their ids R.id.Cancel and R.id.Done; renaming a field without
   * the id breaks the lookup in bind.
   */
  @NonNull
  public final TextView Cancel;

  @NonNull
  public final Button Done;

  @NonNull
  public final LinearLayout addASignatureLayout;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final Button btnAgreeAndProceed;

  @NonNull
  public final TextView editSignature;

  @NonNull
  public final LinearLayout pkgAgreementLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout showSignatureLayout;

  @NonNull
  public final ImageView signatureBitmapImage;

  @NonNull
  public final LinearLayout signatureLayout;

  /**
   * Typed as the library's SignatureView, so the layout must declare that class under this id or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SignatureView signatureView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as the framework WebView; a different class under this id fails the assignment in bind.
   */
  @NonNull
  public final WebView webView;

  /**
   * Parameters are in the same order as the fields and as the arguments in bind; with several
   * LinearLayout, ImageView and TextView parameters, a swap would still build but would bind the
   * wrong views.
   */
  private ActivityPkgagreementBinding(@NonNull RelativeLayout rootView, @NonNull TextView Cancel, @NonNull Button Done, @NonNull LinearLayout addASignatureLayout, @NonNull ImageView blockImageLoader, @NonNull Button btnAgreeAndProceed, @NonNull TextView editSignature, @NonNull LinearLayout pkgAgreementLayout, @NonNull ProgressBar progressBar, @NonNull RelativeLayout showSignatureLayout, @NonNull ImageView signatureBitmapImage, @NonNull LinearLayout signatureLayout, @NonNull SignatureView signatureView, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.Cancel = Cancel;
    this.Done = Done;
    this.addASignatureLayout = addASignatureLayout;
    this.blockImageLoader = blockImageLoader;
    this.btnAgreeAndProceed = btnAgreeAndProceed;
    this.editSignature = editSignature;
    this.pkgAgreementLayout = pkgAgreementLayout;
    this.progressBar = progressBar;
    this.showSignatureLayout = showSignatureLayout;
    this.signatureBitmapImage = signatureBitmapImage;
    this.signatureLayout = signatureLayout;
    this.signatureView = signatureView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPkgagreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so no container layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPkgagreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this method does the attaching; with attachToParent true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_pkgagreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPkgagreementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Order here decides what is reported: with both Cancel and webView missing, only Cancel is
      // named.
      id = R.id.Cancel;
      TextView Cancel = ViewBindings.findChildViewById(rootView, id);
      if (Cancel == null) {
        break missingId;
      }

      id = R.id.Done;
      Button Done = ViewBindings.findChildViewById(rootView, id);
      if (Done == null) {
        break missingId;
      }

      id = R.id.addASignatureLayout;
      LinearLayout addASignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (addASignatureLayout == null) {
        break missingId;
      }

      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.btnAgreeAndProceed;
      Button btnAgreeAndProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreeAndProceed == null) {
        break missingId;
      }

      id = R.id.editSignature;
      TextView editSignature = ViewBindings.findChildViewById(rootView, id);
      if (editSignature == null) {
        break missingId;
      }

      id = R.id.pkgAgreementLayout;
      LinearLayout pkgAgreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (pkgAgreementLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.showSignatureLayout;
      RelativeLayout showSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (showSignatureLayout == null) {
        break missingId;
      }

      id = R.id.signatureBitmapImage;
      ImageView signatureBitmapImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureBitmapImage == null) {
        break missingId;
      }

      id = R.id.signatureLayout;
      LinearLayout signatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureLayout == null) {
        break missingId;
      }

      // The view under this id must be a SignatureView or subclass for the generic return to
      // assign.
      id = R.id.signatureView;
      SignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even after all
      // fourteen child lookups succeed.
      return new ActivityPkgagreementBinding((RelativeLayout) rootView, Cancel, Done, addASignatureLayout, blockImageLoader, btnAgreeAndProceed, editSignature, pkgAgreementLayout, progressBar, showSignatureLayout, signatureBitmapImage, signatureLayout, signatureView, toolbar, webView);
    }
    // Reached only by a break, so id holds the first id that was not found; for a tree missing
    // signatureLayout, the lookups up to signatureBitmapImage succeed and the message names
    // signatureLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
