package com.solvilin.client.view.activity.cms

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.R
import com.solvilin.client.contentful.ContentfulFlavor
import com.solvilin.client.contentful.GlideImageLoader
import com.solvilin.client.contentful.android.MarkyMarkAndroid
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.databinding.RecipeDetailDynamicLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx

/**
 * Detail screen for CMS articles; the recipe part shows duration, servings, meal type, macros and
 * the ingredients, directions and nutrients tabs of an ArticleInfo.
 */
class CMSDetailActivity : AppCompatActivity(),
    VideoPlayerEvents.OnReadyListener {
    private lateinit var binding: ActivityCmsDetailBinding

    /**
     * Order matters here: the three tab buttons get their visibility first, and the default tab
     * choice further down reads those visibilities back.
     */
    private fun setRecipeView(newsItem: ArticleInfo) {
        binding.recipeDurationServingMealTypeParentLayout.visibility = View.VISIBLE

        //Set Duration and Servings Layout
        if (newsItem.duration.toInt() == 0 && newsItem.servings == 0) {
            binding.recipeDurationServingViewLayout.visibility = View.GONE
        } else {
            binding.recipeDurationServingViewLayout.visibility = View.VISIBLE
            if (newsItem.duration.toInt() == 0) {
                binding.recipeDurationLayout.visibility = View.GONE
            } else {
                binding.recipeDurationLayout.visibility = View.VISIBLE
            }
            if (newsItem.servings == 0) {
                binding.recipeServingsLayout.visibility = View.GONE
            } else {
                binding.recipeServingsLayout.visibility = View.VISIBLE
            }
        }
        // The duration and servings texts are filled in even when their rows are hidden;
        // visibility alone decides what the user sees.
        binding.recipeDurationValue.text = newsItem.duration.toInt()
            .toString() + " " + resources.getString(R.string.labelDurationValLabel)
        binding.recipeServingsValue.text = newsItem.servings.toString() + " " + resources.getString(
            R.string.labelServingsValLabel
        )
        if (!newsItem.mealType.isNullOrEmpty()) { //			Adding MealType data from json "newsItem"
            binding.mealTypeLayout.visibility = View.VISIBLE
            // The space after each comma is for display: "Lunch,Dinner" becomes "Lunch, Dinner".
            // The meal type row is left as the layout has it when the value is null or empty.
            binding.mealTypeValue.text = newsItem.mealType?.replace(",", ", ")
        }

        binding.view.visibility = View.GONE
        //Set Macros Layout
        if (newsItem.carbs.toInt() == 0 && newsItem.fat.toInt() == 0 && newsItem.protein.toInt() == 0) {
            binding.lineAbovePercentageView.visibility = View.GONE
            binding.percentageView.visibility = View.GONE
        } else {
            binding.lineAbovePercentageView.visibility = View.VISIBLE
            binding.percentageView.visibility = View.VISIBLE
            if (newsItem.carbs.toInt() == 0) {
                binding.carbsLayout.visibility = View.GONE
                binding.carbsView.visibility = View.GONE
            } else {
                binding.carbsLayout.visibility = View.VISIBLE
                // The divider after carbs only appears when fat or protein follows it. With carbs
                // 40, fat 0 and protein 0, only the carbs entry shows, with no divider.
                if (newsItem.fat.toInt() == 0 && newsItem.protein.toInt() == 0) {
                    binding.carbsView.visibility = View.GONE
                } else {
                    binding.carbsView.visibility = View.VISIBLE
                }
            }
            if (newsItem.fat.toInt() == 0) {
                binding.fatLayout.visibility = View.GONE
                binding.fatView.visibility = View.GONE
            } else {
                binding.fatLayout.visibility = View.VISIBLE
                // The divider after fat depends only on protein, because protein is the last
                // column.
                if (newsItem.protein.toInt() == 0) {
                    binding.fatView.visibility = View.GONE
                } else {
                    binding.fatView.visibility = View.VISIBLE
                }
            }
            if (newsItem.protein.toInt() == 0) {
                binding.proteinLayout.visibility = View.GONE
            } else {
                binding.proteinLayout.visibility = View.VISIBLE
            }
        }

        // Macros are shown with their raw value, not truncated, so 12.5 reads "12.5%" while the
        // zero checks above use the truncated value.
        binding.carbsValue.text =
            newsItem.carbs.toString() + resources.getString(R.string.labelPercentageSign)
        binding.fatValue.text =
            newsItem.fat.toString() + resources.getString(R.string.labelPercentageSign)
        binding.proteinValue.text =
            newsItem.protein.toString() + resources.getString(R.string.labelPercentageSign)


        //Set Ingredients Layout
        val ingredientsDataList: ArrayList<String>? = newsItem.ingredients
        val directions: String? = newsItem.directions
        val nutrientsList: ArrayList<String>? = newsItem.nutrients

        // All three tab underlines use the theme's secondary color; which one is visible marks the
        // selected tab.
        binding.viewIngredients.setBackgroundColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.viewDirections.setBackgroundColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.viewNutrients.setBackgroundColor(Color.parseColor(ColorHelper.secondaryColor))

        if (ingredientsDataList != null) {
            val inflater = layoutInflater
            if (ingredientsDataList.isEmpty()) {
                binding.ingredientsBtnLayout.visibility = View.GONE
                binding.ingredientsDetailView.visibility = View.GONE
            } else {
                binding.ingredientsBtnLayout.visibility = View.VISIBLE
            }
            for (data in ingredientsDataList) {
                // Ingredient entries without a comma are skipped. "Flour,200g" shows title "Flour"
                // and value "200g"; any text after a second comma is not shown.
                if (data.contains(",")) {
                    val bi = RecipeDetailDynamicLayoutBinding.inflate(
                        inflater,
                        binding.ingredientsDetailView,
                        false
                    )
                    val value = data.split(",")
                    bi.title.text = value[0]
                    bi.value.text = value[1]
                    binding.ingredientsDetailView.addView(bi.dynamicMainLayout)
                }
            }
        }

        //Set Nutrient Layout
        if (nutrientsList != null) {
            val inflater = layoutInflater
            if (nutrientsList.isEmpty()) {
                binding.nutrientsBtnLayout.visibility = View.GONE
                binding.nutrientsDetailView.visibility = View.GONE
            } else {
                binding.nutrientsBtnLayout.visibility = View.VISIBLE
            }
            for (data in nutrientsList) {
                val bi =
                    RecipeDetailDynamicLayoutBinding.inflate(
                        inflater,
                        binding.nutrientsDetailView,
                        false
                    )
                // Every nutrient entry is split on a comma. The first part becomes the title and
                // the second part the value.
                val value = data.split(",")
                bi.title.text = value[0]
                bi.value.text = value[1]
                binding.nutrientsDetailView.addView(bi.dynamicMainLayout)
            }
        }

        val markyMark = MarkyMarkAndroid.getMarkyMark(this, ContentfulFlavor(),
            GlideImageLoader(this)
        )

        binding.mMarkDownRecipeView.markyMark = markyMark
        if (directions != null) {
            // An empty directions string hides its button, its panel and the markdown container. A
            // null string leaves them as the layout has them.
            if (TextUtils.isEmpty(directions)) {
                binding.directionsBtnLayout.visibility = View.GONE
                binding.directionsDetailView.visibility = View.GONE
                binding.mMarkDownRecipeDescriptionLayout.visibility = View.GONE
            } else {
                binding.directionsBtnLayout.visibility = View.VISIBLE
                binding.mMarkDownRecipeDescriptionLayout.visibility = View.VISIBLE

                // Deep links inside the directions are rewritten to the in-app scheme
                val baseUrl2 = resources.getString(R.string.deepLink).replace("https://", "app://")

                if (directions.contains(resources.getString(R.string.deepLink))) {
                    val fDirection =
                        directions.replace(resources.getString(R.string.deepLink), baseUrl2)
                    LogEx.d("CMSDetailActivity", fDirection)
                    binding.mMarkDownRecipeView.setMarkdown(fDirection)
                    binding.mMarkDownRecipeView.visibility = View.VISIBLE
                } else {
                    binding.mMarkDownRecipeView.setMarkdown(directions)
                    binding.mMarkDownRecipeView.visibility = View.VISIBLE
                }
            }
        }
        // A tab whose list or text is null keeps the visibility it has in the layout, since it is
        // only changed when the data is non-null. When every button is GONE the whole tab strip
        // and all detail panels are hidden.
        if (binding.ingredientsBtnLayout.visibility == View.GONE && binding.directionsBtnLayout.visibility == View.GONE && binding.nutrientsBtnLayout.visibility == View.GONE) {
            binding.tabLayouts.visibility = View.GONE
            binding.recipeLine.visibility = View.GONE
            binding.ingredientsDetailView.visibility = View.GONE
            binding.directionsDetailView.visibility = View.GONE
            binding.nutrientsDetailView.visibility = View.GONE
        } else {
            binding.tabLayouts.visibility = View.VISIBLE
            binding.recipeLine.visibility = View.VISIBLE
            // Only the first visible tab is selected, in the order ingredients, directions,
            // nutrients. For example, with no ingredients but some directions, Directions starts
            // highlighted and open.
            if (binding.ingredientsBtnLayout.visibility == View.VISIBLE) {
                binding.btnIngredients.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.viewIngredients.visibility = View.VISIBLE
                binding.ingredientsDetailView.visibility = View.VISIBLE
            } else if (binding.directionsBtnLayout.visibility == View.VISIBLE) {
                binding.btnDirections.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.viewDirections.visibility = View.VISIBLE
                binding.directionsDetailView.visibility = View.VISIBLE
            } else if (binding.nutrientsBtnLayout.visibility == View.VISIBLE) {
                binding.btnNutrients.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.viewNutrients.visibility = View.VISIBLE
                binding.nutrientsDetailView.visibility = View.VISIBLE
            }
        }
        // Click listeners are attached after the default tab is set, so that setup does not go
        // through the click handlers.
        binding.ingredientsBtnLayout.setOnClickListener { onIngredientsClick(it) }
        binding.directionsBtnLayout.setOnClickListener { onDirectionsClick(it) }
        binding.nutrientsBtnLayout.setOnClickListener { onNutrientsClick(it) }
    }
}
