/*
 * Gives Home's content banner row typed access to its CardView and the ImageView inside it.
 * inflate builds home_content_banner_row and passes the tree to bind. bind is the only caller of
 * the private constructor and resolves both children or throws, so no binding exists with a
 * missing view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.cardview.widget.CardView;

import com.solvilin.client.R;

/**
 * Holds the views of home_content_banner_row: Home's banner into the digital content.
 */
public final class HomeContentBannerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the androidx CardView, not a framework widget. The layout must use that class for this
   * id, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardView contentBannerCard;

  @NonNull
  public final ImageView contentBannerImage;

  private HomeContentBannerRowBinding(@NonNull LinearLayout rootView, @NonNull CardView contentBannerCard, @NonNull ImageView contentBannerImage) {
    this.rootView = rootView;
    this.contentBannerCard = contentBannerCard;
    this.contentBannerImage = contentBannerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeContentBannerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the banner comes back detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeContentBannerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home_content_banner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeContentBannerRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      id = R.id.contentBannerCard;
      CardView contentBannerCard = ViewBindings.findChildViewById(rootView, id);
      if (contentBannerCard == null) {
        break missingId;
      }

      id = R.id.contentBannerImage;
      ImageView contentBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (contentBannerImage == null) {
        break missingId;
      }

      // The card is looked up before the image, so if both are absent the message names
      // contentBannerCard. The root cast to LinearLayout is checked only at this point.
      return new HomeContentBannerRowBinding((LinearLayout) rootView, contentBannerCard, contentBannerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
