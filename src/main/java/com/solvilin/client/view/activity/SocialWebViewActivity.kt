/*
 * Loads one URL from the intent into a JavaScript-enabled WebView, whose client toggles the
 * progress bar around each page load. The URL itself is shown as the toolbar title. Back first
 * walks the WebView's history and only then finishes the activity.
 */
package com.solvilin.client.view.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.solvilin.client.R
import com.solvilin.client.extensions.statusBarColor

/**
 * Shows a web page of the studio (its Facebook, Instagram or Twitter page, or its feedback form)
 * inside the app. The page is the "url" extra; links it follows open here too.
 */
class SocialWebViewActivity : AppCompatActivity() {

    companion object {
        const val TAG = "SocialWebViewActivity"
    }

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_web_view)
        statusBarColor(window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)

        val url = intent.getStringExtra("url") ?: ""
        findViewById<TextView>(R.id.toolbarTitle).text = url
        webView.settings.javaScriptEnabled = true
        // Because a WebViewClient is set, links the page follows load inside this WebView rather
        // than in a browser. The two callbacks show the progress bar from page start to page
        // finish.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }
        }
        webView.loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow leaves the screen at once, skipping the page history that the
            // back key walks.
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /** Back goes back in the page's history first, then leaves the screen. */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
            backPressed()
        }
    }

    /**
     * Closes with the back transition. Both the up arrow and the last back press end here.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
