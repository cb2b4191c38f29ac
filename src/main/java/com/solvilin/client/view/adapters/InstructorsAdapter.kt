/*
 * Renders one row per instructor from one of two lists, choosing the list by comparing a
 * screen-type string with InstructorScreenType values. getItemCount and onBindViewHolder make the
 * same comparison, so the row count and the bound data come from the same list, and any other type
 * string gives no rows. Every row uses ChildViewHolder, whose overloaded bind fills the name,
 * shows either a Glide-loaded photo or an initial badge, and makes the row open
 * InstructorProfileActivity.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.databinding.InstructorRowBinding
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType

/**
 * Both lists are held, but only the one that matches instructorScreenType is ever indexed.
 */
class InstructorsAdapter(
    private val mContext: Activity,
    private var instructorScreenType: String,
    private var instructorsList: ArrayList<SessionDetailInstructor>,
    private var newsFeedInstructorList: ArrayList<ArticleInstructorInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "InstructorsAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChildViewHolder(
            InstructorRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only ChildViewHolder, and the element
        // type of the list read here selects which bind overload runs.
        if (instructorScreenType == InstructorScreenType.SessionDetail.value) {
            val itemName = instructorsList[position]
            val view = holder as ChildViewHolder
            view.bind(itemName)
        } else if (instructorScreenType == InstructorScreenType.CmsFeedDetail.value) {
            val itemName = newsFeedInstructorList[position]
            val view = holder as ChildViewHolder
            view.bind(itemName)
        }
    }
    /**
     * Must branch exactly like onBindViewHolder, or a count taken from the longer list would index
     * past the end of the one being bound.
     */
    override fun getItemCount(): Int {
        if (instructorScreenType == InstructorScreenType.SessionDetail.value) {
            return instructorsList.size
        } else if (instructorScreenType == InstructorScreenType.CmsFeedDetail.value) {
            return newsFeedInstructorList.size
        }else{
            return 0
        }
    }

    /**
     * Holders are recycled between positions, so each bind sets the visibility of both the photo
     * and the badge, not only the one it shows.
     */
    inner class ChildViewHolder(private val instructorRowBinding: InstructorRowBinding) : RecyclerView.ViewHolder(instructorRowBinding.root) {
        fun bind(itemName: SessionDetailInstructor) {
            // Session Detail Screen
          instructorRowBinding.instructorName.text = itemName.instructorName

            // TextUtils.isEmpty is true for null as well as "", so a missing or empty URL falls
            // through to the initial badge.
            if (itemName.instructorProfile != "" && !TextUtils.isEmpty(itemName.instructorProfile)) {
                instructorRowBinding.circleLayout.visibility = View.GONE
                instructorRowBinding.instructorImage.visibility = View.VISIBLE

                Glide.with(mContext)
                    .load(itemName.instructorProfile)
                    .into(instructorRowBinding.instructorImage)
            } else {
                instructorRowBinding.circleLayout.visibility = View.VISIBLE
                instructorRowBinding.instructorImage.visibility = View.GONE
                // The badge shows the name's first character in upper case, for example "maria"
                // gives "M".
                instructorRowBinding.instructorShortName.text = itemName.instructorName[0].toString().capitalize()
            }

          //  open the profile of the selected instructor.
            instructorRowBinding.instructorRowLayout.setOnClickListener {
                val intent = Intent(mContext, InstructorProfileActivity::class.java)
                intent.apply {
                    // If an InstructorProfileActivity is already in the task, the activities above
                    // it are finished instead of another copy being stacked on top.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Session rows send only the ID, while feed rows send the whole record, and
                    // the screen-type extra tells the two cases apart.
                    putExtra("instructorID", itemName.instructorID)
                    putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                }
                mContext.startActivity(intent)
                // Called right after startActivity so the custom enter and exit animations replace
                // the default transition.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

        }
        /**
         * Same layout and click handling as the session overload, but it reads profileImage and
         * sends the whole ArticleInstructorInfo instead of an ID.
         */
        fun bind(itemName: ArticleInstructorInfo) {
            // News feed Detail Screen
            instructorRowBinding.instructorName.text = itemName.instructorName


            if (itemName.profileImage
                != "" && !TextUtils.isEmpty(
                    itemName.profileImage
                    )
            ) {
                instructorRowBinding.circleLayout.visibility = View.GONE
                instructorRowBinding.instructorImage.visibility = View.VISIBLE

                Glide.with(mContext)
                    .load(itemName.profileImage)
                    .into(instructorRowBinding.instructorImage)
            } else {
                instructorRowBinding.circleLayout.visibility = View.VISIBLE
                instructorRowBinding.instructorImage.visibility = View.GONE
                instructorRowBinding.instructorShortName.text = itemName.instructorName[0].toString().capitalize()
            }

            //  open the profile of the selected instructor.
            instructorRowBinding.instructorRowLayout.setOnClickListener {
                val intent = Intent(mContext, InstructorProfileActivity::class.java)
                intent.apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Putting the object itself into the Intent requires ArticleInstructorInfo to
                    // be Parcelable or Serializable.
                    putExtra("instructorObject", itemName)
                    putExtra("instructorScreenType", InstructorScreenType.CmsFeedDetail.value)
                }
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }
}
