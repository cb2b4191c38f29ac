/*
 * Builds the bottom menu from tabTitles, with each item's id set to its index. Every tab change
 * goes through switchTab and showTab, which keep one fragment per tab in the container and hide
 * the rest. tabName holds the shown tab's title, which is also its fragment tag, so currentTab
 * finds the fragment by it. Data Home hands over is kept as JSON strings and written into a tab's
 * arguments both when that tab is made and when new data arrives. Activity results go to every tab
 * fragment, and back returns to Home first.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.databinding.ActivityBottomMenuTabsBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.callbacks.ContentBannerListListener
import com.solvilin.client.view.callbacks.MoreBannerListListener
import com.solvilin.client.view.callbacks.SwitchFragmentListener

/**
 * The app after log in: the bottom tabs Home, Explore, My bookings, Digital and More. The
 * "reload_screen" extra (a tab's title) picks the tab, also when the screen is brought back
 * (callers use CLEAR_TOP with SINGLE_TOP, which delivers it to onNewIntent).
 * Each tab's fragment is made once, by its newInstance(title), under its title as tag, then only
 * hidden and shown; a tab reloads itself on being shown when its flag asks for it (reloadHome,
 * reloadExplore, reloadMyBooking, reloadDigital, reloadPurchase), and the tab in front re-reads
 * its flag when the screen comes back from another one.
 * Home hands over the More tab's banners (into MoreFragment's arguments moreBannersListString and
 * moreCarouselBannersListString) and the member's content packages (into the Digital tab's
 * argument cmsActivePackageNamesListString).
 */
class BottomMenuTabsActivity : AppCompatActivity(), SwitchFragmentListener, MoreBannerListListener,
    ContentBannerListListener {

    companion object {
        const val TAG = "BottomMenuTabsActivity"
    }

    lateinit var binding: ActivityBottomMenuTabsBinding

    /**
     * This is lazy because resources can only be read once the activity is set up. A title's index
     * is its menu item id, and index 0 is Home, which back and the fallbacks rely on.
     */
    private val tabTitles by lazy {
        listOf(R.string.tabHome, R.string.tabExplore, R.string.tabMyBookings, R.string.tabDigital, R.string.tabMore)
            .map { resources.getString(it) }
    }

    /** The tab in front. */
    var tabName: String = ""
        /**
         * This changes only in showTab, and only once a fragment for the title exists or has just
         * been made.
         */
        private set

    /**
     * These default to an empty JSON array, so a tab made before Home sends its data gets an empty
     * list rather than nothing.
     */
    private var moreBannersListString = "[]"
    private var moreCarouselBannersListString = "[]"
    private var cmsActivePackageNamesListString = "[]"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBottomMenuTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Item id, order and index are the same number, so selectedItemId = indexOf(title) selects
        // the matching item.
        tabTitles.forEachIndexed { index, title ->
            binding.bottomNavigation.menu.add(0, index, index, title).setIcon(R.drawable.ic_tab)
        }
        // The listener passes the item's title, which equals the fragment tag. Returning true lets
        // the item show as selected.
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            showTab(item.title.toString())
            true
        }
        // With no extra, the app opens on Home.
        switchTab(intent.getStringExtra(IntentsConstants.RELOAD_SCREEN) ?: tabTitles[0])
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one, so later reads of intent see its extras.
        setIntent(intent)
        // Without the extra, the tab in front stays as it is.
        intent?.getStringExtra(IntentsConstants.RELOAD_SCREEN)?.let { switchTab(it) }
        // An in-app message's click (OFSApplication) brings the tabs back with its link stored;
        // Home, already made, follows stored links only when it is made, so the link goes on here.
        val prefs = PreferenceHelper.defaultPrefs(this)
        if (prefs.getBoolean("inAppMessageClick", false)) {
            val link = prefs.getString("pushNotificationDeepLink", null) ?: ""
            // The flag and link are cleared before the link is handled, so each link is followed
            // only once.
            prefs.edit().putBoolean("inAppMessageClick", false).putString("pushNotificationDeepLink", "").apply()
            if (link.isNotEmpty()) DeepLinkManager.handlePushNotificationDynamicLink(this, link)
        }
    }

    /** Back from the screen another one opened: the tab in front reloads if its flag is set. */
    override fun onRestart() {
        super.onRestart()
        // The tab's own show-time check is reused, so it reloads just as it would when brought
        // forward. The isAdded check skips a fragment not yet attached.
        currentTab()?.let { if (it.isAdded) it.onHiddenChanged(false) }
    }

    override fun switchTab(tabName: String) {
        // An unknown title such as "Foo" falls back to Home.
        val title = tabName.takeIf { it in tabTitles } ?: tabTitles[0]
        // Selecting the item calls the listener, which shows the tab; selecting the item already
        // selected calls nothing, so the tab is shown here too.
        binding.bottomNavigation.selectedItemId = tabTitles.indexOf(title)
        // When the listener has already shown the tab, tabName matches and its fragment exists, so
        // no second transaction is made. On the first call tabName is "" and currentTab() finds
        // nothing, so the tab is always shown.
        if (this.tabName != title || currentTab() == null) showTab(title)
    }

    private fun currentTab(): Fragment? = supportFragmentManager.findFragmentByTag(tabName)

    private fun showTab(title: String) {
        val existing = supportFragmentManager.findFragmentByTag(title)
        // An existing fragment is reused as it is. A new one first gets Home's data. For a title
        // with no fragment the method returns, leaving tabName and the screen unchanged.
        val fragment = existing ?: newTabFragment(title)?.also { handOver(title, it) } ?: return
        LogEx.d(TAG, "tab $title")
        tabName = title
        val transaction = supportFragmentManager.beginTransaction()
        // Every other tab fragment already made is hidden, so only one is visible at a time.
        tabTitles.filter { it != title }.mapNotNull { supportFragmentManager.findFragmentByTag(it) }
            .forEach { transaction.hide(it) }
        // A new fragment is added under its title as tag, which is how every later lookup finds
        // it.
        if (existing == null) transaction.add(binding.container.id, fragment, title) else transaction.show(fragment)
        // The commit runs at once, so currentTab() and findFragmentByTag see the fragment as soon
        // as showTab returns, as switchTab's check needs.
        transaction.commitNow()
    }

    /** Each tab's fragment, made by its newInstance(title); a tab joins here as its fragment comes into the build. */
    private fun newTabFragment(title: String): Fragment? = when (title) {
        resources.getString(R.string.tabHome) -> com.solvilin.client.view.fragment.HomeFragment.newInstance(title)
        tabTitles[1] -> com.solvilin.client.view.fragment.ExploreFragment.newInstance(title)
        tabTitles[2] -> com.solvilin.client.view.fragment.MyBookingsFragment.newInstance(title)
        tabTitles[3] -> com.solvilin.client.view.fragment.cms.CMSHomeFragment.newInstance(title)
        tabTitles[4] -> com.solvilin.client.view.fragment.MoreFragment.newInstance(title)
        else -> null
    }

    /** What Home has loaded for the More and Digital tabs goes into their arguments. */
    private fun handOver(title: String, fragment: Fragment) {
        when (title) {
            // The existing bundle is kept, so what newInstance(title) stored survives next to the
            // banners.
            resources.getString(R.string.tabMore) -> fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putString(IntentsConstants.MORE_BANNERS_LIST_STRING, moreBannersListString)
                putString(IntentsConstants.MORE_CAROUSEL_BANNERS_LIST_STRING, moreCarouselBannersListString)
            }
            resources.getString(R.string.tabDigital) -> fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putString(IntentsConstants.CMS_ACTIVE_PACKAGE_NAME_LIST_STRING, cmsActivePackageNamesListString)
            }
        }
    }

    override fun onSetMoreBannerList(moreBanners: ArrayList<MoreBannerInfo>, moreCarouselBanners: ArrayList<ArrayList<MoreBannerInfo>>) {
        // The lists are stored as JSON, then written into the More tab's arguments if that tab
        // already exists. Otherwise handOver writes them when the tab is made.
        moreBannersListString = Gson().toJson(moreBanners)
        moreCarouselBannersListString = Gson().toJson(moreCarouselBanners)
        val more = resources.getString(R.string.tabMore)
        supportFragmentManager.findFragmentByTag(more)?.let { handOver(more, it) }
    }

    override fun onSetCmsActivePackageNames(cmsActivePackageNames: ArrayList<String>) {
        // The list is stored as JSON and written into the Digital tab's arguments if that tab is
        // already made.
        cmsActivePackageNamesListString = Gson().toJson(cmsActivePackageNames)
        val digital = resources.getString(R.string.tabDigital)
        supportFragmentManager.findFragmentByTag(digital)?.let { handOver(digital, it) }
    }

    /**
     * The tabs start their screens from this activity (e.g. Home's site change, 2001), so the
     * answers are handed on to the tabs.
     */
    @Deprecated("The tabs' screens answer through onActivityResult.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every tab fragment already made gets the result, and each is left to decide by
        // requestCode whether it is meant for it.
        tabTitles.mapNotNull { supportFragmentManager.findFragmentByTag(it) }
            .forEach { @Suppress("DEPRECATION") it.onActivityResult(requestCode, resultCode, data) }
    }

    /** Back from another tab goes to Home; back from Home leaves the app. */
    @Deprecated("Back is handled here.")
    override fun onBackPressed() {
        // Back goes to Home only when Home's fragment exists. A session that never showed Home
        // leaves on the first back.
        if (tabName != tabTitles[0] && supportFragmentManager.findFragmentByTag(tabTitles[0]) != null) {
            switchTab(tabTitles[0])
        } else {
            super.onBackPressed()
            // finishAffinity also closes the task's other activities, so nothing stays behind the
            // tabs.
            finishAffinity()
        }
    }
}
