/*
 * Collects free-text feedback and hands it to SendFeedbackViewModel, which reports back through
 * three LiveData streams: the sent message, the loading flag and network errors. The text watcher
 * controls the Send button, a click sends the trimmed text, and success shows a toast and closes
 * the screen through backPressed. Errors are routed by type to a toast or to the logout dialog.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.SendFeedbackViewModel

/**
 * The studio's own feedback form, opened from the about screen when the studio has no feedback
 * link: the member writes to the studio and sends it; the screen closes once it is received.
 */
class SendFeedbackActivity : AppCompatActivity() {

    companion object {
        const val TAG = "SendFeedbackActivity"
    }

    private lateinit var viewModel: SendFeedbackViewModel
    private lateinit var feedbackEditText: EditText
    private lateinit var btnSend: Button
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_feedback)
        statusBarColor(window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        feedbackEditText = findViewById(R.id.feedbackEditText)
        btnSend = findViewById(R.id.btnSend)
        progressBar = findViewById(R.id.progressBar)

        // The factory is given the application, and the provider returns the same view model
        // instance to this activity across configuration changes.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[SendFeedbackViewModel::class.java]
        viewModel.feedbackSentLiveData.observe(this, renderFeedbackSent)
        viewModel.isViewLoading().observe(this) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        // Send is enabled only while some feedback is written.
        feedbackEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // isNullOrBlank treats whitespace-only text as empty, so "   " keeps Send
                // disabled. The contained style is applied only when the button becomes enabled.
                btnSend.isEnabled = !s.isNullOrBlank()
                if (btnSend.isEnabled) setContainedButton(btnSend)
            }
        })
        btnSend.setOnClickListener {
            // The text is trimmed before sending, so "  Great class \n" goes out as "Great class".
            viewModel.sendFeedback(feedbackEditText.text.toString().trim())
        }
    }

    /**
     * An empty message from the view model falls back to the feedbackSent string. Either way the
     * screen closes right after the toast.
     */
    private val renderFeedbackSent = Observer<String> { message ->
        Toast.makeText(this, message.ifEmpty { getString(R.string.feedbackSent) }, Toast.LENGTH_SHORT).show()
        backPressed()
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into NetworkErrorType's declaration order, so it must be
        // one of that enum's ordinals. Both no-internet types get the same long text, a
        // ServerError opens the logout dialog, and any other type shows the server's own msg.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout ->
                Toast.makeText(this, getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            else -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen the same way as back, with the back animation.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Shared exit path: it finishes the activity and plays the back-in/back-out transition instead
     * of the default one.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
