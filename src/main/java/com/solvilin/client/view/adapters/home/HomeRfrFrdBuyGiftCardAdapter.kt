/*
 * Shows quick-access buttons for referring a friend and buying a gift card. It decides from the
 * referFriend and buyGiftCard flags of each SiteDetailsInfo and from the build's appType integer
 * resource. ListAdapter diffs the list with RfrFrdBuyGiftCardDiffCallBack, onCreateViewHolder
 * inflates a QuickAccessBlockBinding, and onBindViewHolder passes each item to
 * RfrFrdBuyGiftCardViewHolder.bind. bind sets which buttons are visible and styled. It then
 * attaches listeners that start ReferAFriendActivity or BuyAGiftCardActivity with the
 * activity_in/activity_out transition.
 */
package com.solvilin.client.view.adapters.home

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.QuickAccessBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.buyGiftSetOutlinedButton
import com.solvilin.client.extensions.referFriendSetContainedButton
import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.ReferAFriendActivity

/**
 * The FragmentActivity supplies resources, the button-styling extension functions and
 * startActivity.
 */
class HomeRfrFrdBuyGiftCardAdapter(private val mContext: FragmentActivity) :
    ListAdapter<SiteDetailsInfo, HomeRfrFrdBuyGiftCardAdapter.RfrFrdBuyGiftCardViewHolder>(
        RfrFrdBuyGiftCardDiffCallBack()) {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RfrFrdBuyGiftCardViewHolder {
        val binding =
            QuickAccessBlockBinding.inflate(LayoutInflater.from(parent.context),
                                            parent, false)
        
        return RfrFrdBuyGiftCardViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: RfrFrdBuyGiftCardViewHolder, position: Int) {
        val item = getItem(position)
        
        holder.bind(item)
        
    }
    
    inner class RfrFrdBuyGiftCardViewHolder(private val quickAccessHolder: QuickAccessBlockBinding) :
        RecyclerView.ViewHolder(quickAccessHolder.root) {
        
        fun bind(siteDetailsInfo: SiteDetailsInfo) {
            
            // compoundDrawableTintList only exists from API 23 (M), so older devices keep the
            // gift-card label's drawable untinted. The tint uses ColorHelper.primaryColor, which
            // Color.parseColor must be able to parse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                quickAccessHolder.txvBuyGiftCard.compoundDrawableTintList =
                    ColorStateList.valueOf(Color.parseColor(ColorHelper.primaryColor))
            }
            
            // appType is compared with AppType ordinals, so the integer resource and the enum
            // order have to stay aligned.
            val appType = mContext.resources.getInteger(R.integer.appType)
            
            // The four branches cover every combination of the two flags. Even with refer-friend
            // on, the AppType.InfinityBeyondFitness build hides btnReferFriend, so on that build
            // only the gift-card button can show.
            if ((siteDetailsInfo.referFriend && siteDetailsInfo.buyGiftCard)) {
                // Generic Condition For Refer a Friend and BuyGiftCard Settings....
                
                // As this Application in 'Infinity' Which don't have 'RefferFriend' Settings
                
                if (appType == AppType.InfinityBeyondFitness.ordinal) {
                    quickAccessHolder.btnReferFriend.visibility = GONE
                } else {
                    quickAccessHolder.btnReferFriend.visibility = VISIBLE
                }
                
                // Generic Condition for BuyGiftCard , If Both Are getting
                quickAccessHolder.btnBuyGiftCard.visibility = VISIBLE
                
                // When both flags are on, refer-friend gets the contained style and gift card gets
                // the outlined style. This is the only branch that uses buyGiftSetOutlinedButton.
                mContext.referFriendSetContainedButton(quickAccessHolder.btnReferFriend,
                                                       quickAccessHolder.txvReferFriend)
                mContext.buyGiftSetOutlinedButton(quickAccessHolder.btnBuyGiftCard,
                                                  quickAccessHolder.txvBuyGiftCard)
                
            } else if (siteDetailsInfo.referFriend && !siteDetailsInfo.buyGiftCard) {
                // Generic Condition For Refer a Friend is On and BuyGiftCard is Off Settings....
                
                mContext.referFriendSetContainedButton(quickAccessHolder.btnReferFriend,
                                                       quickAccessHolder.txvReferFriend)
                
                if (appType == AppType.InfinityBeyondFitness.ordinal) {
                    quickAccessHolder.btnReferFriend.visibility = GONE
                } else {
                    quickAccessHolder.btnReferFriend.visibility = VISIBLE
                }
                quickAccessHolder.btnBuyGiftCard.visibility = GONE
                
            } else if (!siteDetailsInfo.referFriend && siteDetailsInfo.buyGiftCard) {
                // Generic Condition For Refer a Friend is Off and BuyGiftCard is On Settings....
                
                mContext.referFriendSetContainedButton(quickAccessHolder.btnBuyGiftCard,
                                                       quickAccessHolder.txvBuyGiftCard)
                
                // With gift card as the sole option, btnBuyGiftCard and txvBuyGiftCard are styled
                // with referFriendSetContainedButton, the style the refer-friend button gets
                // elsewhere.
                quickAccessHolder.btnBuyGiftCard.visibility = VISIBLE
                quickAccessHolder.btnReferFriend.visibility = GONE
                
                
            } else {
                // For Both ReferFriend and BuyGiftCard are OFF Cases...
                quickAccessHolder.btnBuyGiftCard.visibility = GONE
                // With both flags off neither button is visible, though the listeners below are
                // still attached.
                quickAccessHolder.btnReferFriend.visibility = GONE
            }
            
            // Listeners are set on every bind regardless of visibility. Neither listener passes
            // extras, so the started activities get no data from this row.
            quickAccessHolder.btnReferFriend.setOnClickListener {
                val intent = Intent(mContext, ReferAFriendActivity::class.java)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            
            quickAccessHolder.btnBuyGiftCard.setOnClickListener {
                val intent = Intent(mContext, BuyAGiftCardActivity::class.java)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            
            
        }
        
    }
    
    
    /**
     * Equality decides both identity and contents, so any change to a SiteDetailsInfo makes
     * DiffUtil replace the row instead of rebinding it in place.
     */
    private class RfrFrdBuyGiftCardDiffCallBack : DiffUtil.ItemCallback<SiteDetailsInfo>() {
        override fun areItemsTheSame(oldItem: SiteDetailsInfo, newItem: SiteDetailsInfo): Boolean {
            return (oldItem == newItem)
        }
        
        override fun areContentsTheSame(oldItem: SiteDetailsInfo, newItem: SiteDetailsInfo): Boolean {
            return (oldItem == newItem)
        }
    }
}
