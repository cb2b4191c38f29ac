/*
 * Hosts the private-request flow as a stack of fragments in one container. The first page is added
 * without a back-stack entry, and later pages add theirs. onBackPressed therefore pops pages until
 * the count reaches zero, and only then closes the activity. The pages report network activity
 * through IsProgressLoadingListener, which toggles one shared progress bar.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.solvilin.client.R
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.view.fragment.PrivateSessionTypeFragment

/**
 * Request a private: hosts the three pages in R.id.fragmentContainer. It opens on the session
 * types; each page adds the next (instructor, then time) on the back stack, so Back steps back a
 * page and leaves from the first.
 */
class PrivateActivity : AppCompatActivity(), IsProgressLoadingListener {

    companion object {
        const val TAG = "PrivateActivity"
    }

    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.privateRequestTitle)
        progressBar = findViewById(R.id.privateProgressBar)
        // After recreation the FragmentManager restores the pages itself. Adding the first page
        // again would stack a duplicate on top.
        if (savedInstanceState == null) {
            // The first page is not put on the back stack, so the back-stack count is zero while
            // it is showing.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, PrivateSessionTypeFragment.newInstance(getString(R.string.privateRequestTitle)), "PrivateSessionTypeFragment")
                .commit()
        }
    }

    /**
     * The fragments share this one progress bar instead of each drawing its own.
     */
    override fun isProgressLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is sent through onBackPressed so it steps back one page, just as the system Back
            // does.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Example: on the time page the count is 2; Back shows the instructor page, then the
        // session types, and the third Back closes the activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }
}
