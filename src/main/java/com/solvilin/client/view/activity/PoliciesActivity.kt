/*
 * Shows a list of policies the user must accept, then either completes sign-up or submits the
 * accepted policies for the current session, depending on how the screen was opened. onCreate
 * reads the screen type, the JSON policy list and the sign-up fields from the intent, wires four
 * view models, then builds one row per policy. Each row's checkbox writes into
 * allCheckBoxStateList by its tag index, and the submit button is enabled only while every entry
 * is true. Network results then drive navigation: sign-up goes on to the referral, site details
 * and properties screens, a policy post goes to the next screen by stored flags, and logout
 * returns to landing.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AddReferralInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.SignUpInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityTermsactivityScreenBinding
import com.solvilin.client.databinding.PoliciesRowBinding
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.block.BlockLandingActivity
import com.solvilin.client.view.activity.block.BlockTabsActivity
import com.solvilin.client.viewmodel.LogOutViewModel
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.start.SignUpViewModel
import com.onesignal.OneSignal
import java.util.Arrays

class PoliciesActivity : AppCompatActivity() {

	private lateinit var binding: ActivityTermsactivityScreenBinding
	/**
	 * Ordinal of PolicyScreenType taken from the intent; 0 when the extra is absent. It decides
	 * the toolbar icon, logout visibility, button label, back behaviour and which request the
	 * button sends.
	 */
	private var policyScreenType: Int = 0
	/**
	 * Must be set from the "policiesList" extra: setupUI reads it unconditionally, so a missing
	 * extra makes the lateinit access throw.
	 */
	private lateinit var policiesList: ArrayList<Policies>
	private lateinit var signUpViewModel: SignUpViewModel
	private lateinit var siteDetailsViewModel: SiteDetailsViewModel
	private lateinit var bookingViewModel: BookingViewModel
	private lateinit var logOutViewModel: LogOutViewModel
	/**
	 * Only set when the "signUpPostFields" extra is present; it is read only in the FromSignUp
	 * path, which then depends on that extra.
	 */
	private lateinit var signUpPostFields: HashMap<String, String>
	/**
	 * One entry per displayed policy row, in the same order as the rows in layoutPolicies; each
	 * row's checkbox tag is its index here.
	 */
	private lateinit var allCheckBoxStateList: ArrayList<Boolean>
	/**
	 * Holds the ID of every displayed policy, whether or not its row is checked; both submit paths
	 * send this whole list.
	 */
	lateinit var allPolicyId: ArrayList<String>

	companion object {
		const val TAG = "PoliciesActivity"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityTermsactivityScreenBinding.inflate(layoutInflater)
		setContentView(binding.root)
		statusBarColor(this@PoliciesActivity, window)
		binding.toolbar.title = ""
		setSupportActionBar(binding.toolbar)
		intent.getIntExtra("policyScreenType", 0).apply {
			policyScreenType = this
		}
		// Gson needs the TypeToken to keep the ArrayList<Policies> element type, otherwise the
		// elements would not be Policies objects.
		intent.getStringExtra("policiesList")?.let {
			val policiesType = object : TypeToken<ArrayList<Policies>>() {}.type
			policiesList = Gson().fromJson<Any>(it, policiesType) as ArrayList<Policies>
		}
		intent.getSerializableExtra("signUpPostFields")?.let {
			signUpPostFields = it as HashMap<String, String>
		}
		setupViewModel()
		setupUI()
	}

	private fun setupViewModel() {
		// Each view model shares the same loading and error observers, so whichever one emits last
		// decides the spinner and touch-block state.
		signUpViewModel = ViewModelProvider(
			this,
			MyViewModelFactory(
				application
			)
		)
			.get(SignUpViewModel::class.java)
		signUpViewModel.getSignUpInfoLiveData().observe(this, renderSignUpInfoData)
		signUpViewModel.addReferralLiveData.observe(this, renderAddReferralData)
		signUpViewModel.isViewLoading.observe(this, isViewLoadingObserver)
		signUpViewModel.onMessageError.observe(this, onMessageErrorObserver)

		siteDetailsViewModel = ViewModelProvider(
			this,
			MyViewModelFactory(
				application
			)
		)
			.get(SiteDetailsViewModel::class.java)
		siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetails)
		siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
		siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)

		bookingViewModel = ViewModelProvider(
				this,
				MyViewModelFactory(
						application
				)
		)
				.get(BookingViewModel::class.java)
		bookingViewModel.onPolicySuccess.observe(this, renderOnPolicySuccess)
		bookingViewModel.isViewLoading().observe(this, isViewLoadingObserver)
		bookingViewModel.onMessageError.observe(this, onMessageErrorObserver)

		logOutViewModel = ViewModelProvider(
				this,
				MyViewModelFactory(
						application
				)
		)
				.get(LogOutViewModel::class.java)
		logOutViewModel.logOutLiveData.observe(this, renderLogOutData)
		logOutViewModel.isViewLoading().observe(this, isViewLoadingObserver)
		logOutViewModel.onMessageError.observe(this, onMessageErrorObserver)
	}

	private fun setupUI() {
		// Opened from login, the user cannot go back (no nav icon, back is ignored) and is offered
		// logout instead.
		if (policyScreenType == PolicyScreenType.FromLogin.ordinal) {
			binding.toolbar.navigationIcon = null
			binding.logOut.visibility = View.VISIBLE
		} else {
			binding.toolbar.navigationIcon =
				ContextCompat.getDrawable(this@PoliciesActivity, R.drawable.ic_back)
			binding.logOut.visibility = View.GONE
		}
		val prefs = defaultPrefs(OFSApplication.getContext())
		val siteName: String? = prefs.getString("siteName", null)
		// Falls back to the fixed name "SolviLin" when no site name is stored or it is empty.
		if (siteName == null || siteName.isEmpty()) {
			binding.doYouAgreeText.text =
				resources.getString(R.string.labelDoYouAgree) + "\nSolviLin" + resources.getString(
					R.string.labelTerms
				)
		} else {
			binding.doYouAgreeText.text =
				resources.getString(R.string.labelDoYouAgree) + "\n" + siteName + resources.getString(
					R.string.labelTerms
				)
		}
		binding.logOut.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
		// The button starts disabled and is re-evaluated only in a row's checkbox listener, so
		// with an empty policy list it stays disabled.
		setDisabledButton(this@PoliciesActivity, binding.btnCreateAccount)
		allCheckBoxStateList = ArrayList()
		allPolicyId = ArrayList()
		binding.logOut.setOnClickListener {
			logOutViewModel.logOut()
		}

		binding.btnCreateAccount.setOnClickListener {
			// postSignUp writes the policy IDs into signUpPostFields before the connectivity
			// check, so the map is updated even when the request is not sent.
			if (policyScreenType == PolicyScreenType.FromSignUp.ordinal) {
				postSignUp()
				if (MethodHelper.isConnectingToInternet()) {
					signUpViewModel.postSignUp(signUpPostFields)
				} else {
					Toast.makeText(this@PoliciesActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT)
						.show()
				}
			} else {
				// joinToString's default separator gives e.g. IDs "3" and "7" as "3, 7", the same
				// format postSignUp builds.
				val selectedIds = allPolicyId.joinToString { it }
				bookingViewModel.postSessionPolicies(selectedIds)
			}
		}
		// Runs after the listener setup so the login path shows the submit label instead of the
		// layout's default text.
		if (policyScreenType == PolicyScreenType.FromLogin.ordinal) {
			binding.btnCreateAccount.text = resources.getString(R.string.btnSubmit)
		}
		showPolicies(policiesList)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The toolbar home arrow is routed through onBackPressed so it honours the FromLogin rule
		// too.
		if (item.itemId == android.R.id.home) {
			onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onBackPressed() {
		// From login, back is swallowed entirely; otherwise the default back runs and then
		// backPressed finishes with the reverse animation.
		if (policyScreenType != PolicyScreenType.FromLogin.ordinal) {
			super.onBackPressed()
			backPressed()
		}
	}

	fun backPressed() {
		finish()
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
	}

	/**
	 * Returns true for an empty list, since no entry can be false.
	 */
	private fun isAllPolicyCheckedOrNot(): Boolean {
		for (i in 0 until allCheckBoxStateList.size) {
			if (!allCheckBoxStateList[i]) {
				return false
			}
		}
		return true
	}

	private fun showPolicies(policiesList: ArrayList<Policies>) {
		// An empty list leaves the container and the pending text untouched.
		if (policiesList.size > 0) {
			val avertaSemiBold = getAvertaSemiBoldFont(this@PoliciesActivity)
			// Clearing first keeps each child's index in layoutPolicies equal to its position in
			// allCheckBoxStateList.
			binding.layoutPolicies.removeAllViews()
			val agreeText = resources.getString(R.string.labelPolicyAgreeText)
			for (policies in policiesList) {
				val loginLayoutInLoginBinding: PoliciesRowBinding =
					PoliciesRowBinding.inflate(layoutInflater)

				val preSufText: String
				val policyName: String

				val policyText = agreeText + " " + policies.policyName

				// Long labels are shortened: a 120-character name with a 30-character agree text
				// gives a 151-character label, so the name becomes a space, its first 81
				// characters and "...", 85 characters in all. The check is on the whole label
				// while the cut is on the name alone.
				if (policyText.length > 100) {
					policyName = " " + policies.policyName.substring(0, 81) + "..."
					preSufText = agreeText + policyName
				} else {
					policyName = " " + policies.policyName
					preSufText = agreeText + policyName
				}
				allPolicyId.add(policies.policyID)

				val spannableString = SpannableStringBuilder(preSufText)

				// Only styles the policy name (secondary colour, semi-bold, no underline); its
				// click does nothing.
				val redClickableSpan = object : ClickableSpan() {
					override fun onClick(widget: View) {
					}

					override fun updateDrawState(ds: TextPaint) {
						ds.color = Color.parseColor(ColorHelper.getSecondaryColor())
						ds.typeface = avertaSemiBold
						ds.isUnderlineText = false
					}
				}
				// Tapping the agree text toggles the row's checkbox
				val iAgreeClickableSpan = object : ClickableSpan() {
					override fun onClick(widget: View) {
						loginLayoutInLoginBinding.policyCheckBox.performClick()
					}

					override fun updateDrawState(ds: TextPaint) {
						ds.isUnderlineText = false
					}
				}
				// Styling runs from where the name (with its leading space) starts to the end of
				// the label, covering any "..." too.
				spannableString.setSpan(
					redClickableSpan,
					preSufText.indexOf(policyName),
					preSufText.length,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
				)
				// The agree text starts the label, so this span covers characters 0 to
				// agreeText.length.
				spannableString.setSpan(
					iAgreeClickableSpan,
					preSufText.indexOf(agreeText),
					agreeText.length,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
				)

				// LinkMovementMethod is needed for the ClickableSpans to receive taps.
				loginLayoutInLoginBinding.policyText.movementMethod =
					LinkMovementMethod.getInstance()

				loginLayoutInLoginBinding.policyText.setText(
					spannableString,
					TextView.BufferType.SPANNABLE
				)
				setRectangleOutlinedDrawable(
					loginLayoutInLoginBinding.policyLayout,
					4,
					getColorCompat(this@PoliciesActivity, R.color.grey12),
					getColorCompat(this@PoliciesActivity, R.color.bgColor1),
					12f
				)

				binding.layoutPolicies.addView(loginLayoutInLoginBinding.root)

				// Records the checkbox's initial state, so the list length always matches the
				// number of rows added so far.
				allCheckBoxStateList.add(loginLayoutInLoginBinding.policyCheckBox.isChecked)
				// After addView this is the row's position, matching the index of the state just
				// appended above.
				val index = binding.layoutPolicies.indexOfChild(loginLayoutInLoginBinding.root)
				loginLayoutInLoginBinding.policyText.tag = index
				loginLayoutInLoginBinding.policyCheckBox.tag = index

				// Tapping anywhere on the row card toggles the checkbox through the same listener.
				loginLayoutInLoginBinding.policyLayout.setOnClickListener {
					loginLayoutInLoginBinding.policyCheckBox.performClick()
				}
				loginLayoutInLoginBinding.policyCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
					val position = buttonView.tag as Int
					allCheckBoxStateList[position] = isChecked

					// A checked row gets the secondary colour on both the checkbox tint and the
					// outline; unchecked returns both to grey.
					if (isChecked) {
						loginLayoutInLoginBinding.policyCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.getSecondaryColor()))
						setRectangleOutlinedDrawable(
							loginLayoutInLoginBinding.policyLayout, 4,
							Color.parseColor(ColorHelper.getSecondaryColor()),
							getColorCompat(this@PoliciesActivity, R.color.bgColor1), 12f
						)
					} else {
						loginLayoutInLoginBinding.policyCheckBox.buttonTintList  = ColorStateList.valueOf(getColorCompat(this@PoliciesActivity, R.color.grey40))
						setRectangleOutlinedDrawable(
							loginLayoutInLoginBinding.policyLayout, 4,
							getColorCompat(this@PoliciesActivity, R.color.grey12),
							getColorCompat(this@PoliciesActivity, R.color.bgColor1),
							12f
						)
					}
					// Refreshes the "x of n" text and the button state after every toggle.
					setPendingPoliciesText()
					if (isAllPolicyCheckedOrNot()) {
						setContainedButton(this@PoliciesActivity, binding.btnCreateAccount)
					} else {
						setDisabledButton(this@PoliciesActivity, binding.btnCreateAccount)
					}
				}
			}
			// Sets the initial count text once all rows exist.
			setPendingPoliciesText()
		}
	}

	fun setPendingPoliciesText() {
		// Counts unchecked entries; the shown number is total minus this count.
		var size = 0
		allCheckBoxStateList.forEach { checkValue ->
			if (!checkValue)
				size += 1
		}
		// The counter appears only with two or more policies. Example: 3 rows with 1 checked gives
		// 2 unchecked and the text "1 of 3" plus the label.
		if (allCheckBoxStateList.size > 1) {
			binding.pendingPoliciesTextView.visibility = View.VISIBLE
			binding.pendingPoliciesTextView.text =
				(allCheckBoxStateList.size - size).toString() + ' ' + resources.getString(R.string.labelOf) + ' ' + allCheckBoxStateList.size + ' ' + resources.getString(
					R.string.labelPoliciesSelected
				)
		} else {
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			binding.pendingPoliciesTextView.visibility = View.INVISIBLE
		}
	}

	private fun postSignUp() {
		// Arrays.toString turns ["3","7"] into "[3, 7]", and removing the brackets leaves "3, 7".
		val listString = allPolicyId.toTypedArray()
		val postPolicies: String = Arrays.toString(listString)
		val policyString = postPolicies.replace("[", "").replace("]", "")

		signUpPostFields[SignUpFieldType.Policies.value] = policyString
	}

	private val renderSignUpInfoData =
		Observer<SignUpInfo> { signUpInfo ->
			signUpInfo?.let {
				val prefs = defaultPrefs(this@PoliciesActivity)
				val getRefId: String? = prefs.getString("referrerId", null)
				val getRefSiteId: String? = prefs.getString("referrerSiteId", null)
				// Both referrer ID and referrer site ID must be non-empty; only the ID is sent.
				if (!TextUtils.isEmpty(getRefId) && !TextUtils.isEmpty(getRefSiteId)) {
					if (MethodHelper.isConnectingToInternet()) {
						signUpViewModel.addReferral(getRefId!!)
					} else {
						Toast.makeText(this@PoliciesActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT)
							.show()
					}
				} else {
					if (MethodHelper.isConnectingToInternet()) {
						siteDetailsViewModel.getSiteDetails()
					} else {
						Toast.makeText(this@PoliciesActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT)
							.show()
					}
				}
			}
		}

	private val renderAddReferralData =
		Observer<AddReferralInfo> { addReferralInfo ->
			addReferralInfo?.let{
				if (addReferralInfo.showReferralMsg)
					Toast.makeText(this, addReferralInfo.message, Toast.LENGTH_SHORT).show()
				if (MethodHelper.isConnectingToInternet()) {
					siteDetailsViewModel.getSiteDetails()
				} else {
					Toast.makeText(this@PoliciesActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT)
						.show()
				}
			}
		}

	private val renderSiteDetails =
			Observer<SiteDetailsInfo> { siteDetailsInfo ->
				siteDetailsInfo?.let {
					LogEx.d(TAG, "Site Details $siteDetailsInfo")
					val prefs = defaultPrefs(OFSApplication.getContext())
					val emailId: String? = prefs.getString("email", null)
					val selectedSiteId: String? = prefs.getString("recentSiteID", null)
					val siteRegion: String? = prefs.getString("siteRegion", null)
					OneSignal.sendTag("email", emailId)
					OneSignal.sendTag("siteID", selectedSiteId)
					OneSignal.sendTag("region", siteRegion)
					GTMLogger.logEvent(this, "Signup", "register", "Manual")
					prefs["isSignUp"] = true

					val intent = Intent(this@PoliciesActivity, PropertiesActivity::class.java)
					intent.putExtra("screenType", "signUp")
					startActivity(intent)
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
				}
			}

	private val renderLogOutData =
			Observer<String> { logOutUser ->
				logOutUser?.let {
					val prefs = defaultPrefs(this.application)
					prefs.edit().clear().apply()
					// The app-type integer resource picks the block or the regular landing screen.
					val i = if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
						Intent(this@PoliciesActivity, BlockLandingActivity::class.java)
					} else {
						Intent(this@PoliciesActivity, LandingActivity::class.java)
					}
					i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
					startActivity(i)
					overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
				}
			}

	private val renderOnPolicySuccess =
			Observer<String> {
				val prefs = defaultPrefs(this@PoliciesActivity)
				val isPasswordReset = prefs.getBoolean("passwordReset", false)
				val pendingProperties = prefs.getBoolean("pendingProperties", false)
				// Stays false when no site details are stored, which rules out both properties
				// routes.
				var editProperties = false
				MethodHelper.getSiteDetailsInfo()?.let {
					editProperties = it.editProfile
				}
				prefs["pendingPolicies"] = ""
				if (isPasswordReset) {
					val intent = Intent(this@PoliciesActivity, CreateNewPassActivity::class.java)
					startActivity(intent)
					overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
				} else {
					if (pendingProperties && editProperties) {
						val intent = Intent(this@PoliciesActivity, PropertiesActivity::class.java)
						intent.putExtra("screenType", "customProperty")
						startActivity(intent)
						overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
					} else {
						if (MethodHelper.checkRedirectToPropertiesOrHome(this@PoliciesActivity) && editProperties) {
							val intent =
								Intent(this@PoliciesActivity, PropertiesActivity::class.java)
							intent.putExtra("screenType", "customProperty")
							startActivity(intent)
							overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
						} else {
							if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
								val intent =
									Intent(this@PoliciesActivity, BlockTabsActivity::class.java)
								startActivity(intent)
								overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
							} else {
								val intent =
									Intent(this@PoliciesActivity, BottomMenuTabsActivity::class.java)
								startActivity(intent)
								overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
							}
						}
					}
				}
			}

	/**
	 * While loading, the whole window ignores touches; the matching false event must arrive to
	 * restore input.
	 */
	private val isViewLoadingObserver = Observer<Boolean> {
		LogEx.d(TAG, "isViewLoading $it")
		if (it) {
			if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
				binding.blockImageLoader.visibility = View.VISIBLE
				Glide.with(this@PoliciesActivity).load(R.drawable.ic_block_loader)
					.into(binding.blockImageLoader)
			} else {
				binding.progressBar.visibility = View.VISIBLE
			}
			window.setFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			)
		} else {
			// Hides both indicators whatever the app type, since either may have been shown.
			binding.progressBar.visibility = View.GONE
			binding.blockImageLoader.visibility = View.GONE
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
		}
	}
	private val onMessageErrorObserver = Observer<NetworkErrorInfo> { networkErrorInfo ->
		LogEx.d(TAG, "error $networkErrorInfo")
		// errorType is used as an ordinal index into NetworkErrorType, so it must be within range
		// of the enum's values.
		when (NetworkErrorType.values()[networkErrorInfo.errorType]) {
			// Both no-internet types show the fixed string; the other listed types show the
			// message carried by the error.
			NetworkErrorType.NoInternetMessage -> {
				Toast.makeText(this@PoliciesActivity,
					resources.getString(R.string.noInternetLongText),
					Toast.LENGTH_SHORT).show()
			}
			NetworkErrorType.NoInternetLayout -> {
				Toast.makeText(this@PoliciesActivity,
					resources.getString(R.string.noInternetLongText),
					Toast.LENGTH_SHORT).show()
			}
			NetworkErrorType.LogicError -> {
				Toast.makeText(this@PoliciesActivity, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
			}
			NetworkErrorType.NoDataMessage -> {
				Toast.makeText(this@PoliciesActivity, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
			}
			NetworkErrorType.NoDataLayout -> {
				Toast.makeText(this@PoliciesActivity, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
			}
			NetworkErrorType.NoResponse -> {
				Toast.makeText(this@PoliciesActivity, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
			}
			NetworkErrorType.ServerError -> {
				Toast.makeText(this@PoliciesActivity, networkErrorInfo.msg, Toast.LENGTH_SHORT).show()
			}
			else -> {
				LogEx.d(TAG, "else case")
			}
		}
	}
}
