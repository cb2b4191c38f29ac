/*
 * Shows the result of a contactless check-in taken from the intent and then leads back to the Home
 * tab of BottomMenuTabsActivity. setUpIntent must run before setupUI, because setupUI reads the
 * status flag and colour to choose which labels are visible. The button stores reload flags and a
 * status message in shared preferences before it starts the tabs activity. System back is
 * disabled, so the button is the only exit.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityContactLessCheckInStatusBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.helpers.PreferenceHelper
import androidx.appcompat.app.AppCompatActivity

class ContactLessCheckInStatusActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ContactLessCheckInStatusActivity"
    }

    /**
     * Is false when the "checkInStatus" extra is missing, which leads to the failure layout.
     */
    private var contactLessCheckInStatus: Boolean = false
    private lateinit var binding: ActivityContactLessCheckInStatusBinding
    /**
     * Is applied to mainLayout in both branches of setupUI.
     */
    private var backgorundColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactLessCheckInStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpIntent()
        setupUI()
    }

    private fun setUpIntent() {
        contactLessCheckInStatus = intent.getBooleanExtra("checkInStatus", false)
        backgorundColor = intent.getIntExtra("checkInStatusColor", 0)
    }
    private fun setupUI() {

        // On success, status2 becomes INVISIBLE and keeps its space; on failure, status1 and
        // status3 become GONE and take no space.
        if (contactLessCheckInStatus) {
            binding.status1.visibility = View.VISIBLE
            binding.status3.visibility = View.VISIBLE
            binding.status2.visibility = View.INVISIBLE
            binding.mainLayout.setBackgroundColor(backgorundColor)
        } else {
            binding.status1.visibility = View.GONE
            binding.status3.visibility = View.GONE
            binding.status2.visibility = View.VISIBLE
            binding.mainLayout.setBackgroundColor(backgorundColor)
        }
        // All three texts are set whether or not their views are visible.
        binding.status1.text = resources.getString(R.string.labelContactLessCheckInStatus1)
        binding.status2.text = resources.getString(R.string.labelContactLessCheckInStatus2)
        binding.status3.text = resources.getString(R.string.labelContactLessCheckInStatus3)

        setContainedButton(this, binding.btnBackToHome)
        binding.btnBackToHome.setOnClickListener {
            // The two branches differ in reloadHome and in the stored message. The completion
            // message is stored only when the check-in succeeded.
            if (contactLessCheckInStatus) {

                val customPrefs =
                    PreferenceHelper.defaultPrefs(
                        OFSApplication.context
                    )
                // On success, only the Home reload flag is set to true; the My Booking and Explore
                // flags are cleared.
                PreferenceHelper.set(customPrefs, "reloadMyBooking", false)
                PreferenceHelper.set(customPrefs, "reloadExplore", false)
                PreferenceHelper.set(customPrefs, "reloadHome", true)
                PreferenceHelper.set(
                    customPrefs, "checkInStatusMsg", resources.getString
                        (R.string.labelCheckInComplete)
                )
                // CLEAR_TOP with SINGLE_TOP reuses an existing tabs activity in the back stack,
                // and finish() removes this screen from the stack.
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen",resources.getString(R.string.tabHome))
                startActivity(intent)
                finish()
            } else {

                val customPrefs =
                    PreferenceHelper.defaultPrefs(
                        OFSApplication.context
                    )
                // On failure, all three reload flags are cleared and any stored message is
                // overwritten.
                PreferenceHelper.set(customPrefs, "reloadMyBooking", false)
                PreferenceHelper.set(customPrefs, "reloadExplore", false)
                PreferenceHelper.set(customPrefs, "reloadHome", false)
                PreferenceHelper.set(
                    customPrefs, "checkInStatusMsg", ""
                )
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen",resources.getString(R.string.tabHome))
                startActivity(intent)
                finish()
            }
        }
    }
    /**
     * Does nothing, so the system back button cannot leave this screen.
     */
    override fun onBackPressed() = Unit
}
