/*
 * Shows the web page given by the bannerLink extra in a WebView, titled by the title extra, with
 * touches blocked and a progress bar shown until a page finishes loading. onCreate blocks input
 * and raises progressFlag, setUpIntent copies the extras into fields, and setupUI configures the
 * WebView and starts the load. MyWebViewClient then lifts the block in onPageFinished. Links
 * followed inside the page stay in the same WebView, except URLs containing "pdf", which open in a
 * Google Docs viewer inside a Chrome custom tab. When screenType is "Infinity", the load carries
 * headers built from stored preferences.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBannerDetailBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper

class BannerDetailActivity : AppCompatActivity() {
    private var url: String = ""
    private var title: String = ""
    private var screenType: String = ""
    private lateinit var binding: ActivityBannerDetailBinding
    private lateinit var webSettings: WebSettings
    private var progressFlag = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBannerDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // While progressFlag is true, back does nothing. It is cleared once the load has been
        // started on either path.
        progressFlag = true
        // Block touches until the page has finished loading
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        setUpIntent()
        setupUI()
    }

    /**
     * Must run before setupUI, which reads url, title and screenType; a missing extra leaves its
     * field empty, and an empty url is still passed to loadUrl.
     */
    private fun setUpIntent() {
        intent.getStringExtra("bannerLink")?.let {
            url = it
        }
        intent.getStringExtra("screenType")?.let {
            screenType = it
        }
        intent.getStringExtra("title")?.let {
            title = it
        }
    }

    private fun setupUI() {
        binding.progressBar.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.bgColor1
            )
        )
        binding.progressBar.visibility = View.VISIBLE
        binding.toolBarTitle.text = title
        webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        // The client gets the activity and binding so onPageFinished can clear the touch block and
        // hide the progress bar.
        binding.webView.webViewClient = MyWebViewClient(this, binding)
        binding.webView.setBackgroundColor(ContextCompat.getColor(this, R.color.bgColor1))

        // Exact, case-sensitive match; any other value, including empty, takes the plain load
        // below.
        if (screenType == "Infinity") {
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.getContext())
            // A missing clientID sends an empty ClientId header.
            val clientIdLocal = prefs.getString("clientID", null) ?: ""
            val extraHeaders: MutableMap<String, String> = HashMap()
            extraHeaders["ClientId"] = clientIdLocal
            // loadUrl always issues a GET; this entry is only sent as a request header named
            // Method.
            extraHeaders["Method"] = "GET"
            binding.webView.loadUrl("$url", extraHeaders)
            // Cleared as soon as loadUrl returns, not when the page finishes, so the back key
            // works during loading while touches are still blocked.
            progressFlag = false
        } else {
            binding.webView.loadUrl("$url")
            progressFlag = false
        }
    }

    class MyWebViewClient(private val activity: Activity, private val binding: ActivityBannerDetailBinding) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()

            if (url.contains("pdf")) {
                val intentBuilder = CustomTabsIntent.Builder()
                intentBuilder.setShowTitle(false)
                val customTabsIntent: CustomTabsIntent = intentBuilder.build()
                customTabsIntent.intent.setPackage("com.android.chrome")
                val googleDocUrl = "https://docs.google.com/gview?embedded=true&url=$url"
                customTabsIntent.launchUrl(activity, Uri.parse(googleDocUrl))
            } else {
                if (view != null) {
                    view.loadUrl(url)
                }
            }
            // Returning true stops the WebView's own handling; non-PDF links are loaded explicitly
            // in the same view, and PDF links leave the current page in place.
            return true
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Lifts the touch block set in onCreate; this also runs on each later page finish,
            // when there is nothing left to clear.
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.progressBar.visibility = View.GONE
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home finishes the activity whatever progressFlag holds, unlike the back key.
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        if (!progressFlag) {
            // super runs first; backPressed then applies the custom exit animation.
            super.onBackPressed()
            backPressed()
        }
    }

    fun backPressed() {
        finish()
        // Called after finish so the animation applies to this activity's exit.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    companion object {
        const val TAG = "BannerDetailActivity"
    }
}
