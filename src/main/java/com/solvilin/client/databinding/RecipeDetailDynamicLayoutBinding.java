/*
 * Wraps one inflated recipe_detail_dynamic_layout row so callers reach its name and amount views
 * as typed fields instead of repeated id lookups. Both inflate overloads end in bind. bind looks
 * up the two TextViews beneath the root and builds the object only if both exist. Otherwise it
 * throws, naming the first id it could not find. The root LinearLayout is held twice, as the
 * private rootView returned by getRoot and as the public dynamicMainLayout, so both always refer
 * to one view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * Holds the views of the recipe_detail_dynamic_layout layout: one ingredient or nutrient of a
 * recipe, its name and its amount.
 */
public final class RecipeDetailDynamicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** The root view itself (it carries an id). */
  @NonNull
  public final LinearLayout dynamicMainLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  /**
   * Private, so every instance comes from bind, which has already found each argument in the
   * layout.
   */
  private RecipeDetailDynamicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dynamicMainLayout,
      @NonNull TextView title,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.dynamicMainLayout = dynamicMainLayout;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeDetailDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the layout_
    // attributes on the root are not applied until the caller adds the row somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static RecipeDetailDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recipe_detail_dynamic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from recipe_detail_dynamic_layout. The root must be a LinearLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static RecipeDetailDynamicLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, since ViewBindings.findChildViewById searches only the
      // children of the root and never matches the root itself. A root that is a ViewGroup but not
      // a LinearLayout passes both lookups and then fails here with ClassCastException.
      LinearLayout dynamicMainLayout = (LinearLayout) rootView;

      return new RecipeDetailDynamicLayoutBinding((LinearLayout) rootView, dynamicMainLayout, title, value);
    }
    // Reached only by a break, so id holds the lookup that failed. For example, a row that has
    // title but lacks value ends with a message naming a resource of the form package:id/value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
