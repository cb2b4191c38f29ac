package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.databinding.AmountDynamicLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.view.fragment.PaymentBottomSheetsDialogFragment

class PaymentActivity : AppCompatActivity(), PaymentBottomSheetSubmitListener {
    private lateinit var binding: ActivityPaymentBinding
    private var siteID: String = ""
    private var paymentType: String = ""
    private var partialPaymentAmount: Double = 0.0
    private var fullAmount: Double = 0.0

    private lateinit var paymentInfo: PaymentInfo
    private lateinit var paymentPresenter: PaymentPresenter

    companion object{
        private const val GENERATETOKENCODE = 3001
        private const val PROMOCODE = 1
    }

    private fun getPaymentDetails(
        mjoOSBPackageID: String,
        serviceCenterId: String,
    ) {
        // The coupon code is empty on this first request; a promo code is applied later from the
        // bottom sheet.
        val paymentRequest = PaymentRequest(
            paymentType = paymentType,
            siteId = siteID,
            couponCode = "",
            packageId = mjoOSBPackageID,
            partialPaymentAmount = partialPaymentAmount,
            fullPaymentAmount = fullAmount
        )

        paymentPresenter.getPaymentInfo(serviceCenterId, paymentRequest)
    }

    private fun updatePaymentCardCell() {
        when {
            // An empty type means no saved method, so the whole cell opens token generation;
            // otherwise only the edit text does.
            paymentInfo.paymentMethod.paymentMethodType.isEmpty() -> {
                binding.cardImage.setImageResource(R.drawable.ic_billing_history)
                binding.cardLastFourDigit.text = resources.getString(R.string.labelAddPaymentMethod)
                binding.tvEdit.visibility = View.GONE
                binding.arrowAddCard.visibility = View.VISIBLE
                // This listener stays on paymentLayout after a method is added, because the other
                // branch sets tvEdit's listener and never clears this one.
                binding.paymentLayout.setOnClickListener {
                    val intent = Intent(this, GenerateTokenActivity::class.java)
                    intent.putExtra("siteID", siteID)
                    // Both paths use GENERATETOKENCODE, so the result handler sees one request
                    // code for adding and editing.
                    startActivityForResult(intent, GENERATETOKENCODE)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }

            else -> {
                // A bank method with no last four digits keeps whatever text the cell already had,
                // such as the add payment label from an earlier empty state.
                if (paymentInfo.paymentMethod.paymentMethodType == "bank") {

                    if (paymentInfo.paymentMethod.banklast4.isNotEmpty()) {
                        binding.cardLastFourDigit.text = "•••• " + paymentInfo.paymentMethod.banklast4
                    }
                } else {
                    binding.cardLastFourDigit.text =
                        "•••• " + paymentInfo.paymentMethod.paymentMethodLast4
                }
                binding.tvEdit.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.tvEdit.visibility = View.VISIBLE
                binding.arrowAddCard.visibility = View.GONE
                binding.tvEdit.text = resources.getString(R.string.btnEdit)

                // Only these five types set an icon; any other type keeps the previous image.
                when {
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Visa.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.ic_img_visacard)
                    }
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Mastercard.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.ic_img_mastercard)
                    }
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Amex.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.img_amexcard)
                    }
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Bank.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.bank)
                    }
                    (paymentInfo.paymentMethod.paymentMethodType == PaymentMethodType.Card.paymentMethodType) -> {
                        binding.cardImage.setImageResource(R.drawable.img_card)
                    }
                }

                binding.tvEdit.setOnClickListener {
                    val intent = Intent(this, GenerateTokenActivity::class.java)
                    intent.putExtra("siteID", siteID)
                    startActivityForResult(intent, GENERATETOKENCODE)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    private fun updatePaymentAmountCell() {
        // Cleared first because this runs again after each payment info refresh; without it the
        // amount rows would pile up on every update.
        binding.amountDetailLayout.removeAllViews()
        binding.totalAmountTitle.text = resources.getString(R.string.labelTotal)

        paymentInfo.amountDetails.forEach { it ->
            val amountBinding =
                AmountDynamicLayoutBinding.inflate(LayoutInflater.from(this), binding.amountDetailLayout, false)

            if (it.key.isNotEmpty()) {
                amountBinding.amountTitle.text = it.key

                // Credit and promo rows are matched by their localized label text, so they show as
                // green deductions; a server key in another wording falls through to the grey
                // branch with no minus sign.
                if (it.key == resources.getString(R.string.labelAccountCredit) || it.key == resources.getString(R.string.labelPromoCode)) {
                    amountBinding.accountBalanceValue.setTextColor(getColorCompat(this, R.color.green))
                    amountBinding.accountBalanceValue.text = "-" + getPriceText((it.value))

                } else {
                    amountBinding.accountBalanceValue.setTextColor(getColorCompat(this, R.color.grey80))
                    amountBinding.accountBalanceValue.text = getPriceText((it.value))
                }
            }
            // A row is added even when its key is empty, leaving a blank title and value rather
            // than skipping the entry.
            binding.amountDetailLayout.addView(amountBinding.amountLayout)
        }

        binding.totalAmountValue.text = getPriceText(paymentInfo.total)
    }

    private fun updatePaymentPromoCodeCell() {
        // Promo codes are offered only for package and master outstanding payments; other types
        // hide the whole cell.
        if (paymentType == PaymentType.Packages.value || paymentType == PaymentType.MasterOutstanding.value) {
            binding.promoCodeLayout.visibility = View.VISIBLE

            when {
                (paymentInfo.promoCodeApplied) -> {
                    binding.promoCodeImage.setImageResource(R.drawable.ic_img_promocode)
                    binding.promoCodeImage.setColorFilter(Color.parseColor(ColorHelper.secondaryColor))
                    binding.removePromoCode.visibility = View.VISIBLE
                    binding.promoCodeSubtitle.visibility = View.VISIBLE
                    binding.arrowPromoCode.visibility = View.GONE
                    binding.promoCodeTitle.text = resources.getString(R.string.labelApplyPromoCode)
                    binding.promoCodeSubtitle.text = "-${getPriceText(paymentInfo.promoCodeValue)}"
                    binding.promoCodeSubtitle.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    binding.removePromoCode.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    // The font is loaded from assets each time an applied code is shown; a missing
                    // file makes createFromAsset throw.
                    val typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                    binding.promoCodeSubtitle.typeface = typeface
                }
                else -> {
                    binding.promoCodeImage.setImageResource(R.drawable.ic_img_promocode)
                    binding.promoCodeImage.setColorFilter(Color.GRAY)
                    binding.removePromoCode.visibility = View.GONE
                    binding.promoCodeSubtitle.visibility = View.GONE
                    binding.arrowPromoCode.visibility = View.VISIBLE
                    binding.promoCodeTitle.text = resources.getString(R.string.placeHolderEnterPromoCode)
                }
            }
        }else{
            binding.promoCodeLayout.visibility = View.GONE
        }

        // Only open the promo code sheet while no code is applied
        binding.promoCodeLayout.setOnClickListener {
            // The remove control is visible only while a promo code is applied, so its visibility
            // doubles as the "code applied" flag; the promo branch must keep it in step with
            // paymentInfo.promoCodeApplied or the sheet could open over an applied code.
            if (binding.removePromoCode.visibility != View.VISIBLE) {
                // The two zero amounts are passed because the promo sheet, selected by PROMOCODE,
                // takes no partial or full amount.
                val promoCodeFragment = PaymentBottomSheetsDialogFragment.newInstance(PROMOCODE, 0.0, 0.0)
                promoCodeFragment.show(supportFragmentManager, promoCodeFragment.tag)
            }
        }

        binding.removePromoCode.setOnClickListener {
            // The empty string is passed as the coupon code to remove the current one.
            paymentPresenter.removeCouponCode(siteID, "")
        }
    }

}
