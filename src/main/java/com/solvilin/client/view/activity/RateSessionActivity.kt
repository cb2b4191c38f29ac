/*
 * Shows one visit's details with a list of feedback questions for it, and sends the answers
 * through FeedBackViewModel. onCreate reads the visit and screen type from the intent, registers
 * observers on the view model's LiveData, fills the header and only then asks for the questions by
 * the visit's siteID. Answers and comment text come back from the view model into
 * feedbackQuestionsHashMap and comments, which the send button passes to postFeedBackQuestions. A
 * success message opens a dialog whose OK button either reopens the home tab or returns a result
 * to the caller, depending on screenType.
 */
package com.solvilin.client.view.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.GetFeedBackQuestionsResponse
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.databinding.ActivityRateSessionBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.FeedBackQuestionsAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.FeedBackViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class RateSessionActivity : AppCompatActivity(){

    private var viewModel: FeedBackViewModel? = null
    /**
     * Stays null when the intent has no "selectVisitHistory" extra; then the header stays empty,
     * no questions are requested and the send button gets no click listener.
     */
    private var visitHistoryInfo: VisitHistoryInfo? = null
    private var feedBackQuestionsAdapter: FeedBackQuestionsAdapter? = null
    /**
     * Keys are question fieldIDs other than "comments", seeded with empty strings;
     * renderFeedBackQuestionsPostData later swaps in a whole new map.
     */
    private var feedbackQuestionsHashMap: HashMap<String, String> = hashMapOf()
    /**
     * Only the value "Home" changes what the dialog's OK button does; the empty default takes the
     * set-result path.
     */
    private var screenType: String = ""
    /**
     * Held apart from the answer map because the "comments" field is never put into it.
     */
    private var comments: String = ""

    private lateinit var binding: ActivityRateSessionBinding

    companion object {
        const val TAG = "RateSessionActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRateSessionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: setupUI and setUpCall both read visitHistoryInfo, and setUpCall needs
        // viewModel set, since a null viewModel would make the request silently skip.
        setUpIntent()
        setupViewModel()
        setupUI()
        setUpCall()
    }

    private fun setUpIntent() {
        if (intent.getSerializableExtra("selectVisitHistory") != null) {
            visitHistoryInfo = intent.getSerializableExtra("selectVisitHistory") as VisitHistoryInfo?
        }
        if (intent.getStringExtra("screenType") != null) {
            screenType = intent.getStringExtra("screenType")!!
        }
    }

    private fun setupViewModel() {
        // Scoped to this activity, so the same view model instance and its LiveData survive
        // configuration changes.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            FeedBackViewModel::class.java)

        viewModel?.feedBackQuestionsLiveData?.observe(this, renderFeedBackQuestionsData)
        viewModel?.feedBackQuestionsViewLoading?.observe(this, isViewLoadingObserver)
        viewModel?.feedBackQuestionsMessageError?.observe(this, onMessageErrorObserver)
        viewModel?.feedBackQuestionsValidateButton?.observe(this, isValidateButtonObserver)


        viewModel?.feedBackQuestionsPostLiveData?.observe(this, renderFeedBackQuestionsPostData)
        viewModel?.commentsPostLiveData?.observe(this, renderCommentsPostLiveData)
        viewModel?.successPostLiveData?.observe(this, renderSuccessPostLiveData)
    }

    private fun setupUI() {
        //Status Bar Color
        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // The button starts disabled; isValidateButtonObserver enables it when the view model
        // reports valid input.
        setDisabledButton(this, binding.btnSendFeedback)

        visitHistoryInfo?.let { visitHistoryInfo ->

            val todayDate: String = SimpleDateFormat(DateFormat.DateFormat20.value, Locale.US).format(Date())
            // A plain string comparison, so "Today" appears only when the visit date uses exactly
            // the DateFormat20 pattern; any other date is converted from DateFormat4 to
            // DateFormat5.
            if (visitHistoryInfo.date == todayDate) {
                binding.date.text = resources.getString(R.string.labelToday)
            } else {
                binding.date.text = convertDate(
                    visitHistoryInfo.date,
                    DateFormat.DateFormat4.value,
                    DateFormat.DateFormat5.value
                )
            }

            binding.time.text = visitHistoryInfo.time
            binding.visitDescription.text = visitHistoryInfo.visitDescription

            // For siteName "A" and roomName "B" the label reads "A • B"; an empty room shows only
            // the site.
            if (visitHistoryInfo.roomName.isNotEmpty()) {
                binding.siteName.text = visitHistoryInfo.siteName + " • " + visitHistoryInfo.roomName
            } else {
                binding.siteName.text = visitHistoryInfo.siteName
            }

            if (visitHistoryInfo.instructorName.isNotEmpty()) {
                binding.instructorName.text = visitHistoryInfo.instructorName
            } else {
                binding.instructorName.text = ""
            }

            if (visitHistoryInfo.attendanceStatus.isNotEmpty()) {
                binding.status.text = visitHistoryInfo.attendanceStatus
                binding.status.setTextColor(getColorCompat(this, R.color.blue))
            } else {
                binding.status.text = ""
            }

            // The lambda reads the activity's fields at click time, so it sends whatever map and
            // comment the post observers stored last, not the seeded ones.
            binding.btnSendFeedback.setOnClickListener {
                viewModel?.postFeedBackQuestions(visitHistoryInfo,feedbackQuestionsHashMap,comments)
            }
        }
    }

    private fun setUpCall() {
        // Without a visit no request is made and no list observer fires.
        visitHistoryInfo?.let { visitHistoryInfo ->
            viewModel?.getFeedBackQuestions(visitHistoryInfo.siteID)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow closes the screen with the custom back animation; the super call
        // still runs afterwards.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed already finishes the activity; backPressed adds the custom
        // transition animation.
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out)
    }
    //ViewModel
    private val renderFeedBackQuestionsData = Observer<java.util.ArrayList<GetFeedBackQuestionsResponse>>{ dataList ->
        dataList?.let {
            // An empty list shows the no-data layout and leaves the map untouched.
            if (dataList.size > 0) {
                binding.noDataFoundLayout.visibility = View.GONE
                binding.rateSessionRecyclerView.visibility =  View.VISIBLE

                // Example: fields "q1", "q2" and "comments" give {q1="", q2=""}. The map is not
                // cleared, so a repeat delivery keeps old keys and resets matching ones to "".
                for (item in dataList){
                    if (item.fieldID != "comments"){
                        feedbackQuestionsHashMap[item.fieldID] = ""
                    }
                }

                // Each delivery builds a fresh adapter and layout manager around the same map and
                // view model.
                feedBackQuestionsAdapter =
                    FeedBackQuestionsAdapter(this, dataList,feedbackQuestionsHashMap,viewModel)
                val mLayoutManager = LinearLayoutManager(this)
                binding.rateSessionRecyclerView.layoutManager = mLayoutManager
                binding.rateSessionRecyclerView.itemAnimator = DefaultItemAnimator()

                binding.rateSessionRecyclerView.adapter = feedBackQuestionsAdapter
            }
            else{
                binding.noDataFoundLayout.visibility = View.VISIBLE
                binding.rateSessionRecyclerView.visibility =  View.GONE
            }
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> { value ->
        LogEx.d(TAG, "isViewLoading $value")
        if (value) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { it ->
        LogEx.d(TAG, "error $it")
        // errorType is used as an ordinal index into NetworkErrorType, so it must lie within the
        // enum's range or the lookup throws.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.LogicError -> {
                // Shows the server's own message text rather than a fixed string.
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, resources.getString(R.string.noDataFound), Toast.LENGTH_SHORT)
                    .show()
            }
            // Reuses the same empty-state switch as an empty question list.
            NetworkErrorType.NoDataLayout ->{
                binding.noDataFoundLayout.visibility = View.VISIBLE
                binding.rateSessionRecyclerView.visibility =  View.GONE

            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens MethodHelper's logout dialog instead of a toast.
                MethodHelper.logoutDialog(this)
            }
            else -> {

            }
        }
    }

    private val isValidateButtonObserver = Observer<Boolean> { value ->
        LogEx.d(TAG, "isValidateButton $value")
        // Button style follows feedBackQuestionsValidateButton on every emission, in either
        // direction.
        if (value) {
            setContainedButton(this,binding.btnSendFeedback)
        } else {
            setDisabledButton(this,binding.btnSendFeedback)
        }
    }

    private val renderFeedBackQuestionsPostData = Observer<HashMap<String, String>>{ data ->
        data?.let {
            // Replaces the reference, so the send click uses this map, not the one first given to
            // the adapter.
            feedbackQuestionsHashMap = data
        }
    }

    private val renderCommentsPostLiveData = Observer<String>{ data ->
        data?.let {
            // Latest comment text; a null emission keeps the previous value.
            comments = data
        }
    }

    private val renderSuccessPostLiveData = Observer<String>{ data ->
        data?.let {
            // Only a non-null success message opens the dialog.
            showSessionFeedBackDialog(data)
        }
    }

    private fun showSessionFeedBackDialog(message: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(1)
        // Back press and outside touches cannot close it; only the OK handler dismisses it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_session_fdbk_dialog)
        val window = dialog.window
        // Transparent window background so only the inflated layout's own shape is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val messageText = dialog.findViewById<TextView>(R.id.messageText)
        val tvOk = dialog.findViewById<TextView>(R.id.ok)
        messageText.text = message
        tvOk.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // Starts from the dialog's current window attributes, then sizes the window to its
        // content.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        dialog.show()
        tvOk.setOnClickListener{
            // From the home screen, OK starts BottomMenuTabsActivity with the home tab label as
            // "reload_screen"; this branch does not finish the current activity.
            if (screenType == "Home"){
                val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
                intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
                startActivity(intent)
            } else {
                // Otherwise the caller gets RESULT_OK with isFeedBackSubmitted set to true, and
                // the screen closes with the back animation.
                val intent = Intent()
                intent.putExtra("isFeedBackSubmitted", true)
                setResult(RESULT_OK, intent)
                finish()
                overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out)
            }
            // Runs after either branch, so the dialog is dismissed even when a new activity was
            // started.
            dialog.dismiss()
        }
    }
}
