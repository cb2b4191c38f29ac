package com.solvilin.client.view.activity.cms

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsListBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.fragment.cms.ContentType

/**
 * Screen listing CMS content of one type. It reacts to filter changes through the listener
 * interfaces and rebuilds the shown list from the master list each time results are requested.
 */
class CMSListActivity : AppCompatActivity(), NewsFeedFiltersListener, ViewResultsListener,
    MostRecentRecyclerClickListener {
    private lateinit var binding: ActivityCmsListBinding
    /**
     * Holds a ContentType value string. It decides which filter rows onViewResultsClick restyles
     * and which article type it filters by. A value matching none of the branches only resets the
     * list copy.
     */
    private var contentViewType: String? = ""
    private var isFilter: Boolean = false
    /**
     * Maps a ContentfulType key to the option values selected under it. onViewResultsClick removes
     * keys whose list is empty, so an entry left behind afterwards has at least one value.
     */
    private val selectedFilters: HashMap<String, ArrayList<String>> = HashMap()
    /**
     * The unfiltered source list. It is only read here and copied into cmsFilterArticlesList, so
     * filtering never loses items from it.
     */
    private lateinit var cmsMasterArticleList: ArrayList<ArticleInfo>
    /**
     * Working copy that is refilled from the master list on every results click. It must be
     * initialised before onViewResultsClick runs, or the lateinit access throws.
     */
    private lateinit var cmsFilterArticlesList: ArrayList<ArticleInfo>
    
    /**
     * Only index 0 is read: it is passed to filterFeedList as the sort or recent choice. It must
     * hold at least one entry before a Video, Article or Recipe results click, or the [0] access
     * throws IndexOutOfBoundsException.
     */
    private lateinit var mostRecentSelectedItem: ArrayList<String>

    /**
     * Applies the current selectedFilters. For each filter row shown for the current content type,
     * it sets the label, outline and tint. It then filters the list for that type. Each row has
     * three states. With a non-empty selection the row shows "N<label> <selected>" on the
     * secondary colour. With an empty list the key is removed and the row is reset. With no key
     * the row is reset.
     */
    override fun onViewResultsClick() {
        LogEx.d("View Result Click==", selectedFilters.toString())
        // Computed before the empty-list keys are removed further down. So a key whose list is
        // empty still makes isFilter true on this click.
        isFilter = selectedFilters.size != 0
        // Reset to the full master list first, so filters from an earlier click do not stack. Each
        // click filters from scratch.
        cmsFilterArticlesList.clear()
        cmsFilterArticlesList.addAll(cmsMasterArticleList)
        // Video shows six filter rows: category, length, focus, intensity, equipment and
        // instructors. The other types only restyle their own rows.
        if (contentViewType == ContentType.Video.value) {
            if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                // Null only if the key is mapped to a null list. In that case neither branch below
                // runs and the row keeps its previous look.
                val categoriesCount = selectedFilters[ContentfulType.Category.value]?.size
                if (categoriesCount != null && categoriesCount > 0) {
                    // The count is placed directly before the label string with no separator, for
                    // example 3 and a category label give "3<label> <selected>". Any spacing has
                    // to come from the string resource.
                    binding.allCategoriesTextView.text =
                        "$categoriesCount${resources.getString(R.string.lableCategoriesText)} ${resources.getString(R.string.lableSelected)}"
                    // A filled row uses the secondary colour for both the stroke and the fill,
                    // with a stroke of 3 and a corner radius of 12f. ColorHelper.secondaryColor
                    // must be a string that Color.parseColor accepts, or it throws
                    // IllegalArgumentException.
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.white))

                    // Any active filter switches the most-recent control to the unselected grey
                    // style. The filter row and the most-recent control are shown as alternatives.
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))


                } else if (categoriesCount != null) {
                    // An empty selection is dropped from the map here, before filterFeedList
                    // receives it. The filter therefore only sees categories that have at least
                    // one value.
                    selectedFilters.remove(ContentfulType.Category.value)
                    binding.allCategoriesTextView.text =
                        resources.getString(R.string.labelFilterCategories)

                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.allCategoriesArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                // No category key: the row goes back to the default label and the grey outline.
                // This style matches the empty-selection branch above.
                binding.allCategoriesTextView.text =
                    resources.getString(R.string.labelFilterCategories)

                binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Length row, with the same three states as the category row.
            if (selectedFilters.containsKey(ContentfulType.Length.value)) {
                val lengthCount = selectedFilters[ContentfulType.Length.value]?.size
                if (lengthCount != null && lengthCount > 0) {
                    binding.allLengthTextView.text =
                        "$lengthCount${resources.getString(R.string.lableLengthText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allLengthLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allLengthTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allLengthArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (lengthCount != null) {
                    // An empty length list is removed so that filterFeedList receives no empty
                    // length filter.
                    selectedFilters.remove(ContentfulType.Length.value)
                    binding.allLengthTextView.text =
                        resources.getString(R.string.labelFilterLengths)
                    binding.allLengthLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allLengthTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allLengthArrow.setColorFilter(getColorCompat(this, R.color.grey56))
                }
            } else {
                binding.allLengthTextView.text = resources.getString(R.string.labelFilterLengths)
                binding.allLengthLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allLengthTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allLengthArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Focus row, with the same three states as the category row.
            if (selectedFilters.containsKey(ContentfulType.Focus.value)) {
                val focusCount = selectedFilters[ContentfulType.Focus.value]?.size
                if (focusCount != null && focusCount > 0) {
                    binding.allFocusTextView.text =
                        "$focusCount${resources.getString(R.string.lableFocusText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allFocusLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allFocusTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allFocusArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (focusCount != null) {
                    // An empty focus list is removed before filtering.
                    selectedFilters.remove(ContentfulType.Focus.value)
                    binding.allFocusTextView.text = resources.getString(R.string.labelFilterFocuses)
                    binding.allFocusLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allFocusTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allFocusArrow.setColorFilter(getColorCompat(this, R.color.grey56))
                }
            } else {
                binding.allFocusTextView.text = resources.getString(R.string.labelFilterFocuses)
                binding.allFocusLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allFocusTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allFocusArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Intensity row, with the same three states as the category row.
            if (selectedFilters.containsKey(ContentfulType.Intensity.value)) {
                val intensityCount = selectedFilters[ContentfulType.Intensity.value]?.size
                if (intensityCount != null && intensityCount > 0) {
                    binding.allIntensityTextView.text =
                        "$intensityCount${resources.getString(R.string.lableIntensityText)} ${resources.getString(
                            R.string.lableSelected
                        )}"
                    binding.allIntensityLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allIntensityTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allIntensityArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (intensityCount != null) {
                    // An empty intensity list is removed before filtering.
                    selectedFilters.remove(ContentfulType.Intensity.value)
                    binding.allIntensityTextView.text =
                        resources.getString(R.string.labelFilterIntensity)
                    binding.allIntensityLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allIntensityTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allIntensityArrow.setColorFilter(getColorCompat(this, R.color.grey56))
                }
            } else {
                binding.allIntensityTextView.text =
                    resources.getString(R.string.labelFilterIntensity)
                binding.allIntensityLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allIntensityTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allIntensityArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Equipment row, with the same three states as the category row.
            if (selectedFilters.containsKey(ContentfulType.Equipment.value)) {
                val equipmentCount = selectedFilters[ContentfulType.Equipment.value]?.size
                if (equipmentCount != null && equipmentCount > 0) {
                    binding.allEquipmentTextView.text =
                        "$equipmentCount${resources.getString(R.string.lableEquipmentText)} ${resources.getString(
                            R.string.lableSelected
                        )}"
                    binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allEquipmentTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allEquipmentArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (equipmentCount != null) {
                    // An empty equipment list is removed before filtering.
                    selectedFilters.remove(ContentfulType.Equipment.value)
                    binding.allEquipmentTextView.text =
                        resources.getString(R.string.labelFilterEquipments)
                    binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allEquipmentTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allEquipmentArrow.setColorFilter(getColorCompat(this, R.color.grey56))
                }
            } else {
                binding.allEquipmentTextView.text =
                    resources.getString(R.string.labelFilterEquipments)
                binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allEquipmentTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allEquipmentArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Instructors row, with the same three states as the category row.
            if (selectedFilters.containsKey(ContentfulType.Instructors.value)) {
                val instructorsCount = selectedFilters[ContentfulType.Instructors.value]?.size
                if (instructorsCount != null && instructorsCount > 0) {
                    binding.allInstructorsTextView.text =
                        "$instructorsCount${resources.getString(R.string.lableInstructorText)} ${resources.getString(
                            R.string.lableSelected
                        )}"
                    binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allInstructorsTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allInstructorsArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.white
                        )
                    )
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (instructorsCount != null) {
                    // An empty instructors list is removed before filtering.
                    selectedFilters.remove(ContentfulType.Instructors.value)
                    binding.allInstructorsTextView.text =
                        resources.getString(R.string.labelFilterInstructors)
                    binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allInstructorsTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.allInstructorsArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allInstructorsTextView.text =
                    resources.getString(R.string.labelFilterInstructors)
                binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allInstructorsTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allInstructorsArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Runs after all six rows, so the map it receives has no empty lists left in it. Video
            // content is filtered as ArticleType3.
            filterFeedList(selectedFilters, ContentfulType.ArticleType3.value,mostRecentSelectedItem[0])

        } else if (contentViewType == ContentType.Article.value) {
            // Article content restyles only the category row. Keys for other filters, if present,
            // are passed to filterFeedList unchanged.
            if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                val categoriesCount = selectedFilters[ContentfulType.Category.value]?.size
                if (categoriesCount != null && categoriesCount > 0) {
                    binding.allCategoriesTextView.text =
                        "$categoriesCount${resources.getString(R.string.lableCategoriesText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.white))
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (categoriesCount != null) {
                    // An empty category list is removed before the article filter runs.
                    selectedFilters.remove(ContentfulType.Category.value)
                    binding.allCategoriesTextView.text =
                        resources.getString(R.string.labelFilterCategories)
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.allCategoriesArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allCategoriesTextView.text =
                    resources.getString(R.string.labelFilterCategories)
                binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Article content is filtered as ArticleType1, with the same first most-recent entry
            // as Video.
            filterFeedList(selectedFilters, ContentfulType.ArticleType1.value,mostRecentSelectedItem[0])

        } else if (contentViewType == ContentType.Recipe.value) {
            // Recipe content restyles the category and meals rows. Here the outline is set before
            // the text, unlike in the other branches. The outcome is the same.
            if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                val categoriesCount = selectedFilters[ContentfulType.Category.value]?.size
                if (categoriesCount != null && categoriesCount > 0) {
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allCategoriesTextView.text =
                        "$categoriesCount${resources.getString(R.string.lableCategoriesText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.white))
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (categoriesCount != null) {
                    // An empty category list is removed before the recipe filter runs.
                    selectedFilters.remove(ContentfulType.Category.value)
                    binding.allCategoriesTextView.text =
                        resources.getString(R.string.labelFilterCategories)
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.allCategoriesArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allCategoriesTextView.text =
                    resources.getString(R.string.labelFilterCategories)
                binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Meals row, recipe only, with the same three states as the category row.
            if (selectedFilters.containsKey(ContentfulType.Meals.value)) {

                val mealsCount = selectedFilters[ContentfulType.Meals.value]?.size
                if (mealsCount != null && mealsCount > 0) {
                    binding.allMealsLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allMealsTextView.text =
                        "$mealsCount${resources.getString(R.string.lableMealsText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allMealsTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allMealsArrow.setColorFilter(getColorCompat(this, R.color.white))
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (mealsCount != null) {
                    // An empty meals list is removed so that filterFeedList receives only meals
                    // with at least one value.
                    selectedFilters.remove(ContentfulType.Meals.value)
                    binding.allMealsTextView.text =
                        resources.getString(R.string.labelFilterMeals)
                    binding.allMealsLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allMealsTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allMealsArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allMealsTextView.text =
                    resources.getString(R.string.labelFilterMeals)
                binding.allMealsLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allMealsTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allMealsArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Recipe content is filtered as ArticleType2. It runs after both rows, so any empty
            // category and meals lists have already been removed.
            filterFeedList(selectedFilters, ContentfulType.ArticleType2.value,mostRecentSelectedItem[0])
        } else if (contentViewType == ContentType.Audio.value) {
        } else if (contentViewType == ContentType.Workout.value) {

        }
    }
}
