/*
 * Lets the user choose one private instructor, or an "any available" option, for a private session
 * type and then opens the time slot screen with that choice. onCreateView reads the session type
 * from the arguments as JSON, prepares the views and click handlers, creates the view model with
 * its observers, and requests the instructor list for the session's templateID. LiveData observers
 * render the list into a sectioned adapter and drive the loading overlay, the error screens and
 * the Next button's style. The any-available flag, the last checked checkbox and the last reported
 * instructor are shared between the click handlers and the listener callbacks, and together they
 * decide what Next sends.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.refactor.library.SmoothCheckBox
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.databinding.FragmentPrivateInstructorBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PrivateInstructorAdapter
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.view.callbacks.PrivateInstructorListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.PrivateInstructorsViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.util.ArrayList

/**
 * Implements PrivateInstructorListener and passes itself to each PrivateInstructorAdapter, so item
 * selections come back through onRecyclerClick and onViewClick.
 */
class PrivateInstructorFragment : Fragment(), PrivateInstructorListener {

    private lateinit var rootViewPrivateInstructorBinding: FragmentPrivateInstructorBinding
    private var isProgressLoadingListener: IsProgressLoadingListener? = null
    /**
     * True only while the any-available checkbox is checked. Next reads it to choose between the
     * placeholder instructor and privateInstructorsInfoAdapter.
     */
    private var anyAvailableInstructor: Boolean = false
    /**
     * Set only in onRecyclerClick with the instructor from the latest callback. Next serialises it
     * when anyAvailableInstructor is false.
     */
    private lateinit var privateInstructorsInfoAdapter: PrivateInstructorsInfo
    /**
     * Parsed from the arguments in onCreateView. setUpCall reads its templateID, and Next forwards
     * it unchanged to the next fragment.
     */
    private lateinit var privateSessionTypeInfoAdapter: PrivateSessionTypeInfo
    private lateinit var viewModel: PrivateInstructorsViewModel

    /**
     * Holds either the any-available checkbox or the checkbox last reported through onViewClick.
     * Checking any-available uses it to clear a previously checked item.
     */
    private var lastSelectedCheckboxBtn: SmoothCheckBox? = null
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement IsProgressLoadingListener, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        isProgressLoadingListener = context as IsProgressLoadingListener
    }

    companion object {
        const val TAG = "PrivateInstFragment"
        private const val TITLE = "title"

        /**
         * Stores the title as a Serializable under the "title" key of the fragment's arguments.
         */
        fun newInstance(title: String): PrivateInstructorFragment {
            val fragment = PrivateInstructorFragment()
            val args = Bundle()
            args.putSerializable(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Records the instructor on every call. A deselection only disables Next. A selection clears
     * the any-available checkbox, greys its row, drops the flag and enables Next.
     */
    override fun onRecyclerClick(isSelected: Boolean, privateInstructorsInfo: PrivateInstructorsInfo) {
        val currActivity = activity as Activity
        privateInstructorsInfoAdapter = privateInstructorsInfo
        if (!isSelected) {
            //Disable Next Button
            viewModel.buttonEnable(false)
        } else {
            //Uncheck anyAvailable checkBox
            rootViewPrivateInstructorBinding.anyAvailableCheckBox.setChecked(false)
            rootViewPrivateInstructorBinding.anyInstructorName.setTextColor(ContextCompat.getColor(currActivity, R.color.grey80))
            rootViewPrivateInstructorBinding.anyAvailableLayout.setRectangleOutlinedDrawable(2, currActivity.getColorCompat(R.color.borderColor), currActivity.getColorCompat(R.color.white), 10f)
            anyAvailableInstructor = false
            //Enable Next Button
            viewModel.buttonEnable(true)
        }
    }

    /**
     * Only remembers the checkbox. Its checked state is changed later by the any-available
     * listener.
     */
    override fun onViewClick(lastSelectedCheckboxBtn: SmoothCheckBox) {
        this.lastSelectedCheckboxBtn = lastSelectedCheckboxBtn
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootViewPrivateInstructorBinding = FragmentPrivateInstructorBinding.inflate(layoutInflater, container, false)
        val currActivity = activity as Activity

        arguments?.let {
            // The arguments must hold a JSON string under "privateSessionTypeInfo". setUpCall
            // reads the parsed value a few lines later, so it has to be assigned first.
            val type = object : TypeToken<PrivateSessionTypeInfo>() {}.type
            privateSessionTypeInfoAdapter = Gson().fromJson<Any>(it.getString("privateSessionTypeInfo"), type) as PrivateSessionTypeInfo
        }

        // setUpViewModel must run before setUpCall because viewModel is lateinit and setUpCall
        // uses it. The click handlers touch viewModel only when they fire, so they can be wired
        // earlier.
        initComponents(rootViewPrivateInstructorBinding, currActivity)
        setUpClickEvents()
        setUpViewModel()
        setUpCall()
        return rootViewPrivateInstructorBinding.root
    }

    /**
     * Starts with Next disabled and both list and any-available rows invisible;
     * renderPrivateInstructorsInfo reveals them once data arrives. The flag is seeded from the
     * checkbox's current state.
     */
    private fun initComponents(rootViewPrivateInstructorBinding: FragmentPrivateInstructorBinding, currActivity: Activity) {
        sectionAdapter = SectionedRecyclerViewAdapter()
        rootViewPrivateInstructorBinding.anyAvailableCheckBox.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        rootViewPrivateInstructorBinding.anyAvailableLayout.setRectangleOutlinedDrawable(3, currActivity.getColorCompat(R.color.borderColor), currActivity.getColorCompat(R.color.white),12f)
        anyAvailableInstructor = rootViewPrivateInstructorBinding.anyAvailableCheckBox.isChecked
        currActivity.setDisabledButton(rootViewPrivateInstructorBinding.btNextButton)
        val layoutManager = LinearLayoutManager(currActivity)
        rootViewPrivateInstructorBinding.rvPrivateInstructorList.layoutManager = layoutManager
        rootViewPrivateInstructorBinding.rvPrivateInstructorList.itemAnimator = DefaultItemAnimator()
        rootViewPrivateInstructorBinding.anyAvailableLayout.visibility = View.INVISIBLE
        rootViewPrivateInstructorBinding.privateInstructorLayout.visibility = View.INVISIBLE
    }


    private fun setUpClickEvents() {
        val currActivity = activity as Activity

        // When checked, it unchecks the previously selected item checkbox (skipping itself),
        // records itself as the last selected checkbox, enables Next, switches the name and border
        // to the secondary colour, and sets the flag. When unchecked, it disables Next, restores
        // the grey text and the border colour, and clears the flag.
        rootViewPrivateInstructorBinding.anyAvailableCheckBox.setOnCheckedChangeListener { checkBox, isChecked ->
            if (isChecked) {
                if (lastSelectedCheckboxBtn != null) {
                    if (lastSelectedCheckboxBtn != rootViewPrivateInstructorBinding.anyAvailableCheckBox) {
                        /*Instructor item checkbox*/
                        lastSelectedCheckboxBtn?.setChecked(false)
                    }
                }
                lastSelectedCheckboxBtn = rootViewPrivateInstructorBinding.anyAvailableCheckBox
                viewModel.buttonEnable(true)
                rootViewPrivateInstructorBinding.anyInstructorName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                rootViewPrivateInstructorBinding.anyAvailableLayout.setRectangleOutlinedDrawable(2, Color.parseColor(ColorHelper.secondaryColor), currActivity.getColorCompat(R.color.white), 10f)
                anyAvailableInstructor = true
            } else {
                viewModel.buttonEnable(false)
                rootViewPrivateInstructorBinding.anyInstructorName.setTextColor(ContextCompat.getColor(currActivity, R.color.grey80))
                rootViewPrivateInstructorBinding.anyAvailableLayout.setRectangleOutlinedDrawable(2, currActivity.getColorCompat(R.color.borderColor), currActivity.getColorCompat(R.color.white), 10f)
                anyAvailableInstructor = false
            }
        }


        rootViewPrivateInstructorBinding.anyAvailableLayout.setOnClickListener {
            // Tapping anywhere on the row toggles the checkbox, so the checked-change listener
            // above handles both kinds of tap.
            rootViewPrivateInstructorBinding.anyAvailableCheckBox.performClick()
        }


        // The bundle always carries three strings: instructorInfoData as JSON,
        // anyAvailableInstructor as "true" or "false", and privateSessionTypeInfo as JSON.
        rootViewPrivateInstructorBinding.btNextButton.setOnClickListener {
            val fragment = PrivateTimeSlotFragment()
            val bundle = Bundle()
            if (anyAvailableInstructor) {
                // For any available instructor, an instructor built from three empty strings and
                // false is serialised.
                val instructorInfo = PrivateInstructorsInfo("", "", "", false)
                val gson = Gson()
                val data = gson.toJson(instructorInfo)
                bundle.putString("instructorInfoData", data)
                bundle.putString("anyAvailableInstructor", "true")
            } else {
                val gson = Gson()
                val data = gson.toJson(privateInstructorsInfoAdapter)
                bundle.putString("instructorInfoData", data)
                bundle.putString("anyAvailableInstructor", "false")
            }


            val gson = Gson()
            val data = gson.toJson(privateSessionTypeInfoAdapter)
            bundle.putString("privateSessionTypeInfo", data)

            fragment.arguments = bundle
            // add (not replace) keeps this fragment beneath the new one, and addToBackStack lets
            // Back return to this screen.
            activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.fragmentContainer, fragment, "PrivateTimeSlotFragment")
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.addToBackStack(null)?.commit()
        }

        // Hides the no-internet screen and repeats the same templateID request. The result arrives
        // again through the observers.
        rootViewPrivateInstructorBinding.btnTryagain.setOnClickListener {
            rootViewPrivateInstructorBinding.noInternetLayout.visibility = View.GONE
            setUpCall()
        }
    }


    private fun setUpViewModel() {
        activity?.apply {
            // The view model is scoped to this fragment and built by MyViewModelFactory with the
            // activity's application. If activity is null the block is skipped and viewModel stays
            // unassigned.
            viewModel = ViewModelProvider(
                this@PrivateInstructorFragment,
                MyViewModelFactory(application)
            ).get(PrivateInstructorsViewModel::class.java)

            // The observers are tied to the fragment view's lifecycle. They stop when the view is
            // destroyed and are registered again on every onCreateView.
            val owner = this@PrivateInstructorFragment.viewLifecycleOwner
            viewModel.privateInstructorsLiveData.observe(owner, renderPrivateInstructorsInfo)
            viewModel.isViewLoading().observe(owner, isViewLoadingObserver)
            viewModel.onMessageError.observe(owner, onMessageErrorObserver)
            viewModel.isButtonEnable().observe(owner, isButtonEnableObserver)
        }
    }

    /**
     * Only starts the request. The list, the loading state and any errors are delivered back
     * through the observers registered in setUpViewModel.
     */
    private fun setUpCall() {
        val templateID = privateSessionTypeInfoAdapter.templateID
        viewModel.getPrivateInstructorsList(templateID)
    }

    private fun setData(instructorList: ArrayList<PrivateInstructorsInfo>) {
        val sections = ArrayList<String>()
        // A single section label is built. It falls back to an empty string if the fragment has no
        // context.
        sections.add(context?.resources?.getString(R.string.labelAllTrainers) ?: "")

        val currActivity = activity as Activity
        // Only one section label is built, so one section is added per call. Each emission replaces
        // the sections of the same sectionAdapter.
        sectionAdapter.removeAllSections()
        for (i in sections) {
            sectionAdapter.addSection(
                PrivateInstructorAdapter(
                    currActivity,
                    this,
                    i,
                    instructorList
                )
            )
        }

        val recyclerView = rootViewPrivateInstructorBinding.rvPrivateInstructorList
        // The adapter is reassigned after every rebuild, so the RecyclerView shows the sections
        // that replaced the old ones.
        recyclerView.adapter = sectionAdapter
    }


    override fun onDetach() {
        super.onDetach()
    }


    /**
     * Besides the progress bar, FLAG_NOT_TOUCHABLE blocks touches on the whole activity window
     * until hideLoading clears it, so the two calls must stay paired.
     */
    private fun showLoading() {
        isProgressLoadingListener?.isProgressLoading(true)
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        rootViewPrivateInstructorBinding.progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        isProgressLoadingListener?.isProgressLoading(false)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        rootViewPrivateInstructorBinding.progressBar.visibility = View.GONE
    }


    /**
     * A null list is ignored. Otherwise both error screens are hidden and the list is shown. The
     * any-available row is visible only when the isAnyAvailable boolean resource is true; it is
     * gone when the resource is false or the context is missing.
     */
    private val renderPrivateInstructorsInfo = Observer<ArrayList<PrivateInstructorsInfo>?> { privateInstructors ->
        privateInstructors?.let {
            rootViewPrivateInstructorBinding.noInternetLayout.visibility = View.GONE
            rootViewPrivateInstructorBinding.recordNotFoundLayout.visibility = View.GONE
            rootViewPrivateInstructorBinding.privateInstructorLayout.visibility = View.VISIBLE

            if (context?.resources?.getBoolean(R.bool.isAnyAvailable) == true) {
                rootViewPrivateInstructorBinding.anyAvailableLayout.visibility = View.VISIBLE
            } else {
                rootViewPrivateInstructorBinding.anyAvailableLayout.visibility = View.GONE
            }

            LogEx.d(TAG, "PrivateInstructor Info $privateInstructors")
            setData(privateInstructors)
        }
    }


    /**
     * Loading true and false map directly to showLoading and hideLoading, keeping the window touch
     * block in step with the view model.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) showLoading() else hideLoading()
    }


    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        val currActivity = activity as Activity
        // errorType is used as an index into NetworkErrorType.values(). For example, 0 selects the
        // first declared constant, and a value outside the range throws before the when is
        // reached.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    currActivity,
                    context?.resources?.getString(R.string.noInternetLongText) ?: "",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Shows the retry screen in place of the no-data screen and styles its button. The
            // retry handler in setUpClickEvents hides the screen again.
            NetworkErrorType.NoInternetLayout -> {
                rootViewPrivateInstructorBinding.noInternetLayout.visibility = View.VISIBLE
                rootViewPrivateInstructorBinding.recordNotFoundLayout.visibility = View.GONE
                currActivity.setSecondaryColorContainedButton(rootViewPrivateInstructorBinding.btnTryagain)
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(currActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(currActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            // Shows the no-data screen and hides the no-internet screen, so only one of the two is
            // visible.
            NetworkErrorType.NoDataLayout -> {
                rootViewPrivateInstructorBinding.noInternetLayout.visibility = View.GONE
                rootViewPrivateInstructorBinding.recordNotFoundLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(currActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens MethodHelper's logout dialog instead of showing a message.
                MethodHelper.logoutDialog(currActivity)
            }
            else -> {
                LogEx.d(TAG, "else")
            }
        }
    }


    /**
     * Restyles Next through the contained or disabled button extensions. Both onRecyclerClick and
     * the any-available listener reach it through viewModel.buttonEnable.
     */
    private val isButtonEnableObserver = Observer<Boolean> {
        LogEx.d(TAG, "isButtonEnable $it")
        val currActivity = activity as Activity
        val nextButton = rootViewPrivateInstructorBinding.btNextButton
        if (it) {
            currActivity.setContainedButton(nextButton)
        } else {
            currActivity.setDisabledButton(nextButton)
        }
    }

}
