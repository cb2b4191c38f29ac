package com.solvilin.client.view.activity.cms

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.facebook.FacebookSdk
import com.google.android.material.snackbar.Snackbar
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentStatusInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.FBLogger
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker

class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {
    private lateinit var binding: ActivityCmsDetailBinding
    private val tracker = YouTubePlayerTracker()
    private var seekTime = 0
    private var videoLength = 0
    private var articleID: String = ""
    private var contentStatus: String = ""
    private var isMarkCompleteClicked = false
    private var isAddToListClicked = false
    private var cmsArticleList: ArrayList<ArticleInfo> = ArrayList()
    private var newsItem: ArticleInfo? = null

    /**
     * Does nothing until newsItem is set. Each call attaches the click listeners again, which
     * replaces the earlier ones.
     */
    private fun setupUI() {
        newsItem?.let { data ->
            setTitleView(data)
            setDurationView(data)
            setDescriptionView(data)
            setMoreListLayout(data)
            markCompleteClick(data)
            addToListClick(data)

            binding.backButton.setOnClickListener {
                onBackPressed()
            }

            // Logging is skipped when the Facebook SDK is not initialised.
            if (FacebookSdk.isInitialized()) {
                FBLogger.viewContent(this, data.title)
            }
        }
    }

    private fun markCompleteClick(data: ArticleInfo) {
        binding.markCompleteLayout.setOnClickListener {
            isMarkCompleteClicked = true
            // The tracker's fractional seconds are rounded to whole seconds through "%.0f" before
            // the Int conversion, so 12.6 becomes "13" and then 13.
            seekTime = "%.0f"
                .format(tracker.currentSecond)
                .toInt()
            // The tag must hold the Int ordinal of a ContentButtonStatus, so reordering that enum
            // changes which branch runs.
            if (binding.markCompleteLayout.tag == ContentButtonStatus.MarkAsComplete.ordinal) {
                contentStatus = ContentStatus.Completed.value
                makeButtonCompleted()
            } else {
                // Un-completing a video leaves it InProgress, while other content types drop back
                // to Viewed.
                contentStatus =
                    if (data.contentTypeID == ContentfulType.ArticleType3.value) ContentStatus.InProgress.value else ContentStatus.Viewed.value
                makeButtonMarkAsCompleted()
            }
            // The button is redrawn before the update call is made, so the UI shows the new state
            // even if the call fails.
            postUpdateContentApiCall(seekTime, videoLength)
        }
    }

    private fun addToListClick(data: ArticleInfo) {
        binding.addToListTextView.setOnClickListener { safeView ->
            isAddToListClicked = true
            if (binding.addToListTextView.tag == ContentButtonStatus.AddToList.ordinal) {
                contentStatus = ContentStatus.Added.value
                makeButtonAdded()
                showSnackBar(safeView, data, contentStatus)
            } else {
                contentStatus = ContentStatus.Removed.value
                makeButtonAddToList()
                showSnackBar(safeView, data, contentStatus)
            }
            // Add-to-list posts a seek time of 0, while the undo action below posts the stored
            // seekTime.
            postUpdateContentApiCall(0, videoLength)
        }
    }

    private fun showSnackBar(
        v: View,
        data: ArticleInfo,
        contentStatus: String
    ) {
        val snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG)
        val snackView =
            layoutInflater.inflate(R.layout.snack_bar_layout, null)
        snackView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbarPopUpColor))
        val layout = snackbar.view as Snackbar.SnackbarLayout

        snackbar.view.setPadding(0, 0, 0, 0)

        val titleTextView = snackView.findViewById(R.id.snackTitle) as TextView

        if (contentStatus == ContentStatus.Added.value) {
            when (data.contentTypeID) {
                ContentfulType.ArticleType1.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleArticleAdded)
                ContentfulType.ArticleType2.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleRecipeAdded)
                ContentfulType.ArticleType3.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleVideoAdded)
            }
        } else {
            when (data.contentTypeID) {
                ContentfulType.ArticleType1.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleArticleRemoved)
                ContentfulType.ArticleType2.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleRecipeRemoved)
                ContentfulType.ArticleType3.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleVideoRemoved)
            }
        }

        val actionUndoButton =
            snackView.findViewById(R.id.undoBtn) as TextView
        actionUndoButton.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        // By the time undo runs, the tag already shows the state just applied, so this branch
        // reverses the last add or remove.
        actionUndoButton.setOnClickListener { safeView ->
            if (binding.addToListTextView.tag == ContentButtonStatus.Added.ordinal) {
                this@CMSDetailActivity.contentStatus = ContentStatus.Removed.value
                postUpdateContentApiCall(seekTime, videoLength)
                makeButtonAddToList()
            } else {
                this@CMSDetailActivity.contentStatus = ContentStatus.Added.value
                postUpdateContentApiCall(seekTime, videoLength)
                makeButtonAdded()
            }
            snackbar.dismiss()
        }
        // Inserting at index 0 puts the custom view before the snackbar's own content, and the
        // zero padding above lets it fill the bar.
        layout.addView(snackView, 0)
        snackbar.show()
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("CMSDetailActivity", "isViewLoading $it")
        if (it) {
            /*handle code for the progress bar*/
            if (this@CMSDetailActivity.newsItem?.contentTypeID == ContentfulType.ArticleType3.value) {
                binding.progressBar.visibility = View.GONE
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
            // Touches stay blocked until loading reports false; the else branch must clear this
            // flag or the window stays unresponsive.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            /*handle code for showing remaining layout*/
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val renderMoreVideoList = Observer<ArrayList<ArticleInfo>?> {
        if (it != null) {
            loadMoreListData(it)
            // The article ID is cleared before setUpCall runs, so that call starts with an empty
            // ID.
            articleID = ""
            setUpCall()
        }
    }

    // Suggests up to five other articles, preferring the same sub-category, then the same category,
    // and otherwise any other article.
    private fun loadMoreListData(articleList: ArrayList<ArticleInfo>) {
        // Results are appended to cmsArticleList and never replaced, so a second delivery adds up
        // to five more. Nothing is added while newsItem is null.
        newsItem?.let { data ->
            val otherArticles = articleList.filter { it.entryID != data.entryID }
            val subCategoryArticles = otherArticles.filter { it.subCategoryID == data.subCategory?.entryID }
            val categoryArticles = otherArticles.filter { it.categoryID == data.category?.entryID }
            // For example, with 8 other articles and no match on sub-category or category, the
            // first 5 of the 8 are taken.
            if (subCategoryArticles.isEmpty() && categoryArticles.isEmpty()) {
                if (otherArticles.size > 5) {
                    cmsArticleList.addAll(otherArticles.subList(0, 5).toCollection(ArrayList()))
                } else {
                    cmsArticleList.addAll(otherArticles)
                }
            } else if (subCategoryArticles.isNotEmpty()) {
                if (subCategoryArticles.size > 5) {
                    cmsArticleList.addAll(subCategoryArticles.subList(0, 5).toCollection(ArrayList()))
                } else {
                    cmsArticleList.addAll(subCategoryArticles)
                }
            } else {
                if (categoryArticles.size > 5) {
                    cmsArticleList.addAll(categoryArticles.subList(0, 5).toCollection(ArrayList()))
                } else {
                    cmsArticleList.addAll(categoryArticles)
                }
            }
        }
    }

    private val renderContentStatusInfo = Observer<ContentStatusInfo?> {
        it?.let { safeInfo ->
            updateContentSuccessButtonAction(safeInfo)
            // The buttons are updated from the returned status before setupUI attaches their click
            // handlers.
            setupUI()
        }
    }

    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo> {
        LogEx.d("CMSDetailActivity", "error $it")
        // errorType is used as an index into NetworkErrorType, so it must lie within the enum's
        // range or this throws; the enum order must match the values being sent.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.None -> {
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@CMSDetailActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
                // A failed status lookup still builds the screen, so the article shows without a
                // saved status.
                if (it.apiType == "getContentStatus") {
                    setupUI()
                }
            }
            NetworkErrorType.NoInternetLayout -> {
                if (it.apiType == "getFeeds") {
                    Toast.makeText(
                        this@CMSDetailActivity,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    LogEx.d("CMSDetailActivity", it.msg)
                }
            }
            NetworkErrorType.NoDataLayout -> {
                if (it.apiType == "getFeeds") {
                    Toast.makeText(
                        this@CMSDetailActivity,
                        resources.getString(R.string.recordNotFound),
                        Toast.LENGTH_SHORT
                    ).show()
                    // With no feed data, the screen closes after the message.
                    finish()
                } else {
                    LogEx.d("CMSDetailActivity", it.msg)
                }
            }
            NetworkErrorType.NoDataMessage -> {
                // With no stored status, both buttons are reset to their defaults and the content
                // is recorded as Viewed.
                if (it.apiType == "getContentStatus") {
                    makeButtonMarkAsCompleted()
                    makeButtonAddToList()
                    setupUI()
                    contentStatus = ContentStatus.Viewed.value
                    postUpdateContentApiCall(seekTime, videoLength)
                } else {
                    LogEx.d("CMSDetailActivity", it.msg)
                }

            }
            NetworkErrorType.NoResponse -> {
                LogEx.d("CMSDetailActivity", it.msg)
                if (it.apiType == "getContentStatus") {
                    setupUI()
                }
            }
            NetworkErrorType.LogicError -> {
                LogEx.d("CMSDetailActivity", it.msg)
                if (it.apiType == "getContentStatus") {
                    setupUI()
                }
            }
            NetworkErrorType.ServerError -> {
                LogEx.d("CMSDetailActivity", it.msg)
                if (it.apiType == "getContentStatus") {
                    setupUI()
                }
            }
        }
    }
}
