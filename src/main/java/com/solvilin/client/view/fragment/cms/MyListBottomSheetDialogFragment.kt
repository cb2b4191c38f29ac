/*
 * Shows a bottom sheet of actions for one saved list item: its cover image and title, plus "mark
 * as complete" and "remove from list" rows for articles, recipes and videos. The companion factory
 * packs the item, a click callback, a completed flag and optional watch progress into the
 * arguments Bundle, and onCreate reads them back into fields before onCreateView uses them.
 * onCreateView picks one of three per-type setup methods by contentType. Each sets checkbox,
 * progress and row visibility from the completed flag and wires both rows to send a status string
 * to the callback, then dismiss. onViewCreated makes the sheet non-cancelable and non-hideable
 * once shown.
 */
package com.solvilin.client.view.fragment.cms

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.network.ContentInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ContentAddedInfo
import com.solvilin.client.data.response.ContentProgressInfo
import com.solvilin.client.databinding.FragmentMylistBottomSheetDialogBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.activity.cms.ContentTypeUpdateContent
import com.solvilin.client.view.callbacks.MyListRecyclerClick

class MyListBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Receives the item and a status string from the action rows. Every click handler checks it
     * for null, so a null listener only dismisses the sheet.
     */
    private var recyclerListener: MyListRecyclerClick? = null

    /**
     * Set only in onCreate when arguments exist. onCreateView reads it without a check, so a
     * fragment built without the factory throws UninitializedPropertyAccessException.
     */
    private lateinit var contentAddedInfoObj: ContentAddedInfo
    /**
     * Used only by the video view, and only when its contentID equals the item's contentID.
     */
    private var contentProgressObj: ContentProgressInfo? = null
    /**
     * When true, each view shows the checkbox ticked and hides the mark-as-complete row.
     */
    private var isCompletedMatchedItem: Boolean = false

    /**
     * OBJECT METHOD USED TO PASS IN THE INFORMATION OF FURTHER VALUES
     */
    companion object {
        /**
         * Builds the only kind of instance onCreate can fully read. putSerializable requires each
         * value to be Serializable, so the listener type must be Serializable too; the Boolean is
         * boxed.
         */
        fun newInstanceForMyList(
            contentAddedInfo: ContentAddedInfo,
            recyclerListener: MyListRecyclerClick,
            isCompletedMatchedItem: Boolean,
            contentProgressInfo: ContentProgressInfo?
        ) = MyListBottomSheetDialogFragment().apply {
            // The keys written here must match the keys read back in onCreate.
            arguments = Bundle().apply {
                putSerializable(CONTENT_ADDED_INFO, contentAddedInfo)
                putSerializable(SELECTED_LISTENER, recyclerListener)
                putSerializable(CONTENT_COMPLETED_INFO, isCompletedMatchedItem)
                putSerializable(CONTENT_PROGRESS_INFO, contentProgressInfo)
            }
        }

        const val TAG = "MyListBottomSheetDialogFragment"
        /**
         * Private keys shared only by the factory and onCreate.
         */
        private const val CONTENT_ADDED_INFO = "contentAddedInfo"
        private const val SELECTED_LISTENER = "selectedListener"
        private const val BOTTOM_SHEET_TYPE = "bottomSheetType"
        private const val CONTENT_COMPLETED_INFO = "contentCompletedInfo"
        private const val CONTENT_PROGRESS_INFO = "contentProgressInfo"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null casts throw if a key is missing. The progress cast is nullable, so an
        // absent progress value simply leaves the field null.
        arguments?.let {
            contentAddedInfoObj = it.getSerializable(CONTENT_ADDED_INFO) as ContentAddedInfo
            recyclerListener = it.getSerializable(SELECTED_LISTENER) as MyListRecyclerClick
            isCompletedMatchedItem = it.getSerializable(CONTENT_COMPLETED_INFO) as Boolean
            contentProgressObj =
                it.getSerializable(CONTENT_PROGRESS_INFO) as ContentProgressInfo?
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws if the fragment is detached. onCreateView only runs while attached, so
        // it holds here and in the click lambdas that capture it.
        val activity = activity as Activity
        // Inflated without attaching to the container; the framework adds the returned root
        // itself.
        val binding = FragmentMylistBottomSheetDialogBinding.inflate(layoutInflater, container, false)

        // SETTING THE COLOR SCHEME
        binding.let {
            // Color.parseColor throws IllegalArgumentException on a malformed string. Every other
            // ColorHelper use below has the same precondition.
            it.tvCancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        }


        LogEx.d("", "ContentInfo=333=" + contentAddedInfoObj.contentInfo)
        // Any other contentType runs none of the setup methods, so only the title, cover and
        // cancel button are set and the action rows get no click listeners.
        if (contentAddedInfoObj.contentType == ContentTypeUpdateContent.Article.value) {
            // use case is implemented when type is ARTICLE is used
            setArticleView(binding,contentAddedInfoObj, activity)
        } else if (contentAddedInfoObj.contentType == ContentTypeUpdateContent.Recipe.value) {
            // use case is implemented when type is RECIPE is used
            setRecipeView(binding, contentAddedInfoObj, activity)
        } else if (contentAddedInfoObj.contentType == ContentTypeUpdateContent.Video.value) {
              // use case is implemented when type is VIDEO is used
            setVideoView(binding, contentAddedInfoObj, activity)
        }

        /**
         * setting the values of the title
         */
        if (contentAddedInfoObj.contentName.isNullOrEmpty()) {
            // A null or empty name removes the title from the layout rather than showing a blank
            // line.
            binding.articleTitle.visibility = View.GONE
        } else {
            binding.articleTitle.visibility = View.VISIBLE
            binding.articleTitle.text = contentAddedInfoObj.contentName
        }


        /**
         * loading the cover image, prefixing "https:" when the url lacks it
         */

        var containsImageUrl = ""

        if (contentAddedInfoObj.contentImageUrl.contains("https:")) {
            containsImageUrl = contentAddedInfoObj.contentImageUrl
        } else {
            containsImageUrl = "https:" + contentAddedInfoObj.contentImageUrl
        }

        // Loading is asynchronous through Glide, tied to the activity's lifecycle.
        showImage(binding.articleCover, containsImageUrl, activity)


        // canceling the bottom sheet
        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    /**
     * Collects the names of the instructors
     */
    private fun setInstructorName(instructor: ArrayList<ArticleInstructorInfo>): ArrayList<Any> {
        // Keeps the list order, so index 0 and 1 here match the first two image urls from
        // setImageResources.
        var array :ArrayList<Any> = ArrayList()
        instructor.forEach {
            array.add(it.instructorName)
        }

        return array
    }

    private fun setImageResources(instructor: ArrayList<ArticleInstructorInfo>): ArrayList<Any> {

        // Uses the same prefix rule as the cover image, applied per instructor, in the same order
        // as the names.
        var array :ArrayList<Any> = ArrayList()
        instructor.forEach {
            var containsImageUrl = ""

            if (it.profileImage.contains("https:")) {
                containsImageUrl = it.profileImage
            } else {
                containsImageUrl = "https:" + it.profileImage
            }

            array.add(containsImageUrl)
        }

        return array
    }

    /**
     * Loads the cover image, or a block of the primary color when the url is empty
     */
    private fun showImage(articleCover: ImageView, image: String, activity: Activity) {
        // Both branches use the primary color as the placeholder and RoundedCorners(20), a
        // 20-pixel corner radius. Only the source differs: a plain color drawable when the string
        // is empty, otherwise the url.
        if (image.isEmpty()) {
            Glide.with(activity)
                .load(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(
                    RoundedCorners(20)
                )
                .into(articleCover)
        } else
            Glide.with(activity)
                .load(image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(
                    RoundedCorners(20)
                )
                .into(articleCover)
    }

    /**
     * Article used when it is case of passing article in the flow
     */
    private fun setArticleView(
        binding: FragmentMylistBottomSheetDialogBinding,
        contentAddedInfoObj: ContentAddedInfo,
        activity: Activity
    ) {

        // Articles never show a duration.
        binding.articleDurationLayout.visibility = View.GONE
        // Not clickable, so the tick reflects only isCompletedMatchedItem and never a user tap.
        binding.checkboxBtn.isClickable = false
        binding.checkboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        binding.checkboxBtn.setColorTick(ContextCompat.getColor(activity, R.color.white))


        // Completed items show a ticked checkbox with no mark-as-complete row and no progress bar.
        if (isCompletedMatchedItem) {
            binding.checkboxBtn.visibility = View.VISIBLE

            // To display checked state make this value :   true
            binding.checkboxBtn.isChecked = true
            binding.markAsCompleteLayout.visibility = View.GONE
            binding.simpleProgressBar.visibility = View.GONE

        } else {
            // invisible rather than gone, so the checkbox keeps its space
            binding.checkboxBtn.visibility = View.INVISIBLE
            // Incomplete articles always offer mark-as-complete; they have no progress bar.
            binding.markAsCompleteLayout.visibility = View.VISIBLE
            binding.simpleProgressBar.visibility = View.GONE

        }

        //---------------- clicks-----------------------------------//
        binding.markAsCompleteLayout.setOnClickListener {

            // The callback tells the two actions apart only by these resource strings. The sheet
            // dismisses whether or not a listener exists.
            if (recyclerListener != null) {
                val status = activity.resources.getString(R.string.labelMarkCompleteClickStatus)
                recyclerListener!!.myListRecyclerClick(contentAddedInfoObj, status)
            }
            dismiss()
        }

        binding.removeFromListLayout.setOnClickListener {
            if (recyclerListener != null) {
                val status = activity.resources.getString(R.string.labelRemoveListClickStatus)
                recyclerListener!!.myListRecyclerClick(contentAddedInfoObj, status)
            }
            dismiss()
        }

    }

    /**
     * Recipe used when it is case of passing recipe in the flow
     */
    private fun setRecipeView(
        binding: FragmentMylistBottomSheetDialogBinding,
        contentAddedInfoObj: ContentAddedInfo,
        activity: Activity
    ) {
        // Recipes hide the duration but show the type badge, which the other two setups leave as
        // the layout gives it.
        binding.articleDurationLayout.visibility = View.GONE
        binding.articleTypeLayout.visibility = View.VISIBLE


        // STYLING THE DRAWABLE BY SETTING THE ALPHA AND THE SECONDARY COLOR
        val unwrappedDrawable = binding.articleTypeLayout.background
        // mutate() gives this view its own drawable state, so the alpha and color change don't
        // spread to other views sharing the same background resource. The cast throws if the
        // layout's background is not a GradientDrawable.
        var wrappedDrawable: Drawable = (unwrappedDrawable as GradientDrawable).mutate()
        // Alpha runs from 0 to 255, so 25 gives a faint tint of the color set on the next line.
        wrappedDrawable.alpha = 25
        (wrappedDrawable as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.articleTypeName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // Index 0 is the left compound drawable. The layout must define one, or this call fails on
        // null.
        binding.articleTypeName.compoundDrawables[0]
            .setTint(Color.parseColor(ColorHelper.secondaryColor))



        // Same checkbox and completion handling as the article setup.
        binding.checkboxBtn.isClickable = false
        binding.checkboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        binding.checkboxBtn.setColorTick(ContextCompat.getColor(activity, R.color.white))


        if (isCompletedMatchedItem) {
            binding.checkboxBtn.visibility = View.VISIBLE
            // To display checked state make this value :   true
            binding.checkboxBtn.isChecked = true
            binding.markAsCompleteLayout.visibility = View.GONE
            binding.simpleProgressBar.visibility = View.GONE
        } else {
            // invisible rather than gone, so the checkbox keeps its space
            binding.checkboxBtn.visibility = View.INVISIBLE
            binding.markAsCompleteLayout.visibility = View.VISIBLE
            binding.simpleProgressBar.visibility = View.GONE

        }

        //---------------- clicks-----------------------------------//
        binding.markAsCompleteLayout.setOnClickListener {

            if (recyclerListener != null) {
                val status = activity.resources.getString(R.string.labelMarkCompleteClickStatus)
                recyclerListener!!.myListRecyclerClick(contentAddedInfoObj, status)
            }
            dismiss()
        }

        binding.removeFromListLayout.setOnClickListener {
            if (recyclerListener != null) {
                val status = activity.resources.getString(R.string.labelRemoveListClickStatus)
                recyclerListener!!.myListRecyclerClick(contentAddedInfoObj, status)
            }
            dismiss()
        }

    }

    /**
     * Video used when it is case of passing video in the flow
     */
    private fun setVideoView(
        binding: FragmentMylistBottomSheetDialogBinding,
        contentAddedInfoObj: ContentAddedInfo,
        activity: Activity
    ) {

        // contentInfo is a JSON string, parsed with Gson into ContentInfo for the video url,
        // duration and instructors.
        val contentInfoObject = contentAddedInfoObj.contentInfo
        if (!contentInfoObject.isNullOrEmpty()) {
            // The TypeToken gives Gson the full target type for parsing.
            val listType = object : TypeToken<ContentInfo?>() {}.type
            val data = Gson().fromJson<ContentInfo>(contentInfoObject, listType)


            // A url containing "vimeo" hides mark-as-complete. The later branches repeat this
            // check for their own cases.
            if (!data.videoUrl.isNullOrEmpty()) {
                if (data.videoUrl!!.contains("vimeo")) {
                    binding.markAsCompleteLayout.visibility = View.GONE
                }
            }


            // The duration is converted with toInt, and a result of 0 hides the row. For example,
            // a value of 12 shows "12 min".
            if (data.duration.toInt() == 0) {
                binding.articleDurationLayout.visibility = View.GONE

            } else {
                binding.articleDurationLayout.visibility = View.VISIBLE
                binding.articleTimeDuration.text = "${data.duration.toInt()} min"

            }


            // The names and image stack are set only when the parsed instructor list is non-null
            // and non-empty.
            if (!data.instructor.isNullOrEmpty()) {
                val instructor = setInstructorName(data.instructor)

                if (instructor.size != 0) {
                    binding.multipleUsersLayout.visibility = View.VISIBLE

                    // With four names [A, B, C, D] the text is "A, B and 2 more", with two it is
                    // "A and B", and with one it is just "A".
                    when {
                        instructor.size > 2 -> binding.tvInstructorName.text =
                            "${instructor[0]}, " + "${instructor[1]} and " + "${instructor.size - 2} more"
                        instructor.size == 2 -> binding.tvInstructorName.text =
                            "${instructor[0]}" + " and " + "${instructor[1]}"
                        instructor.size == 1 -> binding.tvInstructorName.text =
                            "${instructor[0]}"
                    }

                } else {
                    binding.multipleUsersLayout.visibility = View.GONE

                }

                // Image urls follow the same order as the names. A maximum of two visible images
                // matches the two names spelled out in the text.
                binding.stackImageView.setImageLists(setImageResources(data.instructor))
                binding.stackImageView.setMaxVisibleImage(2)
                binding.stackImageView.setImageGap(-10)
                binding.stackImageView.setImageDimen(20)
                binding.stackImageView.setImageBorderWidth(1)
                binding.stackImageView.setImageBorderColor(R.color.white)
                binding.stackImageView.setImageLoaderVisibility(false)
                binding.stackImageView.setImageLoaderDimen(16)
                binding.stackImageView.setImageLoaderColor(R.color.white)
                binding.stackImageView.setImagePHVisibility(true)
                binding.stackImageView.setImagePHDimen(24)
                binding.stackImageView.setImagePlaceHolder(R.drawable.policiesdrawable)
                binding.stackImageView.setImageBackgroundColor(R.color.grey12)
                binding.stackImageView.setCountDimen(20)
                binding.stackImageView.setCountBorderColor(R.color.white)
                binding.stackImageView.setCountViewPosition(2)
                binding.stackImageView.setCountBorderWidth(1)
                binding.stackImageView.setCountBgColor(R.color.grey40)
                binding.stackImageView.setCountTextSize(12)
                binding.stackImageView.setCountTextColor(ContextCompat.getColor(activity, R.color.white))
                binding.stackImageView.setCountTextFont(R.font.averta_regular)
                binding.stackImageView.setCountImageDimen(12)
                binding.stackImageView.setCountImageInsteadOfText(false)
                binding.stackImageView.setOverlapType(4)
            }
        }


        // Video checkbox setup, same as the other types, before the completion branches adjust it.
        binding.checkboxBtn.isClickable = false
        binding.checkboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        binding.checkboxBtn.setColorTick(ContextCompat.getColor(activity, R.color.white))


        // Completed videos show a full bar: max 100 with progress 100.
        if (isCompletedMatchedItem) {

            binding.checkboxBtn.visibility = View.VISIBLE
            // To display the checked state make this value :   true
            binding.checkboxBtn.isChecked = true
            binding.markAsCompleteLayout.visibility = View.GONE
            binding.simpleProgressBar.visibility = View.VISIBLE
            binding.simpleProgressBar.max = 100
            binding.simpleProgressBar.progress = 100
            binding.simpleProgressBar.progressTintList =
                ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
            binding.simpleProgressBar.indeterminateTintList =
                ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.white))

            // a completed vimeo video shows neither the checkbox nor mark as complete
            if (!contentInfoObject.isNullOrEmpty()) {
                val listType = object : TypeToken<ContentInfo?>() {}.type
                val data = Gson().fromJson<ContentInfo>(contentInfoObject, listType)

                if (!data.videoUrl.isNullOrEmpty()) {
                    if (data.videoUrl!!.contains("vimeo")) {
                        binding.markAsCompleteLayout.visibility = View.GONE
                        binding.checkboxBtn.visibility = View.GONE
                        binding.checkboxBtn.isChecked = false
                    }
                }
            }
        }
        else {
            /**
             * INVISIBLE RATHER THAN GONE, SO THE CHECKBOX KEEPS ITS SPACE
             */
            binding.checkboxBtn.visibility = View.INVISIBLE
            // The bar stays hidden unless the matching-progress check below turns it back on.
            binding.simpleProgressBar.visibility = View.GONE

            // A parsed url containing "vimeo" hides the row and any other url shows it. A null or
            // empty url leaves the row as the layout or the earlier check left it.
            if (!contentInfoObject.isNullOrEmpty()) {
                val listType = object : TypeToken<ContentInfo?>() {}.type
                val data = Gson().fromJson<ContentInfo>(contentInfoObject, listType)

                /**
                 * Mark as complete is hidden for vimeo videos
                 */
                if (!data.videoUrl.isNullOrEmpty()) {
                    if (data.videoUrl!!.contains("vimeo")) {
                        binding.markAsCompleteLayout.visibility = View.GONE
                    } else {
                        binding.markAsCompleteLayout.visibility = View.VISIBLE
                    }
                }
            } else {
                // Without contentInfo there is nothing to mark as vimeo, so the row is shown.
                binding.markAsCompleteLayout.visibility = View.VISIBLE
            }



            /**
             * Shows the watch progress when it belongs to this content
             */
            if (contentProgressObj != null && contentProgressObj!!.contentID == contentAddedInfoObj.contentID) {
                // Colors are applied whenever progress matches this item, even if the bar ends up
                // hidden below.
                binding.simpleProgressBar.progressTintList =
                    ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                binding.simpleProgressBar.indeterminateTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        activity,
                        R.color.progressBarIndeterminateColor
                    )
                )
                // Both values must be positive to show the bar, and max is the video length. For
                // example, videoLength 300 and seekTime 120 fill 120/300, or 40%.
                if (contentProgressObj!!.videoLength > 0 && contentProgressObj!!.seekTime > 0) {
                    binding.simpleProgressBar.visibility = View.VISIBLE
                    binding.simpleProgressBar.max = contentProgressObj!!.videoLength
                    binding.simpleProgressBar.progress = contentProgressObj!!.seekTime
                } else {
                    binding.simpleProgressBar.visibility = View.GONE

                }
            }
        }

        //---------------- clicks-----------------------------------//
        binding.markAsCompleteLayout.setOnClickListener {

            // Same status strings and dismiss behavior as the article and recipe click handlers.
            if (recyclerListener != null) {
                val status = activity.resources.getString(R.string.labelMarkCompleteClickStatus)
                recyclerListener!!.myListRecyclerClick(contentAddedInfoObj, status)
            }
            dismiss()
        }

        binding.removeFromListLayout.setOnClickListener {
            if (recyclerListener != null) {
                val status = activity.resources.getString(R.string.labelRemoveListClickStatus)
                recyclerListener!!.myListRecyclerClick(contentAddedInfoObj, status)
            }
            dismiss()
        }
    }


    // Non-cancelable, non-hideable sheet peeking at its full height, with a custom animation
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val dialog = dialog
        if (dialog != null) {
            // The listener runs after the dialog is shown and the sheet has been laid out, so
            // bottomSheetInternal.height is the real content height here.
            dialog.setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                // Back press and outside taps no longer close the sheet. Only Cancel or an action
                // row dismisses it.
                bottomSheetDialog.setCancelable(false)
                val bottomSheetInternal =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener
                val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                // setting behaviour of the  bottomsheet
                behavior.isHideable = false
                // A peek height equal to the full height makes the collapsed state show the whole
                // sheet.
                bottomSheetDialog.behavior.peekHeight = bottomSheetInternal.height
                // Requesting layout on the container's grandparent makes the new peek height take
                // effect at once.
                bottomSheetInternal.parent.parent.requestLayout()
            }
        }

        // Applies the animation style to the dialog window. Safe calls skip it when there is no
        // dialog or window.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation

    }


}
