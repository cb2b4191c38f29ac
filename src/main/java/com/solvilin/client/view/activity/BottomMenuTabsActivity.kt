package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBottomMenuTabsBinding
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.view.callbacks.SwitchFragmentListener

/**
 * The app after log in: the bottom tabs Home, Explore, My bookings, Digital and More. The
 * "reload_screen" extra (a tab's title) picks the tab, also when the screen is brought back.
 */
class BottomMenuTabsActivity : AppCompatActivity(), SwitchFragmentListener {

    companion object {
        const val TAG = "BottomMenuTabsActivity"
    }

    lateinit var binding: ActivityBottomMenuTabsBinding

    private val tabTitles by lazy {
        listOf(R.string.tabHome, R.string.tabExplore, R.string.tabMyBookings, R.string.tabDigital, R.string.tabMore)
            .map { resources.getString(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBottomMenuTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tabTitles.forEachIndexed { index, title ->
            binding.bottomNavigation.menu.add(0, index, index, title).setIcon(R.drawable.ic_tab)
        }
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            showTab(item.title.toString())
            true
        }
        switchTab(intent.getStringExtra(IntentsConstants.RELOAD_SCREEN) ?: tabTitles[0])
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent?.getStringExtra(IntentsConstants.RELOAD_SCREEN)?.let { switchTab(it) }
    }

    override fun switchTab(tabName: String) {
        val index = tabTitles.indexOf(tabName).coerceAtLeast(0)
        // Selecting the item calls the listener, which shows the tab.
        binding.bottomNavigation.selectedItemId = index
        if (supportFragmentManager.findFragmentById(R.id.container)?.tag != tabTitles[index]) showTab(tabTitles[index])
    }

    private fun showTab(title: String) {
        val fragment = supportFragmentManager.findFragmentByTag(title) ?: newTabFragment(title) ?: return
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, title).commit()
    }

    /** Each tab's fragment, made by its newInstance(title); a tab joins here as its fragment comes into the build. */
    private fun newTabFragment(title: String): Fragment? = when (title) {
        else -> null
    }
}
