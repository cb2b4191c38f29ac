/*
 * Shows a client's visit history for a date range, with period chips and a calendar sheet for
 * choosing the range. The view model delivers its results through four observers: periods, history
 * rows, loading state and errors. startDate and endDate hold the current range and are shared
 * state. The first load, the chips, the calendar callback, the retry button and the post-feedback
 * refresh all write or reuse them before calling getVisitHistory. Errors switch the screen between
 * the history layout and a shared no-internet/no-data layout, whose button label decides what a
 * tap does.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.databinding.ActivityVisithistoryScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getPreviousDate
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.VisitHistoryAdapter
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.billing.VisitHistoryViewModel
import unnamed.PeriodAdapter
import com.solvilin.client.view.widgets.openCalenderBottomSheet

/**
 * Besides being the screen, it receives the calendar bottom sheet's callbacks through
 * CalenderItemSelectListener.
 */
class VisitHistoryActivity : AppCompatActivity(), CalenderItemSelectListener {

    private lateinit var binding: ActivityVisithistoryScreenBinding
    /**
     * Bound to the same root as the main binding, so it looks up the included error layout's views
     * inside this screen.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var visitHistoryAdapter: VisitHistoryAdapter
    lateinit var viewModel: VisitHistoryViewModel
    lateinit var visitHistoryArray: ArrayList<VisitHistoryInfo>
    lateinit var periodArray: ArrayList<PeriodItem>
    /**
     * Current query range, kept so that retries and refreshes repeat the last range the user
     * chose.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Passed unchanged to openCalenderBottomSheet and never changed here, so the sheet always
     * opens with both set to false.
     */
    var selectSingleDate = false
    var selectFutureDate = false
    /**
     * Read by the no-data branch of the error observer to decide whether the explore prompt is
     * shown.
     */
    lateinit var siteDetailsInfo: SiteDetailsInfo

    companion object {
        const val TAG = "VisitHistoryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVisithistoryScreenBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        // The view model must exist before setupUI, which calls getVisitHistory. LiveData only
        // delivers once the activity is started, so the arrays and siteDetailsInfo set later in
        // setupUI are ready before any observer runs.
        setupViewModel()
        setupUI()
    }

    private fun setupUI() {

        this.statusBarColor(window)

        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.visitHistoryTitle)

        //setting up the toolbar
        setSupportActionBar(binding.toolbar)

        // In the Block app type, chosen by the appType integer resource, the toolbar is drawn
        // flat.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            binding.toolbar.elevation = 0F
        }

        visitHistoryArray = ArrayList()
        periodArray = ArrayList()

        //setting period recycler view
        binding.periodsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        //setup recycler view
        binding.recyclerViewVisitHistory.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewVisitHistory.itemAnimator = DefaultItemAnimator()
        // visitHistoryActivity is a property initializer, so it is registered during construction,
        // before onCreate. That meets the rule that result launchers are registered before the
        // activity starts.
        visitHistoryAdapter = VisitHistoryAdapter(this, visitHistoryArray,visitHistoryActivity)

        //api call on screen load
        startDate = getPreviousDate(90)
        endDate = currentDate()

        viewModel.getVisitHistory(startDate, endDate)

        //get from shared preferences
        val sharedPreference = PreferenceHelper.defaultPrefs(this)
        //get from shared preferences
        val siteData: String? = sharedPreference["siteDetailsResponse"]
        val type = object : TypeToken<SiteDetailsInfo>() {}.type
        // Expects the preference to hold SiteDetailsInfo JSON stored earlier under
        // "siteDetailsResponse".
        siteDetailsInfo = Gson().fromJson(siteData, type)

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            // The button's label records which error state set it: "Try Again" comes from the
            // no-internet branch and reruns the current range. The explore label comes from the
            // no-data branch.
            if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnTryAgain)) {
                viewModel.getVisitHistory(startDate, endDate)
            }
            else if(noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.tabExplore)){
                // Sets a flag in app preferences and brings the existing tabs activity to the
                // front. CLEAR_TOP removes the activities above it, including this one. SINGLE_TOP
                // hands the intent to that instance instead of creating a new one.
                val sharedPreference = PreferenceHelper.defaultPrefs(OFSApplication.context)
                sharedPreference["reloadExplore"] = true
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("reload_screen",resources.getString(R.string.tabExplore))
                startActivity(intent)
            }
        }
    }

    /**
     * Builds the chip row from the emitted periods and gives the adapter a click handler that
     * turns a position into a new query.
     */
    private val setupPeriods = Observer<List<PeriodItem>> {
        if (it != null) {
            for (period in it) {
                periodArray.add(period)
            }
            // reload the visit history for the period picked in the list
            binding.periodsRecyclerView.adapter = PeriodAdapter(this, periodArray) { position ->
                // the bar tells the chip's position: the last 90, 30 or 7 days, or a range picked on the calendar
                val previousDays = listOf(90L, 30L, 7L).getOrNull(position)
                    ?: return@PeriodAdapter openCalenderBottomSheet(this, this, selectSingleDate, selectFutureDate)
                // For example, position 1 gives 30, so the range runs from getPreviousDate(30) to
                // today. Position 3 or higher makes getOrNull return null, and the calendar sheet
                // opens instead.
                startDate = getPreviousDate(previousDays)
                endDate = currentDate()
                viewModel.getVisitHistory(startDate, endDate)
            }

        }

    }
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            VisitHistoryViewModel::class.java
        )
        // All four observers are tied to this activity's lifecycle, so they stop when it is
        // destroyed.
        viewModel.periodsLiveData.observe(this, setupPeriods)
        viewModel.visitHistoryLiveData.observe(this, renderHistory)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    override fun onOptionsItemSelected(item: MenuItem) :Boolean {

        // The toolbar's up arrow closes the screen the same way as back, with the reverse
        // transition.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // OnResume of the activity
    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }
    /**
     * Finishes the activity and plays the back-in/back-out animations instead of the default
     * transition.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }


    //Observers
    private val isViewLoadingObserver = Observer<Boolean>{
        LogEx.d(TAG,"isViewLoading $it")
        // While loading, Block apps show an animated Glide loader and other apps show the progress
        // bar. FLAG_NOT_TOUCHABLE makes the window ignore touches until loading ends.
        if(it){
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockImageLoader.visibility = View.VISIBLE
                Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            }
            else{
                binding.progressBar.visibility = View.VISIBLE
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else{
            // Both indicators are hidden whatever the app type, because only one of them was
            // shown.
            binding.progressBar.visibility = View.GONE
            binding.blockImageLoader.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo>{
        LogEx.d(TAG,"error $it")
        // errorType is an ordinal into NetworkErrorType; a value outside its range throws instead
        // of reaching else.
        when(NetworkErrorType.values()[it.errorType]){
            NetworkErrorType.NoInternetLayout -> {
                binding.visitHistoryLayout.visibility =View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                this.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            // Toast-only branches leave the current layout as it is; only the two layout branches
            // hide the history list.
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this,it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error is handled by showing the logout dialog instead of a message.
                MethodHelper.logoutDialog(this)
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this,it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                binding.visitHistoryLayout.visibility =View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                // Layout params are in pixels, so the no-data image is 300 by 300 pixels,
                // stretched with FIT_XY.
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodata_visit)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noVisitHistoryTitle)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noVisitHistoryDescription)
                this.setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.tabExplore)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                // The explore description and button appear only if at least one of the three
                // explore options is enabled for the site.
                if (siteDetailsInfo.exploreClasses || siteDetailsInfo.exploreWorkshop || siteDetailsInfo.explorePrivates) {
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                } else {
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                }
                // Block apps hide the button, purchase layout and description with INVISIBLE after
                // the checks above, so this overrides them while keeping their space.
                if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.INVISIBLE
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.INVISIBLE
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.INVISIBLE
                }
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this,resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this,it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }

    }

    /**
     * The list is cleared first, so a null emission ends with an empty list. A non-null one
     * restores the history layout and hides the error layout.
     */
    private val renderHistory = Observer<ArrayList<VisitHistoryInfo>> {
        LogEx.d(TAG, "Visit History Info $it")
        visitHistoryArray.clear()
        if (it != null) {
            binding.visitHistoryLayout.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            for (i in it) {
                visitHistoryArray.add(i)
            }
        }
        // A new adapter is built on every emission instead of notifying the existing one.
        populateData()

    }
    private val visitHistoryActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.let {
            // Only a returned result carrying isFeedBackSubmitted=true reloads the current range.
            // A result without data, or with the flag false, changes nothing.
            if (it.getBooleanExtra("isFeedBackSubmitted", false)) {
                viewModel.getVisitHistory(startDate, endDate)
            }
        }


    }
    /**
     * Passes the launcher to the adapter so that screens opened from a row can report feedback
     * back to visitHistoryActivity.
     */
    fun populateData() {
        visitHistoryAdapter = VisitHistoryAdapter(this, visitHistoryArray,visitHistoryActivity)
        binding.recyclerViewVisitHistory.adapter = visitHistoryAdapter
    }



    /**
     * Index 3 is the calendar chip, the first position the click handler does not map to a preset.
     * The periods list must hold at least four items, or set throws. An empty range restores the
     * "choose date" label.
     */
    override fun dateRange(selectedDateRange: String) {
        if (selectedDateRange.isEmpty()) {
            val customPeriod = resources.getString(R.string.labelChooseDate)
            periodArray.set(3, PeriodItem(customPeriod))
        } else {
            periodArray.set(3, PeriodItem(selectedDateRange))
        }
        binding.periodsRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun singleDateSelection(startDate: String) {
        Log.d("Not Used  ","this method in VisitHistory")
    }

    /**
     * Stores the sheet's range so that retry and feedback refresh repeat it, then queries it.
     */
    override fun viewModelApiCall(startDateFromBottomSheet: String, endDateFromBottomSheet: String) {
        startDate = startDateFromBottomSheet
        endDate = endDateFromBottomSheet
        viewModel.getVisitHistory(startDate, endDate)
    }

}
