/*
 * Shows failed payments in a RecyclerView and lets the user retry each one. onBindViewHolder takes
 * the entry at the row's position and passes it to ChildViewHolder.bind. bind fills in the
 * description, the formatted amount, the reformatted date, the site name and a card or bank icon.
 * It then sets the retry button to open PaymentActivity with the invoice and site IDs. The
 * preferences and the stored currency symbol are read once, when the adapter is built.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.FailedPayment
import com.solvilin.client.databinding.FailedpaymentItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentMethodType
import com.solvilin.client.view.activity.PaymentType
import java.util.ArrayList

/**
 * Needs an Activity rather than a plain Context because it reads colors and also starts an
 * activity with a custom transition.
 */
class FailedPaymentAdapter(private val mContext: Activity, private var failedPaymentList: ArrayList<FailedPayment>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    companion object{
        const val TAG ="FailedPaymentAdapter"
    }

    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(mContext)
    /**
     * Read once at construction; it stays null when no currency symbol has been stored.
     */
    val recentcurrencySymbol: String? = prefs.getString("currencySymbol", null)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemControllerBinding = FailedpaymentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(itemControllerBinding)
    }

    /**
     * The cast holds because onCreateViewHolder only returns ChildViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemController = failedPaymentList[position]
        (holder as ChildViewHolder).bind(itemController)
    }

    override fun getItemCount(): Int {
        return failedPaymentList.size
    }


    inner class ChildViewHolder(private val failedPaymentItemBinding: FailedpaymentItemBinding) : RecyclerView.ViewHolder(failedPaymentItemBinding.root) {
        fun bind(itemName: FailedPayment){

            failedPaymentItemBinding.failedPaymentDescription.text = itemName.paymentDescription
            failedPaymentItemBinding.failedPaymentAmount.text = getPriceText(itemName.paymentAmount)
            // The raw date is expected in the DateFormat2 pattern and is rewritten into the
            // DateFormat4 pattern for display.
            failedPaymentItemBinding.failedPaymentDate.text = convertDate(itemName.paymentDate, DateFormat.DateFormat2.value, DateFormat.DateFormat4.value)


            // Puts a bullet character and a space before the site name.
            failedPaymentItemBinding.siteName.text = "\u2022 ${itemName.siteName}"

            val btnRetryPayment=failedPaymentItemBinding.btnRetryPayment
            btnRetryPayment.setRectangleOutlinedDrawable(2,
                mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 50F)

            // secondaryColor is a color string parsed at runtime; Color.parseColor throws
            // IllegalArgumentException if the string is malformed.
            failedPaymentItemBinding.btnRetryPayment.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

            // Visa, Mastercard and Amex show dots followed by the last four digits, with a brand
            // image. Bank and Card show only an image.
            val paymentMethodType: String = itemName.paymentMethod.paymentMethodType
            if (paymentMethodType == PaymentMethodType.Visa.paymentMethodType) {
                failedPaymentItemBinding.cardLastFourDigit.text = ".... ${itemName.paymentMethod.paymentMethodLast4}"
                failedPaymentItemBinding.cardTypeImage.setImageResource(R.drawable.ic_img_visacard)
            }else if (paymentMethodType == PaymentMethodType.Mastercard.paymentMethodType){
                failedPaymentItemBinding.cardLastFourDigit.text= ".... ${itemName.paymentMethod.paymentMethodLast4}"
                failedPaymentItemBinding.cardTypeImage.setImageResource(R.drawable.ic_img_mastercard)
            }else if (paymentMethodType == PaymentMethodType.Amex.paymentMethodType){
                failedPaymentItemBinding.cardLastFourDigit.text= ".... ${itemName.paymentMethod.paymentMethodLast4}"
                failedPaymentItemBinding.cardTypeImage.setImageResource(R.drawable.img_amexcard)
            }else if (paymentMethodType == PaymentMethodType.Bank.paymentMethodType){
                // The digits text is blanked so that a reused row does not keep a previous card's
                // digits.
                failedPaymentItemBinding.cardLastFourDigit.text = ""
                failedPaymentItemBinding.cardTypeImage.setImageResource(R.drawable.bank)
            }else if (paymentMethodType == PaymentMethodType.Card.paymentMethodType){
                failedPaymentItemBinding.cardLastFourDigit.text = ""
                failedPaymentItemBinding.cardTypeImage.setImageResource(R.drawable.img_card)
            }

            // The listener captures this bind's itemName, and each new bind replaces it, so a
            // click always retries the item the row currently shows.
            btnRetryPayment.setOnClickListener{
                val intent = Intent(mContext, PaymentActivity::class.java)
                // The payment type is sent as the enum's ordinal, so reordering PaymentType
                // changes the number the receiving screen reads.
                intent.putExtra("paymentType", PaymentType.RetryPayment.ordinal)
                // The invoice ID is sent under the "checkoutID" key.
                intent.putExtra("checkoutID", itemName.invoiceID)
                intent.putExtra("siteID", itemName.siteID)
                mContext.startActivity(intent)
                // Called right after startActivity so that the custom enter and exit animations
                // are used for this transition.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

        }
    }
}
