/*
 * Wraps the activity_cms_list layout so that its thirty-two named views are fetched once and kept
 * as final fields. inflate builds the tree and hands it to bind. bind looks up each id in
 * constructor order and leaves at the first one not found; otherwise it passes all of them to the
 * private constructor, the only place where fields are set. Most fields come in groups of three: a
 * LinearLayout row, its TextView and an ImageView arrow, repeated for each control. getRoot
 * returns the RelativeLayout that bind received.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * Holds the views of the activity_cms_list layout: all the videos, articles or recipes, with the
 * sort and filter buttons above the list.
 */
public final class ActivityCmsListBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as a RelativeLayout rather than the
   * plain View that ViewBinding declares.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so the view with this id
   * must be that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Found by its own id under the root; bind does not check that it actually sits inside toolbar.
   */
  @NonNull
  public final TextView toolBarTitle;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout tabsLayout;

  /**
   * mostRecentLayout opens the first row group; unlike the later groups, it has an extra
   * ImageView, leftIcon, declared between the row and its text.
   */
  @NonNull
  public final LinearLayout mostRecentLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView mostRecentTextView;

  @NonNull
  public final ImageView mostRecentArrow;

  /**
   * allCategoriesLayout through allInstructorsArrow repeat one row, label and arrow pattern seven
   * times. Adding another control needs a field, a constructor parameter, an assignment, a lookup
   * in bind and an argument in the same relative position in each place.
   */
  @NonNull
  public final LinearLayout allCategoriesLayout;

  @NonNull
  public final TextView allCategoriesTextView;

  @NonNull
  public final ImageView allCategoriesArrow;

  @NonNull
  public final LinearLayout allMealsLayout;

  @NonNull
  public final TextView allMealsTextView;

  @NonNull
  public final ImageView allMealsArrow;

  @NonNull
  public final LinearLayout allLengthLayout;

  @NonNull
  public final TextView allLengthTextView;

  @NonNull
  public final ImageView allLengthArrow;

  @NonNull
  public final LinearLayout allFocusLayout;

  @NonNull
  public final TextView allFocusTextView;

  @NonNull
  public final ImageView allFocusArrow;

  @NonNull
  public final LinearLayout allIntensityLayout;

  @NonNull
  public final TextView allIntensityTextView;

  @NonNull
  public final ImageView allIntensityArrow;

  @NonNull
  public final LinearLayout allEquipmentLayout;

  @NonNull
  public final TextView allEquipmentTextView;

  @NonNull
  public final ImageView allEquipmentArrow;

  @NonNull
  public final LinearLayout allInstructorsLayout;

  @NonNull
  public final TextView allInstructorsTextView;

  @NonNull
  public final ImageView allInstructorsArrow;

  @NonNull
  public final LinearLayout cmsLayout;

  /**
   * Only located here; this binding sets no adapter on it, so the list stays empty until a caller
   * supplies one.
   */
  @NonNull
  public final RecyclerView rvCmsList;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Thirty-three positional parameters, including ten LinearLayouts and many TextViews and
   * ImageViews. A reordering that keeps the types lined up still compiles, so the order here, the
   * assignments and bind's argument list must stay in step by hand.
   */
  private ActivityCmsListBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull TextView toolBarTitle,
      @NonNull LinearLayout mainLayout,
      @NonNull LinearLayout tabsLayout,
      @NonNull LinearLayout mostRecentLayout,
      @NonNull ImageView leftIcon,
      @NonNull TextView mostRecentTextView,
      @NonNull ImageView mostRecentArrow,
      @NonNull LinearLayout allCategoriesLayout,
      @NonNull TextView allCategoriesTextView,
      @NonNull ImageView allCategoriesArrow,
      @NonNull LinearLayout allMealsLayout,
      @NonNull TextView allMealsTextView,
      @NonNull ImageView allMealsArrow,
      @NonNull LinearLayout allLengthLayout,
      @NonNull TextView allLengthTextView,
      @NonNull ImageView allLengthArrow,
      @NonNull LinearLayout allFocusLayout,
      @NonNull TextView allFocusTextView,
      @NonNull ImageView allFocusArrow,
      @NonNull LinearLayout allIntensityLayout,
      @NonNull TextView allIntensityTextView,
      @NonNull ImageView allIntensityArrow,
      @NonNull LinearLayout allEquipmentLayout,
      @NonNull TextView allEquipmentTextView,
      @NonNull ImageView allEquipmentArrow,
      @NonNull LinearLayout allInstructorsLayout,
      @NonNull TextView allInstructorsTextView,
      @NonNull ImageView allInstructorsArrow,
      @NonNull LinearLayout cmsLayout,
      @NonNull RecyclerView rvCmsList,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolBarTitle = toolBarTitle;
    this.mainLayout = mainLayout;
    this.tabsLayout = tabsLayout;
    this.mostRecentLayout = mostRecentLayout;
    this.leftIcon = leftIcon;
    this.mostRecentTextView = mostRecentTextView;
    this.mostRecentArrow = mostRecentArrow;
    this.allCategoriesLayout = allCategoriesLayout;
    this.allCategoriesTextView = allCategoriesTextView;
    this.allCategoriesArrow = allCategoriesArrow;
    this.allMealsLayout = allMealsLayout;
    this.allMealsTextView = allMealsTextView;
    this.allMealsArrow = allMealsArrow;
    this.allLengthLayout = allLengthLayout;
    this.allLengthTextView = allLengthTextView;
    this.allLengthArrow = allLengthArrow;
    this.allFocusLayout = allFocusLayout;
    this.allFocusTextView = allFocusTextView;
    this.allFocusArrow = allFocusArrow;
    this.allIntensityLayout = allIntensityLayout;
    this.allIntensityTextView = allIntensityTextView;
    this.allIntensityArrow = allIntensityArrow;
    this.allEquipmentLayout = allEquipmentLayout;
    this.allEquipmentTextView = allEquipmentTextView;
    this.allEquipmentArrow = allEquipmentArrow;
    this.allInstructorsLayout = allInstructorsLayout;
    this.allInstructorsTextView = allInstructorsTextView;
    this.allInstructorsArrow = allInstructorsArrow;
    this.cmsLayout = cmsLayout;
    this.rvCmsList = rvCmsList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCmsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView would throw.
   */
  @NonNull
  public static ActivityCmsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that inflate returns the RelativeLayout and not parent. A
    // non-null parent still converts the root's layout_ attributes into LayoutParams for later
    // attachment.
    View root = inflater.inflate(R.layout.activity_cms_list, parent, false);
    // Attaching after inflation keeps bind's input the inflated root in both branches; a true flag
    // with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from activity_cms_list. The root must be a RelativeLayout, and every listed id must be
   * present somewhere under it.
   */
  @NonNull
  public static ActivityCmsListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so leaving the block names the missing view.
    int id;
    missingId: {
      // Lookups run in constructor order; when several views are missing, the error names only the
      // first one reached, and later ids are never searched.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolBarTitle;
      TextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.tabsLayout;
      LinearLayout tabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabsLayout == null) {
        break missingId;
      }

      id = R.id.mostRecentLayout;
      LinearLayout mostRecentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mostRecentLayout == null) {
        break missingId;
      }

      // Worked case: if both leftIcon and progressBar are absent, the block breaks here with id
      // set to R.id.leftIcon, so the message names leftIcon and the progressBar lookup never runs.
      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mostRecentTextView;
      TextView mostRecentTextView = ViewBindings.findChildViewById(rootView, id);
      if (mostRecentTextView == null) {
        break missingId;
      }

      id = R.id.mostRecentArrow;
      ImageView mostRecentArrow = ViewBindings.findChildViewById(rootView, id);
      if (mostRecentArrow == null) {
        break missingId;
      }

      id = R.id.allCategoriesLayout;
      LinearLayout allCategoriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (allCategoriesLayout == null) {
        break missingId;
      }

      id = R.id.allCategoriesTextView;
      TextView allCategoriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (allCategoriesTextView == null) {
        break missingId;
      }

      id = R.id.allCategoriesArrow;
      ImageView allCategoriesArrow = ViewBindings.findChildViewById(rootView, id);
      if (allCategoriesArrow == null) {
        break missingId;
      }

      id = R.id.allMealsLayout;
      LinearLayout allMealsLayout = ViewBindings.findChildViewById(rootView, id);
      if (allMealsLayout == null) {
        break missingId;
      }

      id = R.id.allMealsTextView;
      TextView allMealsTextView = ViewBindings.findChildViewById(rootView, id);
      if (allMealsTextView == null) {
        break missingId;
      }

      id = R.id.allMealsArrow;
      ImageView allMealsArrow = ViewBindings.findChildViewById(rootView, id);
      if (allMealsArrow == null) {
        break missingId;
      }

      id = R.id.allLengthLayout;
      LinearLayout allLengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLengthLayout == null) {
        break missingId;
      }

      id = R.id.allLengthTextView;
      TextView allLengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (allLengthTextView == null) {
        break missingId;
      }

      id = R.id.allLengthArrow;
      ImageView allLengthArrow = ViewBindings.findChildViewById(rootView, id);
      if (allLengthArrow == null) {
        break missingId;
      }

      id = R.id.allFocusLayout;
      LinearLayout allFocusLayout = ViewBindings.findChildViewById(rootView, id);
      if (allFocusLayout == null) {
        break missingId;
      }

      id = R.id.allFocusTextView;
      TextView allFocusTextView = ViewBindings.findChildViewById(rootView, id);
      if (allFocusTextView == null) {
        break missingId;
      }

      id = R.id.allFocusArrow;
      ImageView allFocusArrow = ViewBindings.findChildViewById(rootView, id);
      if (allFocusArrow == null) {
        break missingId;
      }

      id = R.id.allIntensityLayout;
      LinearLayout allIntensityLayout = ViewBindings.findChildViewById(rootView, id);
      if (allIntensityLayout == null) {
        break missingId;
      }

      id = R.id.allIntensityTextView;
      TextView allIntensityTextView = ViewBindings.findChildViewById(rootView, id);
      if (allIntensityTextView == null) {
        break missingId;
      }

      id = R.id.allIntensityArrow;
      ImageView allIntensityArrow = ViewBindings.findChildViewById(rootView, id);
      if (allIntensityArrow == null) {
        break missingId;
      }

      id = R.id.allEquipmentLayout;
      LinearLayout allEquipmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (allEquipmentLayout == null) {
        break missingId;
      }

      id = R.id.allEquipmentTextView;
      TextView allEquipmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (allEquipmentTextView == null) {
        break missingId;
      }

      id = R.id.allEquipmentArrow;
      ImageView allEquipmentArrow = ViewBindings.findChildViewById(rootView, id);
      if (allEquipmentArrow == null) {
        break missingId;
      }

      id = R.id.allInstructorsLayout;
      LinearLayout allInstructorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (allInstructorsLayout == null) {
        break missingId;
      }

      id = R.id.allInstructorsTextView;
      TextView allInstructorsTextView = ViewBindings.findChildViewById(rootView, id);
      if (allInstructorsTextView == null) {
        break missingId;
      }

      id = R.id.allInstructorsArrow;
      ImageView allInstructorsArrow = ViewBindings.findChildViewById(rootView, id);
      if (allInstructorsArrow == null) {
        break missingId;
      }

      id = R.id.cmsLayout;
      LinearLayout cmsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cmsLayout == null) {
        break missingId;
      }

      id = R.id.rvCmsList;
      // findChildViewById infers its result type from this variable, so a view with this id that
      // is not a RecyclerView throws ClassCastException at this assignment instead of breaking
      // out.
      RecyclerView rvCmsList = ViewBindings.findChildViewById(rootView, id);
      if (rvCmsList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast comes only after all thirty-two lookups, so a wrongly typed root is reported
      // as a ClassCastException and never as a missing id.
      return new ActivityCmsListBinding((RelativeLayout) rootView, toolbar, toolBarTitle, mainLayout, tabsLayout, mostRecentLayout, leftIcon, mostRecentTextView, mostRecentArrow, allCategoriesLayout, allCategoriesTextView, allCategoriesArrow, allMealsLayout, allMealsTextView, allMealsArrow, allLengthLayout, allLengthTextView, allLengthArrow, allFocusLayout, allFocusTextView, allFocusArrow, allIntensityLayout, allIntensityTextView, allIntensityArrow, allEquipmentLayout, allEquipmentTextView, allEquipmentArrow, allInstructorsLayout, allInstructorsTextView, allInstructorsArrow, cmsLayout, rvCmsList, progressBar);
    }
    // Only reached through a break, when id still holds the id that was just searched;
    // getResourceName expands it into the package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning a partly filled binding, so every field of a returned
    // instance is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
