/*
 * Lets the user set a new password and then sends them on to the next screen. Two password fields
 * pass their text to CreateNewPassViewModel on every change, and its LiveData results set the
 * underline colours, the label under each field and the style of the save button. Save sends both
 * fields to the view model. A non-null result message clears the "passwordReset" flag and routes
 * to pending policies, properties or the main tabs. The text watchers use viewModel, so setupUI's
 * listeners depend on setupViewModel running right after it in onCreate, before any text can
 * change.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.databinding.ActivityCreatenewpasswordScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.hideKeyboard
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.block.BlockLandingActivity
import com.solvilin.client.view.activity.block.BlockTabsActivity
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.CreateNewPassViewModel
import java.lang.reflect.Type

class CreateNewPassActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate. Every observer and listener below uses it, so none of them may run
     * before onCreate has set it.
     */
    private lateinit var binding: ActivityCreatenewpasswordScreenBinding

    /**
     * Assigned only in setupViewModel. The text watchers call it, so editing either field before
     * that point would throw an uninitialized-property exception.
     */
    private lateinit var viewModel: CreateNewPassViewModel

    companion object{
        const val TAG = "CreateNewPassActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreatenewpasswordScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set the color of the status bar
        statusBarColor(this, window)

        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // setupUI runs first to register the listeners and set the starting look. setupViewModel
        // then attaches the observers, which may overwrite that starting look when LiveData
        // delivers its current values once the activity starts.
        setupUI()
        setupViewModel()
    }

    private fun setupUI() {

        // TYPE_TEXT_VARIATION_PASSWORD needs a class flag to take effect, so it is OR-ed with
        // TYPE_CLASS_TEXT to mask the typed characters.
        binding.createNewPasswordTextInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

        binding.confirmNewPasswordTextInputEditText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

        // Before any input, the length hint shows in neutral grey.
        // onValidateNewPasswordErrorObserver later switches it to the error colour.
        binding.createNewPasswordLengthError.visibility = View.VISIBLE
        binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
        binding.createNewPasswordLengthError.setTextColor(getColorCompat(this,R.color.grey64))

//       set color
       binding.logOut.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // The save button starts in the disabled style and changes only when onValidateButton
        // emits a value.
        setDisabledButton(this,binding.btnSaveAndContinue)

        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->

            LogEx.d(TAG, scrollY.toString())

            // The two thresholds leave a gap where nothing changes, so the header does not
            // flicker. Scrolling to 200 raises the toolbar and shows the title. Going back to 120
            // keeps both. Only below 90 does the toolbar go flat and the title hide.
            if (scrollY > 170) {
                binding.toolbar.elevation = 8F
                binding.createNewPasswwordTextView.visibility = View.VISIBLE
            }
            if (scrollY < 90) {
                binding.toolbar.elevation = 0F
                binding.createNewPasswwordTextView.visibility = View.GONE
            }
        })

        binding.logOut.setOnClickListener {
            // Clears every entry in the default preferences, not only the login ones.
            defaultPrefs(application).edit().clear().apply()
            val intent =
                    if(resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                        Intent(this, BlockLandingActivity::class.java)
                    }else{
                        Intent(this, LandingActivity::class.java)
                    }
            // CLEAR_TASK together with NEW_TASK drops the whole back stack, so Back cannot return
            // to this screen after logging out.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }


        binding.createNewPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Whether the two fields match depends on both, so a change to the new password also
            // revalidates the confirm field. For example, with confirm "abcd", changing new from
            // "abcd" to "abcde" must bring back the mismatch.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateNewPassword(
                    binding.createNewPasswordTextInputEditText.text.toString()
                )

                viewModel.validateConfirmNewPassword(
                    binding.createNewPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )

                viewModel.validateButton(
                    binding.createNewPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        binding.confirmNewPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Only the match and the button are rechecked here, since the new password's own
            // validity does not depend on the confirm field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateConfirmNewPassword(
                    binding.createNewPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )

                viewModel.validateButton(
                    binding.createNewPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        binding.btnSaveAndContinue.setOnClickListener {
            hideKeyboard()
            // The arguments are an empty string, then the confirm text, then the new text. Keep
            // this order in line with createNewPassword's parameters.
            viewModel.createNewPassword(
                "",
                binding.confirmNewPasswordTextInputEditText.text.toString(),
                binding.createNewPasswordTextInputEditText.text.toString()
            )
        }

    }

    private fun setupViewModel() {
        // Scoped to this activity, the provider returns the same view model instance across
        // configuration changes.
        viewModel = ViewModelProvider(this, MyViewModelFactory(this.application)).get(CreateNewPassViewModel::class.java)
        // All observers are bound to this activity's lifecycle, so they stop receiving values once
        // it is destroyed.
        viewModel.createNewPasswordInfoLiveData.observe(this, renderCreateNewPasswordInfo)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        viewModel.onValidateNewPasswordError.observe(this,onValidateNewPasswordErrorObserver)
        viewModel.onValidateNewPassword.observe(this,onValidateNewPasswordObserver)
        viewModel.onValidateConfirmNewPasswordError.observe(this,onValidateConfirmNewPasswordErrorObserver)
        viewModel.onValidateConfirmNewPassword.observe(this,onValidateConfirmNewPasswordObserver)
        viewModel.onValidateButton.observe(this,onValidateButtonObserver)
    }

    /**
     * A null value is ignored, so only a non-null server message leads to the toast and the
     * navigation.
     */
    private val renderCreateNewPasswordInfo= Observer<String?> { createNewPasswordInfo ->
        LogEx.d(TAG, "data updated "+ createNewPasswordInfo)
        createNewPasswordInfo?.let { msg ->
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()

            val prefs = defaultPrefs(this)
            prefs.set("passwordReset" , false)
            // A missing preference falls back to an empty string or false, which sends the flow to
            // the later branches.
            val pendingPolicies = prefs.get<String>("pendingPolicies") ?: ""
            val pendingProperties = prefs.get<Boolean>("pendingProperties") ?: false
            val editProfile = MethodHelper.siteDetailsInfo?.editProfile ?: false

            // pendingPolicies holds a JSON array of Policies. An empty string skips parsing and
            // gives an empty list.
            val jsonArray = if (pendingPolicies.isNotEmpty()) {
                val token: Type = object : TypeToken<ArrayList<Policies>>() {}.type
                Gson().fromJson<ArrayList<Policies>>(pendingPolicies, token) as ArrayList<Policies>
            }else {
                arrayListOf<Policies>()
            }
            // Policies take priority, then properties, then the dashboard. A stored value of "[]"
            // parses to an empty list and falls through to the properties check. Properties need
            // both pendingProperties and editProfile to be true.
            if(jsonArray.isNotEmpty()){
                val intent = Intent(this, PoliciesActivity::class.java)
                intent.putExtra("policyScreenType",PolicyScreenType.FromLogin.ordinal)
                // The raw JSON string is passed on, not the parsed list.
                intent.putExtra("policiesList",pendingPolicies)
                startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }else if(pendingProperties && editProfile) {
                val intent = Intent(this, PropertiesActivity::class.java)
                intent.putExtra("screenType","customProperty")
                startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                gotoDashboard()
            }
        }
    }

    /**
     * The loading indicator depends on the app type. Block builds show a Glide-loaded drawable and
     * other builds show the progress bar. Hiding sets both to GONE whatever the type.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG,"isViewLoading "+ it)
        if (it) {
            if(resources.getInteger(R.integer.appType) == AppType.Block.ordinal){
                binding.blockImageLoader.visibility = View.VISIBLE
                Glide.with(this)
                    .load(R.drawable.ic_block_loader)
                    .into(binding.blockImageLoader)
            }else{
                binding.progressBar.visibility = View.VISIBLE
            }

        } else {
            binding.progressBar.visibility = View.GONE
            binding.blockImageLoader.visibility = View.GONE
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG,"error "+it)
        // errorType is used as an index into NetworkErrorType.values(). It must be a valid
        // ordinal, because any other number throws. Enum constants not listed fall into the empty
        // else branch.
        when(NetworkErrorType.values()[it.errorType]){
            NetworkErrorType.NoInternetMessage->{
                Toast.makeText(this,resources.getString(R.string.noInternetLongText),Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetLayout->{
                Toast.makeText(this,resources.getString(R.string.noInternetLongText),Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage->{
                Toast.makeText(this,it.msg,Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout->{
                Toast.makeText(this,it.msg,Toast.LENGTH_SHORT).show()
            }
            // A server error shows no toast; it opens the logout dialog instead.
            NetworkErrorType.ServerError->{
                MethodHelper.logoutDialog(this)
            }
            NetworkErrorType.LogicError->{
                Toast.makeText(this,it.msg,Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse->{
                Toast.makeText(this,it.msg,Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    /**
     * The label text is the same in both branches. Error shows the error colour on the text and
     * the underline; no error restores the grey underline and the grey64 text.
     */
    private val onValidateNewPasswordErrorObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateNewPasswordError "+ it)
        // This sets the error colour first, and the false branch then overrides it with grey64.
        binding.createNewPasswordLengthError.setTextColor(getColorCompat(this,R.color.secondaryColor))
        if(it){
            binding.createNewPassLine.setBackgroundColor(getColorCompat(this,R.color.secondaryColor))
            binding.createNewPasswordLengthError.visibility = View.VISIBLE
            binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
        }else{
            binding.createNewPassLine.setBackgroundColor(getColorCompat(this,R.color.grey16))
            binding.createNewPasswordLengthError.visibility = View.VISIBLE
            binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
            binding.createNewPasswordLengthError.setTextColor(getColorCompat(this,R.color.grey64))
        }
    }

    /**
     * Acts only on true, hiding the label. A false value leaves the field's look to the error
     * observer.
     */
    private val onValidateNewPasswordObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateNewPassword "+ it)
        if(it){
            binding.createNewPassLine.setBackgroundColor(getColorCompat(this,R.color.grey16))
            binding.createNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * The mismatch label is shown with its text on error and hidden otherwise. The underline
     * follows the same choice.
     */
    private val onValidateConfirmNewPasswordErrorObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateConfirmNewPasswordError "+ it)
        if(it){
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(this,R.color.secondaryColor))
            binding.confirmNewPasswordLengthError.visibility = View.VISIBLE
            binding.confirmNewPasswordLengthError.text = resources.getString(R.string.passNotMatch)
        }else{
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(this,R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * Like the new-password observer, this acts only on true and leaves false to the error
     * observer.
     */
    private val onValidateConfirmNewPasswordObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateConfirmNewPassword "+ it)
        if(it){
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(this,R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * Switches only the button's style, between contained and disabled.
     */
    private val onValidateButtonObserver = Observer<Boolean> {
        LogEx.d(TAG,"onValidateButton "+ it)
        if(it){
            setContainedButton(this,binding.btnSaveAndContinue)
        }else{
            setDisabledButton(this,binding.btnSaveAndContinue)
        }
    }



    /**
     * The properties screen opens only when checkRedirectToPropertiesOrHome and editProfile are
     * both true. Otherwise the tabs screen is chosen by app type. This activity is not finished by
     * this navigation.
     */
    private fun gotoDashboard() {
        val editProfile = MethodHelper.siteDetailsInfo?.editProfile ?: false
        if (MethodHelper.checkRedirectToPropertiesOrHome(this) && editProfile) {
            val intent = Intent(this, PropertiesActivity::class.java)
            intent.putExtra("screenType", "customProperty")
            startActivity(intent)
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else {
            if(resources.getInteger(R.integer.appType) == AppType.Block.ordinal){
                startActivity(Intent(this, BlockTabsActivity::class.java))
            }else{
                startActivity(Intent(this, BottomMenuTabsActivity::class.java))
            }
        }
    }

    /**
     * super.onBackPressed finishes this activity. finishAffinity then also closes the activities
     * below it in the task that share its affinity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finishAffinity()
    }

}
