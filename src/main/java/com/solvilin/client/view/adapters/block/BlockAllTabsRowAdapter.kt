/*
 * Turns a list of BlockArticleInfo items into RecyclerView rows. Each row shows a thumbnail, a
 * duration badge, a title, a lock overlay, up to one coach chip and one athlete chip, and a sport
 * chip on every tab except Training. onCreateViewHolder inflates the row binding and wraps it in
 * the inner holder, which keeps references to the row's views. onBindViewHolder fills those views
 * from the item at the given position and sets up the click handling. A click on a locked row
 * stores a package type in the default preferences, and a click on an unlocked row opens
 * BlockVideoDetailActivity through the optional result launcher.
 */
package com.solvilin.client.view.adapters.block

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BlockArticleInfo
import com.solvilin.client.databinding.BlockAllTabsRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.activity.block.BlockFeature
import com.solvilin.client.view.activity.block.BlockVideoDetailActivity
import com.solvilin.client.view.callbacks.BlockAddToListListener
import com.solvilin.client.view.widgets.CircleImageView

/**
 * The adapter stores the given ArrayList itself, so item lookups and getItemCount see the list as
 * it is at each call. mContext is the Glide owner for every image load and also supplies the
 * activity transition. fragType selects both the click behaviour and whether the sport chip is
 * shown.
 */
class BlockAllTabsRowAdapter(
    private val mContext: FragmentActivity,
    private val videoArticles: ArrayList<BlockArticleInfo>,
    private val fragType: String,
    private val blockAddToListListener: BlockAddToListListener? = null,
    private val startForResult: ActivityResultLauncher<Intent>?= null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the row's views once per inflated row, so binding does not search the layout again.
     * When an article has no coaches, coachLayout, coachImage and coachValue also show an athlete.
     */
    inner class BlockAllTabsRowViewHolder(private val blockAllTabsRowBinding: BlockAllTabsRowBinding)
        : RecyclerView.ViewHolder(blockAllTabsRowBinding.root) {

        val mainLayout: RelativeLayout = blockAllTabsRowBinding.mainLayout
        val articleLockLayout : RelativeLayout = blockAllTabsRowBinding.articleLockLayout
        val articleImage: ImageView = blockAllTabsRowBinding.articleImage
        val duration : TextView = blockAllTabsRowBinding.duration
        val articleName: TextView = blockAllTabsRowBinding.articleName

        val coachImage: CircleImageView = blockAllTabsRowBinding.coachImage
        val coachValue: TextView = blockAllTabsRowBinding.coachValue

        val athleteImage : CircleImageView = blockAllTabsRowBinding.athleteImage
        val athleteValue : TextView = blockAllTabsRowBinding.athleteValue

        val coachLayout : RelativeLayout = blockAllTabsRowBinding.coachLayout
        val athleteLayout : RelativeLayout = blockAllTabsRowBinding.athleteLayout

        val gameLayout : RelativeLayout = blockAllTabsRowBinding.gameLayout
        val gameImage : ImageView = blockAllTabsRowBinding.gameImage
        val gameName : TextView = blockAllTabsRowBinding.gameValue

        val coachAtheleteLayout : LinearLayout = blockAllTabsRowBinding.coachAthleteLayout
        val coachText : TextView = blockAllTabsRowBinding.coachtext
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val blockAllTabsRowBinding = BlockAllTabsRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BlockAllTabsRowViewHolder(blockAllTabsRowBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val articleInfo = videoArticles[position]
        // This cast always succeeds because onCreateViewHolder creates only one holder type.
        val blockAtFeedBaseRecyclerRowViewHolder = holder as BlockAllTabsRowViewHolder

        // Gives the coach and athlete chips a rounded dark-grey background with a radius of 75f,
        // and does this on every bind.
        blockAtFeedBaseRecyclerRowViewHolder.coachLayout.setRectangleContainedDrawable(
            mContext.getColorCompat(R.color.blockDarkGrey1), 75f)

        blockAtFeedBaseRecyclerRowViewHolder.athleteLayout.setRectangleContainedDrawable(
            mContext.getColorCompat(R.color.blockDarkGrey1), 75f)

        val articleImgUrl = articleInfo.image

        val placeHolderImg = R.drawable.no_img
        // If image is null, the thumbnail is left untouched. An empty string loads the no_img
        // drawable instead of a URL. In both loading cases the primary colour is shown until the
        // image arrives.
        if (articleImgUrl != null) {
            if (articleImgUrl.isEmpty()) {
                Glide.with(mContext).load(placeHolderImg)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .into(blockAtFeedBaseRecyclerRowViewHolder.articleImage)
            } else {
                Glide.with(mContext).load(articleImgUrl)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .into(blockAtFeedBaseRecyclerRowViewHolder.articleImage)
            }
        }

        blockAtFeedBaseRecyclerRowViewHolder.articleLockLayout.setCircleContainedDrawable(
            mContext.getColorCompat(R.color.blockMidDarkGrey1))

        // 85 is the alpha out of 255, so the badge sits on black at about one third opacity.
        blockAtFeedBaseRecyclerRowViewHolder.duration.setBackgroundColor(
            ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.black), 85))

        // "%.0f" rounds to a whole number, so a duration of 12.6 is shown as "13 min". A duration
        // of zero or less leaves the text unchanged.
        if(articleInfo.duration > 0){
            blockAtFeedBaseRecyclerRowViewHolder.duration.text = "%.0f".format(articleInfo.duration) + " min"
        }

        blockAtFeedBaseRecyclerRowViewHolder.articleName.text = articleInfo.title

        // The overlay is shown exactly when the article is locked. It also receives clicks further
        // down.
        if(articleInfo.isLocked){
            blockAtFeedBaseRecyclerRowViewHolder.articleLockLayout.visibility = View.VISIBLE
        } else {
            blockAtFeedBaseRecyclerRowViewHolder.articleLockLayout.visibility = View.GONE
        }

        // If coaches is null, the coach/athlete container and its chips keep their current state.
        // If it is non-null, the container is made visible before the cases below may hide parts
        // of it.
        articleInfo.coaches?.let { coaches ->
            blockAtFeedBaseRecyclerRowViewHolder.coachAtheleteLayout.visibility = View.VISIBLE
            if(coaches.isNotEmpty()) {
                blockAtFeedBaseRecyclerRowViewHolder.coachLayout.visibility =
                    View.VISIBLE
                // Only the first coach is displayed, even when the list has more than one.
                val coach = coaches[0]
                if (coach.profileImage.isEmpty()) {
                    Glide.with(mContext).load(placeHolderImg)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                        .into(blockAtFeedBaseRecyclerRowViewHolder.coachImage)
                } else {
                    Glide.with(mContext).load(coach.profileImage)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                        .into(blockAtFeedBaseRecyclerRowViewHolder.coachImage)
                }

                blockAtFeedBaseRecyclerRowViewHolder.coachValue.text = coach.instructorName
            }

            // With no coaches, the first athlete moves into the coach slot and its label is
            // changed to the lableAthlete string. If athletes is empty, the whole container is
            // hidden. If athletes is null, the container stays visible.
            if(coaches.isEmpty()){
                articleInfo.athletes?.let { athletes ->
                    if (athletes.isNotEmpty()) {
                        blockAtFeedBaseRecyclerRowViewHolder.coachLayout.visibility =
                            View.VISIBLE
                        val athlete = athletes[0]
                        if (athlete.profileImage.isEmpty()) {
                            Glide.with(mContext).load(placeHolderImg)
                                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                                .into(blockAtFeedBaseRecyclerRowViewHolder.coachImage)
                        } else {
                            Glide.with(mContext).load(athlete.profileImage)
                                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                                .into(blockAtFeedBaseRecyclerRowViewHolder.coachImage)
                        }

                        blockAtFeedBaseRecyclerRowViewHolder.coachText.text =
                            mContext.resources.getString(R.string.lableAthlete)
                        blockAtFeedBaseRecyclerRowViewHolder.coachValue.text =
                            athlete.instructorName
                    } else {
                        blockAtFeedBaseRecyclerRowViewHolder.coachAtheleteLayout.visibility =
                            View.GONE
                    }
                }
            }else{
                // With at least one coach, the first athlete gets its own slot. An empty athletes
                // list makes that slot INVISIBLE, which keeps its space in the layout instead of
                // collapsing it.
                articleInfo.athletes?.let { athletes ->
                    if (athletes.isNotEmpty()) {
                        blockAtFeedBaseRecyclerRowViewHolder.athleteLayout.visibility =
                            View.VISIBLE

                        val athlete = athletes[0]
                        if (athlete.profileImage.isEmpty()) {
                            Glide.with(mContext).load(placeHolderImg)
                                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                                .into(blockAtFeedBaseRecyclerRowViewHolder.athleteImage)
                        } else {
                            Glide.with(mContext).load(athlete.profileImage)
                                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                                .into(blockAtFeedBaseRecyclerRowViewHolder.athleteImage)
                        }

                        blockAtFeedBaseRecyclerRowViewHolder.athleteValue.text =
                            athlete.instructorName
                    }else{
                        blockAtFeedBaseRecyclerRowViewHolder.athleteLayout.visibility =
                            View.INVISIBLE
                    }
                }
            }
        }

        // The listener captures this bind's articleInfo. When the row is bound again, the listener
        // is replaced, so clicks always act on the current item.
        blockAtFeedBaseRecyclerRowViewHolder.mainLayout.setOnClickListener {
            if(articleInfo.isLocked){
                // A locked article only writes "parentBuyPackage" as the ordinal of a
                // NavigatePackageType. Training, Recovery and Game map to their own day types, and
                // every other fragType maps to Technique. The code here does no navigation on this
                // path.
                val defaultPref = PreferenceHelper.defaultPrefs(OFSApplication.context)
                if(fragType == BlockFeature.Training.value){
                    PreferenceHelper.set(defaultPref,
                        "parentBuyPackage", NavigatePackageType.TrainingDay.ordinal)
                }else if(fragType == BlockFeature.Recovery.value){
                    PreferenceHelper.set(defaultPref,
                        "parentBuyPackage", NavigatePackageType.RecoveryDay.ordinal)
                }else if(fragType == BlockFeature.Game.value){
                    PreferenceHelper.set(defaultPref,
                        "parentBuyPackage", NavigatePackageType.GameDay.ordinal)
                }else{
                    PreferenceHelper.set(defaultPref,
                        "parentBuyPackage", NavigatePackageType.Technique.ordinal)
                }
            }else{
                // The detail screen receives the article under "blockArticleInfo" and the tab
                // under "fragmentType". Results come back to whoever owns startForResult.
                val intent = Intent(mContext, BlockVideoDetailActivity::class.java)
                intent.putExtra("blockArticleInfo", articleInfo)
                intent.putExtra("fragmentType", fragType)
                // If startForResult is null, nothing is launched, but the transition below is
                // still applied.
                startForResult?.launch(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }

        blockAtFeedBaseRecyclerRowViewHolder.articleLockLayout.setOnClickListener {
            // Forwards taps on the lock overlay to mainLayout, so the overlay does not swallow
            // them and the row's click logic runs.
            blockAtFeedBaseRecyclerRowViewHolder.mainLayout.performClick()
        }

        // Training rows never show the sport chip. On other tabs, the chip is made visible first
        // and then filled or hidden from the sports data.
        if(fragType == BlockFeature.Training.value){
            blockAtFeedBaseRecyclerRowViewHolder.gameLayout.visibility = View.GONE
        }else{
            blockAtFeedBaseRecyclerRowViewHolder.gameLayout.visibility = View.VISIBLE

            blockAtFeedBaseRecyclerRowViewHolder.gameLayout.setRectangleContainedDrawable(
                mContext.getColorCompat(R.color.blockMidDarkGrey1), 75f)

            // If sports is null, the chip stays visible with whatever it showed before. An empty
            // list, or a first entry titled "None", hides the chip. Only the first entry is ever
            // shown.
            articleInfo.sports?.let {eqUIpmentInfo ->
                if(eqUIpmentInfo.isNotEmpty() &&
                    eqUIpmentInfo[0].title != "None") {
                    blockAtFeedBaseRecyclerRowViewHolder.gameName.text = eqUIpmentInfo[0].title
                    val spImg: String = eqUIpmentInfo[0].icon
                    // SRC_IN keeps the icon's alpha shape and paints every visible pixel white.
                    blockAtFeedBaseRecyclerRowViewHolder.gameImage.setColorFilter(
                        ContextCompat.getColor(
                            mContext,
                            R.color.white
                        ), PorterDuff.Mode.SRC_IN
                    )
                    // An empty icon string loads the no_img drawable, so the chip always gets some
                    // image.
                    if(spImg.isNotEmpty()){
                        Glide.with(mContext).load(spImg)
                            .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                            .into(blockAtFeedBaseRecyclerRowViewHolder.gameImage)
                    }else{
                        Glide.with(mContext).load(placeHolderImg)
                            .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                            .into(blockAtFeedBaseRecyclerRowViewHolder.gameImage)
                    }
                }else{
                    blockAtFeedBaseRecyclerRowViewHolder.gameLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The row count is read from the shared list on each call.
        return videoArticles.size
    }
}
