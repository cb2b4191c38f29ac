/*
 * Shows a user's profile properties in sections and lets the user edit and save them, with a
 * layout chosen by an intent-supplied screen type ("editProfile", "signUp", "customProperty" and
 * others) and by an app-type integer resource. onCreate reads the screen type, subscribes to
 * PropertiesViewModel and LogOutViewModel, configures the views from stored preferences, and only
 * then requests the properties. Section names and property lists arrive through LiveData, and each
 * property delivery rebuilds a sectioned RecyclerView plus a separate communication-preferences
 * list. Edits from the adapters, the view model and the preference callback accumulate in one
 * shared postFields map, which the save button submits. Photos from the camera or gallery are
 * scaled, written to the cache and uploaded, while success observers either close the screen with
 * a broadcast or move on to the main tabs screen.
 */
package com.solvilin.client.view.activity

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.UpdateProfileImageInfo
import com.solvilin.client.data.response.UpdatePropertiesInfo
import com.solvilin.client.databinding.ActivityPropertiesBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.alertForPermissionSetting
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getUserShortName
import com.solvilin.client.extensions.isPermissionGranted
import com.solvilin.client.extensions.requestPermissionForCamera
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.block.BlockLandingActivity
import com.solvilin.client.view.activity.block.BlockTabsActivity
import com.solvilin.client.view.adapters.CommunicationPreferencesAdapter
import com.solvilin.client.view.adapters.EditProfileAdapter
import com.solvilin.client.view.adapters.PositionRecyclerViewAdapter
import com.solvilin.client.view.adapters.PropertiesAdapter
import com.solvilin.client.viewmodel.LogOutViewModel
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.profile.PropertiesViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Type

class PropertiesActivity : AppCompatActivity(), CommunicationPreferenceListener {
    /**
     * Assigned only from the "screenType" intent extra; nearly every branch below compares it
     * against "editProfile", "signUp" or "customProperty", so it must be set before setupUI runs.
     */
    private lateinit var screenType: String
    /**
     * Current properties; renderProfileData refills it, onPostFieldsHashMapObserver overwrites
     * fieldValue entries in place, and it is what validateButton and the section grouping read.
     */
    private lateinit var propertyList: java.util.ArrayList<PropertiesValue>
    /**
     * Checkbox-group and toggle properties only, rebuilt from propertyList by
     * communicationPreferencesSection and shown in their own RecyclerView.
     */
    private lateinit var communicationPreferencesList: java.util.ArrayList<PropertiesValue>
    /**
     * Section names in display order from sectionLiveData; populateData creates at most one
     * adapter section per entry, in this order.
     */
    private lateinit var sectionsList: java.util.ArrayList<String>
    /**
     * Field name to value map sent by updateProperties; the same instance is handed to every
     * section adapter and is also written by commPreValueUpdate and onPostFieldsHashMapObserver.
     */
    private lateinit var postFields: HashMap<String, String>
    private lateinit var viewModel: PropertiesViewModel
    private lateinit var logOutViewModel: LogOutViewModel
    /**
     * Recreated on every populateData call; setAddress creates an empty one when an address result
     * arrives before any list was built.
     */
    private lateinit var sectionAdapter: PositionRecyclerViewAdapter
    private lateinit var binding: ActivityPropertiesBinding
    /**
     * The JPEG most recently written by getProfileImageFile, then passed to uploadProfileImage.
     */
    private var multiPartPrfImageFile: File? = null


    companion object {
        const val TAG = "PropertiesActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPropertiesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.setupIntent()
        this.setupViewModel()
        this.setupUI()

        // The request comes after setup so that the observers are attached and the lists
        // initialized before the view model can answer.
        this.viewModel.getProperties(this.screenType)
    }

    private fun setupIntent() {
        // `!==` against null is a plain null check here; without the extra the lateinit field
        // stays unassigned.
        if (intent.getStringExtra("screenType") !== null) {
            this.screenType = intent.getStringExtra("screenType")!!
        }
    }

    private fun setupViewModel() {
        // Both view models are created through the same factory; their loading and error streams
        // below feed the same two observers, so one spinner and one error handler serve both.
        this.viewModel = ViewModelProvider(this, MyViewModelFactory(application,
        )).get(PropertiesViewModel::class.java)

        // Profile delivery triggers populateData, while section delivery only stores names, so the
        // sections must already be in sectionsList when properties arrive.
        this.viewModel.profileLiveData.observe(this, this.renderProfileData)
        viewModel.sectionLiveData.observe(this, this.renderSectionData)
        viewModel.updatePropertiesInfoLiveData.observe(this, this.renderUpdatePropertiesInfoData)
        viewModel.updateProfileImageLiveData.observe(this, this.renderUpdateProfileImageData)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        // Field values produced by the adapters come back through this stream and are merged into
        // postFields.
        viewModel.postFieldsHashMap.observe(this, onPostFieldsHashMapObserver)
        viewModel.validateButton.observe(this, this.validateButtonObserver)

        this.logOutViewModel = ViewModelProvider(this, MyViewModelFactory(application,
        )).get(LogOutViewModel::class.java)
        this.logOutViewModel.logOutLiveData.observe(this, renderLogOutData)
        this.logOutViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        this.logOutViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        // The app-type integer is compared with AppType.Block.ordinal throughout to pick the Block
        // layout or the default one.
        val appType = this.resources.getInteger(R.integer.appType)
        statusBarColor(this@PropertiesActivity, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        this.propertyList = ArrayList()
        this.sectionsList = ArrayList()
        this.communicationPreferencesList = ArrayList()
        // The lists and map are created here rather than at declaration, so nothing may touch them
        // before setupUI has run.
        this.postFields = HashMap()
        setSecondaryColorContainedButton(this, binding.btnTryagain)

        binding.logOut.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        val preferences = PreferenceHelper.defaultPrefs(this)
        // Chooses between the "log in with photo" and the "add photo" prompt texts below when no
        // photo exists yet.
        val pendingProperties = preferences.getBoolean("pendingProperties", false)
        var userName = preferences.getString("firstName", null).orEmpty()
        var lastName = preferences.getString("lastName", null).orEmpty()
        var siteName = preferences.getString("siteName", null)
        val resp = preferences.getString("settingsResponse", null).orEmpty()

        // The cached site settings are stored as JSON; Gson turns them back into SettingsInfo so
        // that its profileImage flag can be read.
        val settingsModelType: Type = object : TypeToken<SettingsInfo?>() {}.type
        // True only when settings are cached and their profileImage flag is set; with no cached
        // settings it is false and the photo edit controls stay hidden.
        var profImage =
            if (resp.isNotEmpty()) (Gson().fromJson<Any>(
                resp,
                settingsModelType
            ) as SettingsInfo)!!.run { profileImage } else false
        // Throughout this file a photo counts as present only when this URL is non-empty and does
        // not contain "/image/no_image.jpg".
        var image = preferences.getString("profileImage", null).orEmpty()

        // Block build on the edit screen gets its own header, a round photo with an edit button,
        // and Cancel/Save buttons; the greeting, log-out and default photo views are all hidden.
        if (appType == AppType.Block.ordinal && screenType == "editProfile") {
            // Block - Edit Profile
            binding.editProfileTextView.isAllCaps = true
            binding.editProfileTextView.visibility = View.VISIBLE
            binding.editProfileTextView.setTextColor(
                getColorCompat(
                    this@PropertiesActivity,
                    R.color.blockBgColor2
                )
            )
            binding.toolbar.elevation = 0f
            binding.logOut.visibility = View.GONE
            binding.profilePictureTextView.visibility = View.GONE
            binding.noProfileImgLayout.visibility = View.GONE
            binding.profileImageView.visibility = View.GONE
            binding.editProfileImg.visibility = View.GONE
            binding.helloNameText.visibility = View.GONE
            binding.toContinueText.visibility = View.GONE

            // Profile Image Content
            binding.blockProfileImgLayout.visibility = View.VISIBLE
            // A real photo URL is loaded into the Block image; otherwise the bundled no-profile
            // icon is shown.
            if (image.isNotEmpty() && !image.contains("/image/no_image.jpg")) {
                Glide.with(this)
                    .load(image)
                    .into(binding.blockProfileImage)
            } else {
                Glide.with(this)
                    .load(R.drawable.ic_block_no_profile_icon)
                    .into(binding.blockProfileImage)
            }
            // The edit button is offered only when the site settings allow profile images.
            if (profImage) {
                binding.profileImageEditButton.visibility = View.VISIBLE
                binding.profileImageEditButton.setCircleContainedDrawable(
                    getColorCompat(this@PropertiesActivity, R.color.blockDarkGrey2)
                )
            } else {
                binding.profileImageEditButton.visibility = View.GONE
            }

            // Both buttons start in the same grey outline; validateButtonObserver later switches
            // Save to the green style when the form is valid.
            binding.btnCancel.setRectangleOutlinedDrawable(
                3,
                getColorCompat(this@PropertiesActivity, R.color.grey2),
                getColorCompat(this@PropertiesActivity, R.color.blockBgColor1),
                75f
            )
            binding.btnSaveAndContinue.setRectangleOutlinedDrawable(
                3,
                getColorCompat(this@PropertiesActivity, R.color.grey2),
                getColorCompat(this@PropertiesActivity, R.color.blockBgColor1),
                75f
            )
            binding.btnSaveAndContinue.text = this.resources.getString(R.string.btnSave)
            binding.btnSaveAndContinue.isAllCaps = true

            // Cancel redraws itself with a green outline before leaving, so the press shows
            // briefly while the screen closes.
            binding.btnCancel.setOnClickListener {
                binding.btnCancel.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this@PropertiesActivity, R.color.blockGreen),
                    getColorCompat(this@PropertiesActivity, R.color.blockBgColor1),
                    75f
                )
                onBackPressed()
            }
            // Picking a photo needs a connection because the chosen image is uploaded at once.
            binding.profileImageEditButton.setOnClickListener {
                if (MethodHelper.isConnectingToInternet()) {
                    this.selectImage()
                } else {
                    Toast.makeText(
                        this@PropertiesActivity,
                        this.resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // Non-Block
            binding.helloNameText.text = this.resources.getString(R.string.helloString) +
                    " " + userName
            // Editing an existing profile shows a close icon, headings and the photo, and hides
            // the onboarding greeting and log-out link.
            if (screenType == "editProfile") {
                // Edit Profile
                binding.toolbar.navigationIcon =
                    ContextCompat.getDrawable(this, R.drawable.ic_cross)
                binding.toolbar.elevation = 8f
                binding.editProfileTextView.visibility = View.VISIBLE
                binding.profilePictureTextView.visibility = View.VISIBLE

                // With a photo the image view is shown over a secondary-colour placeholder;
                // without one, a coloured circle shows the user's short name built from first and
                // last name.
                if (image.isNotEmpty() && !image.contains("/image/no_image.jpg")) {
                    binding.profileImageView.visibility = View.VISIBLE
                    binding.noProfileImgLayout.visibility = View.GONE
                    Glide.with(this)
                        .load(image)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.secondaryColor)))
                        .into(binding.profileImageView)
                } else {
                    binding.profileImageView.visibility = View.GONE
                    binding.noProfileImgLayout.visibility = View.VISIBLE
                    binding.noProfileImgLayout.setCircleContainedDrawable(
                        Color.parseColor(ColorHelper.secondaryColor)
                    )
                    binding.userName.text = getUserShortName(userName, lastName)
                }
                if (profImage) {
                    binding.editProfileImg.visibility = View.VISIBLE
                } else {
                    binding.editProfileImg.visibility = View.GONE
                }
                binding.logOut.visibility = View.GONE
                binding.helloNameText.visibility = View.GONE
                binding.toContinueText.visibility = View.GONE
                binding.editProfileImg.setTextColor(
                    Color.parseColor(
                        ColorHelper.secondaryColor
                    )
                )
                binding.btnSaveAndContinue.text = this.resources.getString(R.string.btnDone)
            } else {
                // Non-Edit Profile
                binding.toolbar.navigationIcon = null
                binding.toolbar.elevation = 0f

                // If enableProfilePhoto - True
                if (this.resources.getBoolean(R.bool.profilePhoto)) {
                    // A user who already has a photo gets the plain continue text and sees no
                    // photo controls at all.
                    if (image.isNotEmpty() && !image.contains("/image/no_image.jpg")) {
                        binding.toContinueText.text =
                            this.resources.getString(R.string.logInDescString)
                        // On sign-up the description is rebuilt around the stored site name,
                        // replacing the text set just above.
                        if (screenType == "signUp") {
                            binding.toContinueText.text =
                                this.resources.getString(R.string.signUpDescStartString) + " " + siteName +
                                        this.resources.getString(R.string.signUpDescEndString)
                        }
                        binding.noProfileImgLayout.visibility = View.GONE
                        binding.profileImageView.visibility = View.GONE
                        binding.editProfileImg.visibility = View.GONE
                    } else {
                        // Without a photo, pendingProperties selects the text asking for both
                        // details and photo; otherwise the text asks only for a photo.
                        if (pendingProperties) {
                            binding.toContinueText.text =
                                this.resources.getString(R.string.logInProfilePhotoDescString)
                            if (screenType == "signUp") {
                                binding.toContinueText.text =
                                    this.resources.getString(R.string.signUpDescStartString) + " " +
                                            siteName +
                                            this.resources.getString(R.string.signUpDescString)
                            }
                        } else {
                            binding.toContinueText.text =
                                this.resources.getString(R.string.addPhotoDescString)
                            if (screenType == "signUp") {
                                binding.toContinueText.text =
                                    this.resources.getString(R.string.signUpDescStartString) + " " +
                                            siteName +
                                            this.resources.getString(R.string.signUpProfileDescString)
                            }
                        }
                        binding.profileImageView.visibility = View.GONE
                        binding.noProfileImgLayout.visibility = View.VISIBLE
                        binding.noProfileImgLayout.setCircleContainedDrawable(
                            Color.parseColor(
                                ColorHelper.secondaryColor
                            )
                        )
                        binding.userName.text = getUserShortName(userName, lastName)
                        binding.editProfileImg.text = this.resources.getString(R.string.btnAdd)
                        // If the site settings do not allow profile images, the photo prompt set
                        // above is replaced by the plain continue text and all photo views are
                        // hidden again.
                        if (profImage) {
                            binding.editProfileImg.visibility = View.VISIBLE
                        } else {
                            // If enableProfilePhoto - True & EnableMandatoryProfilePhoto -False
                            binding.toContinueText.text =
                                this.resources.getString(R.string.logInDescString)
                            if (screenType == "signUp") {
                                binding.toContinueText.text =
                                    this.resources.getString(R.string.signUpDescStartString) + " " + siteName +
                                            this.resources.getString(R.string.signUpDescEndString)
                            }
                            binding.noProfileImgLayout.visibility = View.GONE
                            binding.profileImageView.visibility = View.GONE
                            binding.editProfileImg.visibility = View.GONE
                        }
                    }
                } else {
                    // If enableProfilePhoto - False
                    binding.toContinueText.text = this.resources.getString(R.string.logInDescString)
                    if (screenType == "signUp") {
                        binding.toContinueText.text =
                            this.resources.getString(R.string.signUpDescStartString) + " " + siteName +
                                    this.resources.getString(R.string.signUpDescEndString)
                    }
                    binding.noProfileImgLayout.visibility = View.GONE
                    binding.profileImageView.visibility = View.GONE
                    binding.editProfileImg.visibility = View.GONE
                }
                binding.logOut.visibility = View.VISIBLE
                binding.helloNameText.visibility = View.VISIBLE
                binding.toContinueText.visibility = View.VISIBLE
                binding.editProfileTextView.visibility = View.GONE
                binding.profilePictureTextView.visibility = View.GONE
                binding.btnSaveAndContinue.text =
                    this.resources.getString(R.string.btnSaveAndContinue)
            }
            // Save spans the full width with no margins and starts disabled until
            // validateButtonObserver reports a valid form.
            val btnParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            btnParams.setMargins(0, 0, 0, 0)
            binding.btnSaveAndContinue.layoutParams = btnParams
            setDisabledButton(this, binding.btnSaveAndContinue)
        }

        // Retry hides the no-internet layout and repeats the same request made in onCreate.
        binding.btnTryagain.setOnClickListener {
            binding.noInternetLayout.visibility = View.GONE
            this.viewModel.getProperties(this.screenType)
        }
        // Log-out runs through LogOutViewModel; renderLogOutData then clears preferences and
        // restarts at the landing screen.
        binding.logOut.setOnClickListener {
            this@PropertiesActivity.logOutViewModel.logOut()
        }

        binding.editProfileImg.setOnClickListener {
            if (MethodHelper.isConnectingToInternet()) {
                this.selectImage()
            } else {
                Toast.makeText(
                    this@PropertiesActivity,
                    this.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // All saving, including the mandatory-photo check, goes through updateProfileProperties.
        binding.btnSaveAndContinue.setOnClickListener {
            this.updateProfileProperties()
        }
    }

    /*
	#region CLASS METHODS
	*/
    fun populateData() {
        // Rebuilds both lists from propertyList and sectionsList; it runs after every profile
        // delivery and after an address result, and does nothing while propertyList is empty.
        val appType = this.resources.getInteger(R.integer.appType)
        if (screenType == "editProfile") {
            if (this.propertyList.isNotEmpty()) {
                var sectionParameters: SectionParameters
                // Block rows use their own layout with no section header; the default layout adds
                // a header per section.
                if (appType == AppType.Block.ordinal) {
                    sectionParameters = SectionParameters.builder()
                        .itemResourceId(R.layout.block_edit_profile_row)
                        .build()
                } else {
                    sectionParameters = SectionParameters.builder()
                        .itemResourceId(R.layout.editprofile_row)
                        .headerResourceId(R.layout.editprofile_header)
                        .build()
                }
                // Validation runs before the adapters are built so that the Save button state
                // matches the freshly loaded values.
                this.viewModel.validateButton(propertyList)
                sectionAdapter = PositionRecyclerViewAdapter()
                // Properties are grouped by exact fieldSection match in sectionsList order, and
                // the communication-preferences section is always left out of this list; for
                // example, sections ["Personal", "Communication Preferences"] with two Personal
                // and two communication fields give one adapter section with two rows.
                for (sections in sectionsList!!) {
                    val array: java.util.ArrayList<PropertiesValue> =
                        java.util.ArrayList<PropertiesValue>()
                    for (i in this.propertyList!!) {
                        if (i.fieldSection.equals(sections) && sections != this.resources.getString(
                                R.string.communicationPreferences
                            )
                        ) {
                            array.add(i)
                        }
                    }
                    // A section name with no matching properties adds no adapter section, so no
                    // empty headers are shown.
                    if (array.isNotEmpty()) {
                        // The adapter receives the shared postFields map and the view model, which
                        // lets row edits reach the save request and validation.
                        val editProfileAdapter = EditProfileAdapter(
                            this,
                            sections,
                            array,
                            this.postFields!!,
                            this.viewModel,
                            sectionParameters
                        )
                        sectionAdapter.addSection(editProfileAdapter)
                    }
                }
                val layoutManager = LinearLayoutManager(this)
                binding.profileRecyclerView.layoutManager = layoutManager
                binding.profileRecyclerView.itemAnimator = DefaultItemAnimator()
                binding.profileRecyclerView.adapter = this.sectionAdapter

                // Communication Preferences Section
                this.communicationPreferencesSection()
            }
        } else {
            // Every other screen type uses PropertiesAdapter, which takes no section layout
            // parameters.
            if (this.propertyList.isNotEmpty()) {
                this.viewModel.validateButton(propertyList)
                sectionAdapter = PositionRecyclerViewAdapter()
                for (sections in sectionsList) {
                    val array: java.util.ArrayList<PropertiesValue> =
                        java.util.ArrayList<PropertiesValue>()
                    for (i in this.propertyList) {
                        if (i.fieldSection.equals(sections) && sections != this.resources.getString(
                                R.string.communicationPreferences
                            )
                        ) {
                            array.add(i)
                        }
                    }
                    if (array.isNotEmpty()) {
                        val propertiesAdapter =
                            PropertiesAdapter(
                                this,
                                sections,
                                array,
                                this.postFields!!,
                                this.viewModel
                            )
                        sectionAdapter.addSection(propertiesAdapter)
                    }
                }
                val layoutManager = LinearLayoutManager(this)
                binding.profileRecyclerView.layoutManager = layoutManager
                binding.profileRecyclerView.itemAnimator = DefaultItemAnimator()
                binding.profileRecyclerView.adapter = this.sectionAdapter

                // Communication Preferences Section
                if (screenType == "signUp") {
                    this.communicationPreferencesSection()
                }
            }
        }
    }

    /**
     * Handles the address picker result (request code 1100): every section implementing
     * FilterableSection gets the chosen place, and then the lists are rebuilt.
     */
    private fun setAddress(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            // Through the safe call, addressType is null when no data came back, and 0 when the
            // extra is missing.
            val addressType = data?.getIntExtra("addressType", 0)
            val selectedAddresses: String? = data?.getStringExtra("selectAddressString")
            val countryShortName = data?.getStringExtra("countryShortName")
            val stateShortName = data?.getStringExtra("stateShortName")
            val city = data?.getStringExtra("city")

            // Guards the lateinit adapter when an address result arrives before any properties
            // were shown; the loop below then finds no sections.
            if (!this@PropertiesActivity::sectionAdapter.isInitialized) {
                sectionAdapter = PositionRecyclerViewAdapter()
            }

            // Only sections that implement FilterableSection receive the address; other sections
            // are skipped.
            for (value in sectionAdapter.copyOfSectionsMap.values) {
                if (value is FilterableSection) {
                    value.updatePlace(
                        selectedAddresses,
                        addressType,
                        countryShortName,
                        stateShortName,
                        city
                    )
                }
            }

            this.populateData()
        }
    }

    /**
     * Shows a three-choice dialog (take photo, choose from library, cancel); the chosen label is
     * matched against the same string resources used to build the list.
     */
    private fun selectImage() {
        try {
            val item = arrayOf<CharSequence>(
                this.resources.getString(R.string.alertTakePhoto),
                this.resources.getString(R.string.alertChoosefromLibrary),
                this.resources.getString(R.string.alertCancle)
            )
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setTitle(this.resources.getString(R.string.addProfilePhotoTitle))
            builder.setItems(item) { dialog, itemPosition ->
                try {
                    // The items are the Strings from getString, so comparing by equality against
                    // those resources picks the tapped option.
                    when (item[itemPosition]) {
                        this.resources.getString(R.string.alertTakePhoto) -> {
                            if (!isPermissionGranted(
                                    Manifest.permission.CAMERA,
                                    this
                                )
                            ) {
                                // Runtime permission requests exist only from API 23; the answer
                                // comes back through onRequestPermissionsResult under request code
                                // 3.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissionForCamera(this)
                                }
                            } else {
                                cameraIntent()
                            }
                        }
                        this.resources.getString(R.string.alertChoosefromLibrary) -> {
                            galleryIntent()
                        }
                        this.resources.getString(R.string.alertCancle) -> {
                            dialog.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            builder.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Fills the separate communication-preferences list and, on a first sign-up whose first
     * section is communication preferences, enables Save straight away.
     */
    private fun communicationPreferencesSection() {
        val preferences = PreferenceHelper.defaultPrefs(this)
        // "isSignUp" is cleared in renderUpdatePropertiesInfoData once a properties update
        // succeeds.
        val signUpPref = preferences.getBoolean("isSignUp", false)
        // The old list object is emptied and then replaced by a new one holding every
        // checkbox-group or toggle property, whatever its section.
        this.communicationPreferencesList.clear()
        this.communicationPreferencesList =
            this.propertyList.filterTo(java.util.ArrayList<PropertiesValue>()) {
                it.fieldType == PropertyFieldType.CheckboxGroup.value ||
                        it.fieldType == PropertyFieldType.Toggle.value
            }
        if (this.communicationPreferencesList.isNotEmpty()) {
            binding.communicationRecyclerView.visibility = View.VISIBLE
            // Example: with isSignUp true and sectionsList starting with "Communication
            // Preferences", Save is enabled here even though validation has not reported yet.
            if (this.sectionsList.isNotEmpty() && signUpPref) {
                val checkSection = this.sectionsList[0] == OFSApplication.context?.resources?.getString(
                    R.string.communicationPreferences
                ).toString()
                if (checkSection) {
                    setContainedButton(this@PropertiesActivity, binding.btnSaveAndContinue)
                }
            }
            val layoutManager = LinearLayoutManager(this)
            binding.communicationRecyclerView.layoutManager = layoutManager
            binding.communicationRecyclerView.itemAnimator = DefaultItemAnimator()
            // The activity is passed for both of the first two parameters; it implements
            // CommunicationPreferenceListener, whose commPreValueUpdate is defined below.
            val communicationPreferencesAdapter = CommunicationPreferencesAdapter(
                this,
                this,
                this.communicationPreferencesList
            )
            binding.communicationRecyclerView.adapter = communicationPreferencesAdapter
        }
    }
    /*
	#endregion CLASS METHODS
	* */


    /*
	#region PERMISSION HANDLE
	*/
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Camera permission request
        if (requestCode == 3) {
            // An empty grantResults array means the request was interrupted, and it is handled
            // like a denial by pointing the user to the settings alert.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.cameraIntent()
            } else {
                alertForPermissionSetting(this)
            }
        }
    }
    /*
	#endregion PERMISSION HANDLE
	*/

    // Get Response From Intent
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored entirely; only RESULT_OK reaches the dispatch
        // below.
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // Exceptions from decoding or writing the image are caught here and only printed, so a
            // failed pick leaves the screen unchanged.
            try {
                when (requestCode) {
                    // Camera
                    2 -> {
                        if (data != null) {
                            this.onCaptureImageResult(data)
                        }
                    }
                    // Gallery
                    3 -> {
                        this.onSelectFromGalleryResult(data)
                    }
                    // Address
                    1100 -> {
                        this.setAddress(resultCode, data)
                    }
                    else -> {
                        LogEx.d(TAG, "else")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the picked image from its content URI at full size, then scales it, saves it and
     * uploads it like a camera capture.
     */
    private fun onSelectFromGalleryResult(data: Intent?) {
        if (data != null && !MethodHelper.isNull(data)) {
            val filePath = data.data
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, filePath)
            multiPartPrfImageFile = this.getProfileImageFile(bitmap)

            multiPartPrfImageFile?.let {
                this.viewModel.uploadProfileImage(it)
            }
        }
    }

    private fun onCaptureImageResult(data: Intent) {
        if (!MethodHelper.isNull(data)) {
            // Without an output URI, the camera app returns only a small bitmap in the "data"
            // extra; a missing bitmap skips the upload.
            val imageBitmap = data.extras?.get("data") as Bitmap?
            imageBitmap?.let {
                multiPartPrfImageFile = this.getProfileImageFile(it)
                multiPartPrfImageFile?.let { imgFile ->
                    this.viewModel.uploadProfileImage(imgFile)
                }
            }
        }
    }

    /**
     * Writes a 40% scaled copy of the bitmap as JPEG at quality 90 to
     * cacheDir/images/<clientID>.jpeg and returns that path; for example, 1000x800 becomes
     * 400x320.
     */
    private fun getProfileImageFile(bitmap: Bitmap): File? {
        val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // Each upload overwrites the same file name; a null clientID becomes the literal name
        // "null.jpeg" through string interpolation.
        val clientID = preferences.getString("clientID", null)

        val externalDirectory = File(cacheDir, "images")
        // mkdirs makes sure the images folder exists before the stream opens, and does nothing if
        // the folder is already there.
        externalDirectory.mkdirs()
        val fOut = FileOutputStream("${externalDirectory}/${clientID}.jpeg")
        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * 0.4).toInt(),
            (bitmap.height * 0.4).toInt(),
            true
        )
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
        fOut.close()

        val dir = File(this.cacheDir, "images")
        // File(dir, child) places the child under dir despite the leading slash, so this is the
        // file just written.
        return File(dir, "/${clientID}.jpeg")
    }

    private fun cameraIntent() {
        try {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // If no app can handle the capture intent, nothing happens and no result comes back.
            if (cameraIntent.resolveActivity(packageManager) != null) {
                // Request code 2 is matched in onActivityResult; it is a separate numbering from
                // the permission request code 3.
                startActivityForResult(cameraIntent, 2)
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    private fun galleryIntent() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Request code 3 here is an activity result code, unrelated to the permission request code
        // 3 handled in onRequestPermissionsResult.
        startActivityForResult(intent, 3)
    }

    /**
     * Receives the communication-preference choices; an empty value leaves any earlier entry for
     * that key in postFields, and a non-empty one replaces it, so ("1", "", "") only sets
     * emailOptIn to "1".
     */
    override fun commPreValueUpdate(
        emailCheckedValue: String,
        smsCheckedValue: String,
        masterUnsubscribeCheckedValue: String
    ) {
        if (emailCheckedValue.isNotEmpty()) {
            if (this.postFields.containsKey("emailOptIn")) {
                this.postFields.remove(
                    "emailOptIn"
                )
            }
            this.postFields.put("emailOptIn", emailCheckedValue)
        }
        if (smsCheckedValue.isNotEmpty()) {
            if (this.postFields.containsKey("smsOptIn")) {
                this.postFields.remove(
                    "smsOptIn"
                )
            }
            this.postFields.put("smsOptIn", smsCheckedValue)
        }
        if (masterUnsubscribeCheckedValue.isNotEmpty()) {
            if (this.postFields.containsKey("masterUnsubscribe")) {
                this.postFields.remove(
                    "masterUnsubscribe"
                )
            }
            this.postFields.put("masterUnsubscribe", masterUnsubscribeCheckedValue)
        }
    }

    /**
     * Decides between skipping the request, sending it, or refusing it; without a connection it
     * only shows a toast.
     */
    private fun updateProfileProperties() {
        if (MethodHelper.isConnectingToInternet()) {
            val preferences = PreferenceHelper.defaultPrefs(this)
            // Get Site Settings Data
            val resp = preferences.getString("settingsResponse", null).orEmpty()
            val settingsModelType: Type = object : TypeToken<SettingsInfo?>() {}.type
            // Re-reads the cached settings at tap time, so the mandatory-photo rule follows the
            // settings stored now rather than when the screen opened.
            var profImage =
                if (resp.isNotEmpty()) (Gson().fromJson<Any>(
                    resp,
                    settingsModelType
                ) as SettingsInfo)!!.run { profileImage } else false

            // Get Profile Image
            val image = preferences.getString("profileImage", null).orEmpty()

            val isProfilePhotoEnable = this.resources.getBoolean(R.bool.profilePhoto)
            var checkShouldGoToDashboard = false

            // The photo rule applies only to onboarding screens; the edit screen always sends its
            // fields.
            if (screenType != "editProfile") {
                if (isProfilePhotoEnable && profImage) {
                    // Example: no fields changed and a stored photo URL exists, so nothing is
                    // sent, pendingProperties is cleared, and the user goes straight to the main
                    // screen.
                    if (postFields.isEmpty()) {
                        // No data to update
                        if (!image.contains("/image/no_image.jpg") && image.isNotEmpty()) {
                            checkShouldGoToDashboard = true
                        }
                    }

                    if (checkShouldGoToDashboard) {
                        PreferenceHelper.set(preferences, "pendingProperties", false)

                        val appType = this.resources.getInteger(R.integer.appType)
                        if (appType == AppType.Block.ordinal) {
                            // Block open BlockTabsActivity
                            val intent = Intent(applicationContext, BlockTabsActivity::class.java)
                            startActivity(intent)
                            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                            finish()
                        } else {
                            val intent =
                                Intent(applicationContext, BottomMenuTabsActivity::class.java)
                            startActivity(intent)
                            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                            finish()
                        }
                    } else {
                        // Here fields changed or no photo exists: with a photo the update is sent,
                        // and without one the toast says a photo is required.
                        if (!image.contains("/image/no_image.jpg") && image.isNotEmpty()) {
                            // Profile image added
                            this.viewModel.updateProperties(screenType, postFields)
                        } else {
                            // When Mandatory is true and User not select profile image
                            Toast.makeText(
                                this@PropertiesActivity,
                                this.resources.getString(R.string.profilePhotoIsMandatory),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    // When the photo feature or the settings flag is off, the update is sent
                    // whatever postFields holds, even when it is empty.
                    this.viewModel.updateProperties(screenType, postFields)
                }
            } else {
                this.viewModel.updateProperties(screenType, postFields)
            }
        } else {
            Toast.makeText(
                this@PropertiesActivity,
                this.resources.getString(R.string.noInternetLongText),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home/close icon runs the same exit logic as the system back button.
        if (item!!.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Block edit just closes; the default edit screen first broadcasts "ProfileImage" so that
     * local receivers can refresh; onboarding screens close the whole task affinity so back leaves
     * the flow.
     */
    fun backPressed() {
        val appType = this.resources.getInteger(R.integer.appType)
        if (appType == AppType.Block.ordinal && screenType == "editProfile") {
            finish()
            this.overridePendingTransition(
                R.anim.activity_back_in,
                R.anim.activity_back_out
            )
        } else if (screenType == "editProfile") {
            var profileIntent = Intent("ProfileImage")
            LocalBroadcastManager.getInstance(this).sendBroadcast(profileIntent)
            finish()
            this.overridePendingTransition(
                R.anim.activity_back_in,
                R.anim.activity_back_out
            )
        } else {
            this.finishAffinity()
        }
    }


    /*
	#region ViewModel Observers
	* */
    private val renderProfileData = Observer<java.util.ArrayList<PropertiesValue>> {
        // Block edit shows Cancel and Save; every other case shows only Save.
        val appType = this.resources.getInteger(R.integer.appType)
        if (appType == AppType.Block.ordinal && screenType == "editProfile") {
            binding.btnCancel.visibility = View.VISIBLE
            binding.btnSaveAndContinue.visibility = View.VISIBLE
        } else {
            binding.btnCancel.visibility = View.GONE
            binding.btnSaveAndContinue.visibility = View.VISIBLE
        }

        binding.noInternetLayout.visibility = View.GONE
        binding.recordNotFoundLayout.visibility = View.GONE
        // Both lists are cleared before refilling, so a null delivery leaves an empty screen state
        // and populateData then builds nothing.
        propertyList.clear()
        communicationPreferencesList.clear()
        if (it != null) {
            LogEx.d(TAG, "Profile Data " + it)
            propertyList.addAll(it)
        }
        // Grouping uses whatever sectionsList holds at this moment.
        this.populateData()
    }

    private val renderSectionData = Observer<java.util.ArrayList<String>> {
        val appType = this.resources.getInteger(R.integer.appType)
        if (appType == AppType.Block.ordinal && screenType == "editProfile") {
            binding.btnCancel.visibility = View.VISIBLE
            binding.btnSaveAndContinue.visibility = View.VISIBLE
        } else {
            binding.btnCancel.visibility = View.GONE
            binding.btnSaveAndContinue.visibility = View.VISIBLE
        }
        binding.noInternetLayout.visibility = View.GONE
        binding.recordNotFoundLayout.visibility = View.GONE

        // Only stores the names; the list is not rebuilt until the next profile delivery.
        sectionsList.clear()
        if (it != null) {
            LogEx.d(TAG, "Section " + it)
            sectionsList.addAll(it)
        }
    }

    /**
     * A successful save clears "isSignUp"; the edit screen closes with a broadcast, sign-up and
     * custom-property screens clear pendingProperties and open the main tabs screen, and any other
     * screen type stays open.
     */
    private val renderUpdatePropertiesInfoData = Observer<UpdatePropertiesInfo> {
        if (it != null) {
            LogEx.d(TAG, "Update Properties Info " + it)
            val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
            PreferenceHelper.set(preferences, "isSignUp", false)
            if (screenType == "editProfile") {
                var profileIntent = Intent("ProfileImage")
                LocalBroadcastManager.getInstance(this).sendBroadcast(profileIntent)
                finish()
                this.overridePendingTransition(
                    R.anim.activity_back_in,
                    R.anim.activity_back_out
                )
            } else if (screenType == "customProperty") {
                PreferenceHelper.set(preferences, "pendingProperties", false)
                val appType = this.resources.getInteger(R.integer.appType)
                if (appType == AppType.Block.ordinal) {
                    // Block open BlockTabsActivity
                    val intent = Intent(applicationContext, BlockTabsActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    finish()
                } else {
                    val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    finish()
                }
            } else if (screenType == "signUp") {
                PreferenceHelper.set(preferences, "pendingProperties", false)

                val appType = this.resources.getInteger(R.integer.appType)
                if (appType == AppType.Block.ordinal) {
                    // Block open BlockTabsActivity
                    val intent = Intent(applicationContext, BlockTabsActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    finish()
                } else {
                    val intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    finish()
                }
            }
        }
    }

    private val renderUpdateProfileImageData = Observer<UpdateProfileImageInfo> {
        if (it != null) {
            LogEx.d(TAG, "Update Profile Image Data " + it)
            val preferences = PreferenceHelper.defaultPrefs(this)
            val userName = preferences.getString("firstName", null).orEmpty()
            val lastName = preferences.getString("lastName", null).orEmpty()
            val appType = this.resources.getInteger(R.integer.appType)

            // A usable URL is saved to preferences and shown, and validation is rerun since a
            // photo can be required; any other response restores the no-photo look without
            // touching the saved URL.
            if (!TextUtils.isEmpty(it.image) && !it.image.contains("/image/no_image.jpg")) {
                this.viewModel.validateButton(propertyList)
                // Save Image to preference
                PreferenceHelper.set(preferences, "profileImage", it.image)
                if (appType == AppType.Block.ordinal && screenType == "editProfile") {
                    // Block
                    Glide.with(this)
                        .load(it.image)
                        .into(binding.blockProfileImage)
                } else {
                    // Non-Block
                    binding.profileImageView.visibility = View.VISIBLE
                    binding.noProfileImgLayout.visibility = View.GONE
                    Glide.with(this)
                        .load(it.image)
                        .placeholder(ColorDrawable(Color.parseColor(ColorHelper.secondaryColor)))
                        .into(binding.profileImageView)
                    // Once a photo exists, the add label becomes edit.
                    binding.editProfileImg.text = this.resources.getString(R.string.btnEdit)
                }
            } else {
                if (appType == AppType.Block.ordinal && screenType == "editProfile") {
                    // Block
                    Glide.with(this)
                        .load(R.drawable.ic_block_no_profile_icon)
                        .into(binding.blockProfileImage)
                } else {
                    // Non-Block
                    binding.profileImageView.visibility = View.GONE
                    binding.noProfileImgLayout.visibility = View.VISIBLE
                    binding.noProfileImgLayout.setCircleContainedDrawable(
                        Color.parseColor(
                            ColorHelper.secondaryColor
                        )
                    )
                    binding.userName.text = getUserShortName(userName, lastName)
                }
            }
        }
    }

    private val renderLogOutData = Observer<String> {
        if (it != null) {
            val prefs: SharedPreferences =
                PreferenceHelper.defaultPrefs(application)
            // Every key in the default preferences is removed, including settings, names and the
            // stored photo URL.
            prefs.edit().clear().apply()

            // This intent carries the task-clearing flags, as does the Block intent created below,
            // so this screen leaves the back stack in every build.
            val intent = Intent(this, LandingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

            val appType = this.resources.getInteger(R.integer.appType)
            if (appType == AppType.Block.ordinal) {
                // Open Block Landing Section
                val intent = Intent(this, BlockLandingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                // Open Landing Section
                startActivity(intent)
            }
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading " + it)
        val appType = this.resources.getInteger(R.integer.appType)
        // While loading, the Block build swaps the buttons for an animated loader and the default
        // build shows a progress bar with Save disabled; in both, the window ignores touches.
        if (it) {
            if (appType == AppType.Block.ordinal) {
                binding.btnLayout.visibility = View.GONE
                binding.blockImageLoader.visibility = View.VISIBLE
                binding.btnCancel.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this@PropertiesActivity, R.color.grey2),
                    getColorCompat(this@PropertiesActivity, R.color.blockBgColor1),
                    75f
                )
                binding.btnSaveAndContinue.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this@PropertiesActivity, R.color.grey2),
                    getColorCompat(this@PropertiesActivity, R.color.blockBgColor1),
                    75f
                )
                Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            } else {
                binding.progressBar.visibility = View.VISIBLE
                setDisabledButton(this, binding.btnSaveAndContinue)
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            // Hiding the loader does not restore the Save button style; that comes only from the
            // next validateButtonObserver call.
            binding.btnLayout.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            binding.blockImageLoader.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error " + it)

        val appType = this.resources.getInteger(R.integer.appType)
        // errorType is used as an index into NetworkErrorType.values(), so the sender's integers
        // must follow that enum's declaration order; an index outside it throws.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetLayout -> {
                // No Network layout
                binding.btnLayout.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.GONE

                // Block edit hides the toolbar and shows its own no-internet screen, whose back
                // button is wired here because the toolbar is gone.
                if (appType == AppType.Block.ordinal && screenType == "editProfile") {
                    binding.toolbar.visibility = View.GONE
                    binding.blockNoInternetLayout.visibility = View.VISIBLE
                    binding.blockBackButton.setOnClickListener {
                        this.onBackPressed()
                    }
                } else {
                    binding.noInternetLayout.visibility = View.VISIBLE
                }
            }
            NetworkErrorType.NoInternetMessage -> {
                // No Internet Toast Message
                Toast.makeText(
                    this@PropertiesActivity,
                    this.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoResponse -> {
                // No response Toast Message
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // A server error opens the logout dialog instead of a message.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            NetworkErrorType.NoDataLayout -> {
                // No Data Found Layout
                binding.btnLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoDataMessage -> {
                // No Data Found Toast Message
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }
    }

    /**
     * Merges the values the view model reports into postFields and mirrors them into propertyList,
     * so that rebuilt adapters and validation see the same data.
     */
    private val onPostFieldsHashMapObserver = Observer<HashMap<String, String>> {
        LogEx.d(TAG, "Post Fields " + it)

        if (it != null) {
            this.postFields.putAll(it)

            this.propertyList.forEach { value ->
                if (it.containsKey(value.fieldName)) {
                    value.fieldValue = it.get(value.fieldName)
                }

                // Properties with no entry yet are added with their current value, so postFields
                // ends up holding every field; a null name or value becomes the string "null"
                // through toString.
                if (!postFields.containsKey(value.fieldName)) {
                    this.postFields.put(value.fieldName.toString(), value.fieldValue.toString())
                }
            }

            // Validation reruns after every merge, and its result arrives through
            // validateButtonObserver.
            this.viewModel.validateButton(propertyList)
        }
    }

    private val validateButtonObserver = Observer<Boolean> {
        LogEx.d(TAG, "validate Button " + it)
        val appType = this.resources.getInteger(R.integer.appType)

        // Block edit styles Save by hand (white text and green outline, or grey when invalid),
        // while the default build uses the shared contained/disabled helpers.
        if (it) {
            if (appType == AppType.Block.ordinal && screenType == "editProfile") {
                binding.btnSaveAndContinue.isEnabled = true
                binding.btnSaveAndContinue.setTextColor(
                    getColorCompat(
                        this@PropertiesActivity,
                        R.color.white
                    )
                )
                binding.btnSaveAndContinue.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this@PropertiesActivity, R.color.blockGreen),
                    getColorCompat(this@PropertiesActivity, R.color.blockBgColor1),
                    75f
                )
            } else {
                setContainedButton(this, binding.btnSaveAndContinue)
            }
        } else {
            if (appType == AppType.Block.ordinal && screenType == "editProfile") {
                binding.btnSaveAndContinue.isEnabled = false
                binding.btnSaveAndContinue.setTextColor(
                    getColorCompat(
                        this@PropertiesActivity,
                        R.color.blockMidGrey2
                    )
                )
                binding.btnSaveAndContinue.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this@PropertiesActivity, R.color.grey2),
                    getColorCompat(this@PropertiesActivity, R.color.blockBgColor1),
                    75f
                )
            } else {
                setDisabledButton(this, binding.btnSaveAndContinue)
            }
        }
    }
    /*
	#endregion ViewModel Observers
	* */

    interface FilterableSection {
        /**
         * Implemented by sections that hold address fields; setAddress passes the picker's address
         * string, type code, country and state short names and city, any of which may be null.
         */
        fun updatePlace(
            address: String?,
            addressType: Int?,
            countryShortName: String?,
            stateShortName: String?,
            city: String?
        )
    }
}
