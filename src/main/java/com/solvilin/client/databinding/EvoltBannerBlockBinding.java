/*
 * Wraps the inflated body-scan block so the code filling it can reach every title, amount and
 * progress view through typed fields. The block holds a header (title layout, block title and a
 * see-all text), a progress bar, a layout of four metric groups each made of one layout and three
 * text views, and a second layout of four text views. bind needs all 26 child views to exist at
 * once, so both result layouts must be in the XML. This class sets no visibility, so the holder
 * decides which of them to show.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.solvilin.client.R;

/**
 * Holds the views of evolt_banner_block: Home's body-scan block: the latest Evolt scan, or the latest Infinity scan.
 */
public final class EvoltBannerBlockBinding implements ViewBinding {
  /**
   * Returned by getRoot. No public field exposes the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout evoltTitleLayout;

  @NonNull
  public final TextView blockTitle;

  /**
   * A plain TextView. Any tap handling depends on a listener set by the holder, since nothing here
   * makes it clickable.
   */
  @NonNull
  public final TextView seeAllResults;

  /**
   * Bound like the rest. This class neither shows nor hides it.
   */
  @NonNull
  public final ProgressBar evoltProgressBar;

  @NonNull
  public final LinearLayout mainEvoltLayout;

  /**
   * First of four metric groups with the same shape: a LinearLayout with Title, Amount and
   * AmountType text views. The body fat, lbm and vfl groups follow the same pattern.
   */
  @NonNull
  public final LinearLayout weightLayout;

  @NonNull
  public final TextView tvWeightTitle;

  /**
   * Amount and AmountType are separate views, so callers set them independently. bind checks only
   * that they exist, not their content.
   */
  @NonNull
  public final TextView tvWeightAmount;

  @NonNull
  public final TextView tvWeightAmountType;

  @NonNull
  public final LinearLayout bodyFatLayout;

  @NonNull
  public final TextView tvBodyFatPercentTitle;

  @NonNull
  public final TextView tvBodyFatPercentAmount;

  @NonNull
  public final TextView tvBodyFatPercentAmountType;

  @NonNull
  public final LinearLayout lbmLayout;

  @NonNull
  public final TextView tvLbmTitle;

  @NonNull
  public final TextView tvLbmAmount;

  @NonNull
  public final TextView tvLbmAmountType;

  @NonNull
  public final LinearLayout vflLayout;

  @NonNull
  public final TextView tvVflTitle;

  @NonNull
  public final TextView tvVflAmount;

  @NonNull
  public final TextView tvVflAmountType;

  /**
   * The second result layout. Its four text views are looked up on their own and have no Title or
   * AmountType partners.
   */
  @NonNull
  public final LinearLayout mainInfinityLayout;

  @NonNull
  public final TextView tvMaxHeartRate;

  @NonNull
  public final TextView tvRestingHeartRate;

  @NonNull
  public final TextView tvInfinityWeight;

  /**
   * Last lookup in bind: a layout missing only this view runs all 25 earlier searches before
   * failing.
   */
  @NonNull
  public final TextView tvInfinityReport;

  /**
   * Private: instances come only from bind, which passes a found, non-null view for every
   * argument.
   */
  private EvoltBannerBlockBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout evoltTitleLayout, @NonNull TextView blockTitle, @NonNull TextView seeAllResults, @NonNull ProgressBar evoltProgressBar, @NonNull LinearLayout mainEvoltLayout, @NonNull LinearLayout weightLayout, @NonNull TextView tvWeightTitle, @NonNull TextView tvWeightAmount, @NonNull TextView tvWeightAmountType, @NonNull LinearLayout bodyFatLayout, @NonNull TextView tvBodyFatPercentTitle, @NonNull TextView tvBodyFatPercentAmount, @NonNull TextView tvBodyFatPercentAmountType, @NonNull LinearLayout lbmLayout, @NonNull TextView tvLbmTitle, @NonNull TextView tvLbmAmount, @NonNull TextView tvLbmAmountType, @NonNull LinearLayout vflLayout, @NonNull TextView tvVflTitle, @NonNull TextView tvVflAmount, @NonNull TextView tvVflAmountType, @NonNull LinearLayout mainInfinityLayout, @NonNull TextView tvMaxHeartRate, @NonNull TextView tvRestingHeartRate, @NonNull TextView tvInfinityWeight, @NonNull TextView tvInfinityReport) {
    this.rootView = rootView;
    this.evoltTitleLayout = evoltTitleLayout;
    this.blockTitle = blockTitle;
    this.seeAllResults = seeAllResults;
    this.evoltProgressBar = evoltProgressBar;
    this.mainEvoltLayout = mainEvoltLayout;
    this.weightLayout = weightLayout;
    this.tvWeightTitle = tvWeightTitle;
    this.tvWeightAmount = tvWeightAmount;
    this.tvWeightAmountType = tvWeightAmountType;
    this.bodyFatLayout = bodyFatLayout;
    this.tvBodyFatPercentTitle = tvBodyFatPercentTitle;
    this.tvBodyFatPercentAmount = tvBodyFatPercentAmount;
    this.tvBodyFatPercentAmountType = tvBodyFatPercentAmountType;
    this.lbmLayout = lbmLayout;
    this.tvLbmTitle = tvLbmTitle;
    this.tvLbmAmount = tvLbmAmount;
    this.tvLbmAmountType = tvLbmAmountType;
    this.vflLayout = vflLayout;
    this.tvVflTitle = tvVflTitle;
    this.tvVflAmount = tvVflAmount;
    this.tvVflAmountType = tvVflAmountType;
    this.mainInfinityLayout = mainInfinityLayout;
    this.tvMaxHeartRate = tvMaxHeartRate;
    this.tvRestingHeartRate = tvRestingHeartRate;
    this.tvInfinityWeight = tvInfinityWeight;
    this.tvInfinityReport = tvInfinityReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvoltBannerBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes get no parent to turn them into layout
    // params, so the view keeps no such params until a container gives it some.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvoltBannerBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done here, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.evolt_banner_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvoltBannerBlockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id = 0;
    // The initial 0 in id is never read, because each break comes right after an id assignment.
    missingId: {
      // Lookups follow field order, and only the first missing id is reported. A layout lacking
      // both tvVflAmount and tvInfinityReport therefore names only tvVflAmount.
      id = R.id.evoltTitleLayout;
      LinearLayout evoltTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (evoltTitleLayout == null) {
        break missingId;
      }

      id = R.id.blockTitle;
      TextView blockTitle = ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.seeAllResults;
      TextView seeAllResults = ViewBindings.findChildViewById(rootView, id);
      if (seeAllResults == null) {
        break missingId;
      }

      id = R.id.evoltProgressBar;
      // If the id exists but belongs to a view of another class, this assignment throws
      // ClassCastException instead of the missing-id exception.
      ProgressBar evoltProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (evoltProgressBar == null) {
        break missingId;
      }

      id = R.id.mainEvoltLayout;
      LinearLayout mainEvoltLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainEvoltLayout == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      // findChildViewById searches every descendant of the root, so moving a group deeper in the
      // XML keeps it bound as long as its id stays the same.
      LinearLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      id = R.id.tvWeightTitle;
      TextView tvWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightTitle == null) {
        break missingId;
      }

      id = R.id.tvWeightAmount;
      TextView tvWeightAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightAmount == null) {
        break missingId;
      }

      id = R.id.tvWeightAmountType;
      TextView tvWeightAmountType = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightAmountType == null) {
        break missingId;
      }

      id = R.id.bodyFatLayout;
      LinearLayout bodyFatLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyFatLayout == null) {
        break missingId;
      }

      id = R.id.tvBodyFatPercentTitle;
      TextView tvBodyFatPercentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyFatPercentTitle == null) {
        break missingId;
      }

      id = R.id.tvBodyFatPercentAmount;
      TextView tvBodyFatPercentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyFatPercentAmount == null) {
        break missingId;
      }

      id = R.id.tvBodyFatPercentAmountType;
      TextView tvBodyFatPercentAmountType = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyFatPercentAmountType == null) {
        break missingId;
      }

      id = R.id.lbmLayout;
      LinearLayout lbmLayout = ViewBindings.findChildViewById(rootView, id);
      if (lbmLayout == null) {
        break missingId;
      }

      id = R.id.tvLbmTitle;
      TextView tvLbmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLbmTitle == null) {
        break missingId;
      }

      id = R.id.tvLbmAmount;
      TextView tvLbmAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvLbmAmount == null) {
        break missingId;
      }

      id = R.id.tvLbmAmountType;
      TextView tvLbmAmountType = ViewBindings.findChildViewById(rootView, id);
      if (tvLbmAmountType == null) {
        break missingId;
      }

      id = R.id.vflLayout;
      LinearLayout vflLayout = ViewBindings.findChildViewById(rootView, id);
      if (vflLayout == null) {
        break missingId;
      }

      id = R.id.tvVflTitle;
      TextView tvVflTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVflTitle == null) {
        break missingId;
      }

      id = R.id.tvVflAmount;
      TextView tvVflAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvVflAmount == null) {
        break missingId;
      }

      id = R.id.tvVflAmountType;
      TextView tvVflAmountType = ViewBindings.findChildViewById(rootView, id);
      if (tvVflAmountType == null) {
        break missingId;
      }

      // Reached only after all 20 earlier lookups succeed. This layout and its four views are
      // required just as strictly as the metric groups.
      id = R.id.mainInfinityLayout;
      LinearLayout mainInfinityLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainInfinityLayout == null) {
        break missingId;
      }

      id = R.id.tvMaxHeartRate;
      TextView tvMaxHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxHeartRate == null) {
        break missingId;
      }

      id = R.id.tvRestingHeartRate;
      TextView tvRestingHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRestingHeartRate == null) {
        break missingId;
      }

      id = R.id.tvInfinityWeight;
      TextView tvInfinityWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvInfinityWeight == null) {
        break missingId;
      }

      id = R.id.tvInfinityReport;
      TextView tvInfinityReport = ViewBindings.findChildViewById(rootView, id);
      if (tvInfinityReport == null) {
        break missingId;
      }

      // The root is cast only after all 26 lookups pass, so a non-LinearLayout root throws
      // ClassCastException here rather than a missing-id error.
      return new EvoltBannerBlockBinding((LinearLayout) rootView, evoltTitleLayout, blockTitle, seeAllResults, evoltProgressBar, mainEvoltLayout, weightLayout, tvWeightTitle, tvWeightAmount, tvWeightAmountType, bodyFatLayout, tvBodyFatPercentTitle, tvBodyFatPercentAmount, tvBodyFatPercentAmountType, lbmLayout, tvLbmTitle, tvLbmAmount, tvLbmAmountType, vflLayout, tvVflTitle, tvVflAmount, tvVflAmountType, mainInfinityLayout, tvMaxHeartRate, tvRestingHeartRate, tvInfinityWeight, tvInfinityReport);
    }
    // id keeps its last assigned value. Example: with tvRestingHeartRate absent, the message reads
    // Missing required view with ID: com.solvilin.client:id/tvRestingHeartRate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
