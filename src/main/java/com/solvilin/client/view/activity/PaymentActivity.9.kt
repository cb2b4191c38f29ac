package com.solvilin.client.view.activity

import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.facebook.FacebookSdk
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.helpers.FBLogger
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.viewmodel.payment.PaymentInfoViewModel
import java.math.BigDecimal

class PaymentActivity : AppCompatActivity(), PaymentBottomSheetSubmitListener {
    private lateinit var viewModel: PaymentInfoViewModel
    private var payType = 0
    private var checkoutAmount: Double = 0.0
    private lateinit var paymentInfo: PaymentInfo

    // Records the purchase events, stores reload flags and opens the screen that
    // follows the payment. Branches are chosen by the ordinal of the payment type.
    private fun navigateScreen(message: String) {
        val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // PaymentType.values()[payType] throws ArrayIndexOutOfBoundsException if payType is
        // outside the enum's range; the branch then switches on the same index, so the numeric
        // cases below must stay in step with the declaration order of PaymentType.
        when (PaymentType.values()[payType].ordinal) {
            0 -> {
                val firstPayment = paymentInfo.firstPayment
                val referralID = paymentInfo.referralID
                val totalPrice = paymentInfo.total
                val packageName = paymentInfo.packageName
                // Facebook events are sent only once the SDK has been initialized; GTM logging
                // below runs regardless.
                if (FacebookSdk.isInitialized()) {
                    // The total goes through its string form so that BigDecimal keeps the printed
                    // decimal digits, e.g. 19.99 stays 19.99 rather than the binary expansion new
                    // BigDecimal(double) would give.
                    FBLogger.purchased(this, BigDecimal(totalPrice.toString()), packageName, "Package")
                }
                GTMLogger.logPurchaseEvent(
                    this,
                    packageName,
                    "Packages",
                    pref.getString("currencySymbol", "") ?: "",
                    checkoutAmount,
                    totalPrice,
                    paymentInfo.packageID
                )
                // The referral bonus is requested only on a first payment that carries a non-empty
                // referral ID; the client ID falls back to an empty string when none is stored.
                if (firstPayment && referralID.isNotEmpty()) {
                    viewModel.addReferralBonus(
                        referralID,
                        pref.getString("clientID", "") ?: ""
                    )
                }
                // The stored "parentBuyPackage" int is used as an index into NavigatePackageType;
                // a missing key gives 0, which selects the first declared constant, and an
                // out-of-range value throws.
                when (NavigatePackageType.values()[pref.getInt("parentBuyPackage",0)]) {
                    // Buying from any of these four screens flags all four for reload, so each
                    // list picks up the new package the next time it is shown.
                    NavigatePackageType.TrainingDay, NavigatePackageType.RecoveryDay, NavigatePackageType.GameDay, NavigatePackageType.Technique -> {
                        PreferenceHelper.set(pref, "reloadTrainingDay", true)
                        PreferenceHelper.set(pref, "reloadRecoveryDay", true)
                        PreferenceHelper.set(pref, "reloadGameDay", true)
                        PreferenceHelper.set(pref, "reloadTechnique", true)
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                    NavigatePackageType.Digital -> {
                        PreferenceHelper.set(pref, "reloadDigital", true)
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                    NavigatePackageType.Session -> {
                        PreferenceHelper.set(pref, "reloadHome", true)
                        val intent = Intent(this, SessionDetailActivity::class.java)
                        // CLEAR_TOP with SINGLE_TOP returns to an existing instance of the screen
                        // already in the back stack instead of stacking a second copy above this
                        // one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)
                    }
                    NavigatePackageType.Private -> {
                        PreferenceHelper.set(pref, "reloadHome", true)
                        val intent = Intent(this, PrivateReviewBookingActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)
                    }
                    NavigatePackageType.More -> {
                        // The "reloadPurchase" flag is written only when the R.integer.variant
                        // resource equals 2.
                        if(resources.getInteger(R.integer.variant) == 2) {
                            PreferenceHelper.set(
                                pref,
                                "reloadPurchase",
                                true
                            )
                        }
                        PreferenceHelper.set(
                            pref,
                            "reloadMyBooking",
                            true
                        )
                        PreferenceHelper.set(pref, "reloadExplore", true)
                        PreferenceHelper.set(pref, "reloadHome", true)
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                    NavigatePackageType.PushNotification -> {
                        if(resources.getInteger(R.integer.variant) == 2) {
                            PreferenceHelper.set(
                                pref,
                                "reloadPurchase",
                                true
                            )
                        }
                        PreferenceHelper.set(pref, "reloadExplore", true)
                        PreferenceHelper.set(pref, "reloadHome", true)
                        PreferenceHelper.set(
                            pref,
                            "reloadMyBooking",
                            true
                        )
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                    NavigatePackageType.Home -> {
                        if(resources.getInteger(R.integer.variant) == 2) {
                            PreferenceHelper.set(pref, "reloadPurchase", true)
                        }
                        PreferenceHelper.set(pref, "reloadHome", true)
                        PreferenceHelper.set(pref, "reloadExplore", true)
                        PreferenceHelper.set(pref, "reloadMyBooking", true)
                        val intent = Intent(this, MyPackagesActivity::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        Toast.makeText(OFSApplication.context, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Cases 1 and 2 share the session flow; they differ only in that RequestBooking skips
            // the GTM purchase event.
            1, 2 -> {
                if (paymentInfo.firstPayment && paymentInfo.referralID.isNotEmpty()) {
                    viewModel.addReferralBonus(
                        paymentInfo.referralID,
                        pref.getString("clientID", "") ?: ""
                    )
                }
                val totalPrice = paymentInfo.total
                val sessionName = paymentInfo.sessionName
                if (FacebookSdk.isInitialized()) {
                    FBLogger.purchased(this, BigDecimal(totalPrice.toString()), sessionName, "Session")
                }
                val currencySymbol = pref.getString("currencySymbol", "") ?: ""
                // A RequestBooking payment is not reported to GTM as a purchase; the referral
                // bonus and Facebook event above still run for it.
                if (PaymentType.values()[payType] != PaymentType.RequestBooking)
                    GTMLogger.logPurchaseEvent(
                        this,
                        sessionName,
                        "Session",
                        currencySymbol,
                        checkoutAmount,
                        totalPrice,
                        paymentInfo.sessionID
                    )

                PreferenceHelper.set(pref, "reloadMyBooking", true)
                PreferenceHelper.set(pref, "reloadExplore", true)
                PreferenceHelper.set(pref, "reloadHome", true)
                // The confirmation text is built from the stored "sessionStatusName" before that
                // key is cleared, so the clearing must stay after this line; with no name stored
                // the message is " booking confirmed" with a leading space.
                PreferenceHelper.set(
                    pref,
                    "sessionStatusMsg",
                    "${pref.getString("sessionStatusName", "") ?: ""} booking confirmed"
                )
                PreferenceHelper.set(pref, "sessionStatusName", "")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // The extra carries the My Bookings tab title so BottomMenuTabsActivity can tell
                // which tab to reload.
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabMyBookings)
                )
                startActivity(intent)
            }
            // This case repeats the reload flags and navigation of cases 1 and 2 but records no
            // referral bonus or purchase events.
            3 -> {
                PreferenceHelper.set(pref, "reloadMyBooking", true)
                PreferenceHelper.set(pref, "reloadExplore", true)
                PreferenceHelper.set(pref, "reloadHome", true)
                PreferenceHelper.set(
                    pref,
                    "sessionStatusMsg",
                    "${pref.getString("sessionStatusName", "") ?: ""} booking confirmed"
                )
                PreferenceHelper.set(pref, "sessionStatusName", "")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabMyBookings)
                )
                startActivity(intent)
            }
            // Only the home reload flag is set here, and no toast is shown.
            4 -> {
                PreferenceHelper.set(pref, "reloadHome", true)
                val intent = Intent(this, MyPackagesActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            // Ordinals 5 and 6 have no branch, so those payment types record nothing and do not
            // leave this screen from here.
            7 -> {
                PreferenceHelper.set(pref, "reloadHome", true)
                val currencySymbol = pref.getString("currencySymbol", "") ?: ""
                // Gift card purchases are logged to GTM only; no Facebook purchase event is sent
                // for them.
                GTMLogger.logPurchaseEvent(
                    this,
                    paymentInfo.giftCardName,
                    "Giftcard",
                    currencySymbol,
                    checkoutAmount,
                    paymentInfo.total,
                    paymentInfo.giftCardID
                )
                val intent = Intent(this, BillingHistoryActivity::class.java)
                // The "home" value tells BillingHistoryActivity which gift card view to open.
                intent.putExtra("giftCardScreenType", "home")
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

}
