/*
 * Hosts a BuyPackageFragment and decides where the user goes when leaving the screen. onCreate
 * runs setUpIntent before setupUI, because setupUI packs the fields that setUpIntent fills from
 * the intent into the fragment's argument bundle. On back, backPressed uses the screenType extra
 * and shared preferences either to reopen BottomMenuTabsActivity on a chosen tab or to finish.
 * Only OK results for request code 2001 are passed on to the hosted fragment.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBuypackageScreenBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.fragment.BuyPackageFragment
import com.solvilin.client.view.fragment.BuyPackageScreenType
import com.solvilin.client.view.fragment.cms.CMSFrom

class BuyPackageActivity : AppCompatActivity() {
    companion object {
        const val TAG = "BuyPackageActivity"
    }

    private lateinit var binding: ActivityBuypackageScreenBinding
    /**
     * Stays empty when the intent has no tagsArray extra, and reaches the fragment only as a JSON
     * string.
     */
    private var tagsArray: ArrayList<String> = ArrayList()
    /**
     * Empty defaults here and in sessionTypeID mean the bundle still gets a non-null string when
     * an extra is missing.
     */
    private var pkgName = ""
    private var sessionTypeID = ""
    /**
     * Never reassigned, so the fragment always receives WithOutTabs.value.
     */
    private var buyPackageScreenType = BuyPackageScreenType.WithOutTabs.value
    /**
     * Filled from the "giftCardScreenType" extra; backPressed only checks it for "more".
     */
    private var screenType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBuypackageScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpIntent()
        setupUI()
    }

    private fun setUpIntent() {
        val intentPackageName = intent.getStringExtra("packageName")
        if (intentPackageName != null)
            pkgName = intentPackageName

        val intentSessionTypeID = intent.getStringExtra("sessionTypeID")
        if (intentSessionTypeID != null)
            sessionTypeID = intentSessionTypeID

        val screenType = intent.getStringExtra("giftCardScreenType")
        if (screenType != null) {
            this.screenType=screenType
        }
        tagsArray = java.util.ArrayList()
        // The extra is read as a Serializable and cast to ArrayList<String>; when it is absent,
        // the empty list created above is kept.
        if ((intent.getSerializableExtra("tagsArray")) != null)
            tagsArray = (intent.getSerializableExtra("tagsArray")) as java.util.ArrayList<String>

    }

    private fun setupUI() {
        statusBarColor(this, this.window)
        val fragment = BuyPackageFragment()
        val bundle = Bundle()
        bundle.putString("packageName", pkgName)
        bundle.putString("sessionTypeID", sessionTypeID)
        bundle.putString("buyPackageScreenType", buyPackageScreenType)
        // Gson turns the list into a JSON array string, so ["a","b"] becomes "[\"a\",\"b\"]" and
        // an empty list becomes "[]".
        val tagsArrayStr = Gson().toJson(tagsArray)
        bundle.putString("tagsArray", tagsArrayStr)
        fragment.arguments = bundle
        // The fragment is added with the tag "BuyPackageFragment" into the binding's fragment
        // container.
        supportFragmentManager.beginTransaction()
            .add(binding.fragmentContainer.getId(), fragment, "BuyPackageFragment")
            .commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * The checks run in a fixed order: a "more" screenType first, then a deeplink origin stored in
     * preferences, then the stored parentBuyPackage value.
     */
    fun backPressed() {
        if(screenType=="more"){
            val intent = Intent(this, BottomMenuTabsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("reload_screen",resources.getString(R.string.tabMore))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }else {
            val customPrefs =PreferenceHelper.defaultPrefs(OFSApplication.context)
            // A missing cmsFrom preference is read as an empty string before it is compared with
            // CMSFrom.Deeplink.value.
            if (customPrefs.getString("cmsFrom",null)?: "" == CMSFrom.Deeplink.value){
                // Clearing cmsFrom keeps later back presses off this branch, and both reload flags
                // are raised for the tabs screen.
                PreferenceHelper.set(customPrefs,"cmsFrom","")
                PreferenceHelper.set(customPrefs,"reloadHome",true)
                PreferenceHelper.set(customPrefs,"reloadDigital",true)
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.putExtra("reload_screen",resources.getString(R.string.tabHome))
                startActivity(intent)
            }else{
                // Returns -1 when the key is unset, which matches no enum ordinal, so the code
                // falls through to finish().
                val parentBuyPackage=customPrefs.getInt("parentBuyPackage",-1)
                val reloadDigital=customPrefs.getBoolean("reloadDigital",false)
                // The stored int is compared with enum ordinals, so reordering NavigatePackageType
                // changes which branch a stored value selects.
                if(parentBuyPackage==NavigatePackageType.Digital.ordinal){
                    if(reloadDigital){
                        val intent = Intent(this, BottomMenuTabsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        intent.putExtra("reload_screen",resources.getString(R.string.tabDigital))
                        startActivity(intent)
                    }else{
                        finish()
                        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
                    }

                }else if(parentBuyPackage==NavigatePackageType.Home.ordinal){
                    val intent = Intent(this, BottomMenuTabsActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("reload_screen",resources.getString(R.string.tabHome))
                    startActivity(intent)
                }else{
                    finish()
                    overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
                }
            }
        }
    }

    /**
     * Any other result code or request code is ignored, and an exception thrown while forwarding
     * is printed and swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2001) {
                try {
                    val fm = supportFragmentManager
                    val fragments = fm.fragments
                    for (f in fragments) {
                        if (f is BuyPackageFragment)
                            f.onActivityResult(requestCode, resultCode, data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
