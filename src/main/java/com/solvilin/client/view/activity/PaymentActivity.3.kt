package com.solvilin.client.view.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener

class PaymentActivity : AppCompatActivity(), PaymentBottomSheetSubmitListener {
    private lateinit var binding: ActivityPaymentBinding

    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private  var paymentType = ""

    /**
     * Handles errors from the view model. Message-type errors show a toast, and layout-type errors
     * swap the payment screen for the shared no-internet/no-data layout.
     */
    private fun onMessageErrorObserverLambda25(
        activity: PaymentActivity,
        networkMessage: NetworkErrorInfo,
    ) {
        LogEx.d("PaymentActivity", "error $networkMessage")
        // errorType is used as an ordinal into NetworkErrorType.values(), so reordering the enum
        // changes which branch runs, and a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        val messageType = NetworkErrorType.values()[networkMessage.errorType]
        when (messageType) {

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                // The main layout and buy button are both hidden so the error layout is the only
                // content visible.
                activity.binding.mainLayout.visibility = View.GONE
                activity.binding.btnBuy.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(
                    R.drawable.ic_img_noconnection
                )
                activity.noInternetNoDataLayoutBinding.noInternetTitle.text =
                    activity.resources.getString(R.string.noConnection)
                activity.noInternetNoDataLayoutBinding.noInternetDescription.text =
                    activity.resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(
                    activity,
                    activity.noInternetNoDataLayoutBinding.btnTryagain
                )
                activity.noInternetNoDataLayoutBinding.btnTryagain.text =
                    activity.resources.getString(R.string.btnTryAgain)
                // The purchase-package section of the shared error layout does not apply on this
                // screen.
                activity.noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataLayout -> {
                activity.binding.mainLayout.visibility = View.GONE
                activity.binding.btnBuy.visibility = View.GONE
                // The description and retry button are hidden because the no-data state offers no
                // retry.
                activity.noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                // These layout params are changed in place without requestLayout(), so the new
                // 300-pixel size only takes effect on the view's next layout pass. The values are
                // raw pixels, not dp.
                activity.noInternetNoDataLayoutBinding.noInternetLogo.getLayoutParams().height = 300
                activity.noInternetNoDataLayoutBinding.noInternetLogo.getLayoutParams().width = 300
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setScaleType(ImageView.ScaleType.FIT_XY)
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                activity.noInternetNoDataLayoutBinding.noInternetTitle.text =
                    activity.resources.getString(R.string.recordNotFound)
                activity.noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.ServerError -> {
                // A server error is handled by showing the logout dialog instead of a message.
                MethodHelper.logoutDialog(activity)
            }

            else -> {}
        }
    }

    /**
     * Handles errors from the booking view model. It matches the other handler except that
     * NoDataLayout leaves the logo size and scale unchanged, NoResponse also routes by
     * paymentType, and RetryPaymentUpdateCard is handled.
     */
    private fun onMessageErrorObserverBookingViewModelLambda27(
        activity: PaymentActivity,
        networkMessage: NetworkErrorInfo,
    ) {
        LogEx.d("PaymentActivity", "error $networkMessage")
        // Same ordinal lookup as the other handler: a negative or too-large errorType throws
        // instead of reaching the else branch.
        val messageType = NetworkErrorType.values()[networkMessage.errorType]
        when (messageType) {

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                activity.binding.mainLayout.visibility = View.GONE
                activity.binding.btnBuy.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(
                    R.drawable.ic_img_noconnection
                )
                activity.noInternetNoDataLayoutBinding.noInternetTitle.text =
                    activity.resources.getString(R.string.noConnection)
                activity.noInternetNoDataLayoutBinding.noInternetDescription.text =
                    activity.resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(
                    activity,
                    activity.noInternetNoDataLayoutBinding.btnTryagain
                )
                activity.noInternetNoDataLayoutBinding.btnTryagain.text =
                    activity.resources.getString(R.string.btnTryAgain)
                activity.noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
            }

            NetworkErrorType.NoDataLayout -> {
                activity.binding.mainLayout.visibility = View.GONE
                activity.binding.btnBuy.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                activity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
                activity.noInternetNoDataLayoutBinding.noInternetTitle.text =
                    activity.resources.getString(R.string.recordNotFound)
                activity.noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(activity, networkMessage.msg, Toast.LENGTH_SHORT).show()
                val intent: Intent
                // paymentType starts as an empty string, so if it matches neither Packages nor
                // Sessions, only the toast is shown.
                if (activity.paymentType == PaymentType.Packages.value) {
                    // For packages the user is sent to MyPackagesActivity; this activity is not
                    // finished here, so it stays on the back stack.
                    intent = Intent(activity, MyPackagesActivity::class.java)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (activity.paymentType == PaymentType.Sessions.value) {
                    // For sessions the buy button is restyled as a contained button, presumably so
                    // it can be pressed again.
                    setContainedButton(activity, activity.binding.btnBuy)
                }
            }

            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(activity)
            }
            NetworkErrorType.RetryPaymentUpdateCard -> {
                // If msg is null, no card dialog is shown and the error is dropped silently.
                networkMessage.msg?.let {
                    activity.updateCardDialog(it)
                }
            }

            else -> {}
        }
    }
}
