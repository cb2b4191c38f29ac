/*
 * Shows a package agreement as HTML, collects a hand-drawn signature, uploads it, and then moves
 * on according to the screen mode passed in the launching intent. onCreate wires the view model
 * observers first, then reads the intent extras, which either load agreement text passed in
 * directly or ask the view model to fetch it, and then sets up the views. The signature screen and
 * the agreement screen swap visibility; Done keeps a copy of the drawn bitmap so Cancel can
 * restore it. Agree and Proceed writes the signature to a cache file and posts it; the returned
 * signature ID drives navigateScreen, which starts another screen or finishes with a result.
 */
package com.solvilin.client.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AutoRenewInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageAgreementInfo
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.data.response.SignatureInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivityPkgagreementBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PkgAgreementViewModel
import java.io.File
import java.io.FileOutputStream

/**
 * The lateinit fields autoRenewInfo, validCredit and session are set only when their extras are
 * present, so any mode whose navigation branch reads one of them needs the launching intent to
 * supply it, or Kotlin throws UninitializedPropertyAccessException.
 */
class PkgAgreementActivity : AppCompatActivity() {
    companion object {
        const val TAG="PkgAgreementActivity"
    }
    private lateinit var binding: ActivityPkgagreementBinding
    private lateinit var viewModel: PkgAgreementViewModel
    private var packageID: String = ""
    private var siteID:String = ""
    private var packageAgreementText:String = ""
    private var checkoutAmount:Double = 0.0
    /**
     * Holds the ordinal of a PackageAgreementMode value, read from "pkgScreenMode" and defaulting
     * to 0; it picks the fetch path, the visible layouts and the navigation target.
     */
    private var packageAgreementMode = 0
    private var packageSubscriptionID = ""
    private var agreementID = ""
    private lateinit var autoRenewInfo: AutoRenewInfo
    private lateinit var validCredit: ValidCredit
    private lateinit var session: SessionInfo
    /**
     * The last signature confirmed with Done; Cancel puts it back on the canvas, so leaving the
     * signature screen does not lose an accepted signature.
     */
    private var saveBitmap: Bitmap? = null
    /**
     * Becomes true after the first Done with a non-empty canvas; before that, Cancel wipes
     * whatever was drawn.
     */
    private var isSaved = false
    private var url:String = ""
    /**
     * Only shown in More mode, where Glide loads the signature stored on the server instead of
     * asking for a new one.
     */
    private var agreementSignatureUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPkgagreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this,window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // Block-type apps draw the toolbar flat, without a shadow.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal){
            binding.toolbar.elevation = 0f
        }
        // The view model must exist before setupIntent, because setupIntent may call setUpCall,
        // which uses it; setupUI runs last because it reads the mode and signature URL that
        // setupIntent fills in.
        setupViewModel()
        setupIntent()
        setupUI()
    }

    /**
     * Copies every optional extra into fields, leaving the defaults when an extra is missing, then
     * starts loading the agreement text.
     */
    private fun setupIntent() {
        intent.apply {
            if (getStringExtra("sessionInfo") != null) {
                session =
                    Gson().fromJson(intent.getStringExtra("sessionInfo"), SessionInfo::class.java)
            }
            if (getStringExtra("playerUrl") != null) {
                url = getStringExtra("playerUrl").toString()
            }
            if (getStringExtra("packageValidCredit") != null) {
                validCredit = Gson().fromJson(
                    intent.getStringExtra("packageValidCredit"),
                    ValidCredit::class.java
                )
            }
            // AutoRenewInfo travels as a Serializable extra, while the other objects travel as
            // Gson JSON strings.
            val autoRenewObj = getSerializableExtra("pkgAutoRenewInfo")
            if (autoRenewObj != null) {
                autoRenewInfo = getSerializableExtra("pkgAutoRenewInfo") as AutoRenewInfo
            }
            val pkgAgreementTextObj = getStringExtra("pkgAgreementText")
            if (pkgAgreementTextObj != null) {
                packageAgreementText = getStringExtra("pkgAgreementText").toString()
            }
            val packageIDObj = getStringExtra("packageID")
            if (packageIDObj != null) {
                packageID = getStringExtra("packageID").toString()
            }
            val agreementIDObj = getStringExtra("agreementID")
            if (agreementIDObj != null) {
                agreementID = getStringExtra("agreementID").toString()
            }
            val packageSubscriptionIDObj = getStringExtra("packageSubscriptionID")
            if (packageSubscriptionIDObj != null) {
                packageSubscriptionID = getStringExtra("packageSubscriptionID").toString()
            }
            val agreementSignature = getStringExtra("agreementSignature")
            if (agreementSignature != null) {
                agreementSignatureUrl = getStringExtra("agreementSignature").toString()
            }
            val siteIDObj = getStringExtra("siteID")
            if (siteIDObj != null) {
                siteID = getStringExtra("siteID").toString()
            }
            checkoutAmount = getDoubleExtra("CheckoutPrice",0.0)
            packageAgreementMode = getIntExtra("pkgScreenMode",0)

            // Session, HomePending, More and LiveSession fetch the agreement from the server;
            // every other mode shows the HTML passed in "pkgAgreementText", which is an empty page
            // when that extra is missing.
            if (packageAgreementMode == PackageAgreementMode.Session.ordinal || packageAgreementMode == PackageAgreementMode.HomePending.ordinal || packageAgreementMode == PackageAgreementMode.More.ordinal || packageAgreementMode == PackageAgreementMode.LiveSession.ordinal) {
                setUpCall()
            }else {
                loadPackageAgreementText(packageAgreementText)
            }
        }
    }
    /**
     * More mode looks the agreement up by agreementID; the other fetching modes use
     * packageSubscriptionID. Either result comes back through renderFetchAgreement.
     */
    private fun setUpCall(){
        if (packageAgreementMode == PackageAgreementMode.More.ordinal){
            viewModel.fetchClientPackageAgreement(siteID, agreementID)
        }else {
            viewModel.fetchPackageAgreement(siteID, packageSubscriptionID)
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(PkgAgreementViewModel::class.java)

        viewModel.isImageSuccessLiveData().observe(this, renderPostAgreement)
        viewModel.isFetchAgreementSuccessLiveData().observe(this, renderFetchAgreement)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.getOnMessageError().observe(this, onMessageErrorObserver)

    }
    /**
     * Agree and Proceed starts disabled and is enabled only once a non-empty signature has been
     * confirmed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupUI() {
        setDisabledButton(binding.btnAgreeAndProceed)
        // More mode is read-only: it shows the stored signature and hides the add, edit and
        // proceed controls.
        if (packageAgreementMode == PackageAgreementMode.More.ordinal){
            binding.addASignatureLayout.visibility = View.GONE
            binding.showSignatureLayout.visibility = View.VISIBLE
            binding.editSignature.visibility = View.GONE
            binding.btnAgreeAndProceed.visibility = View.GONE
            Glide.with(this)
                .load(agreementSignatureUrl)
                .transform(
                    RoundedCorners(20)
                )
                .into(binding.signatureBitmapImage)
        }else {
            binding.addASignatureLayout.visibility = View.VISIBLE
            binding.showSignatureLayout.visibility = View.GONE
            binding.btnAgreeAndProceed.visibility = View.VISIBLE
        }
        // Both signature boxes get the same outlined rounded background, so switching between them
        // does not change the frame.
        binding.addASignatureLayout.setRectangleOutlinedDrawable(4, this.getColorCompat(R.color.borderColor),this.getColorCompat(R.color.bgColor1),12F)
        binding.showSignatureLayout.setRectangleOutlinedDrawable(4, this.getColorCompat(R.color.borderColor),this.getColorCompat(R.color.bgColor1),12F)
        binding.Cancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.Done.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.editSignature.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // The screen always opens on the agreement view; the signature canvas is shown only after
        // a tap on add or edit.
        binding.pkgAgreementLayout.visibility = View.VISIBLE
        binding.signatureLayout.visibility = View.GONE

        setupClickEvents()
    }

    private fun loadPackageAgreementText(packageAgreementText: String) {
        // Shrinks the text by 25 points of zoom on each call, for example 100 to 75 on the first
        // load.
        binding.webView.settings.textZoom = binding.webView.settings.textZoom - 25
        // Consume all touches so the agreement text can't be interacted with
        binding.webView.setOnTouchListener { _, _ -> true }
        // Integer.toHexString of an opaque ARGB colour gives eight hex digits, and dropping the
        // first two removes the alpha, so 0xFF112233 becomes "112233" for use as a CSS colour.
        val hexColor: String = Integer.toHexString(ContextCompat.getColor(this, R.color.blackAndWhiteColor)).substring(2)
        val hexColor1: String = Integer.toHexString(ContextCompat.getColor(this, R.color.bgColor1)).substring(2)
        // Theme value 0 loads the HTML unchanged, 1 forces fixed light-on-dark CSS colours, and 2
        // uses the app's colour resources; any other value, or a null context, loads nothing.
        val isDarkLightTheme = OFSApplication.context?.resources?.getInteger(R.integer.isDarkLightTheme)
        when (isDarkLightTheme){
            0 -> {
                LogEx.d(TAG,"Force Light Theme")
                binding.webView.loadDataWithBaseURL(null, packageAgreementText, "text/html", "utf-8", null);
            }
            1 -> {
                LogEx.d(TAG,"Force Dark Theme")
                val html = "<html><head><style type=\"text/css\">*{color: #ffffff !important;background-color: #1e2026 !important;}</style></head><body>$packageAgreementText</body></html>";
                binding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
            2 -> {
                LogEx.d(TAG,"Default System Theme")
                // The universal selector with !important overrides inline colours in the agreement
                // HTML, so the text follows the app theme.
                val html = "<html><head><style type=\"text/css\">*{color: #$hexColor !important;background-color: #$hexColor1 !important;}</style></head><body>$packageAgreementText</body></html>";
                binding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }

    }

    private fun setupClickEvents() {
        // Adding and editing both open the canvas on a blank drawing; the previously confirmed
        // bitmap stays in saveBitmap for Cancel.
        binding.addASignatureLayout.setOnClickListener {
            binding.pkgAgreementLayout.visibility = View.GONE
            binding.signatureLayout.visibility = View.VISIBLE
            if (!binding.signatureView.isBitmapEmpty){
                binding.signatureView.clearCanvas();
            }
        }
        binding.editSignature.setOnClickListener {
            binding.pkgAgreementLayout.visibility = View.GONE
            binding.signatureLayout.visibility = View.VISIBLE
            if (!binding.signatureView.isBitmapEmpty){
                binding.signatureView.clearCanvas()
            }

        }
        
        // Cancel returns to the agreement view. If nothing was ever confirmed, it clears the
        // canvas, so setBitmap(saveBitmap) then restores the last confirmed signature, or nothing
        // when saveBitmap is null. A non-empty canvas is shown as the preview and enables the
        // button; an empty one brings back the add box and disables the button.
        binding.Cancel.setOnClickListener {
            if (!isSaved) {
                binding.signatureView.clearCanvas()
            }
            binding.signatureView.setBitmap(saveBitmap)
            if (!binding.signatureView.isBitmapEmpty){
                binding.pkgAgreementLayout.visibility = View.VISIBLE
                binding.signatureLayout.visibility = View.GONE
                binding.addASignatureLayout.visibility = View.GONE
                binding.showSignatureLayout.visibility = View.VISIBLE
                if (!binding.signatureView.isBitmapEmpty) {
                    binding.signatureBitmapImage.setImageBitmap(binding.signatureView.getSignatureBitmap())
                    setContainedButton(binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.GONE
                    binding.showSignatureLayout.visibility = View.VISIBLE
                }else {
                    setDisabledButton(binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.VISIBLE
                    binding.showSignatureLayout.visibility = View.GONE
                }
            }else {
                binding.pkgAgreementLayout.visibility = View.VISIBLE
                binding.signatureLayout.visibility = View.GONE
                binding.addASignatureLayout.visibility = View.VISIBLE
                binding.showSignatureLayout.visibility = View.GONE
                if (!binding.signatureView.isBitmapEmpty) {
                    binding.signatureBitmapImage.setImageBitmap(binding.signatureView.getSignatureBitmap())
                    setContainedButton(binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.GONE
                    binding.showSignatureLayout.visibility = View.VISIBLE
                }else {
                    setDisabledButton(binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.VISIBLE
                    binding.showSignatureLayout.visibility = View.GONE
                }
            }
        }
        val btnDone: Button = binding.Done
        // Done accepts only a non-empty canvas. It stores the bitmap for later cancels, shows it
        // in the preview, enables the button and marks the signature as saved; an empty canvas
        // only triggers a toast and keeps the canvas open.
        btnDone.setOnClickListener {

            if (!binding.signatureView.isBitmapEmpty) {
                binding.pkgAgreementLayout.visibility = View.VISIBLE //class that we used as screen layout
                binding.signatureLayout.visibility = View.GONE  // class that we used as signature layout
                binding.addASignatureLayout.visibility = View.GONE
                binding.showSignatureLayout.visibility = View.VISIBLE
                if (!binding.signatureView.isBitmapEmpty) {
                    saveBitmap = binding.signatureView.getSignatureBitmap()
                    binding.signatureBitmapImage.setImageBitmap(binding.signatureView.getSignatureBitmap())
                    setContainedButton(binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.GONE
                    binding.showSignatureLayout.visibility = View.VISIBLE
                }else {
                    setDisabledButton(binding.btnAgreeAndProceed)
                    binding.addASignatureLayout.visibility = View.VISIBLE
                    binding.showSignatureLayout.visibility = View.GONE
                }
                isSaved = true
            }else{
                Toast.makeText(this, this.resources.getString(R.string.youDidNotSign), Toast.LENGTH_LONG).show()
            }
        }

        // When no site ID came with the intent, it falls back to the "recentSiteID" preference and
        // ends up empty if that preference is also missing.
        binding.btnAgreeAndProceed.setOnClickListener {
            if (siteID.isEmpty()) {
                siteID = PreferenceHelper.defaultPrefs(OFSApplication.context).getString("recentSiteID",null)?:""
            }

            // Only Session, HomePending and LiveSession send the subscription ID with the
            // signature; the other modes post an empty string in its place.
            if (packageAgreementMode == PackageAgreementMode.Session.ordinal || packageAgreementMode == PackageAgreementMode.HomePending.ordinal || packageAgreementMode == PackageAgreementMode.LiveSession.ordinal) {
                viewModel.postAgreement(packageID, siteID, createSignatureFile(), packageSubscriptionID)
            } else {
                viewModel.postAgreement(packageID, siteID, createSignatureFile(), "")
            }

        }
    }

    /**
     * A successful upload produces a SignatureInfo whose ID decides where the user goes next; a
     * null value is only logged.
     */
    private val renderPostAgreement = Observer<SignatureInfo> {
        LogEx.d(TAG,"Signature Info $it")
        if (it != null) {
            navigateScreen(it.signatureID)
        }
    }
    /**
     * Receives the agreement fetched by setUpCall and renders its HTML content with the same theme
     * handling as text passed in the intent.
     */
    private val renderFetchAgreement = Observer<PackageAgreementInfo> {
        LogEx.d(TAG,"Package Agreement Info $it")
        if (it != null) {
            loadPackageAgreementText(it.agreementContent)
        }
    }

    /**
     * While loading, shows the block loader GIF for Block-type apps or the progress bar otherwise,
     * and makes the window ignore touches so the user cannot tap again. When loading ends, both
     * indicators are hidden and touches are accepted again.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG,"isViewLoading $it")
        val visibility = if (it) View.VISIBLE else View.GONE
        if (it){
            if (this.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockImageLoader.visibility = visibility
                Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            }else {
                binding.progressBar.visibility = visibility
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }else{
            binding.progressBar.visibility = visibility
            binding.blockImageLoader.visibility = visibility
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }


    /**
     * errorType is used as an index into NetworkErrorType.values(), so it must be a valid ordinal.
     * A ServerError opens the logout dialog; the other handled types only show a toast.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG,"error $it")
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, this.resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {

            }
        }
    }

    /**
     * Finishes the activity and plays the reverse of the forward transition used when screens are
     * opened here.
     */
    fun backPressed(){
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * The toolbar home arrow closes the screen the same way back does, but the call still returns
     * the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Writes the current canvas bitmap to images/<packageID> in the cache directory, creating the
     * folder if needed and overwriting any earlier file for the same package. It returns a File
     * for that same path, or null when the canvas gives no bitmap.
     */
    private fun createSignatureFile():File?{
        val signatureBitmap = binding.signatureView.getSignatureBitmap()
        if (signatureBitmap != null) {
            val imagesFolder = File(this.cacheDir, "images")
            imagesFolder.mkdirs()
            val fileOutputStream = FileOutputStream("$imagesFolder/$packageID.png")
            // Quality 100 asks the compressor for its highest quality setting for the chosen
            // format.
            signatureBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fileOutputStream)
            fileOutputStream.close()
            val imagePath = File(this.cacheDir, "images")
            return File(imagePath, "$packageID.png")
        }else{
            return null
        }
    }

    /**
     * The stored mode is turned back into an enum by ordinal, so the launching intent must pass a
     * valid PackageAgreementMode ordinal.
     */
    private fun navigateScreen(signatureID: String?) {
        when(PackageAgreementMode.values()[packageAgreementMode]){
            // Package mode continues to checkout and passes the package ID, price, auto-renew
            // info, site ID and new signature ID to PaymentActivity.
            PackageAgreementMode.Package -> {
                val intent = Intent(this, PaymentActivity::class.java)
                intent.apply {
                    putExtra("checkoutID", packageID)
                    putExtra("CheckoutPrice", checkoutAmount)
                    putExtra("paymentType", PaymentType.Packages.ordinal)
                    putExtra("pkgAutoRenewInfo",autoRenewInfo)
                    if (siteID.isEmpty()) {
                        siteID = PreferenceHelper.defaultPrefs(OFSApplication.context).getString("recentSiteID",null)?:""
                    }
                    putExtra("siteID",siteID)
                    putExtra("packageSignatureID",signatureID)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            // Session mode returns the unchanged valid credit as JSON to the caller; the signature
            // ID is not included in the result.
            PackageAgreementMode.Session -> {
                val intent = Intent()
                intent.putExtra("packageValidCredit", Gson().toJson(validCredit))
                setResult(Activity.RESULT_OK, intent)
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            }
            // Activation modes return only the new signature ID to the activity that started this
            // one.
            PackageAgreementMode.PackageActivate ->  {
                val intent = Intent()
                intent.putExtra("packageSignatureID",signatureID)
                setResult(Activity.RESULT_OK, intent)
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            }
            // Sets the "reloadHome" flag, then brings the existing tab screen to the front with
            // CLEAR_TOP and SINGLE_TOP instead of stacking a new one, and asks it to reload the
            // home tab.
            PackageAgreementMode.HomePending -> {
                PreferenceHelper.apply {
                    defaultPrefs(this@PkgAgreementActivity).set(
                        "reloadHome",
                        true
                    )
                }
                val intent = Intent(this@PkgAgreementActivity,BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
                startActivity(intent)
            }
            // OutStanding mode does nothing after the upload apart from logging.
            PackageAgreementMode.OutStanding -> {
                LogEx.d(TAG,"Future development")
            }
            PackageAgreementMode.OutStandingActivate -> {
                val intent = Intent()
                intent.putExtra("packageSignatureID",signatureID)
                setResult(Activity.RESULT_OK, intent)
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            }
            // More mode never posts, because its proceed button is hidden, so no navigation is
            // needed.
            PackageAgreementMode.More -> Unit
            // LiveSession mode opens the player with the session passed in. The subscription ID
            // comes from validCredit, so that extra must have been supplied.
            PackageAgreementMode.LiveSession -> {
                val intent = Intent(this, ShowLiveSessionActivity::class.java)
                intent.apply {
                    putExtra("playerUrl",url)
                    putExtra("sessionInfo",Gson().toJson(session))
                    putExtra("packageSubscriptionID",validCredit.packageSubscriptionID)
                    putExtra("liveSessionFrom",LiveSessionFrom.IsLiveSession.ordinal)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }
}
