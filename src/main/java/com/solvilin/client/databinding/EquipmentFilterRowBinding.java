/*
 * Wraps one inflated equipment cell and exposes its icon, the layout around the icon and its title
 * as typed fields. inflate delegates to bind, which finds the three views in order and throws on
 * the first one missing, so a returned object never holds a null field.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * View binding for the equipment_filter_row layout: one equipment item or sport of the Block
 * filter screen, a round icon with the title below.
 */
public final class EquipmentFilterRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView equipmentImage;

  @NonNull
  public final RelativeLayout equipmentImageLayout;

  @NonNull
  public final TextView equipmentTitleName;

  private EquipmentFilterRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView equipmentImage, @NonNull RelativeLayout equipmentImageLayout,
      @NonNull TextView equipmentTitleName) {
    this.rootView = rootView;
    this.equipmentImage = equipmentImage;
    this.equipmentImageLayout = equipmentImageLayout;
    this.equipmentTitleName = equipmentTitleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EquipmentFilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params from, so the root's layout
    // attributes are not applied until some container gives it params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EquipmentFilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params. Adding to it happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.equipment_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EquipmentFilterRowBinding bind(@NonNull View rootView) {
    // Each lookup sets id before searching, so the exception below names exactly the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.equipmentImage;
      // findChildViewById searches all descendants of the root, so equipmentImage may sit inside
      // equipmentImageLayout or anywhere else below the root.
      ImageView equipmentImage = ViewBindings.findChildViewById(rootView, id);
      if (equipmentImage == null) {
        break missingId;
      }

      id = R.id.equipmentImageLayout;
      RelativeLayout equipmentImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (equipmentImageLayout == null) {
        break missingId;
      }

      id = R.id.equipmentTitleName;
      TextView equipmentTitleName = ViewBindings.findChildViewById(rootView, id);
      if (equipmentTitleName == null) {
        break missingId;
      }

      // The root is cast only now, after all three lookups. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new EquipmentFilterRowBinding((LinearLayout) rootView, equipmentImage,
          equipmentImageLayout, equipmentTitleName);
    }
    // Example: a missing equipmentTitleName gives a message ending in id/equipmentTitleName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
