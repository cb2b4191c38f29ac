/*
 * Shows a contactless check-in form loaded through ContactLessCheckInViewModel and passes the
 * studio's verdict to a status screen. onCreate builds the toolbar and the list and wires Submit
 * to the view model. It then registers the observers before asking for the form. When a form
 * arrives, its fields and policies are validated in the view model and bound through a
 * ConcatAdapter whose two adapters share the postFields map. The loading flag disables Submit
 * during calls, a form error shows under the list, and a check-in result replaces this activity
 * with ContactLessCheckInStatusActivity.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.ContactLessCheckInFormInfo
import com.solvilin.client.data.response.ContactLessCheckInInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.databinding.ActivityContactLessCheckInBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.view.adapters.ContactLessCheckInFormAdapter
import com.solvilin.client.view.adapters.ContactLessCheckInPoliciesAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.ContactLessCheckInViewModel

/**
 * The contactless check-in form: the site's questions, then its policies, one list; Submit sends
 * the answers when the form is complete (otherwise the form says what is missing), and the
 * studio's answer opens ContactLessCheckInStatusActivity in place of this screen.
 */
class ContactLessCheckInActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ContactLessCheckInActivity"
    }

    private lateinit var binding: ActivityContactLessCheckInBinding
    private lateinit var viewModel: ContactLessCheckInViewModel

    /** The answers keyed by fieldID, shared by both adapters and the view model. */
    private val postFields = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactLessCheckInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.recyclerViewForm.layoutManager = LinearLayoutManager(this)
        setContainedButton(this, binding.btnSubmit)
        // The listener reads the lateinit viewModel only when tapped, and a tap can only come
        // after onCreate has run setupViewModel below.
        binding.btnSubmit.setOnClickListener { viewModel.submitContactLessCheckIn() }

        setupViewModel()
        // Must follow setupViewModel, which assigns viewModel and registers the observers that
        // render the loaded form.
        viewModel.getContactLessCheckInForm()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application))
            .get(ContactLessCheckInViewModel::class.java)
        viewModel.formLiveData.observe(this, renderForm)
        viewModel.formErrorLiveData.observe(this) { error ->
            binding.textViewFormError.text = error.orEmpty()
            // A null error clears the text and hides the view; any non-null string, even an empty
            // one, makes it visible.
            binding.textViewFormError.visibility = if (error == null) View.GONE else View.VISIBLE
        }
        viewModel.checkInLiveData.observe(this, renderCheckIn)
        viewModel.isViewLoading().observe(this) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            // Submit stays disabled for as long as a call is loading, so a second submission
            // cannot start while one is in progress.
            binding.btnSubmit.isEnabled = !loading
        }
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /** The questions first, then the policies, in one list; the adapters write the answers back into these lists. */
    private val renderForm = Observer<ContactLessCheckInFormInfo> { form ->
        val fields = form.fields ?: arrayListOf()
        // Missing fields or policies become empty lists, so both adapters are still built, with no
        // rows.
        val policies = form.policies ?: arrayListOf()
        // Both validations run every time a form arrives, before the adapters are created from the
        // same lists.
        viewModel.validateForm(fields)
        viewModel.validatePolicies(policies)
        // A new ConcatAdapter is built for each emission, so a reloaded form replaces the whole
        // list; postFields is not cleared here, so answers already keyed by fieldID stay in the
        // map.
        binding.recyclerViewForm.adapter = ConcatAdapter(
            ContactLessCheckInFormAdapter(fields, this, postFields, viewModel),
            ContactLessCheckInPoliciesAdapter(policies, this, postFields, viewModel)
        )
    }

    /** The studio's decision, shown full screen: green when checked in, red when not. */
    private val renderCheckIn = Observer<ContactLessCheckInInfo> { info ->
        val intent = Intent(this, ContactLessCheckInStatusActivity::class.java)
        // checkInStatus is a Boolean that is used both as the extra and to choose the colour
        // below.
        intent.putExtra(IntentsConstants.CONTACT_LESS_CHECK_IN_STATUS, info.checkInStatus)
        intent.putExtra(
            IntentsConstants.CONTACT_LESS_STATUS_COLOR,
            getColorCompat(if (info.checkInStatus) R.color.checkInPassed else R.color.checkInFailed)
        )
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        // Finishing removes the form from the back stack, so Back on the status screen does not
        // return to it.
        finish()
    }

    /**
     * Network errors only raise a toast; the form and any answers stay on screen.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through backPressed, so it gets the same reverse transition
        // as the system Back.
        if (item.itemId == android.R.id.home) {
            backPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super is not called; backPressed finishes the activity itself.
        backPressed()
    }

    fun backPressed() {
        // finish comes first, and the reverse slide transition set after it applies to that
        // finish.
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
