/*
 * Shows workshop sessions grouped into one section per session date. onCreateView inflates the
 * binding, wires the retry button, gets a SessionsViewModel with three observers and requests the
 * "workshop" list. The observers redraw the screen: one rebuilds the sections from each delivered
 * list, one toggles the progress bar, and one turns error codes into a toast, a logout dialog or a
 * placeholder layout. The same request is sent again from the retry button, from a successful
 * result for request code 2001, and when the fragment is shown while the stored "reloadWorkshop"
 * flag is true. Everything that touches views needs onCreateView to have run first.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.databinding.FragmentWorkshopsBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.adapters.WorkshopsAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionsViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class WorkshopsFragment : Fragment() {
    companion object {
        private const val TITLE="title"
        const val TAG = "WorkshopsFragment"
        /**
         * Puts the title into the arguments bundle, which Android keeps when it recreates the
         * fragment; onCreate reads it back.
         */
        fun newInstance(title:String?) =
            WorkshopsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TITLE,title)
                }
            }
    }

    /**
     * Assigned in onCreateView; setUpCall and all three observers read it, so they need the view
     * to exist.
     */
    private lateinit var rootView: FragmentWorkshopsBinding
    private var title: String? = null
    /**
     * Each fragment instance has a single adapter; render clears its sections before populateData
     * adds the new ones.
     */
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    private lateinit var workshopsViewModel: SessionsViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key gives null, so title stays null.
            title = it.getSerializable(TITLE) as String?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=FragmentWorkshopsBinding.inflate(layoutInflater, container, false)
        initComponents(rootView)
        setClickEvents(rootView)
        // setupViewModel runs before setUpCall, so setUpCall normally finds the view model already
        // assigned.
        setupViewModel()
        setUpCall()
        return rootView.root
    }

    private fun initComponents(rootView:FragmentWorkshopsBinding){
        sectionAdapter = SectionedRecyclerViewAdapter()
        setSecondaryColorContainedButton(activity!!,rootView.btnTryAgain)
    }

    private fun setClickEvents(rootView:FragmentWorkshopsBinding){
        rootView.btnTryAgain.setOnClickListener {
            // Hides both placeholder layouts right away, so they are not shown while the new
            // request is loading.
            rootView.recordNotFoundLayout.visibility=View.GONE
            rootView.noInternetLayout.visibility=View.GONE
            setUpCall()
        }
    }

    private fun setupViewModel() {
        activity?.let {
            workshopsViewModel = ViewModelProvider(
                this,MyViewModelFactory(it.application)).get(
                SessionsViewModel::class.java)
            // Observers are tied to the fragment view's lifecycle, so they are removed when the
            // view is destroyed and registered again when it is created.
            workshopsViewModel.sessionsListLiveData.observe(viewLifecycleOwner, render)
            workshopsViewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)
            workshopsViewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
        }
    }

    private fun setUpCall() {
        rootView.recordNotFoundLayout.visibility=View.GONE
        rootView.noInternetLayout.visibility=View.GONE
        // Gets the view model here when setupViewModel could not, for example when no activity was
        // attached; no observers are registered on this path.
        if (!::workshopsViewModel.isInitialized) {
            activity?.let {
                workshopsViewModel = ViewModelProvider(
                    this,MyViewModelFactory(it.application)).get(
                    SessionsViewModel::class.java)
            }
        }
        // The "workshop" argument selects the session type that the view model loads.
        workshopsViewModel.getWorkShopsList("workshop")
    }

    private val render = Observer<ArrayList<SessionInfo>> { sessionInfo ->
        if (sessionInfo!=null) {
            LogEx.d(TAG,"Session Info ${sessionInfo}")
            rootView.recyclerViewWorkShops.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            rootView.noInternetLayout.visibility = View.GONE
            // Clearing first means a second delivery replaces the sections instead of adding a
            // duplicate set.
            sectionAdapter.removeAllSections()
            populateData(sessionInfo)
        }
    }
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG,"isViewLoading ${it}")
        // true shows the progress bar and false hides it, taking up no space.
        val visibility = if (it) View.VISIBLE else View.GONE
        rootView.progressBar.visibility = visibility
    }

    private val onMessageErrorObserver = Observer<com.solvilin.client.data.response.NetworkErrorInfo> {
        LogEx.d(TAG,"error ${it}")
        // errorType is used as an index into the declared order of NetworkErrorType, so it must be
        // between 0 and the number of constants minus 1. For example, 0 picks the first declared
        // constant.
        when(com.solvilin.client.data.response.NetworkErrorType.values()[it.errorType]){
            com.solvilin.client.data.response.NetworkErrorType.LogicError -> Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            // A server error opens the logout dialog instead of showing a message.
            com.solvilin.client.data.response.NetworkErrorType.ServerError -> MethodHelper.logoutDialogFragment(activity)
            com.solvilin.client.data.response.NetworkErrorType.NoResponse -> Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            com.solvilin.client.data.response.NetworkErrorType.NoDataLayout -> {
                rootView.recyclerViewWorkShops.visibility = View.GONE
                rootView.recordNotFoundLayout.visibility = View.VISIBLE
                rootView.noInternetLayout.visibility = View.GONE
            }
            com.solvilin.client.data.response.NetworkErrorType.NoDataMessage -> Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            com.solvilin.client.data.response.NetworkErrorType.NoInternetLayout -> {
                rootView.recyclerViewWorkShops.visibility = View.GONE
                rootView.recordNotFoundLayout.visibility = View.GONE
                rootView.noInternetLayout.visibility = View.VISIBLE
            }
            com.solvilin.client.data.response.NetworkErrorType.NoInternetMessage -> Toast.makeText(activity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }

    private fun populateData(class_list: ArrayList<SessionInfo>) {
        val dates_list=ArrayList<String>()
        // distinct keeps the order in which each date first appears. Dates [B, A, B] give sections
        // B then A, not a sorted order.
        val output = class_list.map{ it.digitalSessionDate }.distinct()
        dates_list.clear()
        dates_list.addAll(output)
        activity?.let {
            var i: Int=0
            while (i < dates_list.size) {
                val list = ArrayList<SessionInfo>()
                // Collects every session for the current date. With [B, A, B], the section for B
                // holds both B sessions, ordered by WorkshopsFragmentComparator.
                val workShop = class_list.filter { it.digitalSessionDate==dates_list[i] }
                list.addAll(workShop.sortedWith(WorkshopsFragmentComparator()))
                if (list.size > 0)
                    sectionAdapter.addSection(WorkshopsAdapter(it, dates_list[i], list))
                i++

            }
            // The layout manager, animator and adapter are set again on every delivery.
            rootView.recyclerViewWorkShops.layoutManager = LinearLayoutManager(it)
            rootView.recyclerViewWorkShops.itemAnimator = DefaultItemAnimator()
            rootView.recyclerViewWorkShops.adapter = sectionAdapter
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. Request code 2001 reloads the list, and any other
        // code is only logged.
        if(resultCode == Activity.RESULT_OK){
            try {
                when(requestCode){
                    2001->{
                        setUpCall()
                    }
                    else->{
                        LogEx.d(TAG,"else")
                    }
                }
            }catch (ex:Exception){
                // Any exception thrown by the reload is printed, so it does not leave this method.
                ex.printStackTrace()
            }

        }
    }

    /**
     * Called only when a fragment transaction shows or hides this fragment, not when it is first
     * added.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden){
            // Reads the preferences through the application context, so this does not depend on
            // the fragment's activity.
            val contextWorkshopRl = OFSApplication.context
            val defaultPrefsWorkshop = PreferenceHelper.defaultPrefs(contextWorkshopRl)
            // Reload the list once when the stored flag is set, then clear it
            val isReload = defaultPrefsWorkshop.get("reloadWorkshop", false)
            // A null result from get counts as false, so the list is not reloaded.
            if (isReload ?: false) {
                PreferenceHelper.set(defaultPrefsWorkshop, "reloadWorkshop", false)
                setUpCall()
            }
            LogEx.d(TAG,"${TAG} shown")
        }else{
            LogEx.d(TAG,"${TAG} hidden")
        }
    }


}
