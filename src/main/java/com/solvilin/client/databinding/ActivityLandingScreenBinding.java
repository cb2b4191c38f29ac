/*
 * Binds the landing-screen layout to typed, non-null references for nineteen child views looked up
 * by id, plus the root, which is exposed both through getRoot and as mainLayout. Callers either go
 * through one of the two inflate overloads, which both end in bind, or pass an already inflated
 * view straight to bind. bind looks each child up in a fixed order and stops at the first one that
 * is absent, throwing a NullPointerException that names that id's resource. Only when every lookup
 * succeeds is the immutable binding built, and the root must be a RelativeLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.solvilin.client.R;
import com.solvilin.client.view.widgets.FullScreenVideoView;
import com.viewpagerindicator.CirclePageIndicator;

public final class ActivityLandingScreenBinding implements ViewBinding {
  /**
   * The inflated root, kept private and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView blockImageLoader;

  @NonNull
  public final LinearLayout btmLayout;

  @NonNull
  public final Button btnIamACurrentMember;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final CirclePageIndicator circlePageIndicator;

  @NonNull
  public final TextView contactSupport;

  @NonNull
  public final ImageView landingBgImageView;

  @NonNull
  public final ImageView landingLogo;

  @NonNull
  public final LinearLayout landingLogoLayout;

  /**
   * Holds the same object as the root, not a separate child, because bind fills it by casting
   * rootView.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView needHelp;

  @NonNull
  public final LinearLayout needHelpContactSupportLayout;

  @NonNull
  public final ProgressBar nyscProgressBar;

  @NonNull
  public final RelativeLayout nyscProgressBarLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final FullScreenVideoView videoView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RelativeLayout viewPagerLayout;

  /**
   * Private so that instances come only from bind, after every view has been found; all fields are
   * final and set once here.
   */
  private ActivityLandingScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView blockImageLoader, @NonNull LinearLayout btmLayout,
      @NonNull Button btnIamACurrentMember, @NonNull Button btnLogin, @NonNull Button btnSignUp,
      @NonNull CirclePageIndicator circlePageIndicator, @NonNull TextView contactSupport,
      @NonNull ImageView landingBgImageView, @NonNull ImageView landingLogo,
      @NonNull LinearLayout landingLogoLayout, @NonNull RelativeLayout mainLayout,
      @NonNull TextView needHelp, @NonNull LinearLayout needHelpContactSupportLayout,
      @NonNull ProgressBar nyscProgressBar, @NonNull RelativeLayout nyscProgressBarLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout videoLayout,
      @NonNull FullScreenVideoView videoView, @NonNull ViewPager viewPager,
      @NonNull RelativeLayout viewPagerLayout) {
    this.rootView = rootView;
    this.blockImageLoader = blockImageLoader;
    this.btmLayout = btmLayout;
    this.btnIamACurrentMember = btnIamACurrentMember;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.circlePageIndicator = circlePageIndicator;
    this.contactSupport = contactSupport;
    this.landingBgImageView = landingBgImageView;
    this.landingLogo = landingLogo;
    this.landingLogoLayout = landingLogoLayout;
    this.mainLayout = mainLayout;
    this.needHelp = needHelp;
    this.needHelpContactSupportLayout = needHelpContactSupportLayout;
    this.nyscProgressBar = nyscProgressBar;
    this.nyscProgressBarLayout = nyscProgressBarLayout;
    this.progressBar = progressBar;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
    this.viewPager = viewPager;
    this.viewPagerLayout = viewPagerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityLandingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false stops
    // the inflater from attaching it, so the layout's own root is returned and attachment is done
    // explicitly below.
    View root = inflater.inflate(R.layout.activity_landing_screen, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout, since it is cast to that type both
   * for mainLayout and for the constructor argument.
   */
  @NonNull
  public static ActivityLandingScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every break leaves this block with id still holding the view that was not found, and control
    // falls to the error code after it; lookups after the first miss are skipped, and the return
    // inside is reached only when all nineteen succeed.
    missingId: {
      id = R.id.blockImageLoader;
      ImageView blockImageLoader = ViewBindings.findChildViewById(rootView, id);
      if (blockImageLoader == null) {
        break missingId;
      }

      id = R.id.btmLayout;
      LinearLayout btmLayout = ViewBindings.findChildViewById(rootView, id);
      if (btmLayout == null) {
        break missingId;
      }

      id = R.id.btnIamACurrentMember;
      Button btnIamACurrentMember = ViewBindings.findChildViewById(rootView, id);
      if (btnIamACurrentMember == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.circlePageIndicator;
      CirclePageIndicator circlePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circlePageIndicator == null) {
        break missingId;
      }

      id = R.id.contactSupport;
      TextView contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.landingBgImageView;
      ImageView landingBgImageView = ViewBindings.findChildViewById(rootView, id);
      if (landingBgImageView == null) {
        break missingId;
      }

      id = R.id.landingLogo;
      ImageView landingLogo = ViewBindings.findChildViewById(rootView, id);
      if (landingLogo == null) {
        break missingId;
      }

      id = R.id.landingLogoLayout;
      LinearLayout landingLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (landingLogoLayout == null) {
        break missingId;
      }

      // The root itself serves as mainLayout, so no id lookup or null check is made for it; a root
      // of any other type throws ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.needHelp;
      TextView needHelp = ViewBindings.findChildViewById(rootView, id);
      if (needHelp == null) {
        break missingId;
      }

      id = R.id.needHelpContactSupportLayout;
      LinearLayout needHelpContactSupportLayout = ViewBindings.findChildViewById(rootView, id);
      if (needHelpContactSupportLayout == null) {
        break missingId;
      }

      id = R.id.nyscProgressBar;
      ProgressBar nyscProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (nyscProgressBar == null) {
        break missingId;
      }

      id = R.id.nyscProgressBarLayout;
      RelativeLayout nyscProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (nyscProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      FullScreenVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerLayout;
      RelativeLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLayout == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters exactly, because neighbours
      // share types, such as the four RelativeLayout arguments besides the root, and a swap would
      // still compile.
      return new ActivityLandingScreenBinding((RelativeLayout) rootView, blockImageLoader,
          btmLayout, btnIamACurrentMember, btnLogin, btnSignUp, circlePageIndicator, contactSupport,
          landingBgImageView, landingLogo, landingLogoLayout, mainLayout, needHelp,
          needHelpContactSupportLayout, nyscProgressBar, nyscProgressBarLayout, progressBar,
          videoLayout, videoView, viewPager, viewPagerLayout);
    }
    // Turns the recorded id into its full resource name; for example, if btnLogin were absent, id
    // would hold R.id.btnLogin and the message would end with a name of the form
    // package:id/btnLogin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
