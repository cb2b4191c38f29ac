/*
 * Shows a grid of menu entries identified by their display strings, each drawn in an outlined box
 * with an icon, and starts the matching activity when tapped. bind compares the row's string
 * against four string resources twice: once to set the name and icon, and again inside the click
 * listener to choose which activity to launch. A string that matches none of them gets no name,
 * icon or action from bind. Every launch uses the same activity_in/activity_out transition.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.databinding.MoreGridviewRowBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.activity.RedeemGiftCardActivity
import com.solvilin.client.view.activity.ReferAFriendActivity

/**
 * Entries may be null; a null entry never equals any resource string, so it gets no icon and no
 * action.
 */
class MoreAdapter(private val mContext: Activity, private var moreList : ArrayList<String?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            MoreGridviewRowBinding.inflate( LayoutInflater.from(parent.context),parent,false )
        return ChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val name = moreList[position]
        (holder as ChildViewHolder).bind(name)
    }

    override fun getItemCount(): Int {
       return moreList.size
    }
    inner class ChildViewHolder( private val itemControllerChild: MoreGridviewRowBinding) : RecyclerView.ViewHolder(itemControllerChild.root) {

        fun bind(itemName: String?) {

                // The outlined background is applied on every bind, before and regardless of the
                // name checks, so every row gets it.
                itemControllerChild.rowLayout.setRectangleOutlinedDrawable(
                    3,
                    mContext.getColorCompat(R.color.borderColor),
                    mContext.getColorCompat( R.color.bgColor1),
                    12.0f
                )


            // Matching uses exact equality with localized resource strings, so the list must be
            // built from these same resources in the same locale, or no branch will match.
            if(itemName == mContext.resources.getString(R.string.boxReferAFriend)){
                itemControllerChild.name.text = itemName
                itemControllerChild.Image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_referfriend)
            }
            else if(itemName == mContext.resources.getString(R.string.boxRedeemGiftCard)){
                itemControllerChild.name.text = itemName
                itemControllerChild.Image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_redeem_gift_card)
            }
            else if(itemName == mContext.resources.getString(R.string.boxBuyAPackage) ){
                itemControllerChild.name.text = itemName
                itemControllerChild.Image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_my_packages)
            }
            else if(itemName == mContext.resources.getString(R.string.btnBuyGiftCard) ){
                itemControllerChild.name.text = itemName
                itemControllerChild.Image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_gift)
            }


            // The same four comparisons run again at tap time, and at most one branch starts an
            // activity.
            itemControllerChild.rowLayout.setOnClickListener {
                if (itemName == mContext.resources.getString(R.string.boxReferAFriend)) {
                    val intent = Intent(mContext, ReferAFriendActivity::class.java)
                    mContext.startActivity(intent)

                    // overridePendingTransition must follow startActivity directly to apply to
                    // that launch.
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
                else if (itemName == mContext.resources.getString(R.string.boxRedeemGiftCard)) {
                    val intent = Intent(mContext, RedeemGiftCardActivity::class.java)
                    // This is the only launch here that attaches an extra: giftCardScreenType set
                    // to "more".
                    intent.putExtra("giftCardScreenType", "more")
                    mContext.startActivity(intent)

                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
                else if (  itemName == mContext.resources.getString(R.string.boxBuyAPackage) ) {
                    // The entry point is written to default preferences before BuyPackageActivity
                    // starts, so the value is already stored when that activity starts. It is
                    // stored as an enum ordinal, so reordering NavigatePackageType changes the
                    // number saved under "parentBuyPackage".
                    val prefs = PreferenceHelper.defaultPrefs(mContext)
                    PreferenceHelper.set(prefs, "parentBuyPackage", NavigatePackageType.More.ordinal)
                    val intent = Intent(mContext, BuyPackageActivity::class.java)
                    mContext.startActivity(intent)

                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
                else if (itemName == mContext.resources.getString(R.string.btnBuyGiftCard)) {
                    val intent = Intent(mContext, BuyAGiftCardActivity::class.java)
                    mContext.startActivity(intent)

                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }

            }
        }
    }
    companion object{
        const val TAG = "MoreAdapter"
    }
}
