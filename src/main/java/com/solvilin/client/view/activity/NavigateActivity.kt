/*
 * Acts as a routing screen: on creation it copies theme colours into the default preferences from
 * a stored settings JSON, then asks the site-details view model to load data. The observers
 * registered in setupViewModel drive everything after that: loading state toggles the progress
 * bars, a site-details result picks the next screen from preference flags and response fields, and
 * an error shows a toast, moves on to the main tabs, or clears preferences and logs out.
 * setupViewModel must run before getSiteDetails, because it is what initialises
 * siteDetailsViewModel.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityNavigateBinding
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.block.BlockLandingActivity
import com.solvilin.client.view.activity.block.BlockTabsActivity
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel

class NavigateActivity : AppCompatActivity() {

    companion object{
        const val TAG = "NavigateActivity"
    }
    /**
     * Inflated in onCreate before setContentView. The loading observer reads it, so it must exist
     * before any LiveData value is delivered.
     */
    private lateinit var binding : ActivityNavigateBinding


    /**
     * Assigned only in setupViewModel. Touching it earlier throws because it is lateinit.
     */
    private lateinit var siteDetailsViewModel : SiteDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNavigateBinding.inflate(layoutInflater)
        // The fullscreen flag is set on the window before the content view is attached.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(binding.root)

        setupViewModel()
        /** Get SettingsInfo object from defaultPrefs*/
        val defaultPrefs  = PreferenceHelper.defaultPrefs(applicationContext)
        // This is null or empty when no settings were saved. In that case the whole colour step is
        // skipped and any previously stored primaryColor and secondaryColor stay unchanged.
        val settingsInfoJson: String? = PreferenceHelper[defaultPrefs,"settingsResponse"]
        val settingsType = object : TypeToken<SettingsInfo>() {}.type

        /** Set primary color and secondary color to the theme
         *  From SettingsInfo Object PreferenceHelper
         * */
        if(settingsInfoJson.isNullOrEmpty().not()){
            // The isDarkLightTheme integer selects the colour source: 0 uses the server colours, 1
            // always uses the dark resource colours, and 2 follows the system night mode. Any
            // other value writes nothing.
            val settingsResponse = Gson().fromJson<Any>(settingsInfoJson,settingsType) as SettingsInfo
            //SetPrimaryColor and SecondaryColor to the Themes
            when(resources.getInteger(R.integer.isDarkLightTheme)){
                0 ->{
                    //Custom Colors
                    PreferenceHelper[defaultPrefs,"primaryColor"] = settingsResponse.primaryColor
                    PreferenceHelper[defaultPrefs,"secondaryColor"] = settingsResponse.secondaryColor
                }
                1 ->{
                    //Dark Theme Colors
                    PreferenceHelper[defaultPrefs,"primaryColor"] = resources.getString(R.string.primaryColorDark)
                    PreferenceHelper[defaultPrefs,"secondaryColor"] = resources.getString(R.string.secondaryColorDark)
                }
                2 ->{
                    // Masking uiMode keeps only the night bits. If they are
                    // UI_MODE_NIGHT_UNDEFINED, neither branch matches and no colours are written.
                    when(val currentNightMode = resources.configuration.uiMode and
                            Configuration.UI_MODE_NIGHT_MASK){
                        Configuration.UI_MODE_NIGHT_NO ->{
                            //Light Theme Colors
                            PreferenceHelper[defaultPrefs,"primaryColor"] = settingsResponse.primaryColor
                            PreferenceHelper[defaultPrefs,"secondaryColor"] = settingsResponse.secondaryColor
                        }
                        Configuration.UI_MODE_NIGHT_YES ->{
                            //Dark Theme Colors
                            PreferenceHelper[defaultPrefs,"primaryColor"] = resources.getString(R.string.primaryColorDark)
                            PreferenceHelper[defaultPrefs,"secondaryColor"] = resources.getString(R.string.secondaryColorDark)
                        }
                    }
                }
            }

        }


        // Results come back asynchronously through the three observers, not as a return value.
        siteDetailsViewModel.getSiteDetails()
    }


    private fun setupViewModel() {
        // The factory is given the application so that it can construct the view model.
        siteDetailsViewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            SiteDetailsViewModel::class.java)
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetails)
        siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Null emissions are ignored, so no navigation happens for them.
     */
    private val renderSiteDetails = Observer<SiteDetailsInfo> {
        if (it != null)
            renderSiteDetailsInfo(it)
    }

    private fun renderSiteDetailsInfo(siteDetailsInfo: SiteDetailsInfo) {
        // Route to the next screen based on sign-up, password reset, pending policies and properties
        val defaultPrefs = PreferenceHelper.defaultPrefs(this)
        // A missing key becomes an empty string, which skips parsing and leaves policiesList
        // empty.
        val policiesListJson: String = PreferenceHelper[defaultPrefs,"pendingPolicies"] ?: ""
        val isSignUp = PreferenceHelper[defaultPrefs,"isSignUp",false] ?: false
        val isPasswordReset = PreferenceHelper[defaultPrefs,"passwordReset",false] ?: false
        val pendingProperties = siteDetailsInfo.pendingProperties
        val editProfile = siteDetailsInfo.editProfile
        var policiesList = arrayListOf<Policies>()
        if(policiesListJson.isNotEmpty()){
            val policiesType = object : TypeToken<ArrayList<Policies>>() {}.type
            // Gson needs the TypeToken to keep the ArrayList<Policies> element type. The unchecked
            // cast relies on the JSON matching that shape.
            policiesList = Gson().fromJson<Any>(policiesListJson,policiesType) as ArrayList<Policies>
        }

        // The order of the checks sets priority: sign-up with editProfile, then password reset,
        // then pending policies, then pending properties, then the helper check, and finally the
        // main tabs. For example, isSignUp true with editProfile false skips the first branch and
        // falls through to the later checks. Only the final branch calls finish(), so every other
        // destination leaves this activity on the back stack.
        if(isSignUp && editProfile){
            val i = Intent(this, PropertiesActivity::class.java)
            i.putExtra("screenType", "signUp")
            startActivity(i)
        }else if(isPasswordReset){
            startActivity(Intent(this, CreateNewPassActivity::class.java))
        }else if (policiesList.isNotEmpty()){
            val i = Intent(this, PoliciesActivity::class.java)
            i.putExtra("policyScreenType", PolicyScreenType.FromLogin.ordinal)
            // The raw JSON string is forwarded rather than the parsed list, so the receiving
            // screen does its own parsing.
            i.putExtra("policiesList" , policiesListJson)
            startActivity(i)
        }else if(pendingProperties && editProfile){
            val i = Intent(this, PropertiesActivity::class.java)
            i.putExtra("screenType", "customProperty")
            startActivity(i)
        }
        else if (MethodHelper.checkRedirectToPropertiesOrHome(this@NavigateActivity) && editProfile){
            val i = Intent(this, PropertiesActivity::class.java)
            i.putExtra("screenType", "customProperty")
            startActivity(i)
        }
        else{
            // The appType integer resource is compared against AppType ordinals to choose between
            // the Block tab screen and the standard tab screen.
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal){
                startActivity(Intent(this, BlockTabsActivity::class.java))
                finish()
            }else{
                startActivity(Intent(this, BottomMenuTabsActivity::class.java))
                finish()
            }

        }


    }



    /**
     * progressBar follows every value. normalProgressBarLoader is only ever made visible here,
     * only for non-Block app types, and this observer never hides it again.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        if(it && resources.getInteger(R.integer.appType) != AppType.Block.ordinal){
            binding.normalProgressBarLoader.visibility = View.VISIBLE
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        // errorType is used as an ordinal index into NetworkErrorType, so a value outside the
        // enum's range throws an index exception.
        when (NetworkErrorType.values()[it.errorType]) {
            // Without a connection the user still continues to the main tabs, and this activity is
            // finished.
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal){
                    startActivity(Intent(this, BlockTabsActivity::class.java))
                    finish()
                }else{
                    startActivity(Intent(this, BottomMenuTabsActivity::class.java))
                    finish()
                }
            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal){
                    startActivity(Intent(this, BlockTabsActivity::class.java))
                    finish()
                }else{
                    startActivity(Intent(this, BottomMenuTabsActivity::class.java))
                    finish()
                }
            }
            // Both ServerError and NoResponse end the session through logOut.
            NetworkErrorType.ServerError -> {
                logOut()
            }
            NetworkErrorType.LogicError ->
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()

            NetworkErrorType.NoResponse -> {
                logOut()
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataLayout -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    private fun logOut(){
        // Clearing the default preferences wipes every stored value, including settingsResponse,
        // the theme colours and the sign-up and reset flags. apply writes to disk asynchronously.
        PreferenceHelper.defaultPrefs(this.application).edit().clear().apply()
        // The landing screen depends on the app type, using the same Block test as the navigation
        // code.
        val i = if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            Intent(this, BlockLandingActivity::class.java)
        }else {
            Intent(this, LandingActivity::class.java)
        }
        //clearing all activities
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK removes the existing task, this activity
        // included, so no finish() call is needed here.
        startActivity(i)
    }
}
