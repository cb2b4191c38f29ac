/*
 * Builds the screen for one CMS category from intent extras and feeds it from
 * CMSCategoryListViewModel. onCreate runs its steps in a fixed order: bind views, read extras and
 * tags, attach observers, set up the toolbar and list, then request. Requesting last means the
 * filters are filled in and the observers are already listening when results come back. The view
 * model answers through three LiveData streams: the feed list, a loading flag and errors. One
 * no-internet/no-data layout serves both the empty case and the offline case, and its retry button
 * runs the request again through setupCall.
 */
package com.solvilin.client.view.activity.cms

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.FeedInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.cms.CMSCategoryListAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.cms.CMSCategoryListViewModel

/**
 * One category of the digital content, opened from the Digital tab: its subcategories (each with
 * its number of items) and its single articles, recipes and videos, of the content types the tab
 * passes (extras: cmsCategoryId, newsCategoryTitle, newsContentTypeArray and
 * cmsActivePackageNamesListString, both JSON lists). What the member may open follows their tags
 * (the "tags" preference) and active packages.
 */
class CMSCategoryListActivity : AppCompatActivity() {

    companion object {
        const val TAG = "CMSCategoryListActivity"
    }

    private lateinit var viewModel: CMSCategoryListViewModel
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    /**
     * Stays empty when the extra is missing and is passed to getFeeds as is.
     */
    private var categoryId = ""
    private var categoryTitle = ""
    /**
     * These three lists stay empty when their extra or preference is absent, and an empty list is
     * still sent to getFeeds.
     */
    private var contentTypes = ArrayList<String>()
    private var cmsActivePackageNames = ArrayList<String>()
    private var tags = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cms_category_list)
        // The error layout's views are looked up under categoryListRootLayout, so that root must
        // contain the included layout.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(findViewById(R.id.categoryListRootLayout))
        recyclerView = findViewById(R.id.rvCategoryList)
        progressBar = findViewById(R.id.progressBar)
        // setupIntent must run first, because setupUI reads categoryTitle and setupCall reads all
        // the filters.
        setupIntent()
        setupViewModel()
        setupUI()
        setupCall()
    }

    private fun setupIntent() {
        // The TypeToken keeps the generic ArrayList<String> type at runtime, so Gson builds a list
        // of strings; the same type is reused for all three lists.
        val listType = object : TypeToken<ArrayList<String>>() {}.type
        categoryId = intent.getStringExtra("cmsCategoryId") ?: ""
        categoryTitle = intent.getStringExtra("newsCategoryTitle") ?: ""
        // For example, the extra "[\"article\",\"video\"]" yields a two-entry list, and a missing
        // extra keeps the empty default.
        intent.getStringExtra("newsContentTypeArray")?.let { contentTypes = Gson().fromJson(it, listType) }
        intent.getStringExtra("cmsActivePackageNamesListString")?.let { cmsActivePackageNames = Gson().fromJson(it, listType) }
        val tagsJson = PreferenceHelper.defaultPrefs(OFSApplication.context).getString("tags", null)
        // An absent or empty "tags" preference is skipped, so tags stays an empty list.
        if (!tagsJson.isNullOrEmpty()) tags = Gson().fromJson(tagsJson, listType)
    }

    private fun setupViewModel() {
        // ViewModelProvider keeps one view model for this activity across configuration changes,
        // built by MyViewModelFactory from the application.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(CMSCategoryListViewModel::class.java)
        // The observers are tied to this activity's lifecycle, so they fire only while it is
        // started and are removed when it is destroyed.
        viewModel.onDataSourceLiveData.observe(this, renderFeeds)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(this, window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's own title is blanked so that only the toolBarTitle view shows the category
        // name.
        toolbar.title = ""
        findViewById<TextView>(R.id.toolBarTitle).text = categoryTitle
        setSupportActionBar(toolbar)
        // Taps on the up arrow arrive in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun setupCall() {
        // The error layout is hidden before every request, retries included, so an old error is
        // not shown while new data loads.
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
        viewModel.getFeeds(this, contentTypes, tags, cmsActivePackageNames, 0, categoryId)
    }

    /**
     * An empty list shows the record-not-found view; otherwise each emission installs a new
     * adapter over the whole list.
     */
    private val renderFeeds = Observer<ArrayList<FeedInfo>> { feeds ->
        LogEx.d(TAG, "feeds ${feeds.size}")
        if (feeds.isEmpty()) {
            showRecordNotFound()
        } else {
            recyclerView.visibility = View.VISIBLE
            recyclerView.adapter = CMSCategoryListAdapter(this, feeds)
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> { isLoading ->
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The progress bar is hidden first, whatever the loading flag last said.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { error ->
        LogEx.d(TAG, "error $error")
        progressBar.visibility = View.GONE
        // errorType is used as an ordinal index into NetworkErrorType.values(), so the constants'
        // order must match the numbers the view model sends.
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetLayout -> {
                recyclerView.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = getString(R.string.noInternetLongText)
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                // Retry calls setupCall, which hides this layout again and fetches again with the
                // same filters.
                noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener { setupCall() }
            }
            NetworkErrorType.NoDataLayout -> showRecordNotFound()
            // A server error calls MethodHelper.logoutDialog with this activity instead of showing
            // the error text.
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            else -> Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used both for an empty feed list and for the NoDataLayout error; it hides the description
     * and the retry button that the no-internet branch shows.
     */
    private fun showRecordNotFound() {
        recyclerView.visibility = View.GONE
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
        noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.recordNotFound)
        noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
        noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow takes the same closing path as back.
        if (item.itemId == android.R.id.home) backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        // Called after finish, this applies the back animation pair to the closing transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
