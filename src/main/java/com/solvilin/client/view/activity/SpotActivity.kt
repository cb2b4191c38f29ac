/*
 * Shows a session's map image with one button per spot laid over it, lets the user pick a spot,
 * then either moves an existing booking to that spot or books the session with it. onCreate reads
 * the session, credit package and routing values from intent extras, styles the legend, parses
 * each spot's position string and asks Glide for the map image; addMapSpots builds and places the
 * buttons only once the image is ready. Picking a spot stores its ID and label, and Continue
 * routes by sessionSpotState and spotEvent to a BookingViewModel call or to PaymentActivity.
 * LiveData observers then toggle the spot buttons, progress bar and Continue, show errors, or on
 * success set reload flags in preferences and go to BottomMenuTabsActivity.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.UpdateResourceBookingRequest
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.Spot
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivitySpotScreenBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel

/**
 * The state lives in plain fields set by setupIntent and setupUI, so onCreate must call
 * setupIntent before setupUI.
 */
class SpotActivity : AppCompatActivity() {
    /**
     * Assigned at the start of onCreate; every other method reads views through it.
     */
    lateinit var binding: ActivitySpotScreenBinding

    /**
     * One button per spot, appended in spotAll order by addMapSpots, so index j here matches
     * spotAll[j]; the click handler and the loading observer both rely on this.
     */
    private var mapButton: ArrayList<Button>? = null
    /**
     * Display width and height in pixels, captured in setupUI and used by addMapSpots to turn
     * percentage positions into margins.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Decoded from the "sessionDetailObject" JSON extra; when it is null no spots are parsed or
     * drawn and every action on Continue is skipped.
     */
    private var sessionInfo: SessionDetailInfo? = null
    /**
     * The spots of the session's resource map. The same objects get their parsed position fields
     * in setupUI and their status changed by spot clicks.
     */
    private var spotAll: ArrayList<Spot>? = null

    /**
     * Decoded from the "selectedPackage" extra; the credit-based actions send nothing while it is
     * null.
     */
    private var selectedPackage: ValidCredit? = null
    private lateinit var viewModel:BookingViewModel

    /**
     * Empty unless the "siteID" extra is present; passed through to the payment calls.
     */
    private var siteID = ""

    /**
     * Empty unless the "buddyID" extra is present; when set it replaces the stored client ID in
     * edit mode and goes with most booking calls.
     */
    private var buddyID = ""
    /**
     * Stays -1 when the "spotEvent" extra is missing; bookEvent uses it as an index into
     * SpotEvent.values().
     */
    private var spotEvent = -1
    /**
     * Filled by a spot click. Continue shows a toast and does nothing else while it is empty.
     */
    private var spotID = ""
    private var spotName = ""
    /**
     * Compared with SpotState.EditSpot.ordinal to choose between editing a booking and a new
     * booking; setupIntent overwrites it from the extra.
     */
    private var sessionSpotState = SpotState.SelectSpot.ordinal

    companion object {
        const val TAG = "SpotActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpotScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // setupViewModel runs last, but viewModel is only read inside click listeners, which
        // cannot fire before onCreate returns.
        setupIntent()
        setupUI()
        setupViewModel()
    }

    /**
     * Each JSON extra is parsed only when present, so absent extras leave the field defaults above
     * in place.
     */
    private fun setupIntent() {
        if (intent != null) {
            if (intent.getStringExtra("sessionDetailObject") != null) {
                val gson = Gson()
                sessionInfo = gson.fromJson(
                    intent.getStringExtra("sessionDetailObject"),
                    SessionDetailInfo::class.java
                )
            }

            if (intent.getStringExtra("selectedPackage") != null) {
                val gson = Gson()
                selectedPackage = gson.fromJson(
                    intent.getStringExtra("selectedPackage"),
                    ValidCredit::class.java
                )
            }

            if (intent.getStringExtra("siteID") != null) {
                siteID = intent.getStringExtra("siteID") as String
                LogEx.d(TAG, siteID)
            }

            // A missing extra gives 0, not the field's initial value.
            sessionSpotState = intent.getIntExtra("SessionSpotState", 0)

            if (intent.getStringExtra("buddyID") != null) {
                buddyID = intent.getStringExtra("buddyID") as String
                LogEx.d(TAG, buddyID)
            }

            spotEvent = intent.getIntExtra("spotEvent", -1)
        }

    }

    /**
     * Sets the title and legend for the mode, reads the screen size, starts the map image load,
     * and parses spot positions; it needs sessionSpotState and sessionInfo from setupIntent.
     */
    private fun setupUI() {
        if (sessionSpotState == SpotState.EditSpot.ordinal) {
            binding.spotTitle.text = resources.getString(R.string.labelEditYourSpot)
            binding.currentSpotView.visibility = View.VISIBLE
        } else {
            binding.spotTitle.text = resources.getString(R.string.labelSpotHeader)
            binding.currentSpotView.visibility = View.INVISIBLE
        }

        // 240 is DisplayMetrics.DENSITY_HIGH, so only hdpi screens get the smaller legend text.
        if (resources.displayMetrics.densityDpi == 240) {
            binding.availableView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_medium)
            )

            binding.bookedView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_medium)
            )

            binding.unAvailableView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_medium)
            )

            binding.bookedByAnotherView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_medium)
            )

            binding.currentSpotView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_medium)
            )
        }

        // Alpha 35 of 255 makes each legend swatch about 14% opaque in its status colour, with 8F
        // rounded corners.
        binding.availableView.setRectangleContainedDrawable(
            ColorUtils.setAlphaComponent(this.getColorCompat(R.color.blue), 35),
            8F
        )

        binding.bookedView.setRectangleContainedDrawable(
            ColorUtils.setAlphaComponent(this.getColorCompat(R.color.orange), 35),
            8F
        )

        binding.unAvailableView.setRectangleContainedDrawable(
            ColorUtils.setAlphaComponent(this.getColorCompat(R.color.red), 35),
            8F
        )

        binding.bookedByAnotherView.setRectangleContainedDrawable(
            ColorUtils.setAlphaComponent(this.getColorCompat(R.color.green), 35),
            8F
        )

        binding.currentSpotView.setRectangleContainedDrawable(
            ColorUtils.setAlphaComponent(this.getColorCompat(R.color.purple), 35),
            8F
        )

        // Continue stays disabled until a spot click asks the view model to enable it through
        // isButtonEnabled.
        setDisabledButton(binding.btnContinue)


        // Size of the default display in pixels, read once here; addMapSpots scales spot margins
        // by these numbers.
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        screenWidth = size.x
        screenHeight = size.y

        // Created before the image request so addMapSpots always has a list to append to, even
        // when sessionInfo is null and nothing is drawn.
        mapButton = ArrayList()

        sessionInfo?.let {
            LogEx.d(TAG, it.sessionName)
            val imageUrl = it.resourceMap.resourceImage
            spotAll = it.resourceMap.spots

            binding.layoutImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.layoutImage.adjustViewBounds = true

            // Spinner shown as Glide's placeholder; both listener callbacks stop it.
            val circularProgressDrawable = CircularProgressDrawable(this)
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 25f
            circularProgressDrawable.start()

            // Spots are placed over the map once its image has loaded
            val requestListener = object : RequestListener<Drawable> {
                // Returning false lets Glide go on with its normal failure handling. No spots are
                // added on this path.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    circularProgressDrawable.stop()
                    return false
                }

                // Returning false lets Glide set the drawable on layoutImage itself; the buttons
                // are added only after that.
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    circularProgressDrawable.stop()
                    addMapSpots(binding.spotView)
                    return false
                }
            }

            // The load runs asynchronously, so the position parsing below normally finishes before
            // onResourceReady calls addMapSpots.
            Glide.with(this)
                .load(imageUrl)
                .placeholder(circularProgressDrawable)
                .listener(requestListener)
                .into(binding.layoutImage)

            // Fills spotTop, spotLeft, spotWidth and spotHeight on each Spot; a key other than
            // these four is ignored.
            if (spotAll != null && spotAll!!.size > 0) {
                for (i in spotAll!!) {
                    // spotPosition holds entries like "top:10%; left:5%; width:40px; height:40px;"
                    val spotPosition = i.spotPosition.substring(0, i.spotPosition.length - 1)
                    val arrPropertyType =
                        spotPosition.split(";".toRegex()).toTypedArray()
                    for (k in arrPropertyType.indices) {
                        // Spaces are removed after splitting on ";", so " left:5%" becomes
                        // "left:5%" and splits on ":" into ["left", "5%"].
                        val str = arrPropertyType[k].replace(" ".toRegex(), "")
                        val arrPropertyValue = str.split(":".toRegex()).toTypedArray()
                        // A part with no ":" gives a one-element array whose key matches no
                        // branch, so the [1] reads below are never reached for it.
                        when (arrPropertyValue[0]) {
                            "top" -> {
                                // "10%" is stored as "10"; top and left stay percentages, turned
                                // into pixels later in addMapSpots.
                                i.spotTop = arrPropertyValue[1].replace("%".toRegex(), "")
                            }

                            "left" -> {
                                i.spotLeft = arrPropertyValue[1].replace("%".toRegex(), "")
                            }

                            "width" -> {
                                // "40px" is stored as "40"; addMapSpots treats width and height as
                                // dp when sizing buttons.
                                i.spotWidth = arrPropertyValue[1].replace("px".toRegex(), "")
                            }

                            "height" -> {
                                i.spotHeight = arrPropertyValue[1].replace("px".toRegex(), "")
                            }
                        }
                    }
                }
            }
        }

        // The tap is handled only once a spot is chosen; edit mode updates the existing booking,
        // otherwise spotEvent decides the booking route.
        binding.btnContinue.setOnClickListener {
            if (spotID.isEmpty()) {
                Toast.makeText(
                    this@SpotActivity,
                    resources.getString(R.string.labelPleaseSelectSpot),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (sessionSpotState == SpotState.EditSpot.ordinal) {
                    val sharedPref = PreferenceHelper.defaultPrefs(OFSApplication.context)
                    // The stored client ID, or "" if none is saved.
                    var clientID = sharedPref.getString("clientID", null) ?: ""

                    setDisabledButton(binding.btnContinue)

                    // A buddy ID, when given, replaces the user's own client ID, so the spot
                    // change is made for the buddy's booking.
                    if (buddyID.isNotEmpty() && buddyID != "") {
                        clientID = buddyID
                    }

                    // Success arrives through updateResourceBookingSuccess and is handled by
                    // postUpdateResourceBookingAction.
                    sessionInfo?.let {
                        viewModel.updateResourceBooking(
                            UpdateResourceBookingRequest(
                                clientID,
                                it.bookingID,
                                spotID,
                                it.roomID
                            )
                        )
                    }
                } else {
                    bookEvent()
                }
            }
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle, so callbacks reach only a started
     * activity and stop once it is destroyed.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(BookingViewModel::class.java)
        viewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)
        viewModel.updateResourceBookingSuccess.observe(this, renderUpdateResourceBookingSuccess)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        viewModel.isButtonEnabled().observe(this, onButtonEnabledObserver)
    }

    /**
     * A non-null BookingInfo means a booking went through; the content is not used, only the
     * navigation in postBtnAction.
     */
    private val renderOnSuccess = Observer<BookingInfo> {
        if (it != null) {
            postBtnAction()
        }
    }

    /**
     * Any non-null string counts as success for the spot update.
     */
    private val renderUpdateResourceBookingSuccess = Observer<String> {
        if (it != null) {
            postUpdateResourceBookingAction()
        }
    }

    /**
     * While a request is running every spot button is enabled, and afterwards only the spots
     * that are not selected (Orange), Enrolled or Unavailable are enabled again.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("SessionDetailActivity", "isViewLoading $it")
        if (it) {
            // Spot buttons are locked so the selection cannot change while a request is running.
            mapButton?.forEach { button ->
                button.isEnabled = false
            }

            binding.progressBar.visibility = View.VISIBLE
        } else {
            // Buttons are matched to spots by position. A missing spot gives a null status, which
            // passes all three checks and so enables the button. Enrolled, Unavailable and the
            // chosen Orange spot stay disabled.
            mapButton?.forEachIndexed { index, button ->
                val status = spotAll?.getOrNull(index)?.status
                button.isEnabled = status != SpotStatus.Enrolled.value &&
                    status != SpotStatus.Unavailable.value &&
                    status != SpotStatus.Orange.value
            }

            binding.progressBar.visibility = View.GONE
        }
    }


    /**
     * Shows the error by its type. Only NoResponse re-enables Continue here; for the other types
     * Continue keeps whatever state the isButtonEnabled observer last set.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error " + it)
        // errorType is used as an ordinal of NetworkErrorType, so it must lie within that enum's
        // range.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@SpotActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }

            NetworkErrorType.ServerError -> {
                // A server error shows the dialog from MethodHelper.logoutDialog instead of a
                // toast.
                MethodHelper.logoutDialog(this)
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(this@SpotActivity, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this@SpotActivity, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(this@SpotActivity, it.msg, Toast.LENGTH_SHORT).show()
                setContainedButton(binding.btnContinue)
            }
            else -> {}
        }
    }

    /**
     * Mirrors the view model's isButtonEnabled flag onto Continue's style and state.
     */
    private val onButtonEnabledObserver = Observer<Boolean> {
        if (it) {
            setContainedButton(binding.btnContinue)
        } else {
            setDisabledButton(binding.btnContinue)
        }
    }


    /**
     * Builds one Button per spot in spotAll, colours and enables it by status, sizes and places it
     * by the parsed position with per-density offsets, and adds it to spotView and mapButton. It
     * does nothing if spotAll or mapButton is null.
     */
    fun addMapSpots(spotView: RelativeLayout) {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val typeface = this.getAvertaSemiBoldFont()
        spotAll?.let { it ->
            mapButton?.let { mButton ->
                for (i in 0 until it.size) {
                    val tmpButton = Button(this)
                    // The tag holds the spot's index so the click handler can find its Spot.
                    tmpButton.tag = i
                    it[i].spotTag = i
                    tmpButton.text = it[i].spotLabel
                    tmpButton.setTextColor(Color.WHITE)
                    tmpButton.setPadding(0, 0, 0, -1)
                    tmpButton.typeface = typeface

                    // Available is blue and enabled, Enrolled green and disabled, Unavailable red
                    // and disabled. Any other status gets no background here and keeps the
                    // Button's default enabled state.
                    val status = it[i].status
                    if (status == SpotStatus.Available.value) {
                        setButtonShape(
                            tmpButton,
                            getColorCompat(R.color.blue),
                            false,
                            Color.DKGRAY
                        )
                        tmpButton.isEnabled = true
                    } else if (status == SpotStatus.Enrolled.value) {
                        setButtonShape(
                            tmpButton,
                            getColorCompat(R.color.green),
                            false,
                            Color.DKGRAY
                        )
                        tmpButton.isEnabled = false
                        // Among enrolled spots, the one whose label equals the session's
                        // resourceNumber as a string gets primaryTextColor instead of green. It
                        // stays disabled.
                        if (sessionInfo?.resourceNumber.toString() == it[i].spotLabel) {
                            setButtonShape(
                                tmpButton,
                                getColorCompat(R.color.primaryTextColor),
                                false,
                                Color.DKGRAY
                            )
                        }
                    } else if (status == SpotStatus.Unavailable.value) {
                        setButtonShape(tmpButton, getColorCompat(R.color.red), false, Color.DKGRAY)
                        tmpButton.isEnabled = false
                    }

                    // Per-density offsets for placing the spots over the map image
                    var leftExtra = 140
                    var topExtra = 0.25

                    var widthExtra = -10
                    var heightExtra = -5

                    // Each recognised density sets its own offsets and text size. Any other
                    // density keeps the default topExtra of 0.25 and uses the else values for the
                    // rest.
                    when (resources.displayMetrics.densityDpi) {
                        DisplayMetrics.DENSITY_MEDIUM -> {
                            leftExtra = 40
                            widthExtra = -5
                            heightExtra = -5
                            topExtra = 0.2

                            LogEx.e(TAG, "MDPI")
                            tmpButton.setTextSize(12f)
                        }

                        DisplayMetrics.DENSITY_HIGH -> {
                            leftExtra = 100
                            widthExtra = -10
                            heightExtra = -10
                            topExtra = 0.25
                            LogEx.e(TAG, "HDPI")
                            tmpButton.setTextSize(10f)
                        }

                        DisplayMetrics.DENSITY_XHIGH -> {
                            leftExtra = 110
                            widthExtra = -8
                            heightExtra = -8
                            topExtra = 0.25
                            LogEx.e(TAG, "XHDPI")
                            tmpButton.setTextSize(12f)
                        }

                        DisplayMetrics.DENSITY_400 -> {
                            leftExtra = 90
                            widthExtra = -5
                            heightExtra = -5
                            topExtra = 0.25
                            LogEx.e(TAG, "400DPI")
                            tmpButton.setTextSize(14f)
                        }

                        DisplayMetrics.DENSITY_420 -> {
                            leftExtra = 105
                            widthExtra = -5
                            heightExtra = -5
                            topExtra = 0.28
                            LogEx.e(TAG, "420DPI")
                            tmpButton.setTextSize(14f)
                        }

                        DisplayMetrics.DENSITY_440 -> {
                            leftExtra = 115
                            widthExtra = -5
                            heightExtra = -5
                            topExtra = 0.25
                            LogEx.e(TAG, "440DPI")
                            tmpButton.setTextSize(14f)
                        }

                        DisplayMetrics.DENSITY_XXHIGH -> {
                            leftExtra = 140
                            widthExtra = -8
                            heightExtra = -8
                            topExtra = 0.33
                            LogEx.e(TAG, "XXHDPI")
                            tmpButton.setTextSize(12f)
                        }

                        DisplayMetrics.DENSITY_XXXHIGH -> {
                            leftExtra = 140
                            widthExtra = -5
                            heightExtra = -5
                            topExtra = 0.33
                            LogEx.e(TAG, "XXXHDPI")
                            tmpButton.setTextSize(12f)
                        }

                        DisplayMetrics.DENSITY_560 -> {
                            leftExtra = 108
                            widthExtra = -5
                            heightExtra = -5
                            topExtra = 0.35
                            LogEx.e(TAG, "560DPI")
                            tmpButton.setTextSize(14f)
                        }

                        else -> {
                            leftExtra = 105
                            widthExtra = -5
                            heightExtra = -5
                            LogEx.e(TAG, "Unknown DPI")
                            tmpButton.setTextSize(12f)
                        }
                    }

                    // Example: screenWidth 1080 and spotLeft "5" give 1080 × 0.90 × 5 / 100 =
                    // 48.6, so 48 after toInt. A missing value counts as 0.
                    val leftMargin = (screenWidth * 0.90) * (it[i].spotLeft
                        ?.toDouble() ?: 0.0) / 100
                    // Example at XXHDPI: a width of "40" plus widthExtra -8 gives 32 dp.
                    val widthVal = (it[i].spotWidth?.toDouble() ?: 0.0) + widthExtra
                    val heightVal = (it[i].spotHeight?.toDouble() ?: 0.0) + heightExtra
                    // Note that leftExtra is added to the top margin. Example at XXHDPI:
                    // screenHeight 2000 and spotTop "10" give 2000 × 0.33 × 10 / 100 + 140 = 206
                    // pixels.
                    val topMargin = (screenHeight * topExtra) * (it[i].spotTop
                        ?.toDouble() ?: 0.0) / 100 + leftExtra

                    // Only width and height go through dp conversion; the margins above are
                    // already in pixels.
                    val width = dpToPx(widthVal)
                    val height = dpToPx(heightVal)

                    LogEx.e(TAG, leftMargin.toString())
                    LogEx.e(TAG, topMargin.toString())
                    LogEx.e(TAG, width.toString())
                    LogEx.e(TAG, height.toString())

                    // The sizes are cut down to whole pixels by toInt. With a zero or negative
                    // size the button gets no normal layout size.
                    val params =
                        RelativeLayout.LayoutParams(width.toInt(), height.toInt())
                    params.leftMargin = leftMargin.toInt()
                    params.topMargin = topMargin.toInt()


                    // Added to spotView and mapButton in the same order as spotAll, which keeps
                    // the index matching used by the observers.
                    spotView.addView(tmpButton, params)
                    mButton.add(tmpButton)
                    // Allows one chosen spot at a time. The click enables Continue, turns any
                    // Orange spot back to blue Available and re-enables it, then marks this spot
                    // Orange and disables it.
                    tmpButton.setOnClickListener { _ ->
                        viewModel.isButtonEnabled(true)
                        // Scans every spot rather than tracking the last choice, because the
                        // Orange status is stored on the Spot objects.
                        for (j in it.indices) {
                            if (it[j].status == SpotStatus.Orange.value) {
                                setButtonShape(
                                    mButton[j],
                                    getColorCompat(R.color.blue),
                                    false,
                                    Color.DKGRAY
                                )
                                it[j].status = SpotStatus.Available.value
                                mButton[j].isEnabled = true
                            }
                        }
                        setButtonShape(tmpButton, getColorCompat(R.color.orange), false, Color.DKGRAY)
                        // Writes the chosen status back into spotAll, so the loading observer
                        // keeps this button disabled after a request ends.
                        it[tmpButton.tag as Int].status = SpotStatus.Orange.value
                        tmpButton.isEnabled = false
                        spotName = it[tmpButton.tag as Int].spotLabel
                        // spotID and spotName are what Continue sends; they change only on a later
                        // spot click.
                        spotID = it[tmpButton.tag as Int].spotID
                    }
                }
            }
        }
    }

    /**
     * Gives the button a GradientDrawable with 5 dp corners in backgroundColor, plus a 1 dp border
     * when isStroke is true. Each call in this file passes false, so strokeColor is not drawn.
     */
    private fun setButtonShape(btn: Button, backgroundColor: Int, isStroke: Boolean, strokeColor: Int) {
        val resources = resources
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics
        )
        val shapes = GradientDrawable()
        shapes.cornerRadius = radius
        shapes.setColor(backgroundColor)

        if (isStroke) {
            val strokeSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics
            )
            shapes.setStroke(strokeSize.toInt(), strokeColor)
        }
        btn.background = shapes
    }

    /**
     * Multiplies by the screen density, e.g. 32 dp at density 3.0 gives 96 px.
     */
    fun dpToPx(dp: Double): Float {
        val resources = resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
    }

    /**
     * The toolbar's home button closes the screen with the back animation, and the item is still
     * passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs the normal back handling and then backPressed, so the close uses the same animation as
     * the toolbar's home button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * The transition has to be set right after finish to replace the default close animation.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Picks the booking route by the spotEvent ordinal. spotEvent must be a valid SpotEvent index;
     * the default of -1 is not one.
     */
    private fun bookEvent() {
        when (SpotEvent.values()[spotEvent]) {
            SpotEvent.CasualRate -> payCasualRate()
            SpotEvent.PayWithCredits -> bookWithCredits()
            SpotEvent.FreeSession -> bookFreeSession()
            SpotEvent.ConfirmWaitlistCredits -> confirmWaitlistWithCredits()
            SpotEvent.ConfirmDeductCredits -> confirmWithDeductCredits()
            SpotEvent.JoinPay -> spotJoinPay()
            SpotEvent.AcceptInvitePayCredits -> acceptInvitePayCredits()
            SpotEvent.AcceptInviteCasualRate -> acceptInviteCasualRate()
            SpotEvent.AcceptInviteFreeSession -> acceptInviteFreeSession()
        }
    }
    
    /**
     * Invite with a free session: sends the session's bookingID, not its sessionID, with the
     * chosen spot and buddyID. Continue stays disabled until the view model reports otherwise.
     */
    private fun acceptInviteFreeSession() {
        setDisabledButton(binding.btnContinue)
        sessionInfo?.let {
            viewModel.makePayment(
                PaymentType.Invites,
                it.bookingID,
                PaymentModeType.FreeSession.value,
                it.sessionDate,
                false,
                0,
                null,
                null,
                siteID,
                spotID,
                spotName,
                buddyID =  buddyID
            )
        }
    }

    /**
     * Invite paid at the casual rate: saves the session name in preferences and opens
     * PaymentActivity with the bookingID as checkoutID. No price extra is sent, unlike
     * payCasualRate.
     */
    private fun acceptInviteCasualRate() {
        sessionInfo?.let {
            val sharedPref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            sharedPref["sessionStatusName"] = it.sessionName

            val i = Intent(this, PaymentActivity::class.java)
            i.putExtra("checkoutID", it.bookingID)
            i.putExtra("paymentType", PaymentType.Invites.ordinal)
            i.putExtra("sessionDate", it.sessionDate)
            i.putExtra("spotID", spotID)
            i.putExtra("spotName", spotName)
            i.putExtra("sessionLocationType", it.sessionLocationType)
            startActivity(i)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Invite paid with credits: needs both sessionInfo and selectedPackage, and uses the package's
     * subscription ID with the bookingID.
     */
    private fun acceptInvitePayCredits() {
        setDisabledButton(binding.btnContinue)
        sessionInfo?.let { session ->
            selectedPackage?.let { validCredit ->
                viewModel.makePaymentUsingCredits(
                    PaymentType.Invites.value,
                    session.bookingID,
                    PaymentModeType.ValidCredits.value,
                    session.sessionDate,
                    siteID,
                    validCredit.packageSubscriptionID,
                    promocode = null,
                    spotID,
                    spotName,
                    recurring_paymentID = null,
                    waitlistID = null,
                    buddyID
                )
            }
        }
    }

    /**
     * Join now, pay later for a session: uses the sessionID and sends no buddyID, unlike the
     * free-session and credit routes.
     */
    private fun spotJoinPay() {
        setDisabledButton(binding.btnContinue)
        sessionInfo?.let {
            viewModel.makePayment(
                PaymentType.Sessions,
                it.sessionID,
                PaymentModeType.JoinPayLater.value,
                it.sessionDate,
                false,
                0,
                null,
                null,
                siteID,
                spotID,
                spotName,
            )
        }
    }

    /**
     * Session paid at the casual rate: like acceptInviteCasualRate, but with the sessionID as
     * checkoutID and the session's casualRate as CheckoutPrice.
     */
    private fun payCasualRate() {
        sessionInfo?.let {
            val sharedPref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            sharedPref["sessionStatusName"] = it.sessionName

            val i = Intent(this, PaymentActivity::class.java)
            i.putExtra("checkoutID", it.sessionID)
            i.putExtra("CheckoutPrice", it.casualRate)
            i.putExtra("paymentType", PaymentType.Sessions.ordinal)
            i.putExtra("sessionDate", it.sessionDate)
            i.putExtra("spotID", spotID)
            i.putExtra("spotName", spotName)
            i.putExtra("sessionLocationType", it.sessionLocationType)
            startActivity(i)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Free session booking: the same makePayment arguments as spotJoinPay except the payment mode,
     * plus buddyID.
     */
    private fun bookFreeSession() {
        setDisabledButton(binding.btnContinue)
        sessionInfo?.let {
            viewModel.makePayment(
                PaymentType.Sessions,
                it.sessionID,
                PaymentModeType.FreeSession.value,
                it.sessionDate,
                false,
                0,
                null,
                null,
                siteID,
                spotID,
                spotName,
                buddyID = buddyID
            )
        }
    }

    /**
     * Session booked with credits: like acceptInvitePayCredits but with the sessionID in place of
     * the bookingID. Nothing is sent while selectedPackage is null.
     */
    private fun bookWithCredits() {
        setDisabledButton(binding.btnContinue)
        sessionInfo?.let { session ->
            selectedPackage?.let { validCredit ->
                viewModel.makePaymentUsingCredits(
                    PaymentType.Sessions.value,
                    session.sessionID,
                    PaymentModeType.ValidCredits.value,
                    session.sessionDate,
                    siteID,
                    validCredit.packageSubscriptionID,
                    promocode = null,
                    spotID,
                    spotName,
                    recurring_paymentID = null,
                    waitlistID = null,
                    buddyID
                )
            }
        }
    }

    /**
     * Confirms a waitlist entry with an empty package subscription ID, unlike
     * confirmWaitlistWithCredits, which sends the package's ID.
     */
    private fun confirmWithDeductCredits() {
        setDisabledButton(binding.btnContinue)
        sessionInfo?.let {
            viewModel.confirmWaitlist(it.waitlistID, "", spotID, spotName, buddyID)
        }
    }

    /**
     * Nothing is sent if selectedPackage is null.
     */
    private fun confirmWaitlistWithCredits() {
        setDisabledButton(binding.btnContinue)
        sessionInfo?.let {
            selectedPackage?.let { validCredit ->
                viewModel.confirmWaitlist(
                    it.waitlistID, validCredit.packageSubscriptionID, spotID, spotName, buddyID
                )
            }
        }
    }

    /**
     * After a confirmed booking, sets the three reload flags and a status message in preferences,
     * then opens the My Bookings tab.
     */
    private fun postBtnAction() {
        sessionInfo?.let {
            val sessionName = it.sessionName
            val sharedPref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            sharedPref["reloadMyBooking"] = true
            sharedPref["reloadExplore"] = true
            sharedPref["reloadHome"] = true
            sharedPref["sessionStatusMsg"] = "$sessionName booking confirmed"
            val i = Intent(this, BottomMenuTabsActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an existing BottomMenuTabsActivity in the task is
            // brought forward with the screens above it removed and gets the intent through
            // onNewIntent instead of being recreated.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            i.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
            startActivity(i)
        }

    }

    /**
     * Same steps as postBtnAction, but the status message reports a spot update instead of a
     * booking.
     */
    private fun postUpdateResourceBookingAction() {
        sessionInfo?.let {
            val sessionName = it.sessionName
            val sharedPref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            sharedPref["reloadMyBooking"] = true
            sharedPref["reloadExplore"] = true
            sharedPref["reloadHome"] = true
            sharedPref["sessionStatusMsg"] = "Spot updated for $sessionName"
            val i = Intent(this, BottomMenuTabsActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            i.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
            startActivity(i)
        }
    }

}
