/*
 * Binds the activity_splash_screen layout to typed fields. The layout is a RelativeLayout root
 * containing a GifImageView from the pl.droidsonroids.gif library, a nested RelativeLayout and an
 * ImageView. The inflate overloads create the view tree and pass it to bind, which resolves the
 * three children by id in declaration order. bind either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView blockGifImageView;

  /**
   * This is distinct from rootView even though both are RelativeLayouts; bind fills it from the
   * snake-case id splash_color_screen.
   */
  @NonNull
  public final RelativeLayout splashColorScreen;

  @NonNull
  public final ImageView splashImageScreen;

  private ActivitySplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView blockGifImageView, @NonNull RelativeLayout splashColorScreen,
      @NonNull ImageView splashImageScreen) {
    this.rootView = rootView;
    this.blockGifImageView = blockGifImageView;
    this.splashColorScreen = splashColorScreen;
    this.splashImageScreen = splashImageScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root itself is returned; parent, if given, only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The order is blockGifImageView, then splash_color_screen, then splash_image_screen. The
    // first absent id is the one named, and a view of the wrong class fails the assignment with
    // ClassCastException.
    missingId: {
      id = R.id.blockGifImageView;
      GifImageView blockGifImageView = ViewBindings.findChildViewById(rootView, id);
      if (blockGifImageView == null) {
        break missingId;
      }

      id = R.id.splash_color_screen;
      RelativeLayout splashColorScreen = ViewBindings.findChildViewById(rootView, id);
      if (splashColorScreen == null) {
        break missingId;
      }

      id = R.id.splash_image_screen;
      ImageView splashImageScreen = ViewBindings.findChildViewById(rootView, id);
      if (splashImageScreen == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new ActivitySplashScreenBinding((RelativeLayout) rootView, blockGifImageView,
          splashColorScreen, splashImageScreen);
    }
    // If getResourceName does not know id, it throws Resources.NotFoundException instead of the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
