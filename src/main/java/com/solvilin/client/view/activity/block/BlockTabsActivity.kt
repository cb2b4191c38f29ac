/*
 * Hosts four tab screens in a bottom navigation bar and passes filter data between the visible
 * tab's fragment and a separate filter screen. setupUI builds the menu and the matching tabList in
 * the same order, then calls switchFragment to show the first tab. switchFragment adds each
 * fragment once, tagged by its tab title, and after that only hides and shows fragments. Fragments
 * report their available and selected filters through onSetBlockFilterHashMap, and the filter
 * button sends those maps to BlockFiltersActivity. The result callback copies the returned
 * selection back and hands it to the current tab's fragment, which tabName identifies.
 */
package com.solvilin.client.view.activity.block

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBlockMenuTabsBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.statusBarColored
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.BlockFilterHashMapListener
import com.solvilin.client.view.fragment.block.GameDayFragment
import com.solvilin.client.view.fragment.block.RecoveryDayFragment
import com.solvilin.client.view.fragment.block.TechniqueFragment
import com.solvilin.client.view.fragment.block.TrainingDayFragment

class BlockTabsActivity : AppCompatActivity(), BlockFilterHashMapListener {

    private lateinit var binding: ActivityBlockMenuTabsBinding

    companion object {
        const val TAG = "BlockTabsActivity"
    }

    /**
     * Title of the tab currently shown. switchFragment sets it, and the code compares it with the
     * tab title strings to route filters and to decide what back does.
     */
    private var tabName: String = ""
    /**
     * Screen type reported by the last fragment through onSetBlockFilterHashMap. It is empty until
     * then, and it is passed to the filter screen and to MethodHelper.isFiltersApplied.
     */
    private var screenType = ""
    /**
     * Tab titles in the same order as the bottom navigation menu items, so a title's index here is
     * also the index of its menu item.
     */
    private val tabList: ArrayList<String> = ArrayList()
    /**
     * All filters a fragment has reported as available. While this map is empty, the filter button
     * does nothing.
     */
    private val filterHashMap: HashMap<String, Any> = HashMap()
    /**
     * Filters the user has picked. Both fragment reports and results from the filter screen
     * replace its contents.
     */
    private val userSelectedFilterHashMap: HashMap<String, Any> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBlockMenuTabsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val screenWidth = MethodHelper.getScreenWidth()
        LogEx.d(TAG, "ScreenWidth $screenWidth")

        statusBarColored(window = window)
        setupUI()
        setUpClickEvents()
        // Tags crash reports with the email saved in the default preferences.
        val email: String? = PreferenceHelper.defaultPrefs(this).getString("email", null)
        FirebaseCrashlytics.getInstance().setUserId(email.toString())
    }

    /**
     * Handles an intent delivered to the already running activity. A "reload_screen" extra naming
     * a tab brings that tab forward; otherwise the intent is ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogEx.d(TAG, "Block Tabs Activity onNewIntent called")
        val screenName = intent.getStringExtra("reload_screen")
        if (screenName != null) {
            switchFragment(screenName)
        }
    }

    private fun setupUI() {
        // A grey border marks the filter button as having no filters applied. The result callback
        // and onSetBlockFilterHashMap switch it to green when filters are applied.
        binding.btnFilter.setRectangleOutlinedDrawable(
            borderSize = 3,
            borderColour = getColorCompat(R.color.grey2),
            bgColour = getColorCompat(R.color.blockBgColor1),
            corners = 75F
        )
        tabName = resources.getString(R.string.tabLibrary)
        val colors = intArrayOf(
            getColorCompat(R.color.blockMidGrey1),
            getColorCompat(R.color.blockBgColor2)
        )

        // The states match the colors by index: enabled unchecked items get blockMidGrey1, and
        // enabled checked items get blockBgColor2.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        )
        binding.bottomNavigation.itemTextColor = ColorStateList(states, colors)
        binding.bottomNavigation.itemIconTintList = ColorStateList(states, colors)

        // Each menu item is added together with its title in tabList, in the same order, so the
        // two stay index-aligned. Reordering one without the other would check the wrong item in
        // switchFragment.
        val menu = binding.bottomNavigation.menu
        menu.add(resources.getString(R.string.tabLibrary))
            .setIcon(R.drawable.ic_tab_training_day)
        tabList.add(resources.getString(R.string.tabLibrary))
        menu.add(resources.getString(R.string.tabRecovery))
            .setIcon(R.drawable.ic_tab_recovery_day)
        tabList.add(resources.getString(R.string.tabRecovery))
        menu.add(resources.getString(R.string.tabGame)).setIcon(R.drawable.ic_tab_game_day)
        tabList.add(resources.getString(R.string.tabGame))
        menu.add(resources.getString(R.string.tabCoach))
            .setIcon(R.drawable.ic_tab_technique_day)

        tabList.add(resources.getString(R.string.tabCoach))
        // Tapping the already selected item calls switchFragment with that item's title, which is
        // the same tag the fragment was added under.
        binding.bottomNavigation.setOnItemReselectedListener {
            switchFragment(it.title.toString())
        }

        // No fragment exists yet, so this call creates and shows the library fragment.
        switchFragment(tabName)
    }

    private fun setUpClickEvents() {
        // Opens the filter screen only after a fragment has reported its filters. The three extras
        // carry the available filters, the current selection and the screen type.
        binding.btnFilter.setOnClickListener {
            if (filterHashMap.isNotEmpty()) {
                val intent = Intent(this, BlockFiltersActivity::class.java).apply {
                    putExtra("blockFilterHashMap", filterHashMap)
                    putExtra("blockUserSelectedFilterHashMap", userSelectedFilterHashMap)
                    putExtra("screenType", screenType)
                }
                blockTabsActivity.launch(intent)
                // Applies the slide-up entry animation for the filter screen just after the
                // launch.
                overridePendingTransition(
                    R.anim.block_slide_up,
                    R.anim.block_translate_as_it_is
                )
            }
        }
    }

    /**
     * Shows the fragment for a title, creating it on first use. Example: the first call with the
     * recovery title finds no fragment tagged with it, hides the library fragment and adds a
     * RecoveryDayFragment under that tag. A later call with the same title finds it by tag, hides
     * the others and shows it again.
     */
    private fun switchFragment(title: String): Boolean {
        tabName = title
        // An unknown title checks the first menu item, yet a fragment is still looked up and
        // created under that title.
        if (tabList.contains(title)) {
            binding.bottomNavigation.menu.getItem(tabList.indexOf(title)).isChecked = true
        } else {
            binding.bottomNavigation.menu.getItem(0).isChecked = true
        }
        val fragment = supportFragmentManager.findFragmentByTag(title)
        if (fragment == null) {
            // Hides every existing fragment, each in its own transaction, before the new one is
            // added, so only the new one stays visible.
            for (fragment1 in supportFragmentManager.fragments) {
                supportFragmentManager.beginTransaction().hide(fragment1).commit()
            }
            val newFragment = createFragment(title)
            statusBarColored(window = window)
            supportFragmentManager
                .beginTransaction()
                .add(binding.container.id, newFragment, title)
                .commit()
        } else {
            for (fragment1 in supportFragmentManager.fragments) {
                LogEx.d(TAG, "Hiding fragment ${fragment1.tag}")
                supportFragmentManager.beginTransaction().hide(fragment1).commit()
            }
            statusBarColored(window = window)
            supportFragmentManager.beginTransaction().show(fragment).commit()
        }
        // Runs the committed transactions now, so the fragment list and tags are current before
        // anything looks them up again.
        supportFragmentManager.executePendingTransactions()
        return false
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which registerForActivityResult requires. A result with no data intent changes nothing.
     */
    private val blockTabsActivity =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.data?.let { data ->
                /*add latest user selected filter hashmap
                into already created user selected filter hashmap*/
                val blockUserSelectedFilterHashMap =
                    data.getSerializableExtra("blockUserSelectedFilterHashMap") as HashMap<String, Any>
                // A missing flag counts as no filters applied, which gives the grey border.
                val isFiltersApplied = data.getBooleanExtra("isFiltersApplied", false)
                userSelectedFilterHashMap.clear()
                userSelectedFilterHashMap.putAll(blockUserSelectedFilterHashMap)
                if (isFiltersApplied)
                    binding.btnFilter.setRectangleOutlinedDrawable(
                        borderSize = 3,
                        borderColour = getColorCompat(R.color.blockGreen),
                        bgColour = getColorCompat(R.color.blockBgColor1),
                        corners = 75F
                    )
                else
                    binding.btnFilter.setRectangleOutlinedDrawable(
                        borderSize = 3,
                        borderColour = getColorCompat(R.color.grey2),
                        bgColour = getColorCompat(R.color.blockBgColor1),
                        corners = 75F
                    )
                // Only the first fragment whose type matches the current tab receives the new
                // selection. The last branch covers the coach tab and any other title. Example:
                // when tabName equals the recovery title, the loop skips other fragment types,
                // calls onApplyFilters on the RecoveryDayFragment and stops.
                fragLoop@ for (fragment in supportFragmentManager.fragments) {
                    if (tabName == resources.getString(R.string.tabLibrary)) {
                        if (fragment is com.solvilin.client.view.fragment.block.TrainingDayFragment) {
                            fragment.onApplyFilters(blockUserSelectedFilterHashMap)
                            break@fragLoop
                        }
                    } else if (tabName == resources.getString(R.string.tabRecovery)) {
                        if (fragment is com.solvilin.client.view.fragment.block.RecoveryDayFragment) {
                            fragment.onApplyFilters(blockUserSelectedFilterHashMap)
                            break@fragLoop
                        }
                    } else if (tabName == resources.getString(R.string.tabGame)) {
                        if (fragment is com.solvilin.client.view.fragment.block.GameDayFragment) {
                            fragment.onApplyFilters(blockUserSelectedFilterHashMap)
                            break@fragLoop
                        }
                    } else {
                        if (fragment is com.solvilin.client.view.fragment.block.TechniqueFragment) {
                            fragment.onApplyFilters(blockUserSelectedFilterHashMap)
                            break@fragLoop
                        }
                    }
                }
            }
        }

    /**
     * Maps a tab title to a new fragment. An unknown title falls back to TrainingDayFragment,
     * which switchFragment still tags with that unknown title.
     */
    private fun createFragment(title: String): Fragment {
        return when {
            title == resources.getString(R.string.tabLibrary) -> {
                TrainingDayFragment.newInstance(title)
            }
            title == resources.getString(R.string.tabRecovery) -> {
                RecoveryDayFragment.newInstance(title)
            }
            title == resources.getString(R.string.tabGame) -> {
                GameDayFragment.newInstance(title)
            }
            title == resources.getString(R.string.tabCoach) -> {
                TechniqueFragment.newInstance(title)
            }
            else -> {
                TrainingDayFragment.newInstance(title)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button takes the same path as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back on the library tab closes this activity and every activity below it in the task. On any
     * other tab, back returns to the library tab instead.
     */
    override fun onBackPressed() {
        if (tabName == resources.getString(R.string.tabLibrary)) {
            super.onBackPressed()
            finishAffinity()
        } else {
            tabName = resources.getString(R.string.tabLibrary)
            switchFragment(tabName)
        }
    }

    /**
     * Called by a fragment to report its filters. The entries of both maps are copied into this
     * activity's own maps, replacing whatever was there before.
     */
    override fun onSetBlockFilterHashMap(
        filtersMap: HashMap<String, Any>,
        userSelectedFilter: HashMap<String, Any>,
        fragType: String
    ) {
        filterHashMap.clear()
        filterHashMap.putAll(filtersMap)
        userSelectedFilterHashMap.clear()
        userSelectedFilterHashMap.putAll(userSelectedFilter)
        screenType = fragType

        // The border turns green when MethodHelper.isFiltersApplied reports applied filters for
        // this screen type, and grey otherwise.
        val isFiltersApplied = MethodHelper.isFiltersApplied(userSelectedFilterHashMap, screenType)
        if (isFiltersApplied)
            binding.btnFilter.setRectangleOutlinedDrawable(
                borderSize = 3,
                borderColour = getColorCompat(R.color.blockGreen),
                bgColour = getColorCompat(R.color.blockBgColor1),
                corners = 75F
            )
        else
            binding.btnFilter.setRectangleOutlinedDrawable(
                borderSize = 3,
                borderColour = getColorCompat(R.color.grey2),
                bgColour = getColorCompat(R.color.blockBgColor1),
                corners = 75F
            )
    }

    override fun isHideFilterButton(isFilterButtonHide: Boolean) {
        if (isFilterButtonHide) {
            binding.btnFilter.visibility = View.VISIBLE
        } else {
            binding.btnFilter.visibility = View.GONE
        }
    }
}
