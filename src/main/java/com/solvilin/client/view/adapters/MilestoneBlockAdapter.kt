/*
 * Shows milestones as rows with a title and a rounded image, and marks each one achieved or
 * pending by comparing the adapter-wide statsLifetime count with the milestone's totalAttended
 * threshold. onCreateViewHolder inflates a row binding. onBindViewHolder hands the item at that
 * position to ChildViewHolder.bind, which picks the title colour and the image source. Tapping an
 * achieved milestone that has an openBanner and an imageAchieved serializes it to JSON with Gson
 * and shows MilestoneDialogFragment under the tag "dialog".
 */
package com.solvilin.client.view.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.databinding.MilestoneBlockRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.fragment.MilestoneDialogFragment

/**
 * statsLifetime is fixed when the adapter is built, so every row is judged against the same count
 * until a new adapter is created.
 */
class MilestoneBlockAdapter(private val mContext: FragmentActivity, private var milestoneList: ArrayList<MilestonesInfo>,private val statsLifetime:Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            MilestoneBlockRowBinding.inflate(LayoutInflater.from(
                parent.context),parent,false)
        return ChildViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return milestoneList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val infoModel: MilestonesInfo = milestoneList[position]
        (holder as ChildViewHolder).bind(infoModel)
    }

    inner class ChildViewHolder(private val milestoneBlockRowBinding: MilestoneBlockRowBinding) :
        RecyclerView.ViewHolder(milestoneBlockRowBinding.root){

        fun bind(milestoneData: MilestonesInfo){
            // TextUtils.isEmpty also treats null as empty. The text is cleared explicitly so that
            // a recycled row does not keep the previous item's title.
            if (TextUtils.isEmpty(milestoneData.title)) {
                milestoneBlockRowBinding.milestoneTitle.text = ""
            }  else {
                milestoneBlockRowBinding.milestoneTitle.text = milestoneData.title

            }
            // A milestone counts as achieved when the count reaches or passes its threshold. For
            // example, statsLifetime 10 with totalAttended 10 is achieved, while totalAttended 11
            // is pending. toInt() throws if totalAttended cannot be parsed as a number.
            if(statsLifetime>= milestoneData.totalAttended.toInt()) {

                milestoneBlockRowBinding.milestoneTitle.setTextColor(
                    mContext.getColorCompat(
                        R.color.grey80
                    )
                )
                // An empty imageAchieved falls back to the no_img drawable. Both branches show a
                // primary-colour placeholder while loading and round the corners with a radius of
                // 20 pixels.
                if (milestoneData.imageAchieved.isEmpty()) {
                    Glide.with(mContext).load(R.drawable.no_img)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                        .transform(RoundedCorners(20))
                        .into(milestoneBlockRowBinding.milestoneImage)
                } else {

                    Glide.with(mContext).load(milestoneData.imageAchieved)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                        .transform(RoundedCorners(20))
                        .into(milestoneBlockRowBinding.milestoneImage)
                }
            }
            else{
                milestoneBlockRowBinding.milestoneTitle.setTextColor(
                    mContext.getColorCompat(
                        R.color.grey56
                    )
                )
                // The pending branch mirrors the achieved one, but uses the grey56 colour and the
                // imagePending URL.
                if(milestoneData.imagePending.isEmpty()){
                    Glide.with(mContext).load(R.drawable.no_img)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                        .transform(RoundedCorners(20))
                        .into(milestoneBlockRowBinding.milestoneImage)
                }
                else{
                    Glide.with(mContext).load(milestoneData.imagePending)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                        .transform(RoundedCorners(20))
                        .into(milestoneBlockRowBinding.milestoneImage)
                }

            }
            // Only achieved milestones with a banner and an image open the detail dialog
            milestoneBlockRowBinding.milestoneRow.setOnClickListener{
                // The listener is set again on every bind and captures that bind's milestoneData,
                // so a recycled row acts on its current item. The achieved test runs again at
                // click time.
                if (statsLifetime >= milestoneData.totalAttended.toInt() &&
                    milestoneData.openBanner.isNotEmpty() && milestoneData.imageAchieved.isNotEmpty()){
                    milestoneFragmentDialog(mContext, milestoneData)
                }
            }

        }

    }
    /**
     * Hands the milestone to the dialog through its arguments: the whole object as a JSON string
     * under "MileStoneData", and the adapter's count under "StatsLifetime".
     */
    private fun milestoneFragmentDialog(
        mContext: FragmentActivity,milestoneData:MilestonesInfo) {
        val bundle = Bundle()
        val milestoneDataJson: String = Gson().toJson(milestoneData)
        bundle.putString("MileStoneData", milestoneDataJson)
        bundle.putInt("StatsLifetime",statsLifetime)

        val milestoneDialogFragment = MilestoneDialogFragment()
        milestoneDialogFragment.arguments = bundle

        val ft = mContext.supportFragmentManager.beginTransaction()
        // Any fragment already tagged "dialog" is removed in the same transaction that shows the
        // new one, so repeated taps leave only one dialog with that tag.
        val prev = mContext.supportFragmentManager.findFragmentByTag("dialog")
        if (prev != null && ft != null) {
            ft.remove(prev)
        }
        // With addToBackStack, pressing back pops this transaction, which dismisses the dialog and
        // undoes the removal.
        ft?.addToBackStack(null)
        ft?.let { milestoneDialogFragment.show(it, "dialog") }

    }
    companion object {
        const val TAG = "MilestoneBlockAdapter"



    }

}
