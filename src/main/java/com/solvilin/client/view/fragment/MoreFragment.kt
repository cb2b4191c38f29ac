/*
 * Builds the "more" tab: a profile header, a two-column grid of optional feature boxes, rows that
 * each open an activity, and a vertical list of promotional banners. The header reads name, email
 * and picture from the default preferences, and a local broadcast with action "ProfileImage" makes
 * it reread them while the view exists. Banner data comes from two JSON strings in the fragment
 * arguments, parsed with Gson. The grid is driven by a SiteDetailsInfo JSON kept in preferences.
 * Both the grid and the banners are rebuilt whenever the fragment is shown again after being
 * hidden.
 */
package com.solvilin.client.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentMoreBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getUserShortName
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.AboutUsActivity
import com.solvilin.client.view.activity.BillingInfoActivity
import com.solvilin.client.view.activity.HelpActivity
import com.solvilin.client.view.activity.LinkedAccountsActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.SettingsActivity
import com.solvilin.client.view.activity.ViewProfileActivity
import com.solvilin.client.view.adapters.MoreAdapter
import com.solvilin.client.view.adapters.MoreBannerAdapter
import com.solvilin.client.view.adapters.MoreBannerSmallCarouselAdapter
import com.solvilin.client.view.callbacks.SwitchFragmentListener

/**
 * onCreateView and onHiddenChanged also expect the arguments bundle to carry the JSON strings
 * "moreBannersListString" and "moreCarouselBannersListString", which newInstance does not add.
 */
class MoreFragment : Fragment() {

    private lateinit var rootView: FragmentMoreBinding
    private var switchFragmentListener: SwitchFragmentListener? = null
    /**
     * Banners shown one per row by a single MoreBannerAdapter; reassigned from the arguments in
     * onCreateView and again in onHiddenChanged.
     */
    private lateinit var moreBannersList: ArrayList<MoreBannerInfo>
    /**
     * Each inner list is one carousel group and gets its own MoreBannerSmallCarouselAdapter.
     */
    private lateinit var moreCarouselBannersList: ArrayList<ArrayList<MoreBannerInfo>>
    private var title: String? = null

    // Refreshes the shown name and profile picture from the stored preferences
    private val profileImageReceiver = object : BroadcastReceiver() {
        // The activity check skips all work once the fragment is detached. The branch mirrors the
        // header code in initComponents, so a broadcast renders the header the same way as first
        // creation.
        override fun onReceive(context: Context, intent: Intent) {
            activity?.let {
                val sharedPreferences = PreferenceHelper.defaultPrefs(it)
                val firstName = sharedPreferences.getString("firstName", null) ?: ""
                val lastName = sharedPreferences.getString("lastName", null) ?: ""
                val profileImage = sharedPreferences.getString("profileImage", null) ?: ""
                rootView.fullName.text = "$firstName $lastName"
                if (!TextUtils.isEmpty(profileImage) && !profileImage.contains("/image/no_image.jpg")) {
                    rootView.profileImageView.visibility = View.VISIBLE
                    rootView.noProfileImageLayout.visibility = View.GONE
                    Glide.with(it)
                            .load(profileImage)
                            .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getSecondaryColor())))
                            .into(rootView.profileImageView)
                } else {
                    rootView.profileImageView.visibility = View.GONE
                    rootView.noProfileImageLayout.visibility = View.VISIBLE
                    rootView.noProfileImageLayout.setCircleContainedDrawable(Color.parseColor(ColorHelper.getSecondaryColor()))
                    rootView.userName.text = firstName.getUserShortName(lastName)
                }
            }
        }
    }

    /**
     * Undoes the registration made in initComponents, so a later broadcast cannot write into a
     * view that is gone. The receiver is removed before super tears the view down.
     */
    override fun onDestroyView() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(profileImageReceiver)
        }
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SwitchFragmentListener; otherwise this cast throws
        // ClassCastException during attach.
        switchFragmentListener = context as SwitchFragmentListener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the value newInstance stored under TITLE; title stays null when no arguments
            // were set.
            title = it.getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = FragmentMoreBinding.inflate(layoutInflater, container, false)
        // Without arguments the two lateinit lists are never assigned, and initComponents then
        // throws when it reads their size.
        arguments?.let {
            moreBannersList = ArrayList()
            moreCarouselBannersList = ArrayList()
            val moreBannerType = object : TypeToken<ArrayList<MoreBannerInfo>>() {}.type
            val moreCarouselBannerType = object : TypeToken<ArrayList<ArrayList<MoreBannerInfo>>>() {}.type
            // Both strings must hold JSON arrays. Gson returns null for a null string, and the
            // non-null cast would then throw.
            moreBannersList = Gson().fromJson<Any>(it.getString("moreBannersListString"), moreBannerType) as ArrayList<MoreBannerInfo>
            moreCarouselBannersList = Gson().fromJson<Any>(it.getString("moreCarouselBannersListString"), moreCarouselBannerType) as ArrayList<ArrayList<MoreBannerInfo>>
        }
        // Must run after the lists are parsed, because initComponents decides banner visibility
        // from their sizes.
        initComponents(rootView)
        return rootView.root
    }

    private fun initComponents(rootView: FragmentMoreBinding) {
        activity?.run {
            // The receiver is registered on every view creation and unregistered in onDestroyView,
            // so only one registration is active on the LocalBroadcastManager at a time.
            LocalBroadcastManager.getInstance(this).registerReceiver(profileImageReceiver, IntentFilter("ProfileImage"))
        }
        // Color.parseColor throws IllegalArgumentException unless ColorHelper returns a valid
        // colour string such as "#RRGGBB".
        rootView.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.getPrimaryColor()))
        rootView.viewProfile.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        rootView.viewMoreArrow.setColorFilter(Color.parseColor(ColorHelper.getSecondaryColor()), PorterDuff.Mode.SRC_ATOP)

        // SpacesItemDecoration(30) gives every cell 15 px on each side, so neighbouring boxes sit
        // 30 px apart and the outer edges get 15 px.
        rootView.recyclerViewGrid.addItemDecoration(SpacesItemDecoration(30))
        // Needs rootView assigned, since it toggles recyclerViewGrid visibility.
        setUpMoreBoxes()

        val sharedPreferences = PreferenceHelper.defaultPrefs(activity)
        val firstName = sharedPreferences.getString("firstName", null) ?: ""
        val lastName = sharedPreferences.getString("lastName", null) ?: ""
        val emailID = sharedPreferences.getString("email", null)
        val profileImage = sharedPreferences.getString("profileImage", null) ?: ""
        val bookABuddy = sharedPreferences.getBoolean("bookABuddy", false)
        // Only ever shows the row; when the flag is false the layout's own visibility for
        // bookBuddyLayout is kept.
        if (bookABuddy) {
            rootView.bookBuddyLayout.visibility = View.VISIBLE
        }
        // An empty value, or one containing "/image/no_image.jpg", counts as no picture. In that
        // case the secondary-colour circle with the getUserShortName text is shown instead of
        // loading the URL.
        if (!TextUtils.isEmpty(profileImage) && !profileImage.contains("/image/no_image.jpg")) {
            rootView.profileImageView.visibility = View.VISIBLE
            rootView.noProfileImageLayout.visibility = View.GONE
            Glide.with(this)
                    .load(profileImage)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getSecondaryColor())))
                    .into(rootView.profileImageView)
        } else {
            rootView.profileImageView.visibility = View.GONE
            rootView.noProfileImageLayout.visibility = View.VISIBLE
            rootView.noProfileImageLayout.setCircleContainedDrawable(Color.parseColor(ColorHelper.getSecondaryColor()))
            rootView.userName.text = firstName.getUserShortName(lastName)
        }

        rootView.fullName.text = "$firstName $lastName"
        // A missing email gives null, which leaves the text view empty.
        rootView.email.text = emailID?.trim()
        // Each row follows the same pattern. overridePendingTransition is called right after
        // startActivity so the custom enter and exit animations replace the default transition.
        rootView.myPackagesLayout.setOnClickListener {
            startActivity(Intent(activity, MyPackagesActivity::class.java))
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.bookBuddyLayout.setOnClickListener {
            startActivity(Intent(activity, LinkedAccountsActivity::class.java))
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.billingInformationLayout.setOnClickListener {
            startActivity(Intent(activity, BillingInfoActivity::class.java))
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.viewProfileLayout.setOnClickListener {
            startActivity(Intent(activity, ViewProfileActivity::class.java))
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.aboutUsLayout.setOnClickListener {
            startActivity(Intent(activity, AboutUsActivity::class.java))
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.settingsLayout.setOnClickListener {
            startActivity(Intent(activity, SettingsActivity::class.java))
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.helpLayout.setOnClickListener {
            startActivity(Intent(activity, HelpActivity::class.java))
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        // Unlike bookABuddy, help visibility is set both ways, so the preference alone decides it.
        val helpEnabled = sharedPreferences.getBoolean("helpEnabled", false)
        if (helpEnabled) {
            rootView.helpLayout.visibility = View.VISIBLE
        } else {
            rootView.helpLayout.visibility = View.GONE
        }

        // The RecyclerView is hidden only when both sources are empty. For example, zero flat
        // banners with one carousel group still shows the list.
        if (moreBannersList.size == 0 && moreCarouselBannersList.size == 0) {
            rootView.recyclerMoreBanners.visibility = View.GONE
        } else {
            rootView.recyclerMoreBanners.visibility = View.VISIBLE
            activity?.let {
                // Child adapters are stacked in order: all flat banners first, then one carousel
                // per group. For example, three banners and two groups produce three child
                // adapters, with the three banner rows above both carousels.
                val concatAdapter = ConcatAdapter()
                if (moreBannersList.size > 0) {
                    concatAdapter.addAdapter(MoreBannerAdapter(it, moreBannersList))
                }
                if (moreCarouselBannersList.size > 0) {
                    for (position in moreCarouselBannersList.indices)
                        concatAdapter.addAdapter(MoreBannerSmallCarouselAdapter(it, moreCarouselBannersList[position]))
                }
                rootView.recyclerMoreBanners.layoutManager = LinearLayoutManager(it)
                rootView.recyclerMoreBanners.itemAnimator = DefaultItemAnimator()
                rootView.recyclerMoreBanners.adapter = concatAdapter
            }
        }
    }

    /**
     * Called only for show and hide fragment transactions, not on first creation, so
     * initComponents covers the first display.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Rebuilding the grid picks up any change to siteDetailsResponse saved in preferences
            // while the fragment was hidden.
            setUpMoreBoxes()

            // Re-parses the same argument strings and replaces the adapter, so banner contents
            // change only if the arguments bundle was altered.
            arguments?.let {
                moreBannersList = ArrayList()
                moreCarouselBannersList = ArrayList()
                val moreBannerType = object : TypeToken<ArrayList<MoreBannerInfo>>() {}.type
                val moreCarouselBannerType = object : TypeToken<ArrayList<ArrayList<MoreBannerInfo>>>() {}.type
                moreBannersList = Gson().fromJson<Any>(it.getString("moreBannersListString"), moreBannerType) as ArrayList<MoreBannerInfo>
                moreCarouselBannersList = Gson().fromJson<Any>(it.getString("moreCarouselBannersListString"), moreCarouselBannerType) as ArrayList<ArrayList<MoreBannerInfo>>
            }
            if (moreBannersList.size == 0 && moreCarouselBannersList.size == 0) {
                rootView.recyclerMoreBanners.visibility = View.GONE
            } else {
                rootView.recyclerMoreBanners.visibility = View.VISIBLE
                activity?.let {
                    val concatAdapter = ConcatAdapter()
                    if (moreBannersList.size > 0) {
                        concatAdapter.addAdapter(MoreBannerAdapter(it, moreBannersList))
                    }
                    if (moreCarouselBannersList.size > 0) {
                        for (position in moreCarouselBannersList.indices)
                            concatAdapter.addAdapter(MoreBannerSmallCarouselAdapter(it, moreCarouselBannersList[position]))
                    }
                    rootView.recyclerMoreBanners.layoutManager = LinearLayoutManager(it)
                    rootView.recyclerMoreBanners.itemAnimator = DefaultItemAnimator()
                    rootView.recyclerMoreBanners.adapter = concatAdapter
                }
            }
            LogEx.d("MoreFragment", "more fragment shown")
        } else {
            LogEx.d("MoreFragment", "more fragment hidden")
        }
    }

    /**
     * Parses the SiteDetailsInfo JSON from preferences. It is null when the key is absent, and the
     * cast then throws, so that JSON must be stored before the fragment is shown.
     */
    private fun setUpMoreBoxes() {
        val sharedPreferences = PreferenceHelper.defaultPrefs(activity)
        val siteDetailsResponse = sharedPreferences.getString("siteDetailsResponse", null)
        val siteDetailsType = object : TypeToken<SiteDetailsInfo>() {}.type
        val siteDetailsInfo = Gson().fromJson<Any>(siteDetailsResponse, siteDetailsType) as SiteDetailsInfo
        // Box order is fixed: refer a friend, buy gift card, buy package, redeem gift card. Each
        // label is added only when its flag is true.
        val boxes = ArrayList<String?>()
        if (siteDetailsInfo.referFriend) {
            // The contains check keeps a label from appearing twice if two resources resolve to
            // the same text.
            if (!boxes.contains(activity?.resources?.getString(R.string.boxReferAFriend)))
                boxes.add(activity?.resources?.getString(R.string.boxReferAFriend))
        }
        if (siteDetailsInfo.buyGiftCard) {
            if (!boxes.contains(activity?.resources?.getString(R.string.btnBuyGiftCard)))
                boxes.add(activity?.resources?.getString(R.string.btnBuyGiftCard))
        }
        if (siteDetailsInfo.buyPackage) {
            if (!boxes.contains(activity?.resources?.getString(R.string.boxBuyAPackage)))
                boxes.add(activity?.resources?.getString(R.string.boxBuyAPackage))
        }
        if (siteDetailsInfo.redeemGiftCard) {
            if (!boxes.contains(activity?.resources?.getString(R.string.boxRedeemGiftCard)))
                boxes.add(activity?.resources?.getString(R.string.boxRedeemGiftCard))
        }
        // With all four flags false the grid is hidden and no adapter is set.
        if (boxes.size == 0) {
            rootView.recyclerViewGrid.visibility = View.GONE
        } else {
            rootView.recyclerViewGrid.visibility = View.VISIBLE
            activity?.let {
                rootView.recyclerViewGrid.adapter = MoreAdapter(it, boxes)
                // Two columns: all four flags true gives two rows of two, and three flags give a
                // full row plus one box on the left.
                rootView.recyclerViewGrid.layoutManager = GridLayoutManager(it, 2, RecyclerView.VERTICAL, false)
            }
        }
    }

    /**
     * Applies the same inset on every side of every item, so spacing does not depend on an item's
     * position in the grid.
     */
    inner class SpacesItemDecoration(space: Int) : RecyclerView.ItemDecoration() {
        private val halfSpace: Int = space / 2
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = halfSpace
            outRect.bottom = halfSpace
            outRect.left = halfSpace
            outRect.right = halfSpace
        }
    }

    companion object {
        private const val TITLE = "title"
        const val TAG = "MoreFragment"

        /**
         * Stores only the title. The banner JSON strings must be added to the arguments bundle
         * separately before the view is created.
         */
        fun newInstance(title: String?): MoreFragment {
            val bundle = Bundle()
            bundle.putSerializable(TITLE, title)
            val frag = MoreFragment()
            frag.arguments = bundle
            return frag
        }
    }
}
