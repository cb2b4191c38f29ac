/*
 * Shows a help screen of FAQs. onCreate inflates the layout, binds a list view to an adapter over
 * helpList, attaches observers to HelpViewModel and then asks it for FAQs. From then on, three
 * LiveData streams drive the screen. FAQ lists refill helpList. Loading flags toggle a progress
 * bar and block touches. Error records lead to a toast, a full-screen no-connection or no-data
 * panel, or a logout dialog. The try-again button hides that panel and repeats the request.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.FaqInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityHelpScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.HelpAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.HelpViewModel

class HelpActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHelpScreenBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: HelpViewModel

    /**
     * Backing list given to helpAdapter; renderUser clears and refills this same instance in
     * place, so it must not be reassigned after setupUI.
     */
    private lateinit var helpList: ArrayList<FaqInfo>
    private lateinit var helpAdapter: HelpAdapter

    companion object {
        const val TAG = "HelpActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpScreenBinding.inflate(layoutInflater)
        // The no-internet/no-data panel is part of the help screen layout, so it is bound from
        // binding.root instead of being inflated on its own.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        // Order matters: setupUI creates helpList and the adapter before any observer can fill
        // them, and setupViewModel assigns viewModel before setupCall uses it.
        setupUI()
        setupViewModel()
        setupCall()
    }

    private fun setupUI(){

        this.statusBarColor(window)

        binding.toolbar.setTitle("")
        binding.toolbarTitle.setText(getString(R.string.helpTitle))
        setSupportActionBar(binding.toolbar)

        this.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)

        helpList = ArrayList()
        helpAdapter = HelpAdapter(this, helpList)

        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewHelp.layoutManager = mLayoutManager
        binding.recyclerViewHelp.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewHelp.adapter = helpAdapter

        // Retry hides the panel first; the list becomes visible again only when renderUser later
        // receives a non-null result.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            setupCall()
        }

    }

    private fun setupCall() {
        viewModel.getFaq()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        )[HelpViewModel::class.java]

        // All three observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.faqLiveData.observe(this, renderUser)
        viewModel.faqViewLoading.observe(this, isViewLoadingObserver)
        viewModel.faqMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * isViewLoadingObserver
     * Loading Full Screen Handle
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        val visibility = if (it) View.VISIBLE else View.GONE
        binding.progressBar.visibility = visibility

        // FLAG_NOT_TOUCHABLE makes the window ignore touches while the progress bar shows, so
        // nothing can be tapped mid-request; clearing the flag restores input.
        if (visibility == View.VISIBLE) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into NetworkErrorType.values(), so a value of 0 selects
        // the first declared constant; the sender's numbering must follow the enum's declaration
        // order.
        when (NetworkErrorType.values()[it.errorType]) {

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    this.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }

            NetworkErrorType.NoInternetLayout -> {
                // Hide view and show error message
                binding.recyclerViewHelp.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                // Both layout errors reuse one panel, so each branch sets its own image, texts and
                // button state.
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    this.resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    this.resources.getString(R.string.noInternetLongText)
                noInternetNoDataLayoutBinding.btnTryagain.setBackgroundResource(R.drawable.buttonenablewithsolid)
                this.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    this.resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE

            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataLayout -> {
                binding.recyclerViewHelp.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                // The logo is resized to 300 by 300 raw pixels through its existing layout params,
                // and FIT_XY stretches the image to fill that square.
                noInternetNoDataLayoutBinding.noInternetLogo.getLayoutParams().height = 300;
                noInternetNoDataLayoutBinding.noInternetLogo.getLayoutParams().width = 300;
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType =
                    ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    this.resources.getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                // Without the try-again button, this panel stays until a later FAQ update hides
                // it.
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens the logout dialog instead of showing a message.
                MethodHelper.logoutDialog(this)
            }
            else -> {
            }
        }
    }

    fun populateData(){
        // Tells the adapter the whole list may have changed; it is needed because helpList is
        // changed in place.
        helpAdapter.notifyDataSetChanged()
    }

    /**
     * Refills the FAQ list from the observed data and refreshes the adapter
     */
    private val renderUser = Observer<ArrayList<FaqInfo>> {
        // The list is cleared before the null check, so a null value empties the list but leaves
        // the list and panel visibility as they were.
        helpList.clear()
        if (it != null) {
            LogEx.d(TAG, "Faq Info $it")
            binding.recyclerViewHelp.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            for (list in it){
                helpList.add(list)
            }
        }
        populateData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button closes the screen with the back animation; super is still called
        // afterwards.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        // finish comes before overridePendingTransition so that the custom back animation applies
        // to this activity closing.
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
