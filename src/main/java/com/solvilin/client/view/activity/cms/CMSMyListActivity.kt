/*
 * Shows the user's saved content list and lets them mark an entry completed or remove it. onCreate
 * reads the screen type extra, registers observers on two view models, sets up the toolbar, then
 * asks CMSListViewModel for the list. Each list result rebuilds the RecyclerView or shows the
 * record-not-found layout. Adapter clicks come back through myListRecyclerClick, which sends an
 * update via CMSDetailViewModel, and each update result triggers a fresh list fetch, so the screen
 * reloads after every change.
 */
package com.solvilin.client.view.activity.cms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.ContentAddedInfo
import com.solvilin.client.data.response.ContentListInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityMyListBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.cms.CMSMyListAdapter
import com.solvilin.client.view.callbacks.MyListRecyclerClick
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.cms.CMSDetailViewModel
import com.solvilin.client.viewmodel.cms.CMSListViewModel

class CMSMyListActivity : AppCompatActivity(), MyListRecyclerClick {
    private lateinit var binding: ActivityMyListBinding
    private lateinit var viewModel: CMSDetailViewModel
    private lateinit var cmsListViewModel: CMSListViewModel
    private lateinit var myListAdapter: CMSMyListAdapter
    private var clickFlag = ""
    private var contentListObj: ContentListInfo? = null
    /**
     * Holds the "screenType" intent extra, or an empty string when it is absent, and is passed
     * unchanged to every adapter built in renderContentListData.
     */
    private var screenViewType = ""
    /**
     * Holds the last entry the user clicked and stays null until the first click; each rebuilt
     * adapter receives it, so the adapter built after an update gets the entry that triggered that
     * update.
     */
    private var selectedContentAddedObj: ContentAddedInfo? = null

    companion object {
        const val TAG = "CMSMyListActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The order matters: setupViewModel must run before setupCall, because setupCall reads the
        // lateinit cmsListViewModel and would throw if it were not yet assigned. setupIntent runs
        // first so screenViewType is set before any adapter is created.
        setupIntent()
        setupViewModel()
        setupUI()
        setupCall()
    }

    private fun setupIntent() {
        this.screenViewType = intent.getStringExtra("screenType") ?: ""
    }

    private fun setupCall() {
        cmsListViewModel.getContentList()
    }

    private fun setupViewModel() {
        cmsListViewModel = ViewModelProvider(
                this,
                MyViewModelFactory(this.application)
        ).get(CMSListViewModel::class.java)

        // Both view models feed the same loading and error observers, so the most recent report
        // from either one controls the progress bar and the error UI.
        cmsListViewModel.myContentListLiveData.observe(this, renderContentListData)
        cmsListViewModel.isMyContentViewLoading.observe(this, isViewLoadingObserver)
        cmsListViewModel.onMessageError.observe(this, onMessageErrorObserver)

        // The provider is scoped to this activity, so the same CMSDetailViewModel instance is
        // returned if the activity is recreated.
        viewModel = ViewModelProvider(
                this,
                MyViewModelFactory(this.application)
        ).get(CMSDetailViewModel::class.java)

        viewModel.updateContentLiveData.observe(this, renderUpdateContentData)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(this, this.window)
        binding.toolbar.title = ""
        binding.toolBarTitle.text = resources.getString(R.string.myListTitle)
        setSupportActionBar(binding.toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // After closing on the toolbar home button, the call still falls through to super and
        // returns its result.
        if (id == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super.onBackPressed already finishes the activity; backPressed is still called so the
        // custom back animation is applied.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        // Called right after finish so that the exit uses the back animations instead of the
        // default transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * A null value is ignored, which leaves whatever layout is currently showing.
     */
    private val renderContentListData = Observer<ContentListInfo?> {
        if (it != null) {
            contentListObj = it

            val contentAddedList = it.contentAdded
            val contentViewedList = it.contentViewed
            val contentCompletedList = it.contentCompleted
            val contentProgressList = it.contentProgress

            LogEx.d("", "contentAddedList=" + contentAddedList)
            LogEx.d("", "contentViewedList=" + contentViewedList)
            LogEx.d("", "contentCompletedList=" + contentCompletedList)
            LogEx.d("", "contentProgressList=" + contentProgressList)

            // Only the added list decides which layout is shown. For example, an empty added list
            // with two completed items still shows the record-not-found layout.
            val showSuccessLayout = contentAddedList.isNotEmpty()
            if (showSuccessLayout) {
                binding.nestedScrollView.visibility = View.VISIBLE
                binding.noInternetLayout.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.GONE

                // Each result builds a new layout manager and adapter and replaces the previous
                // ones, instead of updating the existing adapter.
                val linLayoutManager = LinearLayoutManager(this)
                binding.rvMyList.layoutManager = linLayoutManager
                binding.rvMyList.itemAnimator = DefaultItemAnimator()
                myListAdapter = CMSMyListAdapter(
                        this,
                        contentAddedList,
                        contentCompletedList,
                        contentProgressList,
                        this,
                        selectedContentAddedObj,
                        screenViewType
                )
                binding.rvMyList.adapter = myListAdapter
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.VISIBLE
                binding.noInternetLayout.visibility = View.GONE

            }
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        val visibility = if (it) View.VISIBLE else View.GONE
        if (visibility == View.VISIBLE) {
            binding.progressBar.visibility = View.VISIBLE
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading. A false
            // value from either view model clears the flag, even if the other view model is still
            // loading.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an ordinal into NetworkErrorType.values(). For example, 0 maps to
        // the first declared constant, so the value must lie between 0 and the constant count
        // minus one.
        val errorType = NetworkErrorType.values()[it.errorType]
        when (errorType) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                        this@CMSMyListActivity,
                        this@CMSMyListActivity.resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                ).show()
            }
            // The try-again listener is set again each time this error arrives; tapping it calls
            // setupCall, which repeats the list fetch.
            NetworkErrorType.NoInternetLayout -> {
                binding.nestedScrollView.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
                binding.btnTryAgain.setOnClickListener {
                    setupCall()
                }
            }
            NetworkErrorType.NoDataMessage -> {
                binding.nestedScrollView.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.VISIBLE
                binding.noInternetLayout.visibility = View.GONE
            }
            NetworkErrorType.NoDataLayout -> {
                Toast.makeText(
                        this@CMSMyListActivity,
                        it.msg,
                        Toast.LENGTH_SHORT)
                        .show()
            }
            NetworkErrorType.ServerError -> {
                Toast.makeText(
                        this@CMSMyListActivity,
                        it.msg,
                        Toast.LENGTH_SHORT)
                        .show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(
                        this@CMSMyListActivity,
                        it.msg,
                        Toast.LENGTH_SHORT)
                        .show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(
                        this@CMSMyListActivity,
                        it.msg,
                        Toast.LENGTH_SHORT)
                        .show()
            }
            else -> {}
        }
    }


    /**
     * Any clickStatus other than the mark-complete string resource, including an empty string,
     * takes the "removed" branch. Both branches send the same fields and the same two zeros, and
     * differ only in the status string.
     */
    override fun myListRecyclerClick(contentaddedObj: ContentAddedInfo, clickStatus: String) {
        this.clickFlag = clickStatus
        selectedContentAddedObj = contentaddedObj
        if (clickStatus == resources.getString(R.string.labelMarkCompleteClickStatus)) {
            viewModel.updateContent(
                    contentaddedObj.contentID,
                    contentaddedObj.contentType,
                    contentaddedObj.contentName,
                    "completed",
                    contentaddedObj.contentImageUrl,
                    0, contentaddedObj.contentInfo, 0
            )
        } else {
            viewModel.updateContent(
                    contentaddedObj.contentID,
                    contentaddedObj.contentType,
                    contentaddedObj.contentName,
                    "removed",
                    contentaddedObj.contentImageUrl,
                    0, contentaddedObj.contentInfo, 0
            )
        }
    }

    /**
     * The returned string is only logged. Any value posted here causes a full list reload, which
     * then rebuilds the adapter through renderContentListData.
     */
    private val renderUpdateContentData = Observer<String> {
        LogEx.d("Removed", "Api Response  $it ")

        cmsListViewModel.getContentList()
    }

    /**
     * Only RESULT_OK with non-null data and request code 1100 starts a reload. The progress bar is
     * shown directly, without blocking touches, and the fetch starts 4000 ms later.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && requestCode == 1100) {
                    binding.progressBar.visibility = View.VISIBLE
                    // The no-argument Handler is bound to the current thread's looper, which is
                    // the main thread here, so the delayed fetch also runs on the main thread.
                    val handler = Handler()
                    handler.postDelayed({
                        cmsListViewModel.getContentList()
                    }, 4000)
                }
            }
        } catch (e: Exception) {
            // Any exception in this block is printed and then swallowed, so the activity keeps its
            // current state.
            e.printStackTrace()
        }

    }
}
