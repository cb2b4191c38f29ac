/*
 * Lists instructors as checkbox filter choices. It keeps each InstructorInfo.filterSelected flag
 * and the caller's selectedFilters map, which maps ID to name, in step. When a row already marked
 * selected is bound, its entry is put back into the map, the map is reported through
 * FiltersListener, and the row is shown checked in the secondary color. Toggling the checkbox sets
 * the flag, adds or removes the entry, and reports the whole map again. The map is edited in
 * place, so the listener gets the same object every time.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.InstructorInfo
import com.solvilin.client.databinding.FilterinstructorRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.callbacks.FiltersListener
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * selectedFilters belongs to the caller and is changed directly by this adapter.
 */
class FilterInstructorAdapter(val mContext: Activity, var instructorsList: ArrayList<InstructorInfo>, private var selectedFilters: LinkedHashMap<String, String>,
                              private val filtersListener: FiltersListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    companion object{
        const val TAG ="FilterInstructorAdapter"
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemControllerBinding = FilterinstructorRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(itemControllerBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemController = instructorsList[position]
        (holder as ChildViewHolder).bind(itemController, position)
    }

    override fun getItemCount(): Int = instructorsList.size

    /**
     * The ID equals the row index, so it follows the position rather than the instructor.
     */
    override fun getItemId(index: Int): Long {
        return index.toLong()
    }

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for the same
     * position. This keeps the position captured in bind matching the row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    inner class ChildViewHolder(private val itemControllerChild: FilterinstructorRowBinding) : RecyclerView.ViewHolder(itemControllerChild.root) {

        fun bind(instructorInfo: InstructorInfo, position: Int){

            val instructroName= itemControllerChild.instructorName
            instructroName.text=instructorInfo.instructorName

            val imgProfilePic = itemControllerChild.instructorImageView
            if(TextUtils.isEmpty(instructorInfo.instructorProfile)){
                // TextUtils.isEmpty is true for both null and "", and either case loads a fixed
                // placeholder image.
                Glide.with(mContext).load("https://assets.example/image/no_image.jpg").into(imgProfilePic)
            }else
                Glide.with(mContext).load(instructorInfo.instructorProfile).into(imgProfilePic)

            if(instructorsList[position].filterSelected){

                // Removing before putting moves the key to the end of the LinkedHashMap; for
                // example, with {a, b}, binding a gives {b, a}.
                if(selectedFilters.containsKey(instructorsList[position].instructorID)){
                    selectedFilters.remove(instructorsList[position].instructorID)
                }
                selectedFilters.put(instructorInfo.instructorID, instructorInfo.instructorName)
                // This runs on every bind of a selected row, so scrolling can report the same map
                // many times.
                filtersListener.onSelectedFiltersFields(selectedFilters)
                itemControllerChild.instructorCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                itemControllerChild.instructorName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                itemControllerChild.instructorCheckBox.isChecked=true
            }


            // performClick toggles the checkbox, so tapping the name goes through the same
            // listener.
            itemControllerChild.instructorName.setOnClickListener{
                itemControllerChild.instructorCheckBox.performClick()
            }

            itemControllerChild.instructorCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    instructorsList[position].filterSelected = true
                    // put overwrites any existing entry for this ID, so an instructor never
                    // appears twice.
                    selectedFilters.put(instructorInfo.instructorID, instructorInfo.instructorName)
                    filtersListener.onSelectedFiltersFields(selectedFilters)
                    itemControllerChild.instructorCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                    itemControllerChild.instructorName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                } else {
                    instructorsList[position].filterSelected = false
                    // Unchecking clears the flag, removes the entry, reports the map and switches
                    // to the grey colors.
                    if(selectedFilters.containsKey(instructorsList[position].instructorID)){
                        selectedFilters.remove(instructorsList[position].instructorID)
                    }
                    filtersListener.onSelectedFiltersFields(selectedFilters)
                    itemControllerChild.instructorName.setTextColor(ContextCompat.getColor(mContext,R.color.grey64))
                    itemControllerChild.instructorCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext,R.color.grey40))
                }
            }


        }
    }


}
