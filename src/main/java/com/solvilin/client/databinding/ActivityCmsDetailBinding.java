/*
 * Wraps the view tree of the activity_cms_detail layout and hands out typed references to its
 * named child views, so callers reach each widget through a field instead of searching for it
 * themselves. inflate builds the tree from R.layout.activity_cms_detail, may attach it to a
 * parent, and passes the root to bind. bind looks up every required child by id in a fixed order.
 * Only when all of them are found does it call the private constructor, which stores each
 * reference in a final field. If one child is missing, bind stops and throws a
 * NullPointerException naming that id, so a binding never exists with a null field.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.com.stackimageview.customviews.StackImageView;

import com.jwplayer.pub.view.JWPlayerView;
import com.solvilin.client.R;
import com.solvilin.client.contentful.android.MarkyMarkView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Implements ViewBinding so code written against that interface can get the root through
 * getRoot(). An instance only holds references and never adds or removes views itself. All fields
 * are final, so a binding refers to one tree for its whole life, and a freshly inflated layout
 * needs a new binding.
 */
public final class ActivityCmsDetailBinding implements ViewBinding {
  /**
   * Private because getRoot() is the public way to it. bind fills it with the same RelativeLayout
   * object it stores in mainLayout, so rootView and mainLayout are identical for every instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named like its type. In a type position the identifier means the imported
   * com.jwplayer.pub.view.JWPlayerView class, while in an expression such as binding.JWPlayerView
   * it means this field; Java tells them apart by context. Renaming the field changes the public
   * name every caller uses.
   */
  @NonNull
  public final JWPlayerView JWPlayerView;

  @NonNull
  public final LinearLayout addToListLayout;

  @NonNull
  public final TextView addToListTextView;

  /**
   * An ImageButton, so the layout element at this id must be an ImageButton or a subclass of it,
   * or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView btnDirections;

  @NonNull
  public final TextView btnIngredients;

  @NonNull
  public final TextView btnNutrients;

  @NonNull
  public final RelativeLayout carbsLayout;

  @NonNull
  public final TextView carbsTitle;

  @NonNull
  public final TextView carbsValue;

  /**
   * Declared as plain View, so bind accepts any view class at this id and callers see only the
   * View API. The same holds for the other View-typed fields, such as fatView, recipeLine and the
   * view* fields.
   */
  @NonNull
  public final View carbsView;

  @NonNull
  public final RelativeLayout contentTypeLayout;

  @NonNull
  public final TextView contentTypeName;

  @NonNull
  public final RelativeLayout directionsBtnLayout;

  @NonNull
  public final LinearLayout directionsDetailView;

  @NonNull
  public final LinearLayout durationIntensityLayout;

  @NonNull
  public final RelativeLayout durationLayout;

  @NonNull
  public final TextView durationTitle;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final RelativeLayout durationViewLayout;

  @NonNull
  public final RelativeLayout equipmentsLayout;

  @NonNull
  public final TextView equipmentsTitle;

  @NonNull
  public final TextView equipmentsValue;

  @NonNull
  public final RelativeLayout fatLayout;

  @NonNull
  public final TextView fatTitle;

  @NonNull
  public final TextView fatValue;

  @NonNull
  public final View fatView;

  @NonNull
  public final RelativeLayout focusLayout;

  @NonNull
  public final TextView focusTitle;

  @NonNull
  public final TextView focusValue;

  @NonNull
  public final RelativeLayout headerAndToolBrLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout ingredientsBtnLayout;

  @NonNull
  public final LinearLayout ingredientsDetailView;

  @NonNull
  public final RelativeLayout instructorViewLayout;

  @NonNull
  public final RelativeLayout intensityLayout;

  @NonNull
  public final TextView intensityTitle;

  @NonNull
  public final TextView intensityValue;

  /**
   * Typed as LinearLayout, not ProgressBar. bind assigns the lookup result to a LinearLayout
   * local, so the element with this id must be a LinearLayout or a subclass, or bind throws
   * ClassCastException at that assignment.
   */
  @NonNull
  public final LinearLayout jWProgressBar;

  @NonNull
  public final View lineAbovePercentageView;

  @NonNull
  public final LinearLayout mMarkDownDescriptionLayout;

  @NonNull
  public final LinearLayout mMarkDownRecipeDescriptionLayout;

  /**
   * MarkyMarkView is the project's own class from the contentful.android package. The layout must
   * declare that class, or a subclass of it, at this id for bind to succeed.
   */
  @NonNull
  public final MarkyMarkView mMarkDownRecipeView;

  @NonNull
  public final MarkyMarkView mMarkDownView;

  /**
   * Not looked up by id: bind takes it as the root view itself, cast to RelativeLayout, so it is
   * the very object getRoot() returns. A layout whose root is a different element class breaks
   * this field and the constructor's rootView argument together.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout mainTitleBlockLayout;

  @NonNull
  public final LinearLayout markCompleteAddListLayout;

  @NonNull
  public final LinearLayout markCompleteLayout;

  @NonNull
  public final TextView markCompleteTextView;

  @NonNull
  public final RelativeLayout mealTypeLayout;

  @NonNull
  public final TextView mealTypeTitle;

  @NonNull
  public final TextView mealTypeValue;

  @NonNull
  public final TextView moreIn;

  @NonNull
  public final LinearLayout moreInLayout;

  @NonNull
  public final TextView moreInValue;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView newsCoverImage;

  @NonNull
  public final RelativeLayout nutrientsBtnLayout;

  @NonNull
  public final LinearLayout nutrientsDetailView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final LinearLayout percentageView;

  /**
   * A real android.widget.ProgressBar, unlike jWProgressBar, which is typed as a LinearLayout
   * container.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout proteinLayout;

  @NonNull
  public final TextView proteinTitle;

  @NonNull
  public final TextView proteinValue;

  @NonNull
  public final RelativeLayout recipeDurationLayout;

  @NonNull
  public final LinearLayout recipeDurationServingMealTypeParentLayout;

  @NonNull
  public final LinearLayout recipeDurationServingViewLayout;

  @NonNull
  public final TextView recipeDurationValue;

  @NonNull
  public final LinearLayout recipeLayoutView;

  @NonNull
  public final View recipeLine;

  @NonNull
  public final RelativeLayout recipeServingsLayout;

  @NonNull
  public final TextView recipeServingsValue;

  @NonNull
  public final RelativeLayout recipeSpaceLayout;

  @NonNull
  public final RelativeLayout recyclerViewMoreLayout;

  /**
   * An androidx RecyclerView. This class never sets a layout manager or adapter on it, and without
   * them it shows no items.
   */
  @NonNull
  public final RecyclerView rvMoreVideosList;

  /**
   * Typed as ImageView, not ImageButton like backButton. Because ImageButton extends ImageView,
   * either class at this id satisfies bind.
   */
  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView showMoreLabel;

  @NonNull
  public final RelativeLayout spaceLayout;

  @NonNull
  public final RelativeLayout spaceLayout1;

  /**
   * StackImageView comes from the app.com.stackimageview library. The binding only finds it and
   * applies no setup to it.
   */
  @NonNull
  public final StackImageView stackImageView;

  @NonNull
  public final TextView subTitleLabel;

  @NonNull
  public final RelativeLayout subTitleLabelLayout;

  @NonNull
  public final LinearLayout tabLayouts;

  @NonNull
  public final RelativeLayout titleLabelLayout;

  @NonNull
  public final RelativeLayout toolBarBackLayout;

  /**
   * This is androidx.appcompat.widget.Toolbar, not android.widget.Toolbar. The layout must use the
   * AppCompat class at this id, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvInstructorName;

  @NonNull
  public final TextView tvInstructorViewMore;

  /**
   * Only found here: the binding applies no settings, client or URL to this WebView.
   */
  @NonNull
  public final WebView videoWebView;

  @NonNull
  public final View view;

  @NonNull
  public final View viewDirections;

  @NonNull
  public final View viewIngredients;

  @NonNull
  public final View viewNutrients;

  /**
   * Comes from the android-youtube-player library. The binding only holds the reference and does
   * no lifecycle registration or initialisation for the player.
   */
  @NonNull
  public final YouTubePlayerView youTubePlayerView;

  private ActivityCmsDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull JWPlayerView JWPlayerView, @NonNull LinearLayout addToListLayout,
      @NonNull TextView addToListTextView, @NonNull ImageButton backButton,
      @NonNull TextView btnDirections, @NonNull TextView btnIngredients,
      @NonNull TextView btnNutrients, @NonNull RelativeLayout carbsLayout,
      @NonNull TextView carbsTitle, @NonNull TextView carbsValue, @NonNull View carbsView,
      @NonNull RelativeLayout contentTypeLayout, @NonNull TextView contentTypeName,
      @NonNull RelativeLayout directionsBtnLayout, @NonNull LinearLayout directionsDetailView,
      @NonNull LinearLayout durationIntensityLayout, @NonNull RelativeLayout durationLayout,
      @NonNull TextView durationTitle, @NonNull TextView durationValue,
      @NonNull RelativeLayout durationViewLayout, @NonNull RelativeLayout equipmentsLayout,
      @NonNull TextView equipmentsTitle, @NonNull TextView equipmentsValue,
      @NonNull RelativeLayout fatLayout, @NonNull TextView fatTitle, @NonNull TextView fatValue,
      @NonNull View fatView, @NonNull RelativeLayout focusLayout, @NonNull TextView focusTitle,
      @NonNull TextView focusValue, @NonNull RelativeLayout headerAndToolBrLayout,
      @NonNull LinearLayout headerLayout, @NonNull RelativeLayout ingredientsBtnLayout,
      @NonNull LinearLayout ingredientsDetailView, @NonNull RelativeLayout instructorViewLayout,
      @NonNull RelativeLayout intensityLayout, @NonNull TextView intensityTitle,
      @NonNull TextView intensityValue, @NonNull LinearLayout jWProgressBar,
      @NonNull View lineAbovePercentageView, @NonNull LinearLayout mMarkDownDescriptionLayout,
      @NonNull LinearLayout mMarkDownRecipeDescriptionLayout,
      @NonNull MarkyMarkView mMarkDownRecipeView, @NonNull MarkyMarkView mMarkDownView,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayout mainTitleBlockLayout,
      @NonNull LinearLayout markCompleteAddListLayout, @NonNull LinearLayout markCompleteLayout,
      @NonNull TextView markCompleteTextView, @NonNull RelativeLayout mealTypeLayout,
      @NonNull TextView mealTypeTitle, @NonNull TextView mealTypeValue, @NonNull TextView moreIn,
      @NonNull LinearLayout moreInLayout, @NonNull TextView moreInValue,
      @NonNull TextView nameTitle, @NonNull NestedScrollView nestedScrollView,
      @NonNull ImageView newsCoverImage, @NonNull RelativeLayout nutrientsBtnLayout,
      @NonNull LinearLayout nutrientsDetailView, @NonNull LinearLayout parentLayout,
      @NonNull LinearLayout percentageView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout proteinLayout, @NonNull TextView proteinTitle,
      @NonNull TextView proteinValue, @NonNull RelativeLayout recipeDurationLayout,
      @NonNull LinearLayout recipeDurationServingMealTypeParentLayout,
      @NonNull LinearLayout recipeDurationServingViewLayout,
      @NonNull TextView recipeDurationValue, @NonNull LinearLayout recipeLayoutView,
      @NonNull View recipeLine, @NonNull RelativeLayout recipeServingsLayout,
      @NonNull TextView recipeServingsValue, @NonNull RelativeLayout recipeSpaceLayout,
      @NonNull RelativeLayout recyclerViewMoreLayout, @NonNull RecyclerView rvMoreVideosList,
      @NonNull ImageView share, @NonNull TextView showMoreLabel,
      @NonNull RelativeLayout spaceLayout, @NonNull RelativeLayout spaceLayout1,
      @NonNull StackImageView stackImageView, @NonNull TextView subTitleLabel,
      @NonNull RelativeLayout subTitleLabelLayout, @NonNull LinearLayout tabLayouts,
      @NonNull RelativeLayout titleLabelLayout, @NonNull RelativeLayout toolBarBackLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvInstructorName,
      @NonNull TextView tvInstructorViewMore, @NonNull WebView videoWebView, @NonNull View view,
      @NonNull View viewDirections, @NonNull View viewIngredients, @NonNull View viewNutrients,
      @NonNull YouTubePlayerView youTubePlayerView) {
    // One plain store per parameter, with no checks here, because bind has already made sure each
    // value is non-null.
    this.rootView = rootView;
    this.JWPlayerView = JWPlayerView;
    this.addToListLayout = addToListLayout;
    this.addToListTextView = addToListTextView;
    this.backButton = backButton;
    this.btnDirections = btnDirections;
    this.btnIngredients = btnIngredients;
    this.btnNutrients = btnNutrients;
    this.carbsLayout = carbsLayout;
    this.carbsTitle = carbsTitle;
    this.carbsValue = carbsValue;
    this.carbsView = carbsView;
    this.contentTypeLayout = contentTypeLayout;
    this.contentTypeName = contentTypeName;
    this.directionsBtnLayout = directionsBtnLayout;
    this.directionsDetailView = directionsDetailView;
    this.durationIntensityLayout = durationIntensityLayout;
    this.durationLayout = durationLayout;
    this.durationTitle = durationTitle;
    this.durationValue = durationValue;
    this.durationViewLayout = durationViewLayout;
    this.equipmentsLayout = equipmentsLayout;
    this.equipmentsTitle = equipmentsTitle;
    this.equipmentsValue = equipmentsValue;
    this.fatLayout = fatLayout;
    this.fatTitle = fatTitle;
    this.fatValue = fatValue;
    this.fatView = fatView;
    this.focusLayout = focusLayout;
    this.focusTitle = focusTitle;
    this.focusValue = focusValue;
    this.headerAndToolBrLayout = headerAndToolBrLayout;
    this.headerLayout = headerLayout;
    this.ingredientsBtnLayout = ingredientsBtnLayout;
    this.ingredientsDetailView = ingredientsDetailView;
    this.instructorViewLayout = instructorViewLayout;
    this.intensityLayout = intensityLayout;
    this.intensityTitle = intensityTitle;
    this.intensityValue = intensityValue;
    this.jWProgressBar = jWProgressBar;
    this.lineAbovePercentageView = lineAbovePercentageView;
    this.mMarkDownDescriptionLayout = mMarkDownDescriptionLayout;
    this.mMarkDownRecipeDescriptionLayout = mMarkDownRecipeDescriptionLayout;
    this.mMarkDownRecipeView = mMarkDownRecipeView;
    this.mMarkDownView = mMarkDownView;
    this.mainLayout = mainLayout;
    this.mainTitleBlockLayout = mainTitleBlockLayout;
    this.markCompleteAddListLayout = markCompleteAddListLayout;
    this.markCompleteLayout = markCompleteLayout;
    this.markCompleteTextView = markCompleteTextView;
    this.mealTypeLayout = mealTypeLayout;
    this.mealTypeTitle = mealTypeTitle;
    this.mealTypeValue = mealTypeValue;
    this.moreIn = moreIn;
    this.moreInLayout = moreInLayout;
    this.moreInValue = moreInValue;
    this.nameTitle = nameTitle;
    this.nestedScrollView = nestedScrollView;
    this.newsCoverImage = newsCoverImage;
    this.nutrientsBtnLayout = nutrientsBtnLayout;
    this.nutrientsDetailView = nutrientsDetailView;
    this.parentLayout = parentLayout;
    this.percentageView = percentageView;
    this.progressBar = progressBar;
    this.proteinLayout = proteinLayout;
    this.proteinTitle = proteinTitle;
    this.proteinValue = proteinValue;
    this.recipeDurationLayout = recipeDurationLayout;
    this.recipeDurationServingMealTypeParentLayout = recipeDurationServingMealTypeParentLayout;
    this.recipeDurationServingViewLayout = recipeDurationServingViewLayout;
    this.recipeDurationValue = recipeDurationValue;
    this.recipeLayoutView = recipeLayoutView;
    this.recipeLine = recipeLine;
    this.recipeServingsLayout = recipeServingsLayout;
    this.recipeServingsValue = recipeServingsValue;
    this.recipeSpaceLayout = recipeSpaceLayout;
    this.recyclerViewMoreLayout = recyclerViewMoreLayout;
    this.rvMoreVideosList = rvMoreVideosList;
    this.share = share;
    this.showMoreLabel = showMoreLabel;
    this.spaceLayout = spaceLayout;
    this.spaceLayout1 = spaceLayout1;
    this.stackImageView = stackImageView;
    this.subTitleLabel = subTitleLabel;
    this.subTitleLabelLayout = subTitleLabelLayout;
    this.tabLayouts = tabLayouts;
    this.titleLabelLayout = titleLabelLayout;
    this.toolBarBackLayout = toolBarBackLayout;
    this.toolbar = toolbar;
    this.tvInstructorName = tvInstructorName;
    this.tvInstructorViewMore = tvInstructorViewMore;
    this.videoWebView = videoWebView;
    this.view = view;
    this.viewDirections = viewDirections;
    this.viewIngredients = viewIngredients;
    this.viewNutrients = viewNutrients;
    this.youTubePlayerView = youTubePlayerView;
  }

  /**
   * Returns the layout's outermost RelativeLayout, the view a caller installs on screen. The
   * return type is narrowed from the interface's View to RelativeLayout, which Java allows as a
   * covariant override.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, LayoutInflater ignores the root
   * element's layout_* attributes, so whoever later adds the root must supply its LayoutParams.
   */
  @NonNull
  public static ActivityCmsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null. addView is called on it
   * directly, and a null parent throws NullPointerException there. When attachToParent is false,
   * parent may be null.
   */
  @NonNull
  public static ActivityCmsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, even when attachToParent is true, so the inflater returns
    // the inflated root itself rather than the parent. Passing parent still lets the inflater
    // build LayoutParams for the root from its XML attributes.
    View root = inflater.inflate(R.layout.activity_cms_detail, parent, false);
    // Attaching is done here instead of by the inflater so that root keeps pointing at the
    // inflated view. With attach set to true, LayoutInflater would return parent instead, and bind
    // would search and cast the wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same root goes to bind whether attached or not. If a lookup fails, the exception is
    // thrown after the root has already been added to parent when attachToParent is true.
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere, for example a view already on screen. Each child is found
   * with ViewBindings.findChildViewById, which searches the views below rootView rather than
   * matching rootView itself. The generic result is assigned to a typed local, so a view of the
   * wrong class throws ClassCastException at that line instead of being reported as missing.
   */
  @NonNull
  public static ActivityCmsDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out with the id to report.
    int id;
    // A labeled block stands in for a loop or exceptions. Every failed check breaks to the code
    // after the block, carrying the id last written to id, while the success path returns from
    // inside the block. As a result, the statements after the block run only on failure. The label
    // and the String local declared after the block live in separate Java namespaces, so they do
    // not clash.
    missingId: {
      // First lookup. If rootView is not a ViewGroup, findChildViewById returns null, so bind
      // breaks out right here naming JWPlayerView. The same happens if the layout lacks that id:
      // no later view is searched at all.
      id = R.id.JWPlayerView;
      JWPlayerView JWPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (JWPlayerView == null) {
        break missingId;
      }

      id = R.id.addToListLayout;
      LinearLayout addToListLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToListLayout == null) {
        break missingId;
      }

      id = R.id.addToListTextView;
      TextView addToListTextView = ViewBindings.findChildViewById(rootView, id);
      if (addToListTextView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnDirections;
      TextView btnDirections = ViewBindings.findChildViewById(rootView, id);
      if (btnDirections == null) {
        break missingId;
      }

      id = R.id.btnIngredients;
      TextView btnIngredients = ViewBindings.findChildViewById(rootView, id);
      if (btnIngredients == null) {
        break missingId;
      }

      id = R.id.btnNutrients;
      TextView btnNutrients = ViewBindings.findChildViewById(rootView, id);
      if (btnNutrients == null) {
        break missingId;
      }

      // Worked case: if every earlier id resolved but carbsLayout did not, id now holds
      // R.id.carbsLayout. The exception then names carbsLayout even if later views such as
      // carbsTitle are also absent, because only the first failure in this order is reported.
      id = R.id.carbsLayout;
      RelativeLayout carbsLayout = ViewBindings.findChildViewById(rootView, id);
      if (carbsLayout == null) {
        break missingId;
      }

      id = R.id.carbsTitle;
      TextView carbsTitle = ViewBindings.findChildViewById(rootView, id);
      if (carbsTitle == null) {
        break missingId;
      }

      id = R.id.carbsValue;
      TextView carbsValue = ViewBindings.findChildViewById(rootView, id);
      if (carbsValue == null) {
        break missingId;
      }

      // Assigned to a View local, so only presence is checked here; whatever class the layout uses
      // at this id is accepted.
      id = R.id.carbsView;
      View carbsView = ViewBindings.findChildViewById(rootView, id);
      if (carbsView == null) {
        break missingId;
      }

      id = R.id.contentTypeLayout;
      RelativeLayout contentTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTypeLayout == null) {
        break missingId;
      }

      id = R.id.contentTypeName;
      TextView contentTypeName = ViewBindings.findChildViewById(rootView, id);
      if (contentTypeName == null) {
        break missingId;
      }

      id = R.id.directionsBtnLayout;
      RelativeLayout directionsBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (directionsBtnLayout == null) {
        break missingId;
      }

      id = R.id.directionsDetailView;
      LinearLayout directionsDetailView = ViewBindings.findChildViewById(rootView, id);
      if (directionsDetailView == null) {
        break missingId;
      }

      id = R.id.durationIntensityLayout;
      LinearLayout durationIntensityLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationIntensityLayout == null) {
        break missingId;
      }

      id = R.id.durationLayout;
      RelativeLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.durationTitle;
      TextView durationTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.durationValue;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.durationViewLayout;
      RelativeLayout durationViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationViewLayout == null) {
        break missingId;
      }

      id = R.id.equipmentsLayout;
      RelativeLayout equipmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (equipmentsLayout == null) {
        break missingId;
      }

      id = R.id.equipmentsTitle;
      TextView equipmentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (equipmentsTitle == null) {
        break missingId;
      }

      id = R.id.equipmentsValue;
      TextView equipmentsValue = ViewBindings.findChildViewById(rootView, id);
      if (equipmentsValue == null) {
        break missingId;
      }

      id = R.id.fatLayout;
      RelativeLayout fatLayout = ViewBindings.findChildViewById(rootView, id);
      if (fatLayout == null) {
        break missingId;
      }

      id = R.id.fatTitle;
      TextView fatTitle = ViewBindings.findChildViewById(rootView, id);
      if (fatTitle == null) {
        break missingId;
      }

      id = R.id.fatValue;
      TextView fatValue = ViewBindings.findChildViewById(rootView, id);
      if (fatValue == null) {
        break missingId;
      }

      id = R.id.fatView;
      View fatView = ViewBindings.findChildViewById(rootView, id);
      if (fatView == null) {
        break missingId;
      }

      id = R.id.focusLayout;
      RelativeLayout focusLayout = ViewBindings.findChildViewById(rootView, id);
      if (focusLayout == null) {
        break missingId;
      }

      id = R.id.focusTitle;
      TextView focusTitle = ViewBindings.findChildViewById(rootView, id);
      if (focusTitle == null) {
        break missingId;
      }

      id = R.id.focusValue;
      TextView focusValue = ViewBindings.findChildViewById(rootView, id);
      if (focusValue == null) {
        break missingId;
      }

      id = R.id.headerAndToolBrLayout;
      RelativeLayout headerAndToolBrLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerAndToolBrLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ingredientsBtnLayout;
      RelativeLayout ingredientsBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsBtnLayout == null) {
        break missingId;
      }

      id = R.id.ingredientsDetailView;
      LinearLayout ingredientsDetailView = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsDetailView == null) {
        break missingId;
      }

      id = R.id.instructorViewLayout;
      RelativeLayout instructorViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructorViewLayout == null) {
        break missingId;
      }

      id = R.id.intensityLayout;
      RelativeLayout intensityLayout = ViewBindings.findChildViewById(rootView, id);
      if (intensityLayout == null) {
        break missingId;
      }

      id = R.id.intensityTitle;
      TextView intensityTitle = ViewBindings.findChildViewById(rootView, id);
      if (intensityTitle == null) {
        break missingId;
      }

      id = R.id.intensityValue;
      TextView intensityValue = ViewBindings.findChildViewById(rootView, id);
      if (intensityValue == null) {
        break missingId;
      }

      // The result goes into a LinearLayout local. A ProgressBar or any other non-LinearLayout at
      // this id would throw ClassCastException here instead of taking the missing-id path.
      id = R.id.jWProgressBar;
      LinearLayout jWProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (jWProgressBar == null) {
        break missingId;
      }

      id = R.id.lineAbovePercentageView;
      View lineAbovePercentageView = ViewBindings.findChildViewById(rootView, id);
      if (lineAbovePercentageView == null) {
        break missingId;
      }

      id = R.id.mMarkDownDescriptionLayout;
      LinearLayout mMarkDownDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mMarkDownDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.mMarkDownRecipeDescriptionLayout;
      LinearLayout mMarkDownRecipeDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (mMarkDownRecipeDescriptionLayout == null) {
        break missingId;
      }

      // Both MarkyMarkView lookups need the layout to use that project class. A plain TextView at
      // either id would fail the cast rather than the null check.
      id = R.id.mMarkDownRecipeView;
      MarkyMarkView mMarkDownRecipeView = ViewBindings.findChildViewById(rootView, id);
      if (mMarkDownRecipeView == null) {
        break missingId;
      }

      id = R.id.mMarkDownView;
      MarkyMarkView mMarkDownView = ViewBindings.findChildViewById(rootView, id);
      if (mMarkDownView == null) {
        break missingId;
      }

      // No id lookup and no null check: the root is used directly. The cast throws
      // ClassCastException if the root is not a RelativeLayout. Because it runs after the earlier
      // lookups, such a root only fails here once those children have all been found. The
      // constructor later receives this same object twice, as rootView and as mainLayout.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.mainTitleBlockLayout;
      LinearLayout mainTitleBlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleBlockLayout == null) {
        break missingId;
      }

      id = R.id.markCompleteAddListLayout;
      LinearLayout markCompleteAddListLayout = ViewBindings.findChildViewById(rootView, id);
      if (markCompleteAddListLayout == null) {
        break missingId;
      }

      id = R.id.markCompleteLayout;
      LinearLayout markCompleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (markCompleteLayout == null) {
        break missingId;
      }

      id = R.id.markCompleteTextView;
      TextView markCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (markCompleteTextView == null) {
        break missingId;
      }

      id = R.id.mealTypeLayout;
      RelativeLayout mealTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mealTypeLayout == null) {
        break missingId;
      }

      id = R.id.mealTypeTitle;
      TextView mealTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (mealTypeTitle == null) {
        break missingId;
      }

      id = R.id.mealTypeValue;
      TextView mealTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (mealTypeValue == null) {
        break missingId;
      }

      id = R.id.moreIn;
      TextView moreIn = ViewBindings.findChildViewById(rootView, id);
      if (moreIn == null) {
        break missingId;
      }

      id = R.id.moreInLayout;
      LinearLayout moreInLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreInLayout == null) {
        break missingId;
      }

      id = R.id.moreInValue;
      TextView moreInValue = ViewBindings.findChildViewById(rootView, id);
      if (moreInValue == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      // The lookups do not depend on nesting. Each one searches from the same rootView, so a view
      // may sit anywhere below the root, inside this scroll view or not, and moving it in the
      // layout needs no change here.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newsCoverImage;
      ImageView newsCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (newsCoverImage == null) {
        break missingId;
      }

      id = R.id.nutrientsBtnLayout;
      RelativeLayout nutrientsBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (nutrientsBtnLayout == null) {
        break missingId;
      }

      id = R.id.nutrientsDetailView;
      LinearLayout nutrientsDetailView = ViewBindings.findChildViewById(rootView, id);
      if (nutrientsDetailView == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.percentageView;
      LinearLayout percentageView = ViewBindings.findChildViewById(rootView, id);
      if (percentageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.proteinLayout;
      RelativeLayout proteinLayout = ViewBindings.findChildViewById(rootView, id);
      if (proteinLayout == null) {
        break missingId;
      }

      id = R.id.proteinTitle;
      TextView proteinTitle = ViewBindings.findChildViewById(rootView, id);
      if (proteinTitle == null) {
        break missingId;
      }

      id = R.id.proteinValue;
      TextView proteinValue = ViewBindings.findChildViewById(rootView, id);
      if (proteinValue == null) {
        break missingId;
      }

      id = R.id.recipeDurationLayout;
      RelativeLayout recipeDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeDurationLayout == null) {
        break missingId;
      }

      id = R.id.recipeDurationServingMealTypeParentLayout;
      LinearLayout recipeDurationServingMealTypeParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeDurationServingMealTypeParentLayout == null) {
        break missingId;
      }

      id = R.id.recipeDurationServingViewLayout;
      LinearLayout recipeDurationServingViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeDurationServingViewLayout == null) {
        break missingId;
      }

      id = R.id.recipeDurationValue;
      TextView recipeDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (recipeDurationValue == null) {
        break missingId;
      }

      id = R.id.recipeLayoutView;
      LinearLayout recipeLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (recipeLayoutView == null) {
        break missingId;
      }

      id = R.id.recipeLine;
      View recipeLine = ViewBindings.findChildViewById(rootView, id);
      if (recipeLine == null) {
        break missingId;
      }

      id = R.id.recipeServingsLayout;
      RelativeLayout recipeServingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeServingsLayout == null) {
        break missingId;
      }

      id = R.id.recipeServingsValue;
      TextView recipeServingsValue = ViewBindings.findChildViewById(rootView, id);
      if (recipeServingsValue == null) {
        break missingId;
      }

      id = R.id.recipeSpaceLayout;
      RelativeLayout recipeSpaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeSpaceLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewMoreLayout;
      RelativeLayout recyclerViewMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMoreLayout == null) {
        break missingId;
      }

      id = R.id.rvMoreVideosList;
      RecyclerView rvMoreVideosList = ViewBindings.findChildViewById(rootView, id);
      if (rvMoreVideosList == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.showMoreLabel;
      TextView showMoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLabel == null) {
        break missingId;
      }

      id = R.id.spaceLayout;
      RelativeLayout spaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout == null) {
        break missingId;
      }

      id = R.id.spaceLayout1;
      RelativeLayout spaceLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout1 == null) {
        break missingId;
      }

      id = R.id.stackImageView;
      StackImageView stackImageView = ViewBindings.findChildViewById(rootView, id);
      if (stackImageView == null) {
        break missingId;
      }

      id = R.id.subTitleLabel;
      TextView subTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLabel == null) {
        break missingId;
      }

      id = R.id.subTitleLabelLayout;
      RelativeLayout subTitleLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLabelLayout == null) {
        break missingId;
      }

      id = R.id.tabLayouts;
      LinearLayout tabLayouts = ViewBindings.findChildViewById(rootView, id);
      if (tabLayouts == null) {
        break missingId;
      }

      id = R.id.titleLabelLayout;
      RelativeLayout titleLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLabelLayout == null) {
        break missingId;
      }

      id = R.id.toolBarBackLayout;
      RelativeLayout toolBarBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarBackLayout == null) {
        break missingId;
      }

      // Needs androidx.appcompat.widget.Toolbar at this id. A framework android.widget.Toolbar is
      // a different class and fails the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvInstructorName;
      TextView tvInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorName == null) {
        break missingId;
      }

      id = R.id.tvInstructorViewMore;
      TextView tvInstructorViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorViewMore == null) {
        break missingId;
      }

      id = R.id.videoWebView;
      WebView videoWebView = ViewBindings.findChildViewById(rootView, id);
      if (videoWebView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewDirections;
      View viewDirections = ViewBindings.findChildViewById(rootView, id);
      if (viewDirections == null) {
        break missingId;
      }

      id = R.id.viewIngredients;
      View viewIngredients = ViewBindings.findChildViewById(rootView, id);
      if (viewIngredients == null) {
        break missingId;
      }

      id = R.id.viewNutrients;
      View viewNutrients = ViewBindings.findChildViewById(rootView, id);
      if (viewNutrients == null) {
        break missingId;
      }

      // Last required view. Getting past this check means every lookup above found a view of the
      // expected class.
      id = R.id.youTubePlayerView;
      YouTubePlayerView youTubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youTubePlayerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The root is passed cast to
      // RelativeLayout, and mainLayout is that same object, so both fields refer to one view.
      return new ActivityCmsDetailBinding((RelativeLayout) rootView, JWPlayerView, addToListLayout,
          addToListTextView, backButton, btnDirections, btnIngredients, btnNutrients, carbsLayout,
          carbsTitle, carbsValue, carbsView, contentTypeLayout, contentTypeName,
          directionsBtnLayout, directionsDetailView, durationIntensityLayout, durationLayout,
          durationTitle, durationValue, durationViewLayout, equipmentsLayout, equipmentsTitle,
          equipmentsValue, fatLayout, fatTitle, fatValue, fatView, focusLayout, focusTitle,
          focusValue, headerAndToolBrLayout, headerLayout, ingredientsBtnLayout,
          ingredientsDetailView, instructorViewLayout, intensityLayout, intensityTitle,
          intensityValue, jWProgressBar, lineAbovePercentageView, mMarkDownDescriptionLayout,
          mMarkDownRecipeDescriptionLayout, mMarkDownRecipeView, mMarkDownView, mainLayout,
          mainTitleBlockLayout, markCompleteAddListLayout, markCompleteLayout, markCompleteTextView,
          mealTypeLayout, mealTypeTitle, mealTypeValue, moreIn, moreInLayout, moreInValue, nameTitle,
          nestedScrollView, newsCoverImage, nutrientsBtnLayout, nutrientsDetailView, parentLayout,
          percentageView, progressBar, proteinLayout, proteinTitle, proteinValue, recipeDurationLayout,
          recipeDurationServingMealTypeParentLayout, recipeDurationServingViewLayout,
          recipeDurationValue, recipeLayoutView, recipeLine, recipeServingsLayout, recipeServingsValue,
          recipeSpaceLayout, recyclerViewMoreLayout, rvMoreVideosList, share, showMoreLabel,
          spaceLayout, spaceLayout1, stackImageView, subTitleLabel, subTitleLabelLayout, tabLayouts,
          titleLabelLayout, toolBarBackLayout, toolbar, tvInstructorName, tvInstructorViewMore,
          videoWebView, view, viewDirections, viewIngredients, viewNutrients, youTubePlayerView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, for example package:id/carbsLayout when carbsLayout was the first
    // missing view, which is readable in a crash log where the raw integer is not.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object is created on this path. Views found before the failure stay only in
    // locals of the block and are dropped, so callers never see a partly filled binding. The
    // message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
