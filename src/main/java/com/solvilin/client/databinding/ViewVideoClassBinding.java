/*
 * Gives typed access to the views of view_video_class: the JWPlayerView, the
 * linearLayoutMeasurements group, and six TextViews. Four TextViews hold calories, crank rpm,
 * cycling power and heart rate; the other two are textViewCpError and textViewHrError. Both
 * inflate overloads build a new tree and call bind. bind checks the eight ids below the
 * RelativeLayout root in declaration order and builds the holder only when all exist; otherwise it
 * throws naming the first missing id. The fields are final, so a holder stays tied to the views it
 * was built with, and each new inflate brings a new player view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jwplayer.pub.view.JWPlayerView;
import com.solvilin.client.R;

/**
 * Holds the views of the view_video_class layout (the ride video with the sensor readings), found
 * once by id. Every field is set only through bind, which refuses to build the object unless all of
 * them were found.
 */
public final class ViewVideoClassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final JWPlayerView jwplayer;

  @NonNull
  public final LinearLayout linearLayoutMeasurements;

  @NonNull
  public final TextView textViewCalories;

  @NonNull
  public final TextView textViewCpError;

  @NonNull
  public final TextView textViewCrankRpm;

  @NonNull
  public final TextView textViewCyclingPower;

  @NonNull
  public final TextView textViewHeartRate;

  @NonNull
  public final TextView textViewHrError;

  /**
   * Private, so every instance comes from bind with all eight views already found.
   */
  private ViewVideoClassBinding(@NonNull RelativeLayout rootView,
      @NonNull JWPlayerView jwplayer,
      @NonNull LinearLayout linearLayoutMeasurements,
      @NonNull TextView textViewCalories,
      @NonNull TextView textViewCpError,
      @NonNull TextView textViewCrankRpm,
      @NonNull TextView textViewCyclingPower,
      @NonNull TextView textViewHeartRate,
      @NonNull TextView textViewHrError) {
    this.rootView = rootView;
    this.jwplayer = jwplayer;
    this.linearLayoutMeasurements = linearLayoutMeasurements;
    this.textViewCalories = textViewCalories;
    this.textViewCpError = textViewCpError;
    this.textViewCrankRpm = textViewCrankRpm;
    this.textViewCyclingPower = textViewCyclingPower;
    this.textViewHeartRate = textViewHeartRate;
    this.textViewHrError = textViewHrError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoClassBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are not applied as layout params until the
    // caller adds the view.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ViewVideoClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params. The
    // add below happens once, only when asked.
    View root = inflater.inflate(R.layout.view_video_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from view_video_class. The root must be a RelativeLayout, and every
   * listed id must be present somewhere under it.
   */
  @NonNull
  public static ViewVideoClassBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.jwplayer;
      // The player is looked up first. If the layout lacks it, none of the measurement views are
      // checked and the message names jwplayer. A view of another type under this id makes the
      // assignment throw ClassCastException.
      JWPlayerView jwplayer = ViewBindings.findChildViewById(rootView, id);
      if (jwplayer == null) {
        break missingId;
      }

      id = R.id.linearLayoutMeasurements;
      // The measurements group is required even though its own children are looked up separately
      // from the root.
      LinearLayout linearLayoutMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMeasurements == null) {
        break missingId;
      }

      id = R.id.textViewCalories;
      TextView textViewCalories = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalories == null) {
        break missingId;
      }

      id = R.id.textViewCpError;
      // The error texts are required like the readings. Visibility does not affect the lookup, so
      // hidden ones are still found.
      TextView textViewCpError = ViewBindings.findChildViewById(rootView, id);
      if (textViewCpError == null) {
        break missingId;
      }

      id = R.id.textViewCrankRpm;
      TextView textViewCrankRpm = ViewBindings.findChildViewById(rootView, id);
      if (textViewCrankRpm == null) {
        break missingId;
      }

      id = R.id.textViewCyclingPower;
      TextView textViewCyclingPower = ViewBindings.findChildViewById(rootView, id);
      if (textViewCyclingPower == null) {
        break missingId;
      }

      id = R.id.textViewHeartRate;
      TextView textViewHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeartRate == null) {
        break missingId;
      }

      id = R.id.textViewHrError;
      // This is the last lookup. Passing it means all eight views exist.
      TextView textViewHrError = ViewBindings.findChildViewById(rootView, id);
      if (textViewHrError == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that holds all eight views but
      // is not a RelativeLayout throws ClassCastException here.
      return new ViewVideoClassBinding((RelativeLayout) rootView, jwplayer, linearLayoutMeasurements, textViewCalories, textViewCpError, textViewCrankRpm, textViewCyclingPower, textViewHeartRate, textViewHrError);
    }
    // Example: if only textViewHrError is missing, all seven earlier lookups succeed and id ends
    // as R.id.textViewHrError. The message then ends with a name of the form
    // package:id/textViewHrError.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
