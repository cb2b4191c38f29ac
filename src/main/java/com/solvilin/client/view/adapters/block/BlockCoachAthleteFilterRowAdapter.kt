/*
 * Shows a tappable row for each instructor entry and keeps the selected entries for one filter
 * kind, coaches or athletes, reporting them to a BlockFilterListener. The selectedInstructor flag
 * on each ArticleInstructorInfo is the shared state. The init block seeds the matching list from
 * it, onBindViewHolder draws the row from it, and the row's click handler flips it. Every add or
 * remove in bind or click is followed by a selectedInstructor call with the whole current list and
 * the type string, so the listener gets the full selection rather than a single change.
 */
package com.solvilin.client.view.adapters.block

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.BlockFilterType
import com.solvilin.client.databinding.CoachFilterRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.BlockFilterListener

/**
 * Displays list of coaches/athletes from the selected program
 * Allows user to choose coaches/athletes and add as filter options
 */
class BlockCoachAthleteFilterRowAdapter(
    private val mContext: Context,
    private val articleInstructorList: ArrayList<ArticleInstructorInfo>,
    private var blockFilterListener: BlockFilterListener,
    private val blockFilterType: String,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the selected coaches for this adapter only. It starts with the items already marked
     * selected and is then updated from rows as they are bound or tapped.
     */
    private val coachesList = ArrayList<ArticleInstructorInfo>()
    /**
     * Selected athletes. Only one of the two lists is filled, chosen by blockFilterType, and any
     * value other than the Coaches value routes here.
     */
    private val athletesList = ArrayList<ArticleInstructorInfo>()

    /**
     * Seeds the selection before any row is bound, so selected entries that are never scrolled
     * into view are still in the list. Example: with three entries, two of them selected, and type
     * Coaches, coachesList starts with those two. The contains check, which compares by equals,
     * keeps duplicates out. No listener call happens here; the first report comes from a bind or a
     * tap.
     */
    init {
        articleInstructorList.filter { it.selectedInstructor }.forEach {
            val list = if (blockFilterType == BlockFilterType.Coaches.value) coachesList else athletesList
            if (!list.contains(it)) {
                list.add(it)
            }
        }
    }

    /**
     * Inflates a new row without attaching it, because RecyclerView attaches the holder's view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CoachFilterRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BlockFilterRowViewHolder(binding)
    }

    /**
     * Sets layout styling and onclick listeners for each coach/athlete
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes straight into the constructor list, so that list must not change
        // size unless the adapter is notified.
        val articleInstructorInfo: ArticleInstructorInfo = articleInstructorList[position]
        val blockFilterRowViewHolder = holder as BlockFilterRowViewHolder

        // Bind repeats the selection bookkeeping, so each bind of a selected row, including
        // rebinds while scrolling, calls the listener again with the unchanged list.
        if (articleInstructorInfo.selectedInstructor) {
            blockFilterRowViewHolder.coachMainLayout.setRectangleOutlinedDrawable(
                2,
                mContext.getColorCompat(R.color.blockGreen),
                mContext.getColorCompat(R.color.blockBgColor1),
                75f
            )
            articleInstructorInfo.selectedInstructor = true

            val checkMarkDrawable = mContext.resources.getDrawable(R.drawable.ic_block_check)
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first; here
            // they are 24 by 24 pixels.
            checkMarkDrawable.setBounds(0, 0, 24, 24)
            blockFilterRowViewHolder.instructorName.setCompoundDrawables(
                null, null,
                checkMarkDrawable, null
            )
            if (blockFilterType == BlockFilterType.Coaches.value) {
                if (!coachesList.contains(articleInstructorInfo)) {
                    coachesList.add(articleInstructorInfo)
                }
                blockFilterListener.selectedInstructor(coachesList, BlockFilterType.Coaches.value)
            } else {
                if (!athletesList.contains(articleInstructorInfo)) {
                    athletesList.add(articleInstructorInfo)
                }
                blockFilterListener.selectedInstructor(athletesList, BlockFilterType.Athletes.value)
            }
        } else {
            blockFilterRowViewHolder.coachMainLayout.setRectangleContainedDrawable(
                mContext.getColorCompat(R.color.blockBgColor1),
                75f
            )
            articleInstructorInfo.selectedInstructor = false
            // Holders are reused, so the outline and check mark of a previously bound selected
            // entry have to be cleared for an unselected one.
            blockFilterRowViewHolder.instructorName.setCompoundDrawables(null, null, null, null)
        }

        // Surrounding whitespace is trimmed from the name before display.
        blockFilterRowViewHolder.instructorName.text = articleInstructorInfo.instructorName.trim()

        // An empty image path loads the built-in fallback icon instead of a URL. Both branches
        // show the primary color while loading.
        if (articleInstructorInfo.profileImage.isEmpty()) {
            Glide.with(mContext)
                .load(R.drawable.ic_block_none)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(blockFilterRowViewHolder.instructorImage)
        } else {
            Glide.with(mContext)
                .load(articleInstructorInfo.profileImage)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(blockFilterRowViewHolder.instructorImage)
        }
        // The handler captures this bind's entry and is replaced on each bind, so a reused holder
        // toggles the entry it currently shows. Example: with two coaches selected, tapping one of
        // them removes it, and the listener receives the one-element list with the Coaches type.
        blockFilterRowViewHolder.coachMainLayout.setOnClickListener {
            if (articleInstructorInfo.selectedInstructor) {
                blockFilterRowViewHolder.coachMainLayout.setRectangleContainedDrawable(
                    mContext.getColorCompat(R.color.blockBgColor1),
                    75f
                )
                articleInstructorInfo.selectedInstructor = false
                blockFilterRowViewHolder.instructorName.setCompoundDrawables(null, null, null, null)
                if (blockFilterType == BlockFilterType.Coaches.value) {
                    if (coachesList.contains(articleInstructorInfo)) {
                        coachesList.remove(articleInstructorInfo)
                    }
                    blockFilterListener.selectedInstructor(coachesList, BlockFilterType.Coaches.value)
                } else {
                    if (athletesList.contains(articleInstructorInfo)) {
                        athletesList.remove(articleInstructorInfo)
                    }
                    blockFilterListener.selectedInstructor(athletesList, BlockFilterType.Athletes.value)
                }
            } else {
                blockFilterRowViewHolder.coachMainLayout.setRectangleOutlinedDrawable(
                    2,
                    mContext.getColorCompat(R.color.blockGreen),
                    mContext.getColorCompat(R.color.blockBgColor1),
                    75f
                )
                articleInstructorInfo.selectedInstructor = true

                val checkMarkDrawable = mContext.resources.getDrawable(R.drawable.ic_block_check)
                checkMarkDrawable.setBounds(0, 0, 24, 24)
                blockFilterRowViewHolder.instructorName.setCompoundDrawables(
                    null, null,
                    checkMarkDrawable, null
                )
                if (blockFilterType == BlockFilterType.Coaches.value) {
                    if (!coachesList.contains(articleInstructorInfo)) {
                        coachesList.add(articleInstructorInfo)
                    }
                    blockFilterListener.selectedInstructor(coachesList, BlockFilterType.Coaches.value)
                } else {
                    if (!athletesList.contains(articleInstructorInfo)) {
                        athletesList.add(articleInstructorInfo)
                    }
                    blockFilterListener.selectedInstructor(athletesList, BlockFilterType.Athletes.value)
                }
            }
        }
    }

    override fun getItemCount(): Int = articleInstructorList.size

    /**
     * Exposes the name, image and outer layout views of the row binding to the bind code.
     */
    inner class BlockFilterRowViewHolder(coachFilterRowBinding: CoachFilterRowBinding) :
        RecyclerView.ViewHolder(coachFilterRowBinding.root) {
        val instructorName = coachFilterRowBinding.blockInstructorName
        val instructorImage = coachFilterRowBinding.blockInstructorImage
        val coachMainLayout = coachFilterRowBinding.coachLayout
    }
}
