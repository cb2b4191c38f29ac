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

class CMSListActivity : AppCompatActivity(), NewsFeedFiltersListener,
    ViewResultsListener, MostRecentRecyclerClickListener {

    private lateinit var binding: ActivityCmsListBinding
    /**
     * Set from the filter map as it stands on entry, before any key is pruned below, so it stays
     * true even if every selected key later turns out to be empty.
     */
    private var isFilter = false
    /**
     * Only index 0 is read when the feed is filtered, so this list must be initialised and
     * non-empty before a Video deep link is handled.
     */
    private lateinit var mostRecentSelectedItem: ArrayList<String>
    /**
     * Only the Video content type drives any work in the deep-link handler; any other value, null
     * included, leaves the labels and feed untouched.
     */
    private var contentViewType: String? = ""


    /**
     * Full article set, kept unchanged so each filter pass can start again from every article.
     */
    private lateinit var cmsMasterArticleList: ArrayList<ArticleInfo>
    /**
     * Working list rebuilt from the master list on each filter pass and then narrowed by the feed
     * filter.
     */
    private lateinit var cmsFilterArticlesList: ArrayList<ArticleInfo>
    /**
     * Keyed by the Contentful type value; each entry holds the values chosen for that type. Keys
     * whose values prove empty are removed during the deep-link pass.
     */
    private var selectedFilters = HashMap<String, ArrayList<String>>()

    // Refreshes the filter labels and colours from the deep-link selection, then applies the feed filter
    private fun filterVideosByDeepLink() {
        LogEx.d("View Result Deeplink==", selectedFilters.toString())

        // Counts keys only, so a key holding an empty list still counts as a filter here.
        isFilter = selectedFilters.size != 0
        // Cleared and refilled from the master list so that earlier passes do not compound:
        // without this, each new selection would filter what is left of the last one.
        cmsFilterArticlesList.clear()
        cmsFilterArticlesList.addAll(cmsMasterArticleList)

        // Only the Video branch exists, so filterFeedList is never called for other content types.
        when (contentViewType) {
            ContentType.Video.value -> {

                // Category
                if (selectedFilters.containsKey(ContentfulType.Category.value)) {

                    // The key is already known to be present, but its value may still be null, in
                    // which case the button keeps whatever look it had before.
                    selectedFilters[ContentfulType.Category.value]?.let { it ->
                        val arrSelectedCategories =
                            removeNotContainData(it, ContentfulType.Category.value)
                        // A non-empty result marks the button active: its label shows the count,
                        // e.g. 2 categories reads as "2" + the categories text + " " + the
                        // selected text, and it is filled with the secondary colour.
                        if (arrSelectedCategories.size > 0) {
                            binding.allCategoriesTextView.text =
                                (arrSelectedCategories.size).toString() + resources.getString(
                                    R.string.lableCategoriesText
                                ) + " " + resources.getString(R.string.lableSelected)
                            // Color.parseColor throws IllegalArgumentException if
                            // ColorHelper.secondaryColor is not a valid colour string, which
                            // aborts the whole pass before the feed is filtered.
                            binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allCategoriesTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allCategoriesArrow.setColorFilter(
                                getColorCompat(R.color.white),
                            )
                            // Any active filter puts the most-recent button into its neutral grey
                            // style. The same reset repeats in every section, so the most-recent
                            // button stays neutral as long as at least one section is active.
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,
                            )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(R.color.grey80),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        } else {
                            // An empty result drops the key so that it neither reaches
                            // filterFeedList nor counts as a selection on the next pass. Removing
                            // here is safe because the map is not being iterated.
                            selectedFilters.remove(ContentfulType.Category.value)
                            binding.allCategoriesTextView.text =
                                resources.getString(R.string.labelFilterCategories)
                            binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allCategoriesTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allCategoriesArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }


                    }
                } else {
                    // With no selection for this type, the button goes back to its default label
                    // and grey outline, undoing any active style left from an earlier pass.
                    binding.allCategoriesTextView.text =
                        resources.getString(R.string.labelFilterCategories)
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allCategoriesTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allCategoriesArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                // Lengths
                if (selectedFilters.containsKey(ContentfulType.Length.value)) {
                    // Same pattern as the categories section: prune the values, then style the
                    // button as active or reset it.
                    selectedFilters[ContentfulType.Length.value]?.let { it ->
                        val arrSelectedLengths =
                            removeNotContainData(it, ContentfulType.Length.value)
                        // Active only when at least one length survives pruning.
                        if (arrSelectedLengths.size > 0) {

                            binding.allLengthTextView.text =
                                (arrSelectedLengths.size).toString() + resources.getString(R.string.lableLengthText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allLengthLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )

                            binding.allLengthTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allLengthArrow.setColorFilter(
                                getColorCompat(
                                    R.color.white
                                ),
                            )

                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(
                                    R.color.grey80
                                ),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.grey56
                                ),
                            )
                        } else {
                            // An empty length selection is removed so that it is not sent on as a
                            // filter.
                            selectedFilters.remove(ContentfulType.Length.value)
                            binding.allLengthTextView.text =
                                resources.getString(R.string.labelFilterLengths)
                            binding.allLengthLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allLengthTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allLengthArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    // Resets the length button when no length filter was passed in.
                    binding.allLengthTextView.text =
                        resources.getString(R.string.labelFilterLengths)
                    binding.allLengthLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allLengthTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allLengthArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                //     focuses
                if (selectedFilters.containsKey(ContentfulType.Focus.value)) {
                    // Same pattern as the categories section, applied to focuses.
                    selectedFilters[ContentfulType.Focus.value]?.let { it ->
                        val arrSelectedFocuses =
                            removeNotContainData(it, ContentfulType.Focus.value)
                        // Active only when at least one focus survives pruning.
                        if (arrSelectedFocuses.size > 0) {

                            binding.allFocusTextView.text =
                                (arrSelectedFocuses.size).toString() + resources.getString(R.string.lableFocusText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allFocusLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allFocusTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allFocusArrow.setColorFilter(getColorCompat(R.color.white))
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(R.color.grey80),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        } else {
                            // An empty focus selection is removed so that it is not sent on as a
                            // filter.
                            selectedFilters.remove(ContentfulType.Focus.value)
                            binding.allFocusTextView.text =
                                resources.getString(R.string.labelFilterFocuses)
                            binding.allFocusLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allFocusTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allFocusArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    // Resets the focus button when no focus filter was passed in.
                    binding.allFocusTextView.text =
                        resources.getString(R.string.labelFilterFocuses)
                    binding.allFocusLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allFocusTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allFocusArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                //     Intensities
                if (selectedFilters.containsKey(ContentfulType.Intensity.value)) {
                    // Same pattern as the categories section, applied to intensities.
                    selectedFilters[ContentfulType.Intensity.value]?.let { it ->
                        val arrSelectedIntensity =
                            removeNotContainData(it, ContentfulType.Intensity.value)
                        // Active only when at least one intensity survives pruning.
                        if (arrSelectedIntensity.size > 0) {

                            binding.allIntensityTextView.text =
                                (arrSelectedIntensity.size).toString() + resources.getString(R.string.lableIntensityText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allIntensityLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allIntensityTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allIntensityArrow.setColorFilter(
                                getColorCompat(
                                    R.color.white
                                ),
                            )
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(
                                    R.color.grey80
                                ),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.grey56
                                ),
                            )
                        } else {
                            // An empty intensity selection is removed so that it is not sent on as
                            // a filter.
                            selectedFilters.remove(ContentfulType.Intensity.value)
                            binding.allIntensityTextView.text =
                                resources.getString(R.string.labelFilterIntensity)
                            binding.allIntensityLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allIntensityTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allIntensityArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    // Resets the intensity button when no intensity filter was passed in.
                    binding.allIntensityTextView.text =
                        resources.getString(R.string.labelFilterIntensity)
                    binding.allIntensityLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allIntensityTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allIntensityArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                //     Equipments
                if (selectedFilters.containsKey(ContentfulType.Equipment.value)) {
                    // Same pattern as the categories section, applied to equipment.
                    selectedFilters[ContentfulType.Equipment.value]?.let { it ->
                        val arrSelectedEquipment =
                            removeNotContainData(it, ContentfulType.Equipment.value)
                        // Active only when at least one equipment value survives pruning.
                        if (arrSelectedEquipment.size > 0) {

                            binding.allEquipmentTextView.text =
                                (arrSelectedEquipment.size).toString() + resources.getString(R.string.lableEquipmentText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allEquipmentTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allEquipmentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.white
                                ),
                            )
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(
                                    R.color.grey80
                                ),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.grey56
                                ),
                            )
                        } else {
                            // An empty equipment selection is removed so that it is not sent on as
                            // a filter.
                            selectedFilters.remove(ContentfulType.Equipment.value)
                            binding.allEquipmentTextView.text =
                                resources.getString(R.string.labelFilterEquipments)
                            binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allEquipmentTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allEquipmentArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    // Resets the equipment button when no equipment filter was passed in.
                    binding.allEquipmentTextView.text =
                        resources.getString(R.string.labelFilterEquipments)
                    binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allEquipmentTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allEquipmentArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                //     Instructors
                if (selectedFilters.containsKey(ContentfulType.Instructors.value)) {
                    // Same pattern as the categories section, applied to instructors.
                    selectedFilters[ContentfulType.Instructors.value]?.let { it ->
                        val arrSelectedInstructors =
                            removeNotContainData(it, ContentfulType.Instructors.value)
                        // Active only when at least one instructor survives pruning.
                        if (arrSelectedInstructors.size > 0) {

                            binding.allInstructorsTextView.text =
                                (arrSelectedInstructors.size).toString() + resources.getString(R.string.lableInstructorText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allInstructorsTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allInstructorsArrow.setColorFilter(
                                getColorCompat(
                                    R.color.white
                                ),
                            )
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(
                                    R.color.grey80
                                ),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.grey56
                                ),
                            )
                        } else {
                            // An empty instructor selection is removed so that it is not sent on
                            // as a filter.
                            selectedFilters.remove(ContentfulType.Instructors.value)
                            binding.allInstructorsTextView.text =
                                resources.getString(R.string.labelFilterInstructors)
                            binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allInstructorsTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allInstructorsArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    // Resets the instructors button when no instructor filter was passed in.
                    binding.allInstructorsTextView.text =
                        resources.getString(R.string.labelFilterInstructors)
                    binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allInstructorsTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allInstructorsArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                // Must run after all six sections so that it receives the pruned map.
                // mostRecentSelectedItem[0] throws IndexOutOfBoundsException if the list is empty,
                // and UninitializedPropertyAccessException if it was never assigned.
                filterFeedList(
                    selectedFilters,
                    ContentfulType.ArticleType3.value,
                    mostRecentSelectedItem[0]
                )
            }

        }


    }

}
