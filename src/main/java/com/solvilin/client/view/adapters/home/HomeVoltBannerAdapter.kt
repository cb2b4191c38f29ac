/*
 * Shows a single banner with the latest body-scan readings in the home list, fed by
 * EvoltViewModel. The init block observes the view model with the activity as lifecycle owner.
 * Each non-null scan result is marked not loading and submitted as a one-item list. An error
 * emission removes this adapter from the shared ConcatAdapter. While the bound item is still
 * loading, bind shows a progress bar and asks the view model to fetch. Once loaded, it fills four
 * readings from the first scan and passes the whole scan list as JSON to GraphActivity or
 * EvoltResultsActivity.
 */
package com.solvilin.client.view.adapters.home

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.EvoltScanInfo
import com.solvilin.client.databinding.EvoltBannerBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getAvertaRegularFont
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.view.activity.EvoltResultsActivity
import com.solvilin.client.view.activity.GraphActivity
import com.solvilin.client.view.fragment.EvoltType
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import com.solvilin.client.viewmodel.home.EvoltViewModel

class HomeVoltBannerAdapter(
    private val mContext: FragmentActivity,
    private var evoltViewModel: EvoltViewModel,
    private var concatAdapter: ConcatAdapter
) :
    ListAdapter<EvoltScanInfo, HomeVoltBannerAdapter.HomeVoltBannerViewHolder>(
        EvoltBannerDiffCallBack()
    ) {

    inner class HomeVoltBannerViewHolder(private val evoltBannerHolder: EvoltBannerBlockBinding) :
        RecyclerView.ViewHolder(evoltBannerHolder.root) {

        fun bind(evoltScanInfo: EvoltScanInfo) {
            // A loading item takes the else branch, which starts a fetch. The result arrives
            // through the observer in init with isLoading set to false, so the next bind comes
            // here. Each bind of a loading item requests the data again.
            if (!evoltScanInfo.isLoading) {
                val evoltScanList = evoltScanInfo.data
                // A null or empty list leaves evoltScan and every derived value null.
                val evoltScan = evoltScanList?.firstOrNull()
                // convertDate reformats the scan's utcCreated value from the DateFormat13 pattern
                // into the DateFormat22 pattern.
                val formattedDate: String? = evoltScan?.let {
                    convertDate(
                        it.utcCreated,
                        DateFormat.DateFormat13.value,
                        DateFormat.DateFormat22.value
                    )
                }

                //Setting Typefaces ready
                val avertaSemiBold = mContext.getAvertaSemiBoldFont()
                val avertaRegular = mContext.getAvertaRegularFont()

                val fullDateTxt =
                    mContext.resources.getString(R.string.labelEvoltScan) + formattedDate
                val spannable = SpannableString(fullDateTxt)
                // The span offsets are fixed rather than taken from the label's length. Characters
                // 0 to 9 get the semibold face, character 10 gets no span, and 11 to the end get
                // the regular face. setSpan needs the text to be at least 11 characters long.
                spannable.setSpan(
                    CustomTypefaceSpan("", avertaSemiBold),
                    0,
                    10,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                spannable.setSpan(
                    CustomTypefaceSpan("", avertaRegular),
                    11,
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                //Setting UI with data
                evoltBannerHolder.blockTitle.text = spannable
                evoltBannerHolder.seeAllResults.setTextColor(
                    Color.parseColor(
                        ColorHelper.secondaryColor
                    )
                )
                evoltBannerHolder.tvWeightAmount.text = evoltScan?.weightResult?.toString()
                evoltBannerHolder.tvBodyFatPercentAmount.text =
                    evoltScan?.bodyFatPercentage.toString()
                evoltBannerHolder.tvLbmAmount.text = evoltScan?.leanBodyMassResult.toString()
                evoltBannerHolder.tvVflAmount.text = evoltScan?.visceralFatLevel.toString()

                val gson = Gson()
                // The whole list is serialized, not just the first scan, so the opened screens
                // receive every scan.
                val evoltDataArrayString = gson.toJson(evoltScanList)

                //Block Two
                evoltBannerHolder.evoltProgressBar.visibility = View.GONE
                evoltBannerHolder.mainEvoltLayout.visibility = View.VISIBLE
                evoltBannerHolder.mainInfinityLayout.visibility = View.GONE
                evoltBannerHolder.evoltTitleLayout.visibility = View.VISIBLE

                evoltBannerHolder.tvWeightTitle.text =
                    mContext.resources.getString(R.string.labelWeightKg)
                evoltBannerHolder.tvWeightAmountType.visibility = View.VISIBLE
                evoltBannerHolder.tvWeightAmountType.text =
                    mContext.resources.getString(R.string.labelKg)
                evoltBannerHolder.tvBodyFatPercentTitle.text =
                    mContext.resources.getString(R.string.labelBodyFat)
                evoltBannerHolder.tvBodyFatPercentAmountType.visibility = View.VISIBLE
                evoltBannerHolder.tvBodyFatPercentAmountType.text =
                    mContext.resources.getString(R.string.labelPercent)
                evoltBannerHolder.tvLbmTitle.text = mContext.resources.getString(R.string.labelLbm)
                evoltBannerHolder.tvLbmAmountType.visibility = View.VISIBLE
                evoltBannerHolder.tvLbmAmountType.text = mContext.resources.getString(R.string.labelKg)
                evoltBannerHolder.tvVflTitle.text = mContext.resources.getString(R.string.labelVfl)
                // VFL has no unit. INVISIBLE keeps the view's layout space, unlike GONE.
                evoltBannerHolder.tvVflAmountType.visibility = View.INVISIBLE

                // These assignments overwrite the amounts set above. With no scan, the let forms
                // yield null, which a TextView shows as empty text.
                evoltBannerHolder.tvWeightAmount.text = evoltScan?.weightResult?.toString()
                evoltBannerHolder.tvBodyFatPercentAmount.text =
                    evoltScan?.let { it.bodyFatPercentage.toString() }
                evoltBannerHolder.tvLbmAmount.text = evoltScan?.let { it.leanBodyMassResult.toString() }
                evoltBannerHolder.tvVflAmount.text = evoltScan?.let { it.visceralFatLevel.toString() }

                //Layout Click Listener
                evoltBannerHolder.weightLayout.setOnClickListener {
                    onClickInfinityBeyond(
                        evoltDataArrayString,
                        EvoltType.Weight.value
                    )
                }

                evoltBannerHolder.bodyFatLayout.setOnClickListener {
                    onClickInfinityBeyond(
                        evoltDataArrayString,
                        EvoltType.BodyFat.value
                    )
                }

                evoltBannerHolder.lbmLayout.setOnClickListener {
                    onClickInfinityBeyond(
                        evoltDataArrayString,
                        EvoltType.LBM.value
                    )
                }

                evoltBannerHolder.vflLayout.setOnClickListener {
                    onClickInfinityBeyond(
                        evoltDataArrayString,
                        EvoltType.VFL.value
                    )
                }

                evoltBannerHolder.seeAllResults.setOnClickListener {
                    val intent = Intent(mContext, EvoltResultsActivity::class.java)
                    // "evoltResultList" is the same extra key used for GraphActivity, so both
                    // receiving activities must read this key.
                    intent.putExtra("evoltResultList", evoltDataArrayString)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                }
            } else {
                // INVISIBLE rather than GONE keeps the banner's size while the progress bar shows.
                evoltBannerHolder.evoltProgressBar.visibility = View.VISIBLE
                evoltBannerHolder.mainEvoltLayout.visibility = View.INVISIBLE
                // The fetched result reaches this adapter only through the evoltScanLiveData
                // observer registered in init.
                evoltViewModel.getEvoltData()
            }
        }
    }

    private class EvoltBannerDiffCallBack : DiffUtil.ItemCallback<EvoltScanInfo>() {
        override fun areItemsTheSame(
            oldItem: EvoltScanInfo,
            newItem: EvoltScanInfo
        ): Boolean {
            // Like the stats adapter, identity uses full equality. A new scan result therefore
            // replaces the single item rather than updating it.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: EvoltScanInfo,
            newItem: EvoltScanInfo
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeVoltBannerViewHolder {
        val view = EvoltBannerBlockBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return HomeVoltBannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeVoltBannerViewHolder, position: Int) {
        val evoltScanInfo = getItem(position)
        // Only one item is ever submitted by the observer, so position is 0 in practice.
        holder.bind(evoltScanInfo)
    }

    //Redirect Activity on Layout Click with graph type
    private fun onClickInfinityBeyond(
        evoltDataArrayString: String,
        graphType: String
    ) {
        // The JSON string and graph type travel as intent extras. The same transition animations
        // are used as for the other launches.
        val intent = Intent(mContext, GraphActivity::class.java)
        intent.putExtra("evoltResultList", evoltDataArrayString)
        intent.putExtra("graphType", graphType)
        mContext.startActivity(intent)
        mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    init {
        // The observer is bound to the activity's lifecycle. LiveData delivers the latest stored
        // value when the activity becomes active, so an adapter created after a fetch still
        // receives the result.
        evoltViewModel.evoltScanLiveData.observe(
            mContext
        ) { evoltScanInfo: EvoltScanInfo? ->
            if (evoltScanInfo != null) {
                // This mutates the emitted object itself, which the view model also holds. It is
                // what makes bind take the display branch.
                evoltScanInfo.isLoading = false
                val evoltLiveInfoList = ArrayList<EvoltScanInfo>()
                evoltLiveInfoList.add(evoltScanInfo)
                // A new list is built on each emission because ListAdapter ignores a submission of
                // the same list instance.
                submitList(evoltLiveInfoList)
            }
        }

        // Any error emission removes the adapter from the ConcatAdapter. Nothing here adds it
        // back, so later scan emissions update an adapter that is no longer shown.
        evoltViewModel.onMessageError.observe(
            mContext
        ) {
            //remove Evolt Adapter instead of showing error message
            concatAdapter.removeAdapter(this@HomeVoltBannerAdapter)
        }
    }
}
