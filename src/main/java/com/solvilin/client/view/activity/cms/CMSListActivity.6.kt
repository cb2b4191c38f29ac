package com.solvilin.client.view.activity.cms

import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityCmsListBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.fragment.cms.ContentType

class CMSListActivity : AppCompatActivity(),
    NewsFeedFiltersListener, ViewResultsListener,
    MostRecentRecyclerClickListener
{
    // These handlers take the activity as a parameter and reach its private fields, so they work
    // only on a CMSListActivity whose binding fields have been assigned; otherwise lateinit access
    // throws.
    companion object{
        private fun observeViewLoading(cmsActivity: CMSListActivity, isLoading: Boolean) {
            LogEx.d("CMSListActivity", "isViewLoading $isLoading")
            if (isLoading == true) {
                cmsActivity.binding.progressBar.setVisibility(View.VISIBLE)
                // FLAG_NOT_TOUCHABLE blocks all touches on the window while loading; the false
                // branch must clear it, or the screen stays unresponsive.
                cmsActivity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                cmsActivity.binding.progressBar.setVisibility(View.GONE)
                cmsActivity.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }
        }

        private fun observeMyContentViewLoading(
            cmsActivity: CMSListActivity,
            isLoading: Boolean
        ) {
            LogEx.d("CMSListActivity", "isViewLoading $isLoading")
            if (isLoading == true) {
                cmsActivity.binding.progressBar.setVisibility(View.VISIBLE)
                cmsActivity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                // Unlike observeViewLoading, the spinner is hidden only when isBackApi is true;
                // otherwise it stays visible after loading ends, while touches are re-enabled in
                // both cases.
                if (cmsActivity.isBackApi) {
                    cmsActivity.binding.progressBar.setVisibility(View.GONE)
                } else {
                    cmsActivity.binding.progressBar.setVisibility(View.VISIBLE)
                }
                cmsActivity.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }
        }

        private fun observeErrorMessage(cmsActivity: CMSListActivity, error: NetworkContentErrorInfo) {
            LogEx.d("CMSListActivity", "error $error")
            when (
                error.errorType.let {
                    // errorType is used as an ordinal into NetworkErrorType.values(), so
                    // reordering that enum changes which branch runs, and a value outside 0 until
                    // values().size throws ArrayIndexOutOfBoundsException.
                    NetworkErrorType.values()[it]
                }
            ) {
                NetworkErrorType.NoInternetMessage -> {
                    Toast.makeText(
                        cmsActivity,
                        cmsActivity.resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT
                    )
                        .show()
                }
                NetworkErrorType.NoInternetLayout -> {
                    // The list is hidden and the shared error layout is filled in its place; the
                    // retry button calls setupCall again.
                    cmsActivity.binding?.mainLayout!!.setVisibility(View.GONE)
                    cmsActivity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.setVisibility(
                        View.VISIBLE
                    )
                    cmsActivity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                    cmsActivity.noInternetNoDataLayoutBinding.noInternetTitle
                        .setText(cmsActivity.resources.getString(R.string.noConnection))

                    cmsActivity.noInternetNoDataLayoutBinding.noInternetDescription
                        .setText(cmsActivity.resources.getString(R.string.noInternetLongText))
                    cmsActivity.setSecondaryColorContainedButton(cmsActivity.noInternetNoDataLayoutBinding.btnTryagain)
                    cmsActivity.noInternetNoDataLayoutBinding.btnTryagain
                        .setText(cmsActivity.resources.getString(R.string.btnTryAgain))
                    cmsActivity.noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
                        cmsActivity.setupCall()
                    }
                }
                // NoDataMessage, LogicError and NoResponse all log the message and reload the feed
                // for the current content type instead of showing an error.
                NetworkErrorType.NoDataMessage -> {
                    LogEx.d("CMSListActivity", error.msg)
                    // contentViewType is a non-null String that starts empty, so this block always
                    // runs and may request feeds with an empty type.
                    cmsActivity.contentViewType?.let {
                        cmsActivity.getArticleFeeds(cmsActivity.contentViewType!!)
                    }
                }
                NetworkErrorType.LogicError -> {
                    LogEx.d("CMSListActivity", error.msg)
                    if (cmsActivity.contentViewType != null) {
                        cmsActivity.getArticleFeeds(cmsActivity.contentViewType!!)
                    }
                }
                // A server error always leads to the logout dialog rather than a retry.
                NetworkErrorType.ServerError -> {
                    MethodHelper.logoutDialog(cmsActivity)
                }
                NetworkErrorType.NoResponse -> {
                    LogEx.d("CMSListActivity", error.msg)
                    cmsActivity.contentViewType?.let {
                        cmsActivity.getArticleFeeds(cmsActivity.contentViewType!!)
                    }
                }
                else -> {}
            }
        }
    }

    private lateinit var binding: ActivityCmsListBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private var isBackApi: Boolean = false
    private var contentViewType: String = ""
    private var cmsFilterArticlesList: ArrayList<ArticleInfo>? = null

    //filter
    private var selectedFilters = HashMap<String, ArrayList<String>>()

    //most recent
    private lateinit var mostRecentSelectedItem: ArrayList<String>

    //categories
    private var categoryList: ArrayList<String>? = null
    private var cmsMasterArticleList: ArrayList<ArticleInfo>? = null

    //equipment
    private var equipmentList: ArrayList<String>? = null

    private fun setupUI() {

        statusBarColor(this, window)
        binding.toolbar.setTitle("")
        // The toolbar title is set only when contentViewType matches Video, Article or Recipe; any
        // other value, including the empty default, leaves the layout's own title.
        contentViewType?.let {
            if (contentViewType.equals(ContentType.Video.value))
                binding.toolBarTitle.setText(resources.getString(R.string.allVideosTitle))
        }
        contentViewType?.let {
            if (contentViewType.equals(ContentType.Article.value))
                binding.toolBarTitle.setText(resources.getString(R.string.allArticlesTitle))
        }
        contentViewType?.let {
            if (contentViewType.equals(ContentType.Recipe.value))
                binding.toolBarTitle.setText(resources.getString(R.string.allRecipesTitle))
        }

        setSupportActionBar(binding.toolbar)

        // Every list and the filter map are replaced with new empty instances, so calling setupUI
        // again drops earlier selections and loaded articles.
        cmsFilterArticlesList = arrayListOf()
        cmsMasterArticleList = arrayListOf()
        selectedFilters = hashMapOf()
        mostRecentSelectedItem = arrayListOf()
        categoryList = arrayListOf()
        equipmentList = arrayListOf()

        // Most Recent starts as the only selected sort entry.
        mostRecentSelectedItem.add(resources.getString(R.string.labelFilterMostRecent))

        // All filter chips share one outline: stroke width 3, border colour, bgColor1 fill and
        // corner radius 12.
        setRectangleOutlinedDrawable(
            binding.mostRecentLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allCategoriesLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allLengthLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allEquipmentLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allInstructorsLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )

        setRectangleOutlinedDrawable(
            binding.allMealsLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allFocusLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allIntensityLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        when (id) {
            // The toolbar home arrow is handled like back, and the item is still passed to the
            // superclass.
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // super.onBackPressed already finishes the activity; backPressed is then called to apply the
    // back transition animation.
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    // overridePendingTransition runs right after finish, so the back animation replaces the
    // default exit transition.
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    // putAll merges rather than replaces: keys from the adapter overwrite existing ones, and keys
    // missing from the new map keep their earlier selections.
    override fun onSelectedFilters(selectedFiltersFromAdapter: HashMap<String, ArrayList<String>>) {
        selectedFilters.putAll(selectedFiltersFromAdapter)
    }


}
