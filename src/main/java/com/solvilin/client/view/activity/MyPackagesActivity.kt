/*
 * Shows the user's purchased packages in a scrolling list, fed by a view model whose three
 * LiveData streams drive the list contents, a loading indicator and full-screen error or empty
 * layouts. onCreate binds the views, registers the observers, builds the adapter and only then
 * asks for the first fetch, because setupCall needs the view model to exist. A stored preference
 * named "parentBuyPackage" records which screen to return to. The buy buttons write it, and
 * backPressed reads it to choose which tab to reload. When the configured app type matches
 * AppType.Block, buying is hidden and going back simply finishes.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.MyPackagesInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityMypackagesScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.MyPackagesAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.MyPackagesViewModel

class MyPackagesActivity : AppCompatActivity() {

    private lateinit var myPackagesAdapter: MyPackagesAdapter
    private lateinit var viewModel: MyPackagesViewModel
    /**
     * Backing list shared with every adapter built here; renderMyPackages clears and refills it in
     * place, then populateData wraps it in a fresh adapter.
     */
    private lateinit var myPackagesList: ArrayList<MyPackagesInfo>
    private lateinit var binding: ActivityMypackagesScreenBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    companion object {
        const val TAG = "MyPackagesActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMypackagesScreenBinding.inflate(layoutInflater)
        // Binds the included error layout from the same root, so both bindings point at views in
        // one hierarchy and no second inflation takes place.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        setupViewModel()
        setupUI()
        setupCall()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this, MyViewModelFactory(
                application, arrayOf()
            )
        ).get(MyPackagesViewModel::class.java)
        viewModel.getMyPackagesLiveData().observe(this, renderMyPackages)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.getOnMessageError().observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.myPackagesTitle)
        setSupportActionBar(binding.toolbar)
        // The integer resource is compared with the enum's ordinal, so the resource value has to
        // match AppType.Block's position in that enum.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            binding.btnBuyNewPackages.visibility = View.GONE
        } else {
            binding.btnBuyNewPackages.visibility = View.VISIBLE
        }
        myPackagesList = ArrayList<MyPackagesInfo>()

        setContainedButton(this, binding.btnBuyNewPackages)
        // Before opening the purchase screen, the button stores More as the origin, so backPressed
        // later returns to the More tab.
        binding.btnBuyNewPackages.setOnClickListener {
            val prefs = PreferenceHelper.defaultPrefs(this)
            PreferenceHelper.set(
                prefs,
                "parentBuyPackage",
                NavigatePackageType.More.ordinal
            )
            startActivity(Intent(this, BuyPackageActivity::class.java))
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            // One button serves two purposes, and the action is chosen by comparing its current
            // text with string resources. onMessageErrorObserver sets that text to btnTryAgain for
            // NoInternetLayout or to btnBuyPackages for NoDataLayout. Any other text does nothing.
            if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnTryAgain)) {
                setupCall()
            } else if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnBuyPackages)) {
                val prefs = PreferenceHelper.defaultPrefs(this)
                PreferenceHelper.set(
                    prefs,
                    "parentBuyPackage",
                    NavigatePackageType.More.ordinal
                )
                startActivity(Intent(this, BuyPackageActivity::class.java))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }

        myPackagesAdapter = MyPackagesAdapter(this, myPackagesList)
        val linearLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        binding.recyclerViewMyPackages.layoutManager = linearLayoutManager
        binding.recyclerViewMyPackages.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewMyPackages.adapter = myPackagesAdapter
    }

    /**
     * Only starts a request. Results come back through the observers registered in setupViewModel,
     * not as a return value.
     */
    private fun setupCall() {
        viewModel.getMyPackages("")
    }

    /**
     * The toolbar home arrow runs backPressed's navigation and then still falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reapplies the button styling on every resume, not only when the screen is first created.
     */
    override fun onResume() {
        super.onResume()
        setContainedButton(this, binding.btnBuyNewPackages)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        val prefs = PreferenceHelper.defaultPrefs(this)
        // Falls back to 0 when nothing has been stored yet, and that value is then compared with
        // NavigatePackageType ordinals.
        val prefsType: Int = PreferenceHelper.get(prefs, "parentBuyPackage") ?: 0
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            PreferenceHelper.set(prefs, "reloadTrainingDay", true)
            finish()
        } else {
            val intent = Intent(
                applicationContext,
                BottomMenuTabsActivity::class.java
            )
            // With SINGLE_TOP and CLEAR_TOP together, an existing BottomMenuTabsActivity in the
            // task is brought forward and the activities above it are removed, instead of a new
            // copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // A Home or Digital origin is used once: the preference is reset to More, so later
            // returns default to the More tab. For example, a stored Home ordinal sends
            // "reload_screen" as the tabHome string and leaves More stored.
            if (prefsType == NavigatePackageType.Home.ordinal) {
                PreferenceHelper.set(
                    prefs,
                    "parentBuyPackage",
                    NavigatePackageType.More.ordinal
                )
                intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
            } else if (prefsType == NavigatePackageType.Digital.ordinal) {
                PreferenceHelper.set(
                    prefs,
                    "parentBuyPackage",
                    NavigatePackageType.More.ordinal
                )
                intent.putExtra("reload_screen", resources.getString(R.string.tabDigital))
            } else {
                intent.putExtra("reload_screen", resources.getString(R.string.tabMore))
            }
            startActivity(intent)
        }
        // This runs in both branches, so the back animation plays whether the screen finishes or
        // opens the tab activity.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Builds a new adapter over the same list instead of notifying the existing one of changes.
     */
    fun populateData() {
        myPackagesAdapter = MyPackagesAdapter(this, myPackagesList)
        binding.recyclerViewMyPackages.adapter = myPackagesAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A refetch happens only for RESULT_OK with a non-null data intent and the matching
        // request code. Any other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                when (requestCode) {
                    // Returning from the buy packages screen
                    2145 -> {
                        try {
                            setupCall()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }


    /**
     * On a null emission the list stays cleared and the visibility of views is left unchanged, yet
     * populateData still runs, so the list shows as empty.
     */
    private val renderMyPackages =
        Observer<ArrayList<MyPackagesInfo>?> { myPackagesInfo ->
            LogEx.d(TAG, "My Packages Info $myPackagesInfo")
            myPackagesList.clear()
            if (myPackagesInfo != null) {
                binding.recyclerViewMyPackages.visibility = View.VISIBLE
                // Restores the buy button's visibility, which the error layouts hide, following
                // the same app-type rule as setupUI.
                if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                    binding.btnBuyNewPackages.visibility = View.GONE
                } else {
                    binding.btnBuyNewPackages.visibility = View.VISIBLE
                }
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.GONE
                for (myPackageInfo in myPackagesInfo) {
                    myPackagesList.add(myPackageInfo)
                }
            }
            populateData()
        }

    /**
     * While loading, Block builds show an animated image loaded through Glide and other builds
     * show the progress bar.
     */
    private val isViewLoadingObserver = Observer<Boolean> { isLoading ->
        LogEx.d(TAG, "isViewLoading $isLoading")
        if (isLoading) {
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockImageLoader.visibility = View.VISIBLE
                Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
            // Block touches while loading
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )

        } else {
            // Hides both indicators whatever the app type, so neither can be left showing.
            binding.progressBar.visibility = View.GONE
            binding.blockImageLoader.visibility = View.GONE
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { networkError ->
        LogEx.d(TAG, "error $networkError")
        // errorType is used as an index into the enum's values, so it must be a valid ordinal, or
        // the lookup throws ArrayIndexOutOfBoundsException.
        when (NetworkErrorType.values()[networkError.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Swaps the list for the no-connection layout and labels its button with btnTryAgain,
            // which the click listener maps to a refetch.
            NetworkErrorType.NoInternetLayout -> {
                binding.recyclerViewMyPackages.visibility = View.GONE
                binding.btnBuyNewPackages.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                // The logo size set by NoDataLayout is not reset here, so a no-data screen
                // followed by a no-connection screen keeps the 400-pixel logo.
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(
                    this,
                    noInternetNoDataLayoutBinding.btnTryagain
                )
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility =
                    View.GONE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, networkError.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, networkError.msg, Toast.LENGTH_SHORT).show()
            }
            // The list and buy button give way to the empty-state layout. Its logo is forced to
            // 400 by 400 pixels and stretched with FIT_XY.
            NetworkErrorType.NoDataLayout -> {
                binding.recyclerViewMyPackages.visibility = View.GONE
                binding.btnBuyNewPackages.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                val pixel = 400
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = pixel
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = pixel
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType =
                    ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.nodata_package)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noMyPackagesTitle)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noMyPackagesDescription)
                setSecondaryColorContainedButton(
                    this,
                    noInternetNoDataLayoutBinding.btnTryagain
                )
                // Block builds hide the button entirely. Other builds relabel it with
                // btnBuyPackages, which the click listener maps to the purchase screen.
                if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                } else {
                    noInternetNoDataLayoutBinding.btnTryagain.text =
                        resources.getString(R.string.btnBuyPackages)
                }
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility =
                    View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, networkError.msg, Toast.LENGTH_SHORT).show()
            }
            // A server error opens the logout dialog instead of showing a message.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {

            }
        }
    }
}
