/*
 * View binding for the about page. inflate turns the layout into views and hands the root to bind,
 * which looks up each required child by id. bind either returns one object holding them all or
 * throws, naming the first id it could not find. The object only keeps references and never
 * changes the views, so callers fill in text and set listeners through its public fields. The root
 * is kept private and is reached through getRoot, for example to pass to setContentView.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Holds the views of activity_aboutus_screen, the studio's about page: logo, description, address, website, phone, social links and the feedback button.
 */
public final class ActivityAboutusScreenBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the inflated root to it; a layout whose root is
   * another type fails with a ClassCastException in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutUs;

  @NonNull
  public final Button btnSendFeedback;

  @NonNull
  public final RelativeLayout callLayout;

  @NonNull
  public final TextView callUs;

  @NonNull
  public final TextView description;

  /**
   * The fb, insta and twitter entries each come as a LinearLayout plus a RelativeLayout circle,
   * and no click handling is attached to any of them here.
   */
  @NonNull
  public final RelativeLayout fbCircleLayout;

  @NonNull
  public final LinearLayout fbLayout;

  @NonNull
  public final RelativeLayout instaCircleLayout;

  @NonNull
  public final LinearLayout instaLayout;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView mobileNo;

  @NonNull
  public final LinearLayout noSiteImgLayout;

  @NonNull
  public final TextView openMaps;

  /**
   * Bound alongside noSiteImgLayout, and the binding sets the visibility of neither.
   */
  @NonNull
  public final ImageView siteImageView;

  /**
   * This is the appcompat Toolbar, which suits setSupportActionBar and not the platform
   * setActionBar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout twitterCircleLayout;

  @NonNull
  public final LinearLayout twitterLayout;

  @NonNull
  public final TextView visit;

  @NonNull
  public final RelativeLayout visitLayout;

  @NonNull
  public final TextView websiteName;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityAboutusScreenBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutUs, @NonNull Button btnSendFeedback, @NonNull RelativeLayout callLayout, @NonNull TextView callUs, @NonNull TextView description, @NonNull RelativeLayout fbCircleLayout, @NonNull LinearLayout fbLayout, @NonNull RelativeLayout instaCircleLayout, @NonNull LinearLayout instaLayout, @NonNull RelativeLayout locationLayout, @NonNull TextView locationName, @NonNull TextView mobileNo, @NonNull LinearLayout noSiteImgLayout, @NonNull TextView openMaps, @NonNull ImageView siteImageView, @NonNull Toolbar toolbar, @NonNull RelativeLayout twitterCircleLayout, @NonNull LinearLayout twitterLayout, @NonNull TextView visit, @NonNull RelativeLayout visitLayout, @NonNull TextView websiteName) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.btnSendFeedback = btnSendFeedback;
    this.callLayout = callLayout;
    this.callUs = callUs;
    this.description = description;
    this.fbCircleLayout = fbCircleLayout;
    this.fbLayout = fbLayout;
    this.instaCircleLayout = instaCircleLayout;
    this.instaLayout = instaLayout;
    this.locationLayout = locationLayout;
    this.locationName = locationName;
    this.mobileNo = mobileNo;
    this.noSiteImgLayout = noSiteImgLayout;
    this.openMaps = openMaps;
    this.siteImageView = siteImageView;
    this.toolbar = toolbar;
    this.twitterCircleLayout = twitterCircleLayout;
    this.twitterLayout = twitterLayout;
    this.visit = visit;
    this.visitLayout = visitLayout;
    this.websiteName = websiteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received, typed as the layout's root.
    return rootView;
  }

  @NonNull
  public static ActivityAboutusScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against a
    // container; this is the usual form for an activity's setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutusScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_aboutus_screen, parent, false);
    // Added here only after inflating with attach set to false, so root holds the layout's own top
    // view and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required id is absent, so a layout edit that drops one of these ids
    // breaks inflate at run time.
    return bind(root);
  }

  @NonNull
  public static ActivityAboutusScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error lines below and skip
    // the constructor. The block never ends normally, because its last statement is a return.
    missingId: {
      id = R.id.aboutUs;
      // findChildViewById searches the root's descendants and returns null, rather than throwing,
      // when no view carries the id.
      TextView aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.btnSendFeedback;
      Button btnSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSendFeedback == null) {
        break missingId;
      }

      id = R.id.callLayout;
      RelativeLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.callUs;
      TextView callUs = ViewBindings.findChildViewById(rootView, id);
      if (callUs == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fbCircleLayout;
      RelativeLayout fbCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (fbCircleLayout == null) {
        break missingId;
      }

      id = R.id.fbLayout;
      LinearLayout fbLayout = ViewBindings.findChildViewById(rootView, id);
      if (fbLayout == null) {
        break missingId;
      }

      id = R.id.instaCircleLayout;
      RelativeLayout instaCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (instaCircleLayout == null) {
        break missingId;
      }

      id = R.id.instaLayout;
      LinearLayout instaLayout = ViewBindings.findChildViewById(rootView, id);
      if (instaLayout == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      RelativeLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.mobileNo;
      TextView mobileNo = ViewBindings.findChildViewById(rootView, id);
      if (mobileNo == null) {
        break missingId;
      }

      id = R.id.noSiteImgLayout;
      LinearLayout noSiteImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (noSiteImgLayout == null) {
        break missingId;
      }

      id = R.id.openMaps;
      TextView openMaps = ViewBindings.findChildViewById(rootView, id);
      if (openMaps == null) {
        break missingId;
      }

      id = R.id.siteImageView;
      ImageView siteImageView = ViewBindings.findChildViewById(rootView, id);
      if (siteImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twitterCircleLayout;
      RelativeLayout twitterCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (twitterCircleLayout == null) {
        break missingId;
      }

      id = R.id.twitterLayout;
      LinearLayout twitterLayout = ViewBindings.findChildViewById(rootView, id);
      if (twitterLayout == null) {
        break missingId;
      }

      id = R.id.visit;
      TextView visit = ViewBindings.findChildViewById(rootView, id);
      if (visit == null) {
        break missingId;
      }

      id = R.id.visitLayout;
      RelativeLayout visitLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitLayout == null) {
        break missingId;
      }

      id = R.id.websiteName;
      TextView websiteName = ViewBindings.findChildViewById(rootView, id);
      if (websiteName == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order, and the compiler checks only
      // their types. Swapping two of the TextViews, such as callUs and visit, would still compile
      // and bind each name to the wrong view.
      return new ActivityAboutusScreenBinding((RelativeLayout) rootView, aboutUs, btnSendFeedback, callLayout, callUs, description, fbCircleLayout, fbLayout, instaCircleLayout, instaLayout, locationLayout, locationName, mobileNo, noSiteImgLayout, openMaps, siteImageView, toolbar, twitterCircleLayout, twitterLayout, visit, visitLayout, websiteName);
    }
    // getResourceName gives package:type/entry, for example com.solvilin.client:id/websiteName, so
    // the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so at least one lookup failed and id holds that lookup's
    // resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
