/*
 * Shows the user's bookings as a list with one section per session date and three filter tabs: all
 * bookings, own bookings and buddy bookings. It also copies booked sessions into a local event
 * table and the device calendar. onCreateView builds the views, reads cached site details and
 * registers three LiveData observers on MyBookingsViewModel before asking it for bookings. The
 * booking observer refills myBookingList and calls setData, which derives the section dates, the
 * calendar events and tab visibility, then has myBookingFilterTabData fill the sectioned adapter.
 * Calendar syncing is a chain of calls: getCalEvents, removeAllEvents, updateDashboardEvents,
 * removeDatabaseEvents and addDatabaseEvents. The "reloadMyBooking" preference flag makes the next
 * render or show pop the stored status message once as a coloured toast.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.MyBookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.database.CalEvent
import com.solvilin.client.databinding.FragmentMybookingsBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColored
import com.solvilin.client.helpers.DateHelper
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.MyBookingsAdapter
import com.solvilin.client.view.callbacks.SwitchFragmentListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.MyBookingsViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyBookingsFragment : Fragment() {
    companion object {
        const val TAG = "MyBookingsFragment"
        private const val TITLE = "title"
        /**
         * Stores the title as a Serializable under TITLE; onCreate reads it back with
         * getSerializable, so both sides must keep using the same key and put/get pair.
         */
        fun newInstance(title: String?): MyBookingsFragment {
            val fragment = MyBookingsFragment()
            val args = Bundle()
            args.putSerializable(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement SwitchFragmentListener, or this cast throws
        // ClassCastException when the fragment attaches.
        switchFragmentListener = context as SwitchFragmentListener
    }

    /**
     * Set in onAttach and used only by the empty-state Explore button to switch the host's tab.
     */
    private var switchFragmentListener: SwitchFragmentListener? = null
    private lateinit var rootView: FragmentMybookingsBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: MyBookingsViewModel
    private var title: String? = null
    private var pullToRefresh = false
    /**
     * Latest bookings from the view model; the booking observer replaces its contents, and the
     * NoDataLayout error clears it.
     */
    private lateinit var myBookingList: ArrayList<MyBookingInfo>
    /**
     * Bookings whose bookingStatus is "booked"; addDatabaseEvents writes exactly this list into
     * the local event table.
     */
    internal lateinit var calEvents: List<MyBookingInfo>
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    /**
     * Parsed in initComponents from cached JSON; its explore flags decide whether the empty state
     * offers the Explore button.
     */
    lateinit var siteDetailsInfo: SiteDetailsInfo
    /**
     * Holds the Rx subscriptions of the event-table chain (read, insert, delete).
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            title = arguments!!.getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = FragmentMybookingsBinding.inflate(layoutInflater, container, false)
        // The empty/error layout is bound from the same root, so both bindings address views in
        // one hierarchy.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(rootView.root)
        // initComponents must run before setupCall, because the observers use the lateinit list,
        // adapter and siteDetailsInfo fields it initialises.
        initComponents(rootView, activity as Activity)
        setupViewModel()
        setupCall()
        setClickEvents(rootView, activity as Activity)
        return rootView.root
    }

    /**
     * Distinct session dates in the order they first appear in myBookingList; each one becomes one
     * section header, and that order is kept in every tab.
     */
    private var myBookingsSectionsList = ArrayList<String>()
    private fun initComponents(rootView: FragmentMybookingsBinding, mainView: Activity) {
        rootView.toolbar.setTitle("")
        statusBarColored(mainView, mainView.window)
        rootView.toolbar.setBackgroundColor(
            Color.parseColor(ColorHelper.primaryColor)
        )
        rootView.myBookings.setTextColor(
            ContextCompat.getColor(
                mainView,
                R.color.white
            )
        )
        // The initial look marks "All" as selected (filled) and the other two tabs as outlined,
        // which matches the empty default of myBookingTabFilter.
        setRectangleContainedDrawable(
            rootView.allBookingLayout,
            Color.parseColor(ColorHelper.secondaryColor), 12f
        )
        setRectangleOutlinedDrawable(
            rootView.myBookingsLayout, 3,
            mainView.getColorCompat(R.color.borderColor),
            mainView.getColorCompat(R.color.bgColor1), 12f
        )
        setRectangleOutlinedDrawable(
            rootView.bookedABuddyLayout, 3,
            mainView.getColorCompat(R.color.borderColor),
            mainView.getColorCompat(R.color.bgColor1), 12f
        )
        // These lateinit holders are initialised here so the observers can clear and refill them
        // on the first result.
        calEvents = ArrayList()
        myBookingList = ArrayList()
        sectionAdapter = SectionedRecyclerViewAdapter()
        myBookingsSectionsList = ArrayList()
        // setting layout manager to our recycler view
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(mainView)
        rootView.recyclerViewMyBookings.layoutManager = layoutManager
        rootView.recyclerViewMyBookings.itemAnimator = DefaultItemAnimator()
        val pref: SharedPreferences = PreferenceHelper.defaultPrefs(mainView)
        // The site details JSON must already be cached under "siteDetailsResponse". Gson returns
        // null for a null string, and the non-null declaration below then throws.
        val response = pref.getString("siteDetailsResponse", null)
        val type: Type = object : TypeToken<SiteDetailsInfo>() {}.type
        val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson(response, type)
        this.siteDetailsInfo = siteDetailsInfo
        // A swipe refetches through setupCall and stops the swipe spinner at once; loading
        // feedback comes from progressBar via isViewLoadingObserver instead.
        rootView.itemsSwipeToRefresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            pullToRefresh = true
            setupCall()
            rootView.itemsSwipeToRefresh.isRefreshing = false
        })
        // One button serves two purposes, chosen by its current label: "Try again" (set by the
        // NoInternetLayout case) refetches, and the Explore label (set by noDataCaseBookABuddy)
        // switches tabs. The overlay is hidden first in both cases.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener(View.OnClickListener {
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnTryAgain)) setupCall()
            else if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.tabExplore)) {
                // Marks both screens for reload, so the next render or show of this fragment goes
                // through the reload-flag handling.
                PreferenceHelper.set(pref, "reloadExplore", true)
                PreferenceHelper.set(pref, "reloadMyBooking", true)
                switchFragmentListener?.switchTab(requireContext().resources.getString(R.string.tabExplore))
            }
        })
    }

    /**
     * Current tab: "" for all, "myBookings" or "bookABuddy". myBookingFilterTabData reads it, and
     * it is not reset on reload, so a refresh keeps the selected tab.
     */
    private var myBookingTabFilter = ""
    private fun setClickEvents(rootView: FragmentMybookingsBinding, mainView: Activity) {
        // Each tab listener fills the chosen tab with the secondary colour and white text,
        // outlines the other two with grey80 text, then stores the filter and rebuilds the list.
        rootView.allBookingLayout.setOnClickListener {
            setRectangleContainedDrawable(
                rootView.allBookingLayout,
                Color.parseColor(ColorHelper.secondaryColor), 12f
            )
            setRectangleOutlinedDrawable(
                rootView.myBookingsLayout, 3,
                mainView.getColorCompat(R.color.borderColor),
                mainView.getColorCompat(R.color.bgColor1), 12f
            )
            setRectangleOutlinedDrawable(
                rootView.bookedABuddyLayout, 3,
                mainView.getColorCompat(R.color.borderColor),
                mainView.getColorCompat(R.color.bgColor1), 12f
            )
            rootView.allBookingTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.white
                )
            )
            rootView.myBookingsTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.grey80
                )
            )
            rootView.bookedABuddyTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.grey80
                )
            )
            myBookingTabFilter = ""
            myBookingFilterTabData(mainView)
        }
        // Selects the own-bookings tab, whose filter keeps bookings with an empty buddyID.
        rootView.myBookingsLayout.setOnClickListener {
            setRectangleContainedDrawable(
                rootView.myBookingsLayout,
                Color.parseColor(ColorHelper.secondaryColor), 12f
            )
            setRectangleOutlinedDrawable(
                rootView.allBookingLayout, 3,
                mainView.getColorCompat(R.color.borderColor),
                mainView.getColorCompat(R.color.bgColor1), 12f
            )
            setRectangleOutlinedDrawable(
                rootView.bookedABuddyLayout, 3,
                mainView.getColorCompat(R.color.borderColor),
                mainView.getColorCompat(R.color.bgColor1), 12f
            )
            rootView.allBookingTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.grey80
                )
            )
            rootView.myBookingsTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.white
                )
            )
            rootView.bookedABuddyTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.grey80
                )
            )
            myBookingTabFilter = "myBookings"
            myBookingFilterTabData(mainView)
        }
        // Selects the buddy tab, whose filter keeps bookings with a non-empty buddyID.
        rootView.bookedABuddyLayout.setOnClickListener {
            setRectangleContainedDrawable(
                rootView.bookedABuddyLayout,
                Color.parseColor(ColorHelper.secondaryColor), 12f
            )
            setRectangleOutlinedDrawable(
                rootView.myBookingsLayout, 3,
                mainView.getColorCompat(R.color.borderColor),
                mainView.getColorCompat(R.color.bgColor1), 12f
            )
            setRectangleOutlinedDrawable(
                rootView.allBookingLayout, 3,
                mainView.getColorCompat(R.color.borderColor),
                mainView.getColorCompat(R.color.bgColor1), 12f
            )
            rootView.allBookingTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.grey80
                )
            )
            rootView.myBookingsTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.grey80
                )
            )
            rootView.bookedABuddyTextView.setTextColor(
                ContextCompat.getColor(
                    mainView,
                    R.color.white
                )
            )
            myBookingTabFilter = "bookABuddy"
            myBookingFilterTabData(mainView)
        }
    }

    /**
     * A null result is ignored. When reloadMyBooking is set, a stored status message is toasted by
     * substring: one containing "waitlist" is orange, one containing "cancelled" is red, and any
     * other is green. The message is then cleared so it shows only once. If the fragment is
     * detached, no toast appears, but the message and flag are still cleared.
     */
    private val renderMyBookingInfo = Observer { myBookingInfo: ArrayList<MyBookingInfo>? ->
        if (myBookingInfo != null) {
            val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val reloadMyBookings = pref.getBoolean("reloadMyBooking", false)
            if (reloadMyBookings) {
                LogEx.d(TAG, "reloading my booking first time")
                val status = pref.getString("sessionStatusMsg", null).orEmpty()
                if (status.isNotEmpty()) {
                    context?.let {
                        if (status.contains("waitlist")) {
                            MethodHelper.showColorToast(it, status, R.color.orange, 0)
                        } else if (status.contains("cancelled")) {
                            MethodHelper.showColorToast(it, status, R.color.red, 0)
                        } else {
                            MethodHelper.showColorToast(it, status, R.color.green, 0)
                        }
                    }
                    PreferenceHelper.set(pref, "sessionStatusMsg", "")
                }
                PreferenceHelper.set(pref, "reloadMyBooking", false)
            }
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            rootView.recyclerViewMyBookings.visibility = View.VISIBLE
            // Resets the list, events and sections before setData, so sections from the previous
            // result are not kept alongside the new ones.
            myBookingList.clear()
            calEvents = ArrayList()
            myBookingList.addAll(myBookingInfo)
            sectionAdapter.removeAllSections()
            LogEx.d("MyBookingFragment", myBookingList.size.toString())
            setData()
        }
    }
    /**
     * While loading, FLAG_NOT_TOUCHABLE makes the window ignore touches and the progress bar
     * shows; false restores both. A null value throws at the !! and the catch swallows it, so the
     * screen keeps its current state.
     */
    private val isViewLoadingObserver = Observer<Boolean> { isViewLoading: Boolean? ->
        LogEx.d(TAG, "isViewLoading $isViewLoading")
        try {
            if (isViewLoading!!) {
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                rootView.progressBar.visibility = View.VISIBLE
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                rootView.progressBar.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * errorType is used as an ordinal index into NetworkErrorType.values(), so it must lie within
     * the enum's range; nothing here catches an out-of-range index.
     */
    private val onMessageErrorObserver = Observer { networkErrorInfo: NetworkErrorInfo ->
        LogEx.d(TAG, "error $networkErrorInfo")
        // Throws when the fragment has no activity, because every branch below needs one.
        val activity = (activity ?: throw NullPointerException(
            "null cannot be cast to non-null type android.app.Activity"
        )) as Activity
        when (NetworkErrorType.values()[networkErrorInfo.errorType]) {
            // Replaces tabs and list with the no-connection overlay. Labelling the button "Try
            // again" makes its click listener refetch.
            NetworkErrorType.NoInternetLayout -> {
                rootView.tabsLayout.visibility = View.GONE
                rootView.recyclerViewMyBookings.visibility = View.GONE
                // showing no internet layout
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(
                    activity,
                    noInternetNoDataLayoutBinding.btnTryagain
                )
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, networkErrorInfo.msg, Toast.LENGTH_SHORT)
                    .show()
            }

            // No bookings: the list and events are emptied before getCalEvents. If stored events
            // exist, the chain clears them and reinserts an empty list; if none exist, nothing is
            // inserted.
            NetworkErrorType.NoDataLayout -> {
                myBookingList.clear()
                calEvents = ArrayList()
                getCalEvents()
                noDataCaseBookABuddy()
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(activity, networkErrorInfo.msg, Toast.LENGTH_SHORT)
                    .show()
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(activity, networkErrorInfo.msg, Toast.LENGTH_SHORT)
                    .show()
            }

            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(activity)
            }

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    activity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {}
        }
    }

    /**
     * Observers are registered with the activity as lifecycle owner, so they stay active while the
     * activity is started, including while this fragment is hidden.
     */
    private fun setupViewModel() {
        activity?.let {
            viewModel = ViewModelProvider(
                this,
                MyViewModelFactory(it.application)
            )[MyBookingsViewModel::class.java]
            viewModel.getMyBookingLiveData().observe(it, renderMyBookingInfo)
            viewModel.isViewLoading().observe(it, isViewLoadingObserver)
            viewModel.getOnMessageError().observe(it, onMessageErrorObserver)
        }
    }

    /**
     * Creates the view model if setupViewModel has not. Without an activity it stays
     * uninitialised, and the access below throws into the catch. Results arrive only through the
     * observers.
     */
    private fun setupCall() {
        try {
            if (!this::viewModel.isInitialized) {
                activity?.let {
                    viewModel = ViewModelProvider(
                        this, MyViewModelFactory(it.application)
                    )[MyBookingsViewModel::class.java]
                }
            }
            viewModel.getMyBookings()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: bookings dated A, B, A give the sections [A, B]. The tabs show only when some
     * booking has a buddyID that is non-empty and different from the stored clientID.
     */
    private fun setData() {
        try {
            val activity = (activity ?: throw NullPointerException(
                "null cannot be cast to non-null type android.app.Activity"
            )) as Activity
            val groupList = myBookingList.map { it.digitalSessionDate }.distinct()
            myBookingsSectionsList.clear()
            myBookingsSectionsList.addAll(groupList)
            calEvents = myBookingList.filter { it.bookingStatus == "booked" }
            getCalEvents()
            val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val currentUserID = pref.getString("clientID", null).orEmpty()
            val bookBuddyList = myBookingList.filter {
                it.buddyID != currentUserID && it.buddyID.isNotEmpty()
            }
            if (bookBuddyList.isNotEmpty()) rootView.tabsLayout.visibility = View.VISIBLE
            else rootView.tabsLayout.visibility = View.GONE
            myBookingFilterTabData(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the stored events. A non-empty table starts the calendar clearing chain. An empty
     * table inserts calEvents with isEventsExist false, which calls back here, finds the rows and
     * then takes the clearing branch. The chain ends when removeDatabaseEvents reinserts with
     * true.
     */
    private fun getCalEvents() {
        try {
            disposable.add(viewModel.getCalEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ events ->
                    LogEx.e(TAG, "${events.size}")
                    if (events.isNotEmpty()) {
                        removeAllEvents(events)
                    } else {
                        if (calEvents.isNotEmpty()) addDatabaseEvents(false)
                    }
                }, { t ->
                    LogEx.e(TAG, "Unable to insert events", t)
                })
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Calling this function from getCalEvents function
    private fun removeAllEvents(calEventList: List<CalEvent>) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                val eventDatesList: List<CalEvent> =
                    calEventList.takeWhile {
                        it.eventEndDate.compareTo(DateHelper.format(DateHelper.date(System.currentTimeMillis()))) >= 0
                    }.reversed()
                // Loops i from 0 to the date difference inclusive and passes i to DateHelper.add
                // to build each end point. For example, a difference of 2 makes three
                // removeAllEvents calls, each starting from DateHelper.date(0).
                if (eventDatesList.isNotEmpty()) {
                    OFSApplication.context?.let { it1 ->
                        var i = 0
                        while (i <= DateHelper.differenceBetweenDates(
                                DateHelper.format(
                                    DateHelper.date(
                                        System.currentTimeMillis()
                                    )
                                ), eventDatesList[0].eventEndDate
                            )
                        ) {
                            MethodHelper.removeAllEvents(
                                DateHelper.date(0),
                                DateHelper.add(
                                    DateHelper.date(System.currentTimeMillis()),
                                    0,
                                    0,
                                    i,
                                    0,
                                    0,
                                    0
                                ),
                                it1.contentResolver
                            )
                            i++
                        }
                    }
                } else {
                    // With no kept events, one removal covers DateHelper.date(0) through the
                    // current time.
                    OFSApplication.context?.let { it1 ->
                        LogEx.e(TAG, calEventList.size.toString())
                        MethodHelper.removeAllEvents(
                            DateHelper.date(0),
                            DateHelper.date(System.currentTimeMillis()),
                            it1.contentResolver
                        )
                    }
                }
            } //calling function to update dashboard events
            // Runs on the main thread only after the IO block completes, so the dashboard update
            // follows the calendar removals.
            updateDashboardEvents()
        }
    }

    //Calling this function from removeAllEvents
    private fun updateDashboardEvents() { //here we update the dashboard events
        // Passes this fragment to MethodHelper.updateDashboardCalEvents on the IO dispatcher, then
        // clears the local table once that call returns.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                MethodHelper.updateDashboardCalEvents(this@MyBookingsFragment)
            }
            removeDatabaseEvents()
        }
    }

    /**
     * After a successful insert, false reads the table again to continue the chain, and true ends
     * it; failures are only logged.
     */
    private fun addDatabaseEvents(isEventsExist: Boolean) {
        try {
            disposable
                .add(viewModel.insertAllEvent(calEvents)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        LogEx.d(TAG, "Events inserted")
                        if (!isEventsExist) getCalEvents()
                    }, { t ->
                        LogEx.e(TAG, "Unable to insert events", t)
                    })
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes every stored event, then reinserts calEvents with true, so the table ends up holding
     * the current booked sessions.
     */
    private fun removeDatabaseEvents() {
        try {
            disposable
                .add(viewModel.deleteEvents()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        LogEx.d(TAG, "Events removed")
                        addDatabaseEvents(true)
                    }, { t ->
                        LogEx.e(TAG, "Unable to insert events", t)
                    })
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Called when the fragment is shown or hidden

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val reloadMyBookings = pref.getBoolean("reloadMyBooking", false)
            if (reloadMyBookings) {
                val status = pref.getString("sessionStatusMsg", null).orEmpty()
                LogEx.d(TAG, "Reloading my booking on show")
                if (status.isNotEmpty()) {
                    if (status.contains("waitlist")) {
                        MethodHelper.showColorToast(requireContext(), status, R.color.orange, 0)
                    } else if (status.contains("cancelled")) {
                        MethodHelper.showColorToast(requireContext(), status, R.color.red, 0)
                    } else {
                        MethodHelper.showColorToast(requireContext(), status, R.color.green, 0)
                    }
                    PreferenceHelper.set(pref, "sessionStatusMsg", "")
                }
                PreferenceHelper.set(pref, "reloadMyBooking", false)
                setupCall()
            }
            LogEx.d(TAG, "my booking fragment shown")
        } else {
            LogEx.d(TAG, "my booking fragment hidden")
        }
    }

    /**
     * All three branches build sections in myBookingsSectionsList order, sort each section by
     * digitalSessionTime and skip empty sections. They differ only in the buddyID filter. When
     * nothing matches, the empty state is shown but the tabs stay visible so the user can pick
     * another tab.
     */
    private fun myBookingFilterTabData(mainView: Activity) {
        if (myBookingTabFilter == "bookABuddy") {
            sectionAdapter.removeAllSections()
            // Unlike the tab-visibility check in setData, this filter keeps any non-empty buddyID,
            // including the current user's.
            val bookBuddyList = myBookingList.filter {
                it.buddyID.isNotEmpty()
            }
            if (bookBuddyList.isNotEmpty()) {
                for (item in myBookingsSectionsList) {
                    val sectionList = bookBuddyList.filter {
                        it.digitalSessionDate == item
                    }.sortedBy { it.digitalSessionTime }
                    if (sectionList.isNotEmpty()) sectionAdapter.addSection(
                        MyBookingsAdapter(
                            mainView, item, sectionList
                        )
                    )
                }
                rootView.recyclerViewMyBookings.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                rootView.recyclerViewMyBookings.adapter = sectionAdapter
            } else {
                noDataCaseBookABuddy()
                // Re-shows the tabs that noDataCaseBookABuddy just hid, so an empty filter does
                // not trap the user on that tab.
                rootView.tabsLayout.visibility = View.VISIBLE
            }
        } else if (myBookingTabFilter == "myBookings") {
            sectionAdapter.removeAllSections()
            // This local list shadows the field and holds only bookings with an empty buddyID.
            val myBookingList = myBookingList.filter {
                it.buddyID.isEmpty()
            }
            if (myBookingList.isNotEmpty()) {
                for (item in myBookingsSectionsList) {
                    val sectionList = myBookingList.filter {
                        it.digitalSessionDate == item
                    }.sortedBy { it.digitalSessionTime }
                    if (sectionList.isNotEmpty()) sectionAdapter.addSection(
                        MyBookingsAdapter(
                            mainView, item, sectionList
                        )
                    )
                }
                rootView.recyclerViewMyBookings.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                rootView.recyclerViewMyBookings.adapter = sectionAdapter
            } else {
                noDataCaseBookABuddy()
                rootView.tabsLayout.visibility = View.VISIBLE
            }
        } else {
            sectionAdapter.removeAllSections()
            // Checks the section dates rather than the list; both are empty together because the
            // dates are derived from myBookingList in setData.
            if (myBookingsSectionsList.isNotEmpty()) {
                for (item in myBookingsSectionsList) {
                    val sectionList =
                        myBookingList.filter { it.digitalSessionDate == item }.sortedBy {
                            it.digitalSessionTime
                        }
                    if (sectionList.isNotEmpty()) sectionAdapter.addSection(
                        MyBookingsAdapter(
                            mainView, item, sectionList
                        )
                    )
                }
                rootView.recyclerViewMyBookings.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
                rootView.recyclerViewMyBookings.adapter = sectionAdapter
            } else {
                noDataCaseBookABuddy()
                rootView.tabsLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the empty-bookings overlay; the logo size of 250 is set on layoutParams, so it is in
     * pixels.
     */
    private fun noDataCaseBookABuddy() {
        rootView.tabsLayout.visibility = View.GONE
        rootView.recyclerViewMyBookings.visibility = View.GONE
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
        noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 250
        noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 250
        noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
        noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_noschedule_calendar)
        noInternetNoDataLayoutBinding.noInternetTitle.text =
            resources.getString(R.string.noMyBookingsTitle)
        activity?.let {
            setSecondaryColorContainedButton(
                it as Activity,
                noInternetNoDataLayoutBinding.btnTryagain
            )
        }
        // Giving the button the Explore label makes its click listener switch to the Explore tab
        // instead of refetching.
        noInternetNoDataLayoutBinding.btnTryagain.text =
            resources.getString(R.string.tabExplore)
        noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
        // The Explore button is offered only if the site enables classes, workshops or privates;
        // otherwise the button is hidden and the alternative description is shown.
        if (siteDetailsInfo.exploreClasses || siteDetailsInfo.exploreWorkshop || siteDetailsInfo.explorePrivates) {
            noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetDescription.text =
                resources.getString(R.string.noMyBookingsDescription)
        } else {
            noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
            noInternetNoDataLayoutBinding.noInternetDescription.text =
                resources.getString(R.string.noMyBookingsDescription2)
        }
    }
}
