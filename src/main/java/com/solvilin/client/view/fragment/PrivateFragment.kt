/*
 * Shows the user's private sessions for the most recently chosen site as a list with one section
 * per session date, plus the empty, offline and loading states. The fragment inflates its binding,
 * wires buttons and swipe-to-refresh, gets a PrivateViewModel and asks it to load via setUpCall.
 * Three observers react to the view model's list, loading flag and error. The list observer
 * filters by the stored site ID into masterPrivateList, and setData rebuilds sectionAdapter from
 * it. Reloads happen on Try Again, swipe, re-showing with a preference flag set, or an OK activity
 * result.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentPrivateBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.PrivateActivity
import com.solvilin.client.view.adapters.PrivateAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.PrivateViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class PrivateFragment : Fragment() {
    /**
     * Holds only the entries for the current site, refilled in place on each list update and read
     * by setData to build sections.
     */
    private lateinit var masterPrivateList: ArrayList<PrivateInfo>
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    private lateinit var rootView: FragmentPrivateBinding
    private lateinit var viewModel: PrivateViewModel

    private var title: String? = null

    /**
     * Parsed from the "siteDetailsResponse" JSON string in preferences during initComponents.
     */
    lateinit var siteDetailsInfo: SiteDetailsInfo

    companion object {
        const val TAG = "PrivateFragment"
        private const val TITLE = "title"

        /**
         * The title goes into the arguments bundle so it survives fragment re-creation; onCreate
         * reads it back with the same key.
         */
        fun newInstance(title: String?): PrivateFragment {
            val fragment = PrivateFragment()
            val args = Bundle()
            args.putSerializable(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The value was stored with putSerializable, so it is read with getSerializable and
            // cast back to a nullable String.
            title = getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = FragmentPrivateBinding.inflate(layoutInflater, container, false)
        // Set-up that needs the host activity runs only when the fragment is attached to one.
        activity?.let {
            initComponents(rootView, it)
            setClickEvents(rootView, it)
            setupViewModel(it)
        }
        // Every content layout starts hidden, so nothing shows until an observer picks a state.
        rootView.recyclerViewMyPrivates.visibility = View.GONE
        rootView.noDataLayout.visibility = View.GONE
        rootView.dataLayout.visibility = View.GONE
        rootView.noInternetLayout.visibility = View.GONE
        // Runs after setupViewModel, so in the usual path viewModel is already set and setUpCall
        // goes straight to the request.
        setUpCall()
        return rootView.root
    }

    private fun initComponents(rootView: FragmentPrivateBinding, it: Activity) {
        masterPrivateList = ArrayList()
        sectionAdapter = SectionedRecyclerViewAdapter()
        it.setSecondaryColorContainedButton(rootView.btnTryAgain)
        it.setSecondaryColorContainedButton(rootView.btnDataNewPrivate)
        it.setSecondaryColorContainedButton(rootView.btnNoDataNewPrivate)
        val mLayoutManager = LinearLayoutManager(it)
        rootView.recyclerViewMyPrivates.layoutManager = mLayoutManager
        rootView.recyclerViewMyPrivates.itemAnimator = DefaultItemAnimator()
        // The site details were saved in preferences as raw JSON; a TypeToken gives Gson the
        // target type.
        val preferences = PreferenceHelper.defaultPrefs(it)
        val siteDetailsResponse = preferences.getString("siteDetailsResponse", null)
        val type = object : TypeToken<SiteDetailsInfo?>() {}.type
        siteDetailsInfo = Gson().fromJson(siteDetailsResponse, type)
    }

    private fun setClickEvents(rootView: FragmentPrivateBinding, it: Activity) {
        // Hides both message layouts before reloading, so the observers' result decides which
        // layout shows next.
        rootView.btnTryAgain.setOnClickListener {
            rootView.noDataLayout.visibility = View.GONE
            rootView.noInternetLayout.visibility = View.GONE
            setUpCall()
        }

        // Both new-private buttons open PrivateActivity with the same enter and exit animations;
        // one sits in the data layout and one in the no-data layout.
        rootView.btnDataNewPrivate.setOnClickListener { _ ->
            startActivity(Intent(it, PrivateActivity::class.java))
            it.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.btnNoDataNewPrivate.setOnClickListener { _ ->
            startActivity(Intent(it, PrivateActivity::class.java))
            it.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootView.itemsSwipeToRefresh.setOnRefreshListener {
            setUpCall()
            // The swipe spinner is turned off at once; loading progress is shown by progressBar
            // through isViewLoadingObserver.
            rootView.itemsSwipeToRefresh.isRefreshing = false
        }
    }

    private fun setupViewModel(it: FragmentActivity) {
        // Set observers
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory(it.application)
        ).get(PrivateViewModel::class.java)
        // The observers are bound to the fragment view's lifecycle. Results keep arriving while
        // this fragment is hidden and stop once its view is destroyed.
        viewModel.myPrivateLiveData.observe(viewLifecycleOwner, renderMyPrivateInfo)
        viewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)
        viewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
    }

    private fun setUpCall() {
        // The view model is created here only if setupViewModel has not already done it, so the
        // load request can be made from any caller.
        if (!this::viewModel.isInitialized) {
            activity?.let {
                viewModel = ViewModelProvider(
                    this,
                    MyViewModelFactory(it.application)
                ).get(PrivateViewModel::class.java)
            }
        }
        viewModel.getMyPrivate()
    }

    /**
     * A null list is ignored, so the current layouts stay as they are.
     */
    private val renderMyPrivateInfo =
        Observer<ArrayList<PrivateInfo>?> { privateList ->
            privateList?.let {

                // Shows the data layouts first; setData switches back to the no-data layout if
                // nothing is left after filtering.
                rootView.recyclerViewMyPrivates.visibility = View.VISIBLE
                rootView.noDataLayout.visibility = View.GONE
                rootView.dataLayout.visibility = View.VISIBLE
                rootView.noInternetLayout.visibility = View.GONE
                rootView.btnDataLayout.visibility = View.VISIBLE

                val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
                // A missing recent site ID falls back to the empty string, so the comparison below
                // is never made against null.
                val siteId = preferences.getString("recentSiteID", null) ?: ""
                val siteFilteredList: MutableList<PrivateInfo> = ArrayList()
                it.forEach {
                    if (siteId == it.siteID) {
                        siteFilteredList.add(it)
                    }
                }

                // Clears and refills the existing list instead of replacing it, so later readers
                // see the same list object.
                masterPrivateList.clear()
                masterPrivateList.addAll(siteFilteredList)

                // Removes the old sections so a reload does not add a second copy of each date
                // group.
                sectionAdapter.removeAllSections()
                setData()
            }
        }

    private fun setData() {
        if (masterPrivateList.size > 0) {

            // Keeps distinct session dates in first-seen order, which becomes the section order;
            // for dates [D1, D2, D1] this gives sections D1 with two entries and D2 with one.
            val sessionMap = masterPrivateList.map { it.sessionDate }.distinct()

            activity?.let { activity ->
                sessionMap.forEach { session ->
                    val privateMapList =
                        masterPrivateList.filter { it.sessionDate == session }
                            .sortedWith(compareBy { MethodHelper.parseTime(it.sessionTimeText) })
                    sectionAdapter.addSection(
                        PrivateAdapter(
                            activity,
                            session,
                            privateMapList
                        )
                    )
                }
                // The adapter is set again after every rebuild, so the RecyclerView shows the new
                // sections.
                rootView.recyclerViewMyPrivates.adapter = sectionAdapter
            }
        } else {
            // The empty-list state: the no-data layout and its button show, and the data buttons
            // stay hidden.
            rootView.recyclerViewMyPrivates.visibility = View.GONE
            rootView.noDataLayout.visibility = View.VISIBLE
            rootView.dataLayout.visibility = View.VISIBLE
            rootView.noInternetLayout.visibility = View.GONE
            rootView.btnDataLayout.visibility = View.GONE
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        // Loading true shows the progress bar, and false hides it.
        if (it) {
            rootView.progressBar.visibility = View.VISIBLE
        } else {
            rootView.progressBar.visibility = View.GONE
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into the NetworkErrorType values, so it has to be between
        // 0 and the number of values minus one, or the lookup throws.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialogFragment(activity)
            }
            NetworkErrorType.NoDataLayout -> {
                // Clears the stored list and shows the empty state without touching the adapter's
                // sections.
                masterPrivateList.clear()
                rootView.recyclerViewMyPrivates.visibility = View.GONE
                rootView.noDataLayout.visibility = View.VISIBLE
                rootView.dataLayout.visibility = View.VISIBLE
                rootView.noInternetLayout.visibility = View.GONE
                rootView.btnDataLayout.visibility = View.GONE
            }
            NetworkErrorType.NoDataMessage -> {
                // Clears the stored list but only shows a toast; the layouts and sections stay as
                // they were.
                masterPrivateList.clear()
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                // Shows the offline layout, whose Try Again button hides it again and reloads.
                rootView.recyclerViewMyPrivates.visibility = View.GONE
                rootView.noDataLayout.visibility = View.GONE
                rootView.dataLayout.visibility = View.VISIBLE
                rootView.noInternetLayout.visibility = View.VISIBLE
                rootView.btnDataLayout.visibility = View.GONE
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    activity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
                LogEx.d(TAG, "else")
            }
        }
    }

    /**
     * Called when the host shows or hides this fragment, not on every resume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val reloadPrivate = preferences.getBoolean("reloadPrivate", false)
            // The flag is reset before the reload, so each setting of "reloadPrivate" causes one
            // reload when the fragment is next shown.
            if (reloadPrivate) {
                PreferenceHelper.set(preferences, "reloadPrivate", false)
                setUpCall()
            }
            LogEx.d(TAG, "PrivateFragment shown")
        } else {
            LogEx.d(TAG, "PrivateFragment hidden")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Reloads only for an OK result with request code 2001; any other code is logged and
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 2001) {
                    setUpCall()
                } else {
                    LogEx.d(TAG, "else")
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
