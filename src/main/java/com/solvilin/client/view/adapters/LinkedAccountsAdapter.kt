/*
 * Lists linked accounts, showing each full name and a rounded photo and tinting the unlink control
 * with the secondary color. Tapping unlink builds a BookABuddyBottomSheetsDialogFragment in its
 * UnLinkBuddy mode with that account and the supplied listener, then shows it on the given
 * FragmentManager. The adapter never removes rows itself, so anything that follows an unlink is
 * left to that sheet and listener.
 */
package com.solvilin.client.view.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.databinding.LinkedAccountsRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.callbacks.BookABuddyListener
import com.solvilin.client.view.fragment.BookABuddyBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.BuddyBottomSheetType

class LinkedAccountsAdapter(
     private val items: ArrayList<LinkedAccountsInfo>,
     val context: Context,
     private val supportFragmentManager: FragmentManager,
     private val bookBuddyListener: BookABuddyListener
 ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "LinkedAccountsAdapter"
    }

   /**
    * Holds only the most recently opened sheet; each tap replaces it, and nothing reads it before
    * the first tap assigns it.
    */
   private lateinit var bookABuddyBottomSheetsDialogFragment: BookABuddyBottomSheetsDialogFragment
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ChildViewHolder(
            LinkedAccountsRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemName = items[position]
        val view = holder as ChildViewHolder
        // The two parts are joined with one space, for example "Ana" and "Lee" give "Ana Lee".
        view.accountHolderName.text = itemName.firstName + " " + itemName.lastName
        view.accountHolderImageView.visibility = View.VISIBLE

        // ColorHelper supplies the color as a string, which Color.parseColor converts on every
        // bind.
        view.tvUnLinkBuddy.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        // compoundDrawableTintList exists only from API 23, so on older devices the icon keeps its
        // own color while the text is still tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.tvUnLinkBuddy.compoundDrawableTintList = ColorStateList.valueOf(
                Color.parseColor(ColorHelper.getSecondaryColor()))
        }
        
        // The primary color fills the slot while the image loads, and RoundedCorners(12) rounds
        // the corners with a 12-pixel radius.
        Glide.with(context)
            .load(itemName.buddyImageUrl)
            .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor())))
            .transform(RoundedCorners(12))
            .into(view.accountHolderImageView)

        // The click lambda captures this row's item, so the sheet acts on the account bound here,
        // and the enum ordinal selects the sheet's unlink mode.
        view.tvUnLinkBuddy.setOnClickListener {
            bookABuddyBottomSheetsDialogFragment = BookABuddyBottomSheetsDialogFragment.newInstanceUnlinkBuddy(
                    BuddyBottomSheetType.UnLinkBuddy.ordinal,
                    itemName,bookBuddyListener)
            bookABuddyBottomSheetsDialogFragment.show(supportFragmentManager, bookABuddyBottomSheetsDialogFragment.tag)

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the row's views once when the holder is created, so onBindViewHolder can set them
     * on each rebind without searching the layout again.
     */
    inner class ChildViewHolder(linedAccountRowBinding: LinkedAccountsRowBinding) :
        RecyclerView.ViewHolder(linedAccountRowBinding.root) {
        val checkedLayout = linedAccountRowBinding.checkedLayout
        val accountHolderName = linedAccountRowBinding.accountHolderName
        val tvUnLinkBuddy = linedAccountRowBinding.tvUnLinkBuddy
        val accountHolderImageView = linedAccountRowBinding.accountHolderImageView
    }
}
