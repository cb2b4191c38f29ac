/*
 * Builds an Explore screen with a toolbar showing the current site name and a ViewPager2 of up to
 * three child pages, chosen by flags in a SiteDetailsInfo JSON kept in preferences. initComponents
 * fills fragmentList and fragmentNameList in the same order, and the adapter and TabLayoutMediator
 * read both lists by position, so the two lists must stay aligned. Clicks start a site-change
 * activity (request 2001) or a filter activity (request 2002). onActivityResult either rebuilds
 * the pages or stores the returned filters and passes the result to a child page. When the
 * fragment becomes visible again, onHiddenChanged turns a stored reload flag into per-page flags
 * and re-selects a tab from a stored notification type.
 */
package com.solvilin.client.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentExploreBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.FiltersActivity
import com.solvilin.client.view.activity.SiteChangeActivity
import java.lang.reflect.Type

class ExploreFragment : Fragment() {

    /**
     * Set in onCreate from the TITLE argument that newInstance stored.
     */
    private var title: String? = null
    /**
     * Assigned in onCreateView, so onActivityResult and onHiddenChanged must only run once the
     * view exists.
     */
    private lateinit var rootView: FragmentExploreBinding
    /**
     * Pages handed to the adapter in tab order, rebuilt from scratch on every initComponents call.
     */
    private lateinit var fragmentList: ArrayList<Fragment>
    /**
     * Tab labels, one for each page in fragmentList at the same index; they also map a
     * notification type or the current page back to a tab.
     */
    private lateinit var fragmentNameList: ArrayList<String>
    /**
     * Selected filters as key/value pairs, sent to FiltersActivity as JSON and replaced by
     * initComponents, setHashMap or a filter result.
     */
    lateinit var filterHashMap: LinkedHashMap<String, String>

    companion object {
        const val TAG = "ExploreFragment"
        private const val TITLE = "title"

        // BY THIS METHOD IT CAN RECEIVE PARAMETER
        fun newInstance(title: String?): ExploreFragment {
            val exploreFragment = ExploreFragment()
            val bundle = Bundle()
            // Stored as Serializable under TITLE; onCreate reads it back with the same key and
            // cast.
            bundle.putSerializable(TITLE, title)
            exploreFragment.arguments = bundle
            return exploreFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) title = requireArguments().getSerializable(TITLE) as String?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is stored before initComponents and setClickEvents run, because both read
        // its views.
        rootView = FragmentExploreBinding.inflate(layoutInflater, container, false)
        initComponents(rootView)
        setClickEvents(rootView)

        return rootView.root
    }

    @SuppressLint("SetTextI18n")
    private fun initComponents(rootView: FragmentExploreBinding) {
        // Throws when the fragment is not attached, because preferences and colours need a
        // Context.
        val activity = activity ?: throw NullPointerException("null cannot be cast to non-null type android.app.Activity")
        val preferences = PreferenceHelper.defaultPrefs(activity)
        // siteCount is -1 when nothing is stored, and only an exact count of 1 hides the location
        // row and view1.
        val siteCount = preferences["siteCount", -1]
        val notificationType: String = preferences["notificationType", ""] ?: ""

        if (siteCount != null && siteCount == 1) {
            rootView.locationLayout.visibility = View.GONE
            rootView.view1.visibility = View.GONE
        }
        // Fresh lists on each call keep a rebuild after a site change from appending to the old
        // pages, but filterHashMap is also reset to empty.
        fragmentList = ArrayList()
        fragmentNameList = ArrayList()
        filterHashMap = LinkedHashMap()

        // Color.parseColor throws IllegalArgumentException if ColorHelper returns a string it
        // cannot parse.
        rootView.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.getPrimaryColor()))
        rootView.change.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        rootView.exploreTabLayout.setBackgroundColor(Color.parseColor(ColorHelper.getPrimaryColor()))
        rootView.exploreTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, R.color.white))
        // Unselected tab text is white with alpha 80 of 255, about 31% opacity, and the selected
        // tab is full white.
        rootView.exploreTabLayout.setTabTextColors(
            ColorUtils.setAlphaComponent(ContextCompat.getColor(activity, R.color.white), 80),
            ContextCompat.getColor(activity, R.color.white)
        )

        // Swiping is off, so pages change only through tab taps or by setting currentItem in code.
        rootView.viewPager2.isUserInputEnabled = false

        val siteName = preferences["siteName", ""]
        rootView.siteName.text = siteName
        val siteInfoJson = preferences["siteDetailsResponse", ""]
        // The TypeToken gives Gson the target type, and the model's three explore flags then
        // decide which pages exist.
        val siteType: Type = object : TypeToken<SiteDetailsInfo>() {}.type
        val siteInfoModel =
            Gson().fromJson(siteInfoJson, siteType) as SiteDetailsInfo

        // Each enabled flag shows the pager, hides the empty-state layout and appends a page with
        // its label at the same index, always in the order Classes, Workshops, Private. For
        // example, with only workshops and privates enabled, index 0 is Workshops and index 1 is
        // Private.
        if (siteInfoModel.exploreClasses) {
            rootView.exploreTabLayout.visibility = View.VISIBLE
            rootView.viewPager2.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            fragmentList.add(ClassesFragment())
            fragmentNameList.add(resources.getString(R.string.tabClasses))
        }
        if (siteInfoModel.exploreWorkshop) {
            rootView.exploreTabLayout.visibility = View.VISIBLE
            rootView.viewPager2.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            fragmentList.add(WorkshopsFragment())
            fragmentNameList.add(resources.getString(R.string.tabWorkshops))
        }
        if (siteInfoModel.explorePrivates) {
            rootView.exploreTabLayout.visibility = View.VISIBLE
            rootView.viewPager2.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            fragmentList.add(PrivateFragment())
            fragmentNameList.add(resources.getString(R.string.tabPrivate))
        }
        // A single page hides the tab strip but keeps the pager visible.
        if(fragmentNameList.size == 1){
            rootView.exploreTabLayout.visibility = View.GONE
        }
        // With no flag set, the empty-state layout replaces the tabs, pager and filter button, and
        // the adapter reports zero pages.
        if (!siteInfoModel.exploreClasses && !siteInfoModel.exploreWorkshop && !siteInfoModel.explorePrivates) {
            rootView.exploreTabLayout.visibility = View.GONE
            rootView.filterButton.visibility = View.GONE
            rootView.viewPager2.visibility = View.GONE
            rootView.recordNotFoundLayout.visibility = View.VISIBLE
        }

        // The inner adapter reads fragmentList through this instance, so it is set only after the
        // lists are filled.
        rootView.viewPager2.adapter = ViewPager2FragmentAdapter(this)

        // Each tab's text comes from fragmentNameList at the tab's position.
        TabLayoutMediator(rootView.exploreTabLayout, rootView.viewPager2) { tab, position ->
            tab.text = fragmentNameList[position]
        }.attach()
        // The stored type is matched against the three ExploreNotification values, and on a match
        // the page whose label equals the type is selected through indexOf. A type that matches
        // none leaves the current page unchanged.
        when (notificationType) {
            ExploreNotification.Sessions.value -> {
                if (notificationType.isNotEmpty()) {
                    rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                } else {
                    rootView.viewPager2.currentItem = 0
                }
            }

            ExploreNotification.Workshops.value -> {
                if (notificationType.isNotEmpty()) {
                    rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                } else {
                    rootView.viewPager2.currentItem = 0
                }
            }
            ExploreNotification.Privates.value -> {
                if (notificationType.isNotEmpty()) {
                    rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                } else {
                    rootView.viewPager2.currentItem = 0
                }
            }
        }
        // The stored type is overwritten with the Sessions value after every run of this method.
        preferences["notificationType"] = ExploreNotification.Sessions.value
    }

    private fun setClickEvents(rootView: FragmentExploreBinding) {
        rootView.change.setOnClickListener {
            // The result comes back with 2001, and onActivityResult then rebuilds the pages for
            // the new site.
            startActivityForResult(
                Intent(
                    activity,
                    SiteChangeActivity::class.java
                ), 2001
            )
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.filterButton.setOnClickListener {
            val intent = Intent(activity, FiltersActivity::class.java)
            // The current filters go out as JSON under "selectedFilters", and onActivityResult
            // reads the same key from the 2002 result.
            intent.putExtra("selectedFilters", Gson().toJson(filterHashMap))
            startActivityForResult(intent, 2002)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        // Used as a page-change hook, since the transformer runs during page layout and scrolling.
        // It shows the filter button only when the current page's label is the Classes tab, and a
        // label matching none of the three leaves the button as it is.
        rootView.viewPager2.setPageTransformer { _, _ ->
            if (fragmentNameList[rootView.viewPager2.currentItem] == resources.getString(R.string.tabClasses)) {
                rootView.filterButton.visibility = View.VISIBLE
            } else if (fragmentNameList[rootView.viewPager2.currentItem] == resources.getString(R.string.tabWorkshops)) {
                rootView.filterButton.visibility = View.GONE
            } else if (fragmentNameList[rootView.viewPager2.currentItem] == resources.getString(R.string.tabPrivate)) {
                rootView.filterButton.visibility = View.GONE
            }
        }

    }

    /**
     * Hosted by this fragment, so its pages live in childFragmentManager, where onActivityResult
     * and onHiddenChanged look them up.
     */
    private inner class ViewPager2FragmentAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return fragmentList.size
        }

        /**
         * Returns the instance already built in initComponents instead of creating a new one.
         * FragmentStateAdapter's default item id is the position, which is what the "f" tag lookup
         * in onActivityResult relies on.
         */
        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }
    }

    fun setHashMap(
       hashMap: LinkedHashMap<String, String>
    ){
        // Keeps the caller's map object itself, so later changes made by the caller show up in the
        // JSON sent to FiltersActivity.
        filterHashMap = hashMap
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled, and any exception inside is caught and printed, so a
        // rebuild that fails partway leaves whatever was already applied.
        if (resultCode == Activity.RESULT_OK) {
            try {
                when (requestCode) {
                    2001 -> {
                        // Rebuilding for the new site also assigns a new adapter and clears
                        // filterHashMap; afterwards every attached Classes, Workshops or Private
                        // child gets the same result.
                        initComponents(rootView)

                        if (activity != null) {
                            for (i in childFragmentManager.fragments.indices) {
                                val fragment: Fragment = childFragmentManager.fragments[i]
                                if (fragment is ClassesFragment || fragment is WorkshopsFragment || fragment is PrivateFragment) fragment.onActivityResult(
                                    requestCode,
                                    resultCode,
                                    data
                                )
                            }
                        }
                    }
                    2002 -> {
                        // A null intent keeps the old filters, while an intent without the extra
                        // leaves an empty map.
                        if (data != null) {
                            filterHashMap = LinkedHashMap()
                            val filterData = data.getStringExtra("selectedFilters")
                            if (filterData != null) {
                                val filterType: Type = object : TypeToken<LinkedHashMap<String, String>>() {}.type
                                // The map type comes from the TypeToken, so the cast only restates
                                // what Gson built.
                                @Suppress("UNCHECKED_CAST")
                                filterHashMap = Gson().fromJson(
                                    filterData,
                                    filterType
                                ) as LinkedHashMap<String, String>
                            }

                        }
                        val adapter =
                            rootView.viewPager2.adapter as FragmentStateAdapter

                        // The shown page is looked up in the fragment manager by the tag the
                        // adapter gives it, so the filter result reaches the attached Classes page
                        // object, also after the pages were restored.
                        val currentFragment = childFragmentManager.findFragmentByTag(
                            "f" + adapter.getItemId(rootView.viewPager2.currentItem)
                        )
                        // Only a Classes page receives the filter result; on any other page it is
                        // dropped.
                        if(currentFragment is ClassesFragment){
                            currentFragment.onActivityResult(
                                requestCode,
                                resultCode,
                                data
                            )
                        }
                    }
                    else -> {
                        LogEx.d(TAG, "else")
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Reads through the application context, so it does not depend on the fragment still
            // having an activity.
            val preferences =  PreferenceHelper.defaultPrefs(OFSApplication.context)
            val reloadExplore =  preferences["reloadExplore", false] ?: false
            val notificationType: String = preferences["notificationType", ""] ?: ""
            // The one-shot reloadExplore flag is cleared here and turned into one reload flag for
            // each of the three page kinds.
            if (reloadExplore) {
                preferences["reloadExplore"] = false
                preferences["reloadClasses"] = true
                preferences["reloadWorkshop"] = true
                preferences["reloadPrivate"] = true
            }
            val siteName = preferences["siteName", ""]
            rootView.siteName.text = siteName

            if (activity != null) {
                // Each attached child page is told it is shown, in the order childFragmentManager
                // lists them.
                for (i in childFragmentManager.fragments.indices) {
                    val fragment: Fragment = childFragmentManager.fragments[i]
                    if (fragment is ClassesFragment || fragment is WorkshopsFragment || fragment is PrivateFragment) fragment.onHiddenChanged(
                        false
                    )
                }
            }
            // Same tab selection and reset as at the end of initComponents, applied on every
            // return to visibility.
            when (notificationType) {
                ExploreNotification.Sessions.value -> {
                    if (notificationType.isNotEmpty()) {
                        rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                    } else {
                        rootView.viewPager2.currentItem = 0
                    }
                }

                ExploreNotification.Workshops.value -> {
                    if (notificationType.isNotEmpty()) {
                        rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                    } else {
                        rootView.viewPager2.currentItem = 0
                    }
                }
                ExploreNotification.Privates.value -> {
                    if (notificationType.isNotEmpty()) {
                        rootView.viewPager2.currentItem = fragmentNameList.indexOf(notificationType)
                    } else {
                        rootView.viewPager2.currentItem = 0
                    }
                }
            }
            preferences["notificationType"] = ExploreNotification.Sessions.value
            LogEx.d(TAG, "ExploreFragment shown")
        } else {
            // Hiding only logs; child pages are not notified.
            LogEx.d(TAG, "ExploreFragment hidden")
        }
    }
}
