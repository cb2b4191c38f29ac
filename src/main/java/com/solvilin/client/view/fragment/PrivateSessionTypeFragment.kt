/*
 * Shows a list of private session types, lets the user pick one, and then opens
 * PrivateInstructorFragment with the chosen item passed as JSON. onCreateView inflates the
 * binding, sets up the components and click listeners, registers the view-model observers and then
 * requests the list. From there, LiveData from PrivateSessionTypeViewModel drives the list, the
 * loading overlay, the error layouts and the style of the Next button. A row click reaches
 * onPrivateSessionTypeRecyclerClick, which stores the item and calls buttonEnable, and
 * isButtonEnableObserver then restyles the button.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.databinding.FragmentPrivateSessionBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PrivateSessionAdapter
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.view.callbacks.PrivateSessionTypeListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.PrivateSessionTypeViewModel

class PrivateSessionTypeFragment : Fragment(), PrivateSessionTypeListener {
    /**
     * Set in onAttach from the host context, so the host activity must implement
     * IsProgressLoadingListener.
     */
    private var isProgressLoadingListener: IsProgressLoadingListener? = null
    private lateinit var rootViewPrivateSessionBinding: FragmentPrivateSessionBinding
    private lateinit var viewModel: PrivateSessionTypeViewModel
    /**
     * Holds the most recently clicked item and is assigned only in
     * onPrivateSessionTypeRecyclerClick. The Next button serializes it, and that button starts
     * disabled in initComponents.
     */
    private lateinit var privateSessionTypeInfoAdapter: PrivateSessionTypeInfo
    /**
     * Backing list handed to PrivateSessionAdapter; setData appends each delivered list to it with
     * addAll.
     */
    private lateinit var privateSessionsTypeList: ArrayList<PrivateSessionTypeInfo>


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hard cast throws ClassCastException when the host does not implement
        // IsProgressLoadingListener.
        this.isProgressLoadingListener = context as IsProgressLoadingListener
    }

    /**
     * The item is stored even when isSelected is false, and only the button state differs. The
     * view model's buttonEnable result comes back through isButtonEnableObserver.
     */
    override fun onPrivateSessionTypeRecyclerClick(isSelected:Boolean,privateSessionTypeInfo: PrivateSessionTypeInfo) {
        privateSessionTypeInfoAdapter=privateSessionTypeInfo
        if (!isSelected)
            viewModel.buttonEnable(false)
        else
            viewModel.buttonEnable(true)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater property rather than the inflater
        // parameter, and does not attach to the container.
        rootViewPrivateSessionBinding = FragmentPrivateSessionBinding.inflate(layoutInflater, container, false)
        // initComponents disables Next before any selection, and setUpViewModel must run before
        // setUpCall because viewModel is lateinit and setUpCall reads it.
        initComponents(rootViewPrivateSessionBinding, activity as Activity)
        setUpClickEvents()
        setUpViewModel()
        setUpCall()
        return rootViewPrivateSessionBinding.root
    }
    private fun initComponents(rootViewPrivateSessionBinding: FragmentPrivateSessionBinding, myActivity: Activity) {
        this.privateSessionsTypeList = ArrayList()
        myActivity.setDisabledButton(rootViewPrivateSessionBinding.btnextButton)
        rootViewPrivateSessionBinding.rvPrivateSessionsList.layoutManager = LinearLayoutManager(myActivity)
        rootViewPrivateSessionBinding.rvPrivateSessionsList.itemAnimator = DefaultItemAnimator()
    }

    private fun setUpClickEvents() {
        // Try again hides the no-internet layout and repeats the same request, and its results
        // arrive through the observers that are already registered.
        rootViewPrivateSessionBinding.btnTryagain.setOnClickListener {
            rootViewPrivateSessionBinding.noInternetLayout.visibility=View.GONE
            setUpCall()
        }
        rootViewPrivateSessionBinding.btnextButton.setOnClickListener {
            val fragment = PrivateInstructorFragment()
            val bundle = Bundle()
            val gson = Gson()
            // The selection travels as a Gson JSON string under the key "privateSessionTypeInfo",
            // so the receiving fragment must read that same key.
            val json: String = gson.toJson(privateSessionTypeInfoAdapter)
            bundle.putString("privateSessionTypeInfo", json)
            fragment.arguments = bundle
            val manager: FragmentManager? = activity?.supportFragmentManager
            // Uses add rather than replace, so this fragment stays underneath, and
            // addToBackStack(null) lets Back return to it. If there is no activity, the safe calls
            // skip the transaction.
            manager?.beginTransaction()
                ?.add(R.id.fragmentContainer, fragment, "PrivateInstructorFragment")
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.addToBackStack(null)
                ?.commit()
        }
    }
    private fun setUpViewModel() {
        // All four observers are bound to this fragment's view lifecycle, so they are removed
        // when the view is destroyed. If activity is null here,
        // viewModel stays uninitialized and setUpCall throws.
        activity?.let{
            this.viewModel = ViewModelProvider(this, MyViewModelFactory(it.application)).get(PrivateSessionTypeViewModel::class.java)
            viewModel.privateSessionTypeLiveData.observe(viewLifecycleOwner, renderPrivateSessionTypeInfo)
            viewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)
            viewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
            viewModel.isButtonEnable.observe(viewLifecycleOwner, isButtonEnableObserver)
        }
    }

    private fun setUpCall() {
        // Requests the list with the fixed argument "1"; loading, data and errors all come back
        // through the LiveData observers.
        viewModel.getPrivateSessionTypeList("1")
    }
    private fun setData(privateSessionsTypeList: ArrayList<PrivateSessionTypeInfo>) {
        val myActivity = activity as Activity
        this.privateSessionsTypeList.addAll(privateSessionsTypeList)
        // A new adapter is built on every delivery, with this fragment as the click listener, over
        // the accumulated list.
        rootViewPrivateSessionBinding.rvPrivateSessionsList.adapter = PrivateSessionAdapter(
            myActivity,
            this,
            this.privateSessionsTypeList
        )
        ViewCompat.setNestedScrollingEnabled(rootViewPrivateSessionBinding.rvPrivateSessionsList, true)
    }

    private val renderPrivateSessionTypeInfo =
        androidx.lifecycle.Observer<ArrayList<PrivateSessionTypeInfo>?> { privateSessionTypeInfo ->
            if (privateSessionTypeInfo != null) {
                LogEx.d(TAG, "Private SessionType Info $privateSessionTypeInfo")
                rootViewPrivateSessionBinding.noInternetLayout.visibility=View.GONE
                rootViewPrivateSessionBinding.recordNotFoundLayout.visibility=View.GONE
                setData(privateSessionTypeInfo)
            }
        }
    private val isViewLoadingObserver = androidx.lifecycle.Observer<Boolean> { isLoading ->
        LogEx.d(TAG, "isViewLoading $isLoading")
        if (isLoading) {
            isProgressLoadingListener?.isProgressLoading(true)
            // FLAG_NOT_TOUCHABLE on the activity window blocks all touch input while loading, and
            // the false branch clears it again.
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            rootViewPrivateSessionBinding.progressBar.visibility=View.VISIBLE
        } else {
            isProgressLoadingListener?.isProgressLoading(false)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            rootViewPrivateSessionBinding.progressBar.visibility=View.GONE
        }
    }

    private val onMessageErrorObserver = androidx.lifecycle.Observer<NetworkErrorInfo> { error ->
        LogEx.d(TAG, "error $error")
        val myActivity = activity as Activity
        // errorType is an Int used as an index into NetworkErrorType.values(), so it must match a
        // constant's ordinal. For example, errorType 0 picks the first declared constant, and an
        // index past the last one throws ArrayIndexOutOfBoundsException.
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    myActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Layout-style errors swap the on-screen layouts instead of showing a toast, and they
            // restyle the Try again button that setUpClickEvents wired.
            NetworkErrorType.NoInternetLayout -> {
                rootViewPrivateSessionBinding.noInternetLayout.visibility=View.VISIBLE
                rootViewPrivateSessionBinding.recordNotFoundLayout.visibility=View.GONE
                myActivity.setSecondaryColorContainedButton(rootViewPrivateSessionBinding.btnTryagain)
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(myActivity, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(myActivity, error.msg, Toast.LENGTH_SHORT).show()
            }
            // Shows the record-not-found layout and hides the no-internet layout, the reverse of
            // the NoInternetLayout case.
            NetworkErrorType.NoDataLayout -> {
                rootViewPrivateSessionBinding.noInternetLayout.visibility=View.GONE
                rootViewPrivateSessionBinding.recordNotFoundLayout.visibility=View.VISIBLE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(myActivity, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens MethodHelper's logout dialog instead of showing a message.
                MethodHelper.logoutDialog(myActivity)
            }
            else -> {
                LogEx.d(TAG, "else")
            }
        }
    }

    private val isButtonEnableObserver =
        androidx.lifecycle.Observer<Boolean> { buttonEnable ->
            LogEx.d(TAG, "isButtonEnable $buttonEnable")
            val myActivity = activity as Activity
            // A true value gives the contained style and false the disabled style; the value comes
            // from buttonEnable in onPrivateSessionTypeRecyclerClick.
            if (buttonEnable) {
                myActivity.setContainedButton(rootViewPrivateSessionBinding.btnextButton)
            } else {
                myActivity.setDisabledButton(rootViewPrivateSessionBinding.btnextButton)
            }
        }

    companion object {
        /**
         * Log tag used by every LogEx call in this fragment.
         */
        const val TAG="PrivateSessionFragment"
        private const val TITLE = "title"
        /**
         * Stores the title with putSerializable under the key "title", and nothing in this
         * fragment reads it back.
         */
        fun newInstance(
            title: String
        ) =
            PrivateSessionTypeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TITLE, title)
                }
            }
    }
}
