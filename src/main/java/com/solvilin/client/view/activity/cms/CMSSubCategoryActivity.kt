/*
 * Shows one CMS subcategory: a cover image, a title, a description that can collapse and a list of
 * articles sorted by sortOrder. The isFromDeeplink extra picks where the data comes from. Without
 * a deeplink, everything is decoded from JSON intent extras in setupIntent and drawn directly in
 * setupUI. With a deeplink, a CMSSubCategoryViewModel is created, setupCall requests the detail,
 * and LiveData observers draw the header and then request and draw the article feed. All network
 * errors pass through one observer, which shows a toast, a dialog or an empty-state layout, or
 * closes the screen, depending on the error type.
 */
package com.solvilin.client.view.activity.cms

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SubCategoryInfo
import com.solvilin.client.databinding.ActivityCmsSubCategoryBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.adapters.cms.CMSSubCategoryListAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.cms.CMSSubCategoryViewModel
import java.io.Serializable

/**
 * The viewModel property is initialised only on the deeplink path, so any code that touches it
 * must first check isFromDeeplink, as setupCall does.
 */
class CMSSubCategoryActivity : AppCompatActivity() {
    /**
     * Bound to the same root view as binding, so it reaches the no-internet and no-data views
     * included in the activity layout.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var binding: ActivityCmsSubCategoryBinding
    private lateinit var viewModel: CMSSubCategoryViewModel
    /**
     * Package names decoded from the intent and passed unchanged to both view-model requests; the
     * list is empty when the extra is absent.
     */
    private lateinit var cmsActivePackageNames: ArrayList<String>
    /**
     * Tags read from the default preferences as a JSON string array and sent with the feed
     * request; the list is empty when the preference is missing or empty.
     */
    private lateinit var tags: ArrayList<String>
    /**
     * Articles supplied by the caller on the non-deeplink path; when the extra is absent this is
     * an empty list, so the title then shows a count of 0 and no adapter is set.
     */
    private var subCategoryArticleList: ArrayList<ArticleInfo>? = null
    /**
     * Sent with both view-model requests; it stays empty when the cmsSubCategoryId extra is
     * missing.
     */
    private var subCategoryId: String = ""
    /**
     * Filled from the intent on the non-deeplink path and replaced by the server response on the
     * deeplink path.
     */
    private var subCategoryInfoData: SubCategoryInfo? = null
    private var isFromDeeplink: Boolean = false
    /**
     * Content types for the feed request; setupIntent always leaves this non-null, so the null
     * check before getFeeds always passes after setupIntent.
     */
    private var sortedContentTypeArray: ArrayList<String>? = null

    /**
     * True while the description is collapsed as far as the readMore view is concerned; only that
     * view's click listener flips it.
     */
    private var readMoreFlag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCmsSubCategoryBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)

        // The order matters: setupViewModel reads isFromDeeplink set by setupIntent, setupUI draws
        // the intent data, and setupCall needs the view model created by setupViewModel.
        setupIntent()
        setupViewModel()
        setupUI()
        setupCall()
    }

    /**
     * Every list field is reset to an empty list before decoding, so a missing extra leaves it
     * empty rather than null. Each JSON extra is decoded with Gson into the type captured by a
     * TypeToken.
     */
    private fun setupIntent() {
        val context = OFSApplication.context
        val pref = PreferenceHelper.defaultPrefs(context)
        val tagsArray = pref.getString("tags", null)
        tags = arrayListOf()
        val tagType = object : TypeToken<ArrayList<String>>() {}.type

        if (!tagsArray.isNullOrEmpty()) {
            tags = Gson().fromJson(tagsArray, tagType) as ArrayList<String>
        }

        cmsActivePackageNames = arrayListOf()
        val listOfPackageString =
            intent.getStringExtra("cmsActivePackageNamesListString")
        listOfPackageString?.let {
            val listOfPackageListType =
                object : TypeToken<ArrayList<String>>() {}.type
            cmsActivePackageNames =
                Gson().fromJson(listOfPackageString, listOfPackageListType) as ArrayList<String>
        }
        // Optional scalar extras keep their defaults when missing: an empty id and false for the
        // deeplink flag.
        intent.getStringExtra("cmsSubCategoryId")?.let {
            subCategoryId = it
        }
        intent.getBooleanExtra("isFromDeeplink", false).let {
            isFromDeeplink = it
        }

        sortedContentTypeArray = arrayListOf()
        val contentTypeArrayString =
            intent.getStringExtra("newsContentTypeArray")
        contentTypeArrayString?.let {
            val contentTypeArrayType =
                object : TypeToken<ArrayList<String>>() {}.type
            sortedContentTypeArray =
                Gson().fromJson(contentTypeArrayString, contentTypeArrayType) as ArrayList<String>
        }

        // Decoded only when present; otherwise subCategoryInfoData stays null and setupUI skips
        // the image, title and description.
        intent.getStringExtra("subCategoryObj")
            ?.let {
                val subCategoryType = object : TypeToken<SubCategoryInfo>() {}.type
                val subCategoryObj = Gson().fromJson(it, subCategoryType) as SubCategoryInfo
                subCategoryInfoData = subCategoryObj
            }
        subCategoryArticleList = arrayListOf()
        intent.getStringExtra("subCategoryArticlesList")
            ?.let {
                val contentListModelType =
                    object : TypeToken<ArrayList<ArticleInfo>>() {}.type
                subCategoryArticleList =
                    Gson().fromJson(it, contentListModelType) as ArrayList<ArticleInfo>
            }
    }

    /**
     * The view model and its observers exist only for deeplinks. Each observer is bound to this
     * activity's lifecycle, so callbacks stop when it is destroyed.
     */
    private fun setupViewModel() {
        if (isFromDeeplink) {
            viewModel = ViewModelProvider(
                this,
                MyViewModelFactory(application)
            ).get(CMSSubCategoryViewModel::class.java)
            // The detail response fills the header and, if the subcategory is unlocked, starts the
            // feed request, whose result arrives through onDataSourceLiveData.
            viewModel.onDataSourceArticleDetailLiveData.observe(this, renderSubCategoryDetailData)
            viewModel.onDataSourceLiveData.observe(this, renderDataSourceListData)
            viewModel.isViewLoading.observe(this, isViewLoadingObserver)
            viewModel.onMessageError.observe(this, onMessageErrorObserver)
        }
    }

    private fun setupUI() {
        // Lets the layout extend under the system bars; statusBarColor then styles the bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        binding.toolbar.visibility = View.VISIBLE
        //Toolbar Back Layout
        binding.toolBarBackLayout.visibility = View.VISIBLE
        (binding.toolBarBackLayout.background as GradientDrawable).setStroke(
            0,
            ContextCompat.getColor(this, R.color.white)
        )
        ((binding.toolBarBackLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(
            ContextCompat.getColor(this, R.color.white)
        )
        // The back arrow goes through onBackPressed, which also plays the back transition from
        // backPressed.
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.readMore.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        binding.newsCoverImage.visibility = View.VISIBLE

        // Colours the first three characters of the read-more label grey64, while the rest keeps
        // the secondary colour set above; the same span string is restored whenever the readMore
        // view collapses the text again.
        val ss1 = SpannableString(getString(R.string.labelReadMore))
        ss1.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey64)),
            0,
            3,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding.readMore.text = ss1

        // Without a deeplink the content is already in hand, so the sections are shown and filled
        // at once; on the deeplink path renderSubCategoryDetailData does this after the response
        // arrives.
        if (!isFromDeeplink) {
            binding.headerLayout.visibility = View.VISIBLE
            binding.titleViewLayout.visibility = View.VISIBLE
            binding.spaceLayout.visibility = View.VISIBLE
            binding.recyclerViewLayout.visibility = View.VISIBLE
            val subCategoryInfo = subCategoryInfoData
            if (subCategoryInfo != null) {
                showImage(
                    subCategoryInfo.image,
                    binding.newsCoverImage
                )
                binding.nameTitle.text =
                    subCategoryInfo.title
                GTMLogger.logEvent(
                    this,
                    "CMS Subcategory",
                    "view",
                    subCategoryInfo.title
                )
                // A non-empty description is shown capped at four lines with an inline read-more
                // link built by makeTextViewResizable; an empty description hides its row.
                if (subCategoryInfo.description!!
                        .isNotEmpty()
                ) {
                    binding.descriptionLabelLayout.visibility = View.VISIBLE
                    binding.descriptionLabel.text =
                        subCategoryInfo.description
                    makeTextViewResizable(
                        binding.descriptionLabel,
                        4,
                        getString(R.string.labelReadMore),
                        true
                    )
                } else {
                    binding.descriptionLabelLayout.visibility = View.GONE
                }
            }
            // The item count is shown even when it is zero, but the RecyclerView adapter is set
            // only when there is at least one article.
            subCategoryArticleList?.let { subCategoryList ->
                binding.listTitle.text =
                    subCategoryList.size.toString() + getString(R.string.lableItemsText)
                if (subCategoryList.size > 0) {
                    loadSubCatArticlesList(subCategoryList)
                }
            }
        }

        // This is separate from the inline link inside descriptionLabel. It switches maxLines
        // between unlimited and 4 and swaps its own label between the read-less string and the
        // coloured ss1; clicks are ignored while the view is not VISIBLE.
        binding.readMore.setOnClickListener {
            if (binding.readMore.visibility == View.VISIBLE) {
                if (readMoreFlag) {
                    binding.descriptionLabel.maxLines = Int.MAX_VALUE
                    binding.readMore.text = resources.getString(R.string.labelReadLess)
                    readMoreFlag = false
                } else {
                    binding.descriptionLabel.maxLines = 4
                    binding.descriptionLabel.ellipsize = TextUtils.TruncateAt.END
                    binding.readMore.text = ss1
                    readMoreFlag = true
                }
            }
        }
    }

    /**
     * Starts the deeplink detail request and does nothing otherwise, including when called from
     * the retry button.
     */
    private fun setupCall() {
        if (isFromDeeplink) {
            viewModel.getFeedDetail(this, subCategoryId, cmsActivePackageNames)
        }
    }

    //region onDataLoad
    private val isViewLoadingObserver: Observer<Boolean> = Observer {
        LogEx.d("CMSCategoryListActivity", "isViewLoading $it")
        val visibility = if (it) View.VISIBLE else View.GONE
        // While loading, the progress bar is shown and FLAG_NOT_TOUCHABLE stops the window from
        // taking touches; the flag is cleared only when false is posted, so input stays blocked
        // until then.
        if (visibility == View.VISIBLE) {
            binding.progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Handles the detail response. A locked subcategory starts BuyPackageActivity with its tags,
     * and this activity stays in the back stack. Otherwise the header is filled the same way as in
     * setupUI, and the article feed is requested.
     */
    private val renderSubCategoryDetailData: Observer<SubCategoryInfo> =
        Observer {
            subCategoryInfoData = it
            if (it.isLocked == true) {
                val tagsArray = it.tagsArray
                val intent = Intent(this, BuyPackageActivity::class.java)
                // Cast to Serializable so the tag list can travel as an intent extra under the key
                // tagsArray.
                intent.putExtra("tagsArray", tagsArray as Serializable)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                binding.headerLayout.visibility = View.VISIBLE
                binding.titleViewLayout.visibility = View.VISIBLE
                binding.spaceLayout.visibility = View.VISIBLE
                binding.recyclerViewLayout.visibility = View.VISIBLE
                subCategoryInfoData?.let { data ->
                    showImage(
                        data.image,
                        binding.newsCoverImage
                    )
                    binding.nameTitle.text =
                        data.title
                    GTMLogger.logEvent(
                        this,
                        "CMS Subcategory",
                        "view",
                        data.title
                    )
                    if (data.description!!
                            .isNotEmpty()
                    ) {
                        binding.descriptionLabelLayout.visibility = View.VISIBLE
                        binding.descriptionLabel.text =
                            data.description
                        makeTextViewResizable(
                            binding.descriptionLabel,
                            4,
                            getString(R.string.labelReadMore),
                            true
                        )
                    } else {
                        binding.descriptionLabelLayout.visibility = View.GONE
                    }
                }
                LogEx.d("ContentTypes ", "$sortedContentTypeArray")
                // The feed request reuses the content types, tags, package names and subCategoryId
                // prepared in setupIntent.
                sortedContentTypeArray?.let {
                    viewModel.getFeeds(this, it, tags, cmsActivePackageNames, 0, subCategoryId)
                }
            }
        }

    /**
     * Receives the article feed. A null value is ignored, and a non-empty list is copied into a
     * new ArrayList before being shown; for example, 12 articles set the title to "12" followed by
     * the items label.
     */
    private val renderDataSourceListData: Observer<ArrayList<ArticleInfo>> =
        Observer { it ->
            it?.let {
                val subCatArticlesList = ArrayList(it)
                binding.listTitle.text =
                    "" + subCatArticlesList.size + resources.getString(R.string.lableItemsText)
                if (subCatArticlesList.size > 0) {
                    loadSubCatArticlesList(subCatArticlesList)
                }
            }
        }

    /**
     * Routes every network error reported by the view model to one of the reactions below.
     */
    private val onMessageErrorObserver =
        Observer<NetworkErrorInfo> {
            LogEx.d("CMSListActivity", "error $it")
            // errorType is used as a position in the enum's declared order, so it must lie between
            // 0 and the number of constants minus one; constants not listed here fall into the
            // empty else branch.
            when (NetworkErrorType.values()[it.errorType]) {
                NetworkErrorType.NoInternetMessage -> {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                NetworkErrorType.ServerError -> {
                    // A server error opens the logout dialog from MethodHelper.
                    MethodHelper.logoutDialog(this)
                }
                NetworkErrorType.LogicError -> {
                    Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                }
                NetworkErrorType.NoInternetLayout -> {
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                        View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                    noInternetNoDataLayoutBinding.noInternetTitle.text =
                        resources.getString(R.string.noConnection)
                    noInternetNoDataLayoutBinding.noInternetDescription.text =
                        resources.getString(R.string.noInternetLongText)
                    setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
                    noInternetNoDataLayoutBinding.btnTryagain.text =
                        resources.getString(R.string.btnTryAgain)
                    // Retry hides the error layout and calls setupCall again, which repeats the
                    // request only on the deeplink path.
                    noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
                        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                            View.GONE
                        setupCall()
                    }
                }
                NetworkErrorType.NoDataMessage -> {
                    Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                }
                // No data: the recycler is set to GONE and the other sections to INVISIBLE, which
                // keeps their space. The logo is sized to 300 by 300 pixels with FIT_XY and given
                // an image but left INVISIBLE, so only the record-not-found title shows.
                NetworkErrorType.NoDataLayout -> {
                    binding.headerLayout.visibility = View.INVISIBLE
                    binding.titleViewLayout.visibility = View.INVISIBLE
                    binding.spaceLayout.visibility = View.INVISIBLE
                    binding.recyclerViewLayout.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                        View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                    noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                    noInternetNoDataLayoutBinding.noInternetLogo.scaleType =
                        ImageView.ScaleType.FIT_XY
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                    noInternetNoDataLayoutBinding.noInternetLogo.visibility = View.INVISIBLE
                    noInternetNoDataLayoutBinding.noInternetTitle.text =
                        resources?.getString(R.string.recordNotFound) ?: ""
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                }
                // A deeplink gets the same empty state as NoDataLayout; otherwise the message is
                // toasted and the screen closes.
                NetworkErrorType.NoResponse -> {
                    if (isFromDeeplink) {
                        binding.headerLayout.visibility = View.INVISIBLE
                        binding.titleViewLayout.visibility = View.INVISIBLE
                        binding.spaceLayout.visibility = View.INVISIBLE
                        binding.recyclerViewLayout.visibility = View.GONE
                        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                            View.VISIBLE
                        noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                        noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                        noInternetNoDataLayoutBinding.noInternetLogo.scaleType =
                            ImageView.ScaleType.FIT_XY
                        noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                        noInternetNoDataLayoutBinding.noInternetLogo.visibility = View.INVISIBLE
                        noInternetNoDataLayoutBinding.noInternetTitle.text =
                            resources?.getString(R.string.recordNotFound) ?: ""
                        noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                        noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                    } else {
                        Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                        onBackPressed()
                    }
                }
                else -> {
                }
            }
        }
    //endregion

    //region textViewReadMoreMore
    //TextView Read More Read Less
    fun makeTextViewResizable(
        tv: TextView,
        maxLine: Int,
        expandText: String,
        viewMore: Boolean
    ) {
        // The full text is saved in the tag only on the first call, so later calls, which see
        // truncated text, can still restore the original; the click handler reads it back from the
        // tag.
        if (tv.tag == null) {
            tv.tag = tv.text
        }
        val vto = tv.viewTreeObserver
        // The line count and layout exist only after a layout pass, so the work waits for the next
        // global layout. The listener removes itself first so that it runs once per call.
        vto.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // If the view has not been laid out yet, the call does nothing.
                    val layout = tv.layout ?: return
                    // Three cases: with a positive maxLine and more lines than that, the text is
                    // truncated and the expand label added; maxLine -1 (used after an expand
                    // click) shows the full text plus the label; anything else returns and leaves
                    // the text unchanged.
                    val text: String = when {
                        // Collapsed: keep the first maxLine lines and append the expand text
                        maxLine > 0 && tv.lineCount > maxLine -> {
                            // getLineEnd gives the character offset just past the last allowed
                            // line. If it is 200 and expandText has 9 characters, endIndex is 200
                            // - 9 - 1 = 190, giving 190 characters, a space and the 9-character
                            // label, which ends at 200 again. coerceAtLeast(0) keeps short text
                            // from going negative.
                            val lineEndIndex = layout.getLineEnd(maxLine - 1)
                            val endIndex = (lineEndIndex - expandText.length - 1).coerceAtLeast(0)
                            tv.text.subSequence(0, endIndex).toString() + " " + expandText
                        }
                        // Expanded: show the whole text followed by the collapse text
                        maxLine < 0 -> tv.tag.toString() + " " + expandText
                        else -> return
                    }
                    // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    tv.setText(
                        addClickablePartTextViewResizable(
                            SpannableString(text),
                            tv,
                            maxLine,
                            expandText,
                            viewMore
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                }
            }
        )
    }

    /**
     * Wraps the first occurrence of spanableText in a clickable span and returns the builder; if
     * the text does not contain it, the builder comes back without any span.
     */
    internal fun addClickablePartTextViewResizable(
        strSpanned: Spanned,
        tv: TextView,
        maxLine: Int,
        spanableText: String,
        viewMore: Boolean
    ): SpannableStringBuilder {
        val str = strSpanned.toString()
        val ssb = SpannableStringBuilder(strSpanned)

        if (str.contains(spanableText)) {

            // The secondary colour is parsed once and applied in updateDrawState, and the
            // underline is removed.
            val s: Int = Color.parseColor(ColorHelper.getSecondaryColor())
            ssb.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Reassigning layoutParams requests a new layout, so the global layout
                        // listener that the next makeTextViewResizable call adds will fire.
                        tv.layoutParams = tv.layoutParams
                        // Restores the full text from the tag before re-running. If viewMore is
                        // true, the text expands with maxLine -1 and the read-less label;
                        // otherwise it collapses back to four lines with the read-more label.
                        tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                        tv.invalidate()
                        if (viewMore) {
                            makeTextViewResizable(tv, -1, getString(R.string.labelReadLess), false)
                        } else {
                            makeTextViewResizable(tv, 4, getString(R.string.labelReadMore), true)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = s
                    }
                },
                str.indexOf(spanableText),
                str.indexOf(spanableText) + spanableText.length,
                0
            )

        }
        return ssb
    }
    //endregion

    private fun loadSubCatArticlesList(subCatArticlesList: ArrayList<ArticleInfo>) {
        // Articles are sorted in ascending order by sortOrder into a new list. Each call creates a
        // new adapter, which replaces any earlier one.
        val modelsInfo = subCatArticlesList.sortedBy { it.sortOrder }.toCollection(ArrayList())
        val layoutManager = LinearLayoutManager(this)
        binding.rvSubCatArticleList.layoutManager = layoutManager
        binding.rvSubCatArticleList.itemAnimator = DefaultItemAnimator()
        val mAdapter = CMSSubCategoryListAdapter(this, modelsInfo)
        binding.rvSubCatArticleList.adapter = mAdapter
    }

    /**
     * A null or empty URL loads the bundled no_img drawable instead; both paths show the primary
     * colour as a placeholder while the image loads.
     */
    private fun showImage(image: String?, newsCoverImage: ImageView) {
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this)
                .load(image)
                .placeholder(
                    ColorDrawable(
                        Color.parseColor(
                            ColorHelper.getPrimaryColor()
                        )
                    )
                )
                .into(newsCoverImage)
        } else {
            Glide.with(this)
                .load(R.drawable.no_img)
                .placeholder(
                    ColorDrawable(
                        Color.parseColor(
                            ColorHelper.getPrimaryColor()
                        )
                    )
                )
                .into(newsCoverImage)
        }
    }

    /**
     * The toolbar home item finishes the screen with the back animation, and the item is still
     * passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * After the default back handling, backPressed finishes the activity and applies the back
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishes the activity and swaps in the back-direction animations; both onBackPressed and the
     * toolbar home item call it.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
