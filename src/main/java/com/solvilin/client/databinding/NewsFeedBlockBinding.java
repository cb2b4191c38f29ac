/*
 * Wraps one inflated news_feed_block tree: a title row with its text, a CardView with the cover
 * image, and a caption row with its text. inflate builds it from the layout and passes it to bind,
 * which finds six views by id and constructs the binding. newsTitleLayout and captionLayout are
 * bound alongside their texts, so a whole row can be shown or hidden through its layout field.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.cardview.widget.CardView;

import com.solvilin.client.R;

/**
 * Holds the views of news_feed_block: a Home banner (headline or body) with its optional caption.
 */
public final class NewsFeedBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout newsTitleLayout;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView newsCover;

  @NonNull
  public final LinearLayout captionLayout;

  @NonNull
  public final TextView captionTitle;

  /**
   * Reached only from bind, once every view was found, so no field is null.
   */
  private NewsFeedBlockBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout newsTitleLayout, @NonNull TextView newsTitle, @NonNull CardView cardView, @NonNull ImageView newsCover, @NonNull LinearLayout captionLayout, @NonNull TextView captionTitle) {
    this.rootView = rootView;
    this.newsTitleLayout = newsTitleLayout;
    this.newsTitle = newsTitle;
    this.cardView = cardView;
    this.newsCover = newsCover;
    this.captionLayout = captionLayout;
    this.captionTitle = captionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFeedBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the block without a parent; it is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFeedBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.news_feed_block, parent, false);
    if (attachToParent) {
      // This is done before bind, so a failing lookup leaves the block attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFeedBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    missingId: {
      // The title views come first, then the card and cover, then the caption, so a missing title
      // is reported ahead of a missing caption.
      id = R.id.newsTitleLayout;
      LinearLayout newsTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleLayout == null) {
        break missingId;
      }

      id = R.id.newsTitle;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.newsCover;
      ImageView newsCover = ViewBindings.findChildViewById(rootView, id);
      if (newsCover == null) {
        break missingId;
      }

      id = R.id.captionLayout;
      LinearLayout captionLayout = ViewBindings.findChildViewById(rootView, id);
      if (captionLayout == null) {
        break missingId;
      }

      id = R.id.captionTitle;
      TextView captionTitle = ViewBindings.findChildViewById(rootView, id);
      if (captionTitle == null) {
        break missingId;
      }

      // The root is cast after all six lookups; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view exception.
      return new NewsFeedBlockBinding((LinearLayout) rootView, newsTitleLayout, newsTitle, cardView, newsCover, captionLayout, captionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
