/*
 * Wraps one inflated fragment_explore view tree and hands out nine of its child views as final
 * fields. Callers either use an inflate overload, which always ends in bind, or pass a root they
 * already have straight to bind. bind looks each id up once, in a fixed order, and builds the
 * object only when all nine are found, so a binding never exists with a null field. Nothing in the
 * object changes after construction.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.solvilin.client.R;

/**
 * Holds the views of fragment_explore, the Explore tab: the site row, the Classes / Workshops / Private tabs and their pager, the filter button.
 */
public final class FragmentExploreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * the plain View that ViewBinding declares.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView siteName;

  @NonNull
  public final TextView change;

  @NonNull
  public final View view1;

  @NonNull
  public final TabLayout exploreTabLayout;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  /**
   * Private, so bind is the only way to get an instance; it passes only views already checked for
   * null, which is what lets the NonNull fields hold.
   */
  private FragmentExploreBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull LinearLayout locationLayout,
      @NonNull TextView siteName,
      @NonNull TextView change,
      @NonNull View view1,
      @NonNull TabLayout exploreTabLayout,
      @NonNull ImageView filterButton,
      @NonNull ViewPager2 viewPager2,
      @NonNull LinearLayout recordNotFoundLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.locationLayout = locationLayout;
    this.siteName = siteName;
    this.change = change;
    this.view1 = view1;
    this.exploreTabLayout = exploreTabLayout;
    this.filterButton = filterButton;
    this.viewPager2 = viewPager2;
    this.recordNotFoundLayout = recordNotFoundLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no parent to build layout params from, so the root gets
    // none until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params for the root, while the
    // attaching itself happens on the next line.
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from fragment_explore. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.siteName;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.exploreTabLayout;
      TabLayout exploreTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (exploreTabLayout == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      // The root's type is checked only here: a root of another type passes every lookup and then
      // fails with ClassCastException.
      return new FragmentExploreBinding((RelativeLayout) rootView, toolbar, locationLayout, siteName, change, view1, exploreTabLayout, filterButton, viewPager2, recordNotFoundLayout);
    }
    // Reached only through a break, with id holding the first lookup that failed. For example, a
    // layout missing both siteName and viewPager2 reports only siteName, because the search stops
    // at the first gap. getResourceName turns the int into a readable package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
