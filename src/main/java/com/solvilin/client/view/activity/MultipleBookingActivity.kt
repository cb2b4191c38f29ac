/*
 * Shows the entries of a session series for one session passed in as JSON, lets the user pick some
 * of them, and forwards the picks to the booking review screen. onCreate inflates the bindings,
 * setupViewModel attaches three LiveData observers, and then setupUI reads the intent extra and
 * asks the view model for the series. The series observer refills multipleBookingArray and
 * rebuilds the adapter. The adapter reports picks back through onRecyclerClick, which stores them
 * in selectedItems and switches the continue button style. setupViewModel must run before setupUI,
 * because setupUI calls viewModel.getMultipleBooking.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionSeriesInfo
import com.solvilin.client.databinding.ActivityMultipleBookingBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.MultipleBookingAdapter
import com.solvilin.client.view.callbacks.RecyclerViewClickListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.MultipleBookingViewModel
import java.io.Serializable

/**
 * Implements RecyclerViewClickListener so that MultipleBookingAdapter, which receives this
 * activity as its listener, can pass the current selection back.
 */
class MultipleBookingActivity : AppCompatActivity() , RecyclerViewClickListener {

    companion object {
        const val TAG = "MultipleBookingActivity"
    }

    private lateinit var binding: ActivityMultipleBookingBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * Stays null when there are no extras or the extra parses to null, and in that case no fetch
     * or retry is ever issued.
     */
    private var sessionDetailInfo: SessionDetailInfo?=null
    private lateinit var viewModel: MultipleBookingViewModel
    /**
     * Created in setupUI and shared with each adapter instance; renderMultipleBooking clears and
     * refills it in place.
     */
    private lateinit var multipleBookingArray: ArrayList<SessionSeriesInfo>
    /**
     * Assigned only in onRecyclerClick, yet read by the continue click, so the adapter must report
     * a selection before that click happens.
     */
    private lateinit var selectedItems : ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMultipleBookingBinding.inflate(layoutInflater)
        // Binds the included error layout from the same root, so both bindings point into one view
        // hierarchy and the visibility swaps below act on the same screen.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        // Must come first: setupUI calls viewModel.getMultipleBooking, which would fail on an
        // uninitialised lateinit.
        setupViewModel()
        setupUI()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(this.application)).get(MultipleBookingViewModel::class.java)

        // The activity is the lifecycle owner, so updates arrive only while it is started and stop
        // when it is destroyed.
        viewModel.getMultipleBookingLiveData().observe(this, renderMultipleBooking)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.getOnMessageError().observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(this@MultipleBookingActivity, window)
        binding.toolbar.title = ""
        binding.profile.text = resources.getString(R.string.multipleBookingTitle)
        setSupportActionBar(binding.toolbar)

        multipleBookingArray = java.util.ArrayList()
        setDisabledButton(this@MultipleBookingActivity, binding.btContinueButton)

        binding.rvSessionsList.layoutManager = LinearLayoutManager(this)
        val lManager = LinearLayoutManager(this)
        binding.rvSessionsList.layoutManager = lManager
        binding.rvSessionsList.itemAnimator = DefaultItemAnimator()
        ViewCompat.setNestedScrollingEnabled(binding.rvSessionsList, false)

        if (intent.extras != null) {
            val gson = Gson()
            // getStringExtra returns null when the key is missing, and Gson.fromJson then returns
            // null, leaving sessionDetailInfo null.
            sessionDetailInfo = gson.fromJson(intent.getStringExtra("sessionDetailObject"), SessionDetailInfo::class.java)
            if (sessionDetailInfo!=null) {
                binding.fullName.text = sessionDetailInfo!!.sessionName
                // The emptiness test is on endTime, but the text is built from digitalStartTime
                // and digitalEndTime, each converted from TimeFormat1 to TimeFormat2 and joined as
                // "start - end".
                if(sessionDetailInfo!!.endTime.isNotEmpty()) {
                    binding.dateRange.text = convertTime(sessionDetailInfo!!.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value) + " - " + convertTime(sessionDetailInfo!!.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)
                }else{
                    binding.dateRange.text = convertTime(sessionDetailInfo!!.digitalStartTime,DateFormat.TimeFormat1.value,DateFormat.TimeFormat2.value).toString()
                }

                // Example: siteName "Central" with roomName "Studio 2" gives "Central (Studio 2)";
                // an empty roomName gives just "Central".
                if(sessionDetailInfo!!.roomName.isNotEmpty()){
                    binding.locationName.text = sessionDetailInfo!!.siteName + " (" + sessionDetailInfo!!.roomName + ")"
                }else{
                    binding.locationName.text = sessionDetailInfo!!.siteName.toString()
                }

                // Starts the fetch. The results come back only through the three observers, not as
                // a return value.
                viewModel.getMultipleBooking(sessionDetailInfo!!.sessionID,sessionDetailInfo!!.sessionDate,sessionDetailInfo!!.startTime,sessionDetailInfo!!.sessionLocationType,sessionDetailInfo!!.timezone)
            }

        }

        // Sends the session re-serialised to JSON together with the de-duplicated selection;
        // ArrayList is Serializable, so the cast succeeds.
        binding.btContinueButton.setOnClickListener{
            val nextIntent = Intent(this@MultipleBookingActivity, ReviewUrBookingActivity::class.java)
            nextIntent.putExtra("sessionDetailObject", Gson().toJson(sessionDetailInfo))
            nextIntent.putExtra("selectedItemsList", selectedItems as Serializable)
            startActivity(nextIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // One button serves two error states. Its current text, set by onMessageErrorObserver,
        // decides whether it refetches (try again) or opens the Explore tab (no data).
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener{
            if (noInternetNoDataLayoutBinding.btnTryagain.text ==  resources.getString(R.string.btnTryAgain)) {
                if (sessionDetailInfo!=null) {
                    viewModel.getMultipleBooking(sessionDetailInfo!!.sessionID,sessionDetailInfo!!.sessionDate,sessionDetailInfo!!.startTime,sessionDetailInfo!!.sessionLocationType,sessionDetailInfo!!.timezone)
                }
            }else if (noInternetNoDataLayoutBinding.btnTryagain.text ==  resources.getString(R.string.tabExplore)){
                val intent = Intent(this@MultipleBookingActivity, BottomMenuTabsActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP returns to an existing BottomMenuTabsActivity and
                // drops the screens above it, instead of stacking a new copy; reload_screen tells
                // it which tab to show.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabExplore))
                startActivity(intent)
            }
        }

    }

    /**
     * Clearing first stops repeated deliveries from adding duplicate rows. A null list leaves the
     * array empty and the adapter is rebuilt empty, while any error layout keeps its current
     * visibility.
     */
    private val renderMultipleBooking = Observer<ArrayList<SessionSeriesInfo>> { multipleBookingInfo ->
        LogEx.d(TAG,"Multiple booking Info "+multipleBookingInfo)
        multipleBookingArray.clear()
        if (multipleBookingInfo!=null){
            binding.mainLayout.visibility = View.VISIBLE
            binding.btContinueButton.visibility = View.VISIBLE
            binding.view.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            for (data in multipleBookingInfo){
                multipleBookingArray.add(data)
            }
        }
        populateData()
    }

    private fun populateData(){

        // A new adapter is built on every delivery, over the same backing list.
        binding.rvSessionsList.adapter = MultipleBookingAdapter(this@MultipleBookingActivity,this,multipleBookingArray)

    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        val visibility = if (it) View.VISIBLE else View.GONE
        binding.progressBar.visibility = visibility
        if (it)
          // The same window flag is set while loading and cleared when loading ends, so it is on
          // only while the progress bar is visible.
          window.setFlags(16,16)
        else
          window.clearFlags(16)
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an ordinal into NetworkErrorType.values(), so 0 selects the first
        // declared constant; a value outside the range throws ArrayIndexOutOfBoundsException.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            // Hides the list, the continue button and the divider view, then shows the error
            // layout with the try-again text that the button click handler compares against.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btContinueButton.visibility = View.GONE
                binding.view.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(this@MultipleBookingActivity,noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
            }

            NetworkErrorType.ServerError -> {
                // A server error opens the logout dialog instead of showing any message on this
                // screen.
                MethodHelper.logoutDialog(this)
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            //This option work for no data layout with title and description and button Layout
            NetworkErrorType.NoDataLayout -> {
               binding.mainLayout.visibility = View.GONE
               binding.btContinueButton.visibility = View.GONE
               binding.view.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                // Layout params are in pixels, so the logo gets a fixed 300 by 300 pixel box, and
                // FIT_XY stretches the image to fill it.
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodata_billing)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noBillingHistoryTitle)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noMyBookingsDescription)
                setSecondaryColorContainedButton(this@MultipleBookingActivity,noInternetNoDataLayoutBinding.btnTryagain)
                // Setting this text makes the shared button open the Explore tab instead of
                // retrying.
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.tabExplore)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    /**
     * Each call replaces the whole selection. Example: ["a","b","a"] becomes ["a","b"] and enables
     * the button style; an empty list restores the disabled style.
     */
    override fun onRecyclerClick(list: ArrayList<String>) {
       selectedItems = ArrayList()
       selectedItems.addAll(list.distinct())
       if (list.distinct().isEmpty()) {
           setDisabledButton(this@MultipleBookingActivity,binding.btContinueButton)
       }else {
           setContainedButton(this@MultipleBookingActivity,binding.btContinueButton)
        }
    }

    /**
     * The toolbar home arrow finishes the activity with the back animation and then still defers
     * to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when(item.itemId){
        android.R.id.home -> {
            backPressed()
            super.onOptionsItemSelected(item)
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }
    /**
     * super.onBackPressed already finishes the activity; backPressed is called afterwards so that
     * the reverse transition animation is applied.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * overridePendingTransition called right after finish sets the exit animation for this close,
     * and is shared by the back key and the home arrow.
     */
    fun backPressed(){
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
