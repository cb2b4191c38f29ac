/*
 * Shows an instructor's profile, reached from a session detail or a CMS feed entry, possibly
 * through a deep link. onCreate reads intent extras and two preference lists, registers LiveData
 * observers on InstructorProfileViewModel, sets up the views, and then calls setupCall. setupCall
 * either requests the profile or, for a feed instructor with no backend ID, draws the screen
 * straight from the serialized ArticleInstructorInfo. A profile result passes through
 * renderInstructorProfile into populateData, which picks showDataFromClasses or showData and may
 * request the article feed. Article results then decide which of the sessions section, the
 * workouts section and the tabs stay visible, and view model errors switch between toasts, a
 * full-screen error layout and an article-only fallback.
 */
package com.solvilin.client.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.InstructorProfileInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.UpcomingInstructorSessions
import com.solvilin.client.databinding.ActivityInstructorProfileBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.InstructorProfileAdapter
import com.solvilin.client.view.adapters.cms.InstructorArticleAdapter
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.InstructorProfileViewModel

/**
 * The screen type string and isFromDeeplink are read once in setupIntent, and together they choose
 * the branches taken in setupCall, populateData and the ServerError handler.
 */
class InstructorProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInstructorProfileBinding
    /**
     * Bound to the activity's own root view, so it finds the error views inside the already
     * inflated layout rather than inflating a second copy; its error layout and mainLayout are
     * shown alternately.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: InstructorProfileViewModel

    /**
     * The backing list given to InstructorProfileAdapter. showDataFromClasses clears it before
     * refilling it, while showData only appends the profile's sessions to it.
     */
    val sessionsDataList = arrayListOf<UpcomingInstructorSessions>()
    /**
     * Both this list and tags are parsed from JSON in the default preferences and passed unchanged
     * to getFeeds as filters for the article request. They stay empty when the stored key is
     * missing or empty.
     */
    private lateinit var cmsActivePackageNames: ArrayList<String>
    private lateinit var tags: ArrayList<String>
    /**
     * The About text's line count, measured after layout. It becomes maxLines when Read More
     * expands, and it stays 0 until the posted measurement runs.
     */
    private var aboutLineCount: Int = 0
    private var hobbiesLineCount: Int = 0
    /**
     * Compared against InstructorScreenType values. An absent or unmatched value makes setupCall
     * send no request at all.
     */
    private var instructorScreenType = ""
    private var instructorID = ""
    /**
     * Used as the entry ID for the article request only on the deep-link CMS path in populateData.
     */
    private var cmsInstructorID = ""
    /**
     * The serialized feed instructor. It is the data source for showData and supplies entryID for
     * article requests, and it stays null unless the intent carries the extra.
     */
    private var instructorObj: ArticleInstructorInfo? = null
    private var isFromDeeplink = false
    /**
     * The last non-null profile received. showData reads its sessions from it, and the article
     * observer only adjusts tabs and sections once it is set.
     */
    private var instructorProfileInfo: InstructorProfileInfo? = null

    /**
     * The order matters here. setupIntent fills the fields that setupCall branches on, the
     * observers are registered before any request so responses get rendered, and setupUI attaches
     * layout managers before adapters are set later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstructorProfileBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        setupIntent()
        setupViewModel()
        setupUI()
        setupCall()
    }

    /**
     * Decides the first request. For a deep link, both known screen types fetch the profile by
     * instructorID. Without a deep link, SessionDetail does the same, and CmsFeedDetail fetches by
     * the serialized object's instructorID when one is present. The retry button also re-enters
     * here.
     */
    private fun setupCall() {

        if (isFromDeeplink) {
            if (instructorScreenType == InstructorScreenType.SessionDetail.value) {
                instructorID?.let { viewModel.getInstructorProfile(it) }
            } else if (instructorScreenType == InstructorScreenType.CmsFeedDetail.value) {
                instructorID?.let { viewModel.getInstructorProfile(it) }
            }
        } else {
            if (instructorScreenType == InstructorScreenType.SessionDetail.value) {
                instructorID?.let { viewModel.getInstructorProfile(it) }
            } else
                if (instructorScreenType == InstructorScreenType.CmsFeedDetail.value) {
                    // When no instructor object came with a CmsFeedDetail intent, nothing is
                    // requested and the screen stays as inflated.
                    if (instructorObj != null) {
                        if (instructorObj!!.instructorID.isNotEmpty()) {
                            viewModel.getInstructorProfile(instructorObj!!.instructorID)
                        } else {
                            // A feed instructor with an empty ID has no profile to fetch, so only
                            // the workouts section is shown, the header is filled from the
                            // serialized object, and its articles are requested by entryID.
                            // instructorProfileInfo stays null on this path, so the article
                            // observer leaves this layout untouched.
                            binding.tabLayout.visibility = View.GONE
                            binding.upcommingSessionsLayout.visibility = View.GONE
                            binding.classesBtnLayout.visibility = View.GONE

                            binding.viewWorkouts.visibility = View.VISIBLE
                            binding.workoutsDetailLayout.visibility = View.VISIBLE
                            binding.workoutsHeading.visibility = View.VISIBLE
                            instructorObj?.let { showData(it) }
                            instructorObj?.let { getInstructorArticleList(it.entryID) }
                        }
                    }
                }
        }
    }

    /**
     * Loads the filters for the article feed and the screen parameters. Each intent extra
     * overwrites its default only when present, so a missing string extra leaves the field as an
     * empty string.
     */
    private fun setupIntent() {
        val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)

        cmsActivePackageNames = kotlin.collections.ArrayList()
        val activePackageNames: String? = preferences.getString("activePackageNames", null)
        // The TypeToken keeps the ArrayList<String> type so Gson builds a typed list from the
        // stored JSON array.
        val activePackageNamesType = object : TypeToken<ArrayList<String>>() {}.type
        if (!activePackageNames.isNullOrEmpty()) {
            cmsActivePackageNames = Gson().fromJson<ArrayList<String>>(activePackageNames, activePackageNamesType)
        }

        tags = kotlin.collections.ArrayList()
        val tagsJson: String? = preferences.getString("tags", null)
        val tagsType = object : TypeToken<ArrayList<String>>() {}.type
        if (!tagsJson.isNullOrEmpty()) {
            tags = Gson().fromJson<ArrayList<String>>(tagsJson, tagsType)
        }
        intent?.getStringExtra("instructorScreenType")?.let { instructorScreenType = it }
        intent?.getStringExtra("instructorID")?.let { instructorID = it }
        intent?.getStringExtra("cmsInstructorID")?.let { cmsInstructorID = it }
        // The extra is expected to be a Serializable ArticleInstructorInfo, and the cast fails if
        // another type is stored under this key.
        intent?.getSerializableExtra("instructorObject")?.let { instructorObj = it as ArticleInstructorInfo }
        isFromDeeplink = intent.getBooleanExtra("instructorFromDeeplink", false)
    }

    private fun setupViewModel() {
        // The factory supplies the Application to InstructorProfileViewModel, and the provider
        // scopes the view model to this activity.
        viewModel = ViewModelProvider(this, MyViewModelFactory(this.application)).get(InstructorProfileViewModel::class.java)

        viewModel.instructorProfileLiveData.observe(this, renderInstructorProfile)
        viewModel.onDataSourceLiveData.observe(this, renderInstructorArticleList)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        binding.readMore.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.rvUpcommingSessionsList.layoutManager = LinearLayoutManager(this)
        binding.rvUpcommingSessionsList.itemAnimator = DefaultItemAnimator()
        // Nested scrolling is turned off for the list so it does not take part in nested scrolling
        // with its scrolling parent, and the same is done for the workouts list below.
        ViewCompat.setNestedScrollingEnabled(binding.rvUpcommingSessionsList, false)

        binding.followUsId.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        binding.rvWorkoutArticlesList.layoutManager = LinearLayoutManager(this)
        binding.rvWorkoutArticlesList.itemAnimator = DefaultItemAnimator()
        ViewCompat.setNestedScrollingEnabled(binding.rvWorkoutArticlesList, false)


        // The retry button repeats the same request that setupCall made for this screen type.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            setupCall()
        }
        binding.tabLayout.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
        // The two tab buttons are mirror images: each shows its own indicator and section and
        // hides the other pair.
        binding.classesBtnLayout.setOnClickListener {
            binding.viewClasses.visibility = View.VISIBLE
            binding.viewWorkouts.visibility = View.GONE
            binding.upcommingSessionsLayout.visibility = View.VISIBLE
            binding.workoutsDetailLayout.visibility = View.GONE
        }
        binding.workoutsBtnLayout.setOnClickListener {
            binding.viewClasses.visibility = View.GONE
            binding.viewWorkouts.visibility = View.VISIBLE
            binding.workoutsDetailLayout.visibility = View.VISIBLE
            binding.upcommingSessionsLayout.visibility = View.GONE
        }
    }

    /**
     * Ignores null emissions. Otherwise it stores the profile, swaps the error layout back to
     * mainLayout and renders through populateData, so a retry after an error restores the page.
     */
    private val renderInstructorProfile = Observer<InstructorProfileInfo?> {
        it?.let {
            instructorProfileInfo = it
            binding.mainLayout.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            populateData()
        }
    }

    /**
     * Fills the header from a feed instructor object rather than a profile. Hobbies are never
     * shown on this path, and the Instagram line is built as a styled, tappable sentence.
     */
    private fun showData(instructorObj: ArticleInstructorInfo) {
        binding.fullName.text = instructorObj.instructorName

        //  For About us desc
        if (instructorObj.about.trim().isNotEmpty()) {
            binding.aboutUsProfileLayout.visibility = View.VISIBLE
            binding.aboutUsDesc.text = instructorObj.about

        } else {
            binding.readMore.visibility = View.GONE
            binding.aboutUsProfileLayout.visibility = View.GONE
        }
        binding.hobbiesProfileLayout.visibility = View.GONE


        //check about Us is having 2 lines or not
        binding.aboutUsDesc.post {
            aboutLineCount = binding.aboutUsDesc.lineCount
            if (aboutLineCount > 2) {
                binding.aboutUsDesc.maxLines = 2
                binding.readMore.visibility = View.VISIBLE
                binding.readMore.text = resources.getString(R.string.labelReadMore)
            }
        }
        // toggle the About us text between Read More and Read Less
        binding.readMore.setOnClickListener {
            // The toggle state is read from the label currently shown, so the Read More and Read
            // Less resources must differ.
            if (binding.readMore.text == resources.getString(R.string.labelReadMore)) {
                binding.readMore.text = resources.getString(R.string.labelReadLess)
                binding.aboutUsDesc.maxLines = aboutLineCount
                binding.hobbiesProfileLayout.visibility = View.GONE
            } else {
                binding.readMore.text = resources.getString(R.string.labelReadMore)
                binding.aboutUsDesc.maxLines = 2
                binding.hobbiesProfileLayout.visibility = View.GONE
            }
        }

        //  For instructor image
        if (instructorObj.profileImage.isNotEmpty()) {
            // Loads into a circular crop with a secondary-colour placeholder. An empty URL skips
            // loading and leaves the image view as it is.
            Glide.with(this).load(instructorObj.profileImage).placeholder(ColorDrawable(Color.parseColor(ColorHelper.secondaryColor))).transform(CircleCrop())
                .into(binding.profileImageView)
        }

        if (instructorObj.about.trim().isEmpty() && instructorObj.instagram.trim() == "") {
            binding.spaceLayout.visibility = View.GONE
        }
        // Show List of Upcoming sessions
        instructorProfileInfo?.let { sessionsDataList.addAll(it.upcomingSession) }
        binding.rvUpcommingSessionsList.adapter = InstructorProfileAdapter(this, sessionsDataList)

        //.........Follow Us On..............Instagram......
        // show clickable social media Id
        if (instructorScreenType == InstructorScreenType.CmsFeedDetail.value && instructorObj.instagram.isNotEmpty()) {
            // Prefixes the handle only on CmsFeedDetail, for example "coach" becomes "@coach". It
            // writes into the passed object, and the contains check keeps later calls from adding
            // a second "@".
            if (!instructorObj.instagram.contains("@")) {
                instructorObj.instagram = "@" + instructorObj.instagram
            }
        }

        val averta_semibold: Typeface = getAvertaSemiBoldFont(this)
        // Opens the handle in the Instagram app, or falls back to a generic view intent for the
        // same URL when the app is not installed.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(tv: View) {
                if (instructorObj.instagram == "@") {
                    binding.followUsProfileLayout.visibility = View.GONE
                } else {
                    // Takes the text after the first "@" as the user name, for example "@coach"
                    // splits into "" and "coach", and "coach" is appended to the Instagram URL
                    // resource.
                    val m: List<String> = instructorObj.instagram.split("@")
                    val uri = Uri.parse(resources.getString(R.string.labelInstagramUrl) + m[1])
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Restricting the intent to the Instagram package throws
                    // ActivityNotFoundException when that app is absent. The catch then sends the
                    // same URI without a package so any handler, such as a browser, can open it.
                    intent.setPackage(resources.getString(R.string.labelInstagramPackage))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        val i = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(resources.getString(R.string.labelInstagramUrl) + m[1])
                        )
                        startActivity(i)
                    }
                }
            }

            // Overrides the default link look: no underline, no highlight, black text in the
            // semibold face.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.bgColor = Color.TRANSPARENT
                ds.color = android.graphics.Color.BLACK
                ds.typeface = averta_semibold
            }
        }
        // The sentence is "<follow> <name> <on instagram> <handle>", and span offsets are taken
        // from prefix lengths. For example, a 6-character follow label and a 3-character name give
        // name a length of 10, so the first typeface span covers characters 7 to 10, which is just
        // the name.
        val name =
            resources.getString(R.string.labelFollow) + " " + (instructorObj.instructorName)

        val lastText = " " + resources.getString(R.string.labelOnInstagram) + " "

        val completeString = instructorObj.instagram.toString()

        val finalString =
            (resources.getString(R.string.labelFollow) + " " + (instructorObj.instructorName) + lastText + completeString)

        val spannable = SpannableString(finalString)

        val averta = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
        spannable.setSpan(
            CustomTypefaceSpan("", averta),
            (resources.getString(R.string.labelFollow) + " ").length,
            name.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Continuing that example, a 14-character lastText puts the handle at 24 up to the end, so
        // this span styles the handle and the click span below covers only the handle.
        spannable.setSpan(
            CustomTypefaceSpan("", averta),
            (name + lastText).length,
            finalString.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val ssb = SpannableStringBuilder(spannable)
        ssb.setSpan(
            clickableSpan,
            (name + (lastText)).length,
            finalString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A bare "@" (an empty handle prefixed above) or a blank handle hides the whole follow
        // row.
        if (instructorObj.instagram == "@") {
            binding.followUsProfileLayout.visibility = View.GONE
        } else if (instructorObj.instagram.trim() == "") {
            binding.followUsProfileLayout.visibility = View.GONE
        } else {
            binding.followUsId.text = instructorObj.instagram
            binding.followUsUserName.text = spannable
            binding.followUsId.visibility = View.GONE
            // The builder carries both typeface spans plus the click span, so it replaces the
            // plain spannable. LinkMovementMethod is what lets the ClickableSpan receive taps.
            binding.followUsUserName.text = ssb
            binding.followUsUserName.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * While loading, the progress bar shows and FLAG_NOT_TOUCHABLE makes the window ignore
     * touches. The flag is cleared when loading ends.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Requests page 0 of ArticleType3 feed entries linked to the given entry ID, filtered by the
     * preference tags and package names. Results arrive in renderInstructorArticleList.
     */
    private fun getInstructorArticleList(entryID: String) {
        viewModel.getFeeds(
            this, ContentfulType.ArticleType3.value, tags, cmsActivePackageNames, 0, entryID
        )
    }

    /**
     * Visibility depends on session and article counts, and is applied only once a profile is
     * stored. None of either hides tabs and both sections. Articles plus sessions show tabs with
     * classes selected. Articles alone show workouts with a heading. Sessions alone show just the
     * sessions list.
     */
    private val renderInstructorArticleList = Observer<ArrayList<ArticleInfo>> {
        it?.let {
            instructorProfileInfo?.let { info ->
                if (info.upcomingSession.isEmpty() && it.isEmpty()) {
                    binding.tabLayout.visibility = View.GONE
                    binding.workoutsDetailLayout.visibility = View.GONE
                    binding.upcommingSessionsLayout.visibility = View.GONE
                } else if (it.size > 0) {
                    if (info.upcomingSession.size > 0) {
                        binding.tabLayout.visibility = View.VISIBLE
                        binding.upcommingSessionsLayout.visibility = View.VISIBLE
                        binding.workoutsDetailLayout.visibility = View.GONE
                        binding.classesBtnLayout.visibility = View.VISIBLE
                        binding.viewClasses.visibility = View.VISIBLE
                        binding.workoutsBtnLayout.visibility = View.VISIBLE
                        binding.workoutsHeading.visibility = View.GONE
                    } else {
                        binding.tabLayout.visibility = View.GONE
                        binding.upcommingSessionsLayout.visibility = View.GONE
                        binding.classesBtnLayout.visibility = View.GONE

                        binding.workoutsDetailLayout.visibility = View.VISIBLE
                        binding.workoutsBtnLayout.visibility = View.GONE
                        binding.workoutsHeading.visibility = View.VISIBLE
                    }

                } else {
                    binding.tabLayout.visibility = View.GONE
                    binding.workoutsBtnLayout.visibility = View.GONE
                    binding.workoutsDetailLayout.visibility = View.GONE
                    binding.workoutsHeading.visibility = View.GONE
                    if (info.upcomingSession.size > 0) {
                        binding.upcommingSessionsLayout.visibility = View.VISIBLE
                    } else {
                        binding.upcommingSessionsLayout.visibility = View.GONE
                    }
                }

            }
            // With zero articles the heading is hidden even when no profile is stored, and the
            // adapter is still replaced so any old list is cleared.
            if (it.size == 0) {
                binding.workoutsHeading.visibility = View.GONE
            }
            binding.rvWorkoutArticlesList.adapter = InstructorArticleAdapter(this@InstructorProfileActivity, it)
        }
    }

    /**
     * SessionDetail shows only sessions from the profile. A deep-linked CmsFeedDetail renders the
     * profile and requests articles by cmsInstructorID. A normal CmsFeedDetail renders the
     * serialized object and requests articles by its entryID.
     */
    private fun populateData() {
        if (instructorScreenType == InstructorScreenType.SessionDetail.value) {
            binding.tabLayout.visibility = View.GONE
            binding.upcommingSessionsLayout.visibility = View.VISIBLE
            binding.workoutsDetailLayout.visibility = View.GONE
            instructorProfileInfo?.let { showDataFromClasses(it) }
        } else if (instructorScreenType == InstructorScreenType.CmsFeedDetail.value) {
            if (isFromDeeplink) {
                getInstructorArticleList(cmsInstructorID)
                instructorProfileInfo?.let { showDataFromClasses(it) }
            } else {
                instructorObj?.let { showData(it) }
                instructorObj?.let { getInstructorArticleList(it.entryID) }
            }
        }
    }

    /**
     * Fills the page from a backend profile, including hobbies, a favourite star and upcoming
     * sessions. Its Read More also expands the hobbies text.
     */
    private fun showDataFromClasses(instructorProfileInfo: InstructorProfileInfo) {
        binding.fullName.text = instructorProfileInfo.name

        //  For About us desc
        if (instructorProfileInfo.about.trim().isNotEmpty()) {
            binding.aboutUsProfileLayout.visibility = View.VISIBLE
            binding.aboutUsDesc.text = instructorProfileInfo.about

        } else {
            binding.readMore.visibility = View.GONE
            binding.aboutUsProfileLayout.visibility = View.GONE
        }

        // For Hobbies desc
        if (instructorProfileInfo.hobbies.toCharArray().isNotEmpty()) {
            binding.hobbiesProfileLayout.visibility = View.VISIBLE
            binding.hobbiesDesc.text = instructorProfileInfo.hobbies

        } else {
            binding.hobbiesProfileLayout.visibility = View.GONE
        }
        //check about Us is having 2 lines or not
        binding.aboutUsDesc.post {
            aboutLineCount = binding.aboutUsDesc.lineCount
            if (aboutLineCount > 2) {
                binding.aboutUsDesc.maxLines = 2
                binding.readMore.visibility = View.VISIBLE
                binding.readMore.text = resources.getString(R.string.labelReadMore)
                binding.hobbiesProfileLayout.visibility = View.GONE
            }
        }
        // The measured hobbies line count plus 2 becomes maxLines on expand, for example 3
        // measured lines allow 5.
        binding.hobbiesDesc.post {
            hobbiesLineCount = binding.hobbiesDesc.lineCount
            hobbiesLineCount += 2
        }
        // toggle the About us and Hobbies text between Read More and Read Less
        binding.readMore.setOnClickListener {
            if (binding.readMore.text == resources.getString(R.string.labelReadMore)) {
                binding.readMore.text = resources.getString(R.string.labelReadLess)
                binding.aboutUsDesc.maxLines = aboutLineCount
                if (instructorProfileInfo.hobbies.trim().isNotEmpty()) {
                    binding.hobbiesProfileLayout.visibility = View.VISIBLE
                    binding.hobbiesDesc.maxLines = hobbiesLineCount
                } else {
                    binding.hobbiesProfileLayout.visibility = View.GONE
                }
            } else {
                binding.readMore.text = resources.getString(R.string.labelReadMore)
                binding.aboutUsDesc.maxLines = 2
                binding.hobbiesProfileLayout.visibility = View.GONE
            }
        }

        //.........Follow Us On..............Instagram......
        // show clickable social media Id
        val averta_semibold: Typeface = getAvertaSemiBoldFont(this)
        // Same tap and fallback behaviour as in showData, reading the handle from the profile. No
        // "@" is prefixed on this path, so the handle is used as the profile supplies it.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(tv: View) {
                if (instructorProfileInfo.instagram == "@") {
                    binding.followUsProfileLayout.visibility = View.GONE
                } else {
                    val m: List<String> = instructorProfileInfo.instagram.split("@")
                    val uri = Uri.parse(resources.getString(R.string.labelInstagramUrl) + m[1])
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage(resources.getString(R.string.labelInstagramPackage))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        val i = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(resources.getString(R.string.labelInstagramUrl) + m[1])
                        )
                        startActivity(i)
                    }


                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.bgColor = Color.TRANSPARENT

                ds.color = android.graphics.Color.BLACK
                ds.typeface = averta_semibold
            }
        }
        // Span offsets are computed as in showData, from the lengths of the follow label, the
        // profile name and lastText.
        val name =
            resources.getString(R.string.labelFollow) + " " + (instructorProfileInfo.name)

        val lastText = " " + resources.getString(R.string.labelOnInstagram) + " "

        val completeString = instructorProfileInfo.instagram.toString()

        val finalString =
            (resources.getString(R.string.labelFollow) + " " + (instructorProfileInfo.name) + lastText + completeString)

        val spannable = SpannableString(finalString)

        val averta = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
        spannable.setSpan(
            CustomTypefaceSpan("", averta),
            (resources.getString(R.string.labelFollow) + " ").length,
            name.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            CustomTypefaceSpan("", averta),
            (name + lastText).length,
            finalString.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val ssb = SpannableStringBuilder(spannable)
        ssb.setSpan(
            clickableSpan,
            (name + (lastText)).length,
            finalString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        if (instructorProfileInfo.instagram == "@") {
            binding.followUsProfileLayout.visibility = View.GONE
        } else if (instructorProfileInfo.instagram.trim() == "") {
            binding.followUsProfileLayout.visibility = View.GONE
        } else {
            binding.followUsId.text = instructorProfileInfo.instagram
            binding.followUsUserName.text = spannable
            binding.followUsId.visibility = View.GONE
            binding.followUsUserName.text = ssb
            binding.followUsUserName.movementMethod = LinkMovementMethod.getInstance()
        }

        // The spacer is dropped only when About, hobbies and the Instagram handle are all blank.
        if (instructorProfileInfo.about.trim()
                .isEmpty() && instructorProfileInfo.hobbies.trim()
                .isEmpty() && instructorProfileInfo.instagram.trim() == ""
        ) {
            binding.spaceLayout.visibility = View.GONE
        }
        // The star mirrors the profile's favourite flag in both directions, so a later profile can
        // hide it again.
        if (instructorProfileInfo.favourite) {
            binding.starImg.visibility = View.VISIBLE
        } else {
            binding.starImg.visibility = View.GONE
        }
        //  For instructor image
        if (instructorProfileInfo.profileImage.isNotEmpty()) {
            Glide.with(this).load(instructorProfileInfo.profileImage)
                .placeholder(
                    ColorDrawable(
                        Color.parseColor(
                            ColorHelper.secondaryColor
                        )
                    )
                )
                .transform(CircleCrop())
                .into(binding.profileImageView)
        }

        // Upcoming sessions
        sessionsDataList.clear()
        sessionsDataList.addAll(instructorProfileInfo.upcomingSession)

        if (sessionsDataList.size > 0) {
            binding.rvUpcommingSessionsList.adapter = InstructorProfileAdapter(this, sessionsDataList)
        } else {
            binding.noDataUpcomingSessionsLayout.visibility = View.VISIBLE
            binding.spaceLayout.visibility = View.GONE
            binding.upcommingSessionsLayout.visibility = View.GONE
        }

        // Uses the same Instagram launch and fallback as the span, but only when the handle is not
        // a bare "@".
        binding.followUsId.setOnClickListener {
            if (instructorProfileInfo.instagram != "@") {
                val m: List<String> = instructorProfileInfo.instagram.split("@")
                val uri = Uri.parse(resources.getString(R.string.labelInstagramUrl) + m[1])
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage(resources.getString(R.string.labelInstagramPackage))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val i = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(resources.getString(R.string.labelInstagramUrl) + m[1])
                    )
                    startActivity(i)
                }

            }
        }

    }


    /**
     * errorType is used as an index into NetworkErrorType.values(), so it must match the enum's
     * declaration order. Types not listed fall to the empty else.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(this,noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                // Layout params are in pixels, so the no-data logo is 300 by 300 pixels and
                // stretched to fit by FIT_XY.
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                // No retry is offered for missing data. Both the description and the button are
                // hidden.
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            // On no response, the article list is requested again for the serialized instructor,
            // when there is one, before the message is shown.
            NetworkErrorType.NoResponse -> {
                instructorObj?.let { getInstructorArticleList(it.entryID) }
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // On a session detail screen a server error opens the logout dialog. On a feed
                // screen it falls back to the article-only layout used for instructors without an
                // ID, here with the workouts heading hidden.
                if (instructorScreenType == InstructorScreenType.SessionDetail.value) {
                    MethodHelper.logoutDialog(this)
                } else if (instructorScreenType == InstructorScreenType.CmsFeedDetail.value) {
                    binding.tabLayout.visibility = View.GONE
                    binding.upcommingSessionsLayout.visibility = View.GONE
                    binding.classesBtnLayout.visibility = View.GONE

                    binding.viewWorkouts.visibility = View.VISIBLE
                    binding.workoutsDetailLayout.visibility = View.VISIBLE
                    binding.workoutsHeading.visibility = View.GONE
                    instructorObj?.let { showData(it) }
                    instructorObj?.let { getInstructorArticleList(it.entryID) }
                }
            }
            else -> {}
        }
    }

    /**
     * The toolbar Up button finishes with the back animation, then the event is still passed to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        if (id == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The default back handling runs first, then finish and the custom back transition are
     * applied.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * overridePendingTransition is called right after finish so the exit uses the back-in and
     * back-out animations.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    companion object {
        const val TAG = "InstructorProfileActivity"
    }
}
