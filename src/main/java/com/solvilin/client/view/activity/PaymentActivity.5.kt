package com.solvilin.client.view.activity

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.response.PaymentInfo
import com.solvilin.client.databinding.ActivityPaymentBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.serverToLocal
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import java.util.TimeZone

class PaymentActivity : AppCompatActivity(),
    PaymentBottomSheetSubmitListener {
    private var payType: Int = 0
    private lateinit var binding: ActivityPaymentBinding
    private lateinit var paymentInfo: PaymentInfo
    private var sessionLocationType = ""

    // Fills the header cell with the title, description and subtitle for the current payment type.
    private fun updatePaymentHeaderCell() {

        // The ordinal in payType must match PaymentType's declaration order. An out-of-range value
        // throws before any view is touched.
        when (PaymentType.values()[payType]) {
            PaymentType.MEMBERSIPTYPE -> {
                // INVISIBLE keeps the subtitle's space in the layout, unlike the GONE used
                // elsewhere.
                binding.paymentSubTitle.visibility = View.INVISIBLE
                binding.paymentTitle.text = paymentInfo.packageName
                // Only "membership" packages show a description. One with an empty cycle or
                // billing date keeps whatever text the view already holds.
                if (paymentInfo.type == "membership") {
                    if (!TextUtils.isEmpty(paymentInfo.billingCycle) && !TextUtils.isEmpty(paymentInfo.billingDate)) {
                        val paymentDesc = "Billing every ${paymentInfo.billingCycle}"
                        val avertaSemiBold =
                            Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                        val spannable = SpannableString(paymentDesc)
                        // Offset 14 is the length of "Billing every ", so only the cycle part,
                        // e.g. "month", is set semi-bold. Changing the prefix wording means
                        // changing this offset too.
                        spannable.setSpan(
                            CustomTypefaceSpan(
                                "",
                                avertaSemiBold
                            ), 14, paymentDesc.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        binding.paymentDescription.text = spannable
                    }
                } else {
                    binding.paymentDescription.visibility = View.GONE
                }
            }
            PaymentType.SESSION -> {
                if (!TextUtils.isEmpty(paymentInfo.sessionName)) {
                    binding.paymentTitle.text = paymentInfo.sessionName
                }
                val preference = PreferenceHelper.defaultPrefs(OFSApplication.context)
                // The preference read can yield null, so a missing flag counts as a non-digital
                // location.
                val isDigitalSession =
                    preference.get("digitalLocation", false) ?: false

                // With no stored timezone this is "", which never equals a device zone id. The
                // raw-time branch is then taken only for non-digital sessions.
                val localTimeZone =
                    preference.get<String>("timezone", null) ?: ""

                // Digital sessions stored in another timezone are shown in the device's local time.
                if (!isDigitalSession && sessionLocationType != "digital" || localTimeZone == TimeZone.getDefault().id) {
                    if (!TextUtils.isEmpty(paymentInfo.sessionDate)) {
                        binding.paymentDescription.text =
                            convertDate(
                                paymentInfo.sessionDate,
                                DateFormat.DateFormat2.value,
                                DateFormat.DateFormat6.value
                            )
                    }
                    // Times are lowercased, so "10:00 AM" shows as "10:00 am". The subtitle is set
                    // only when both start and end are present.
                    if (paymentInfo.instructor.isNotEmpty()) {
                        if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                            binding.paymentSubTitle.text =
                                "${paymentInfo.startTime.trim().toLowerCase()} - ${paymentInfo.endTime.trim()
                                    .toLowerCase()} • ${paymentInfo.instructor}"
                        }
                    } else {
                        if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                            binding.paymentSubTitle.text =
                                "${paymentInfo.startTime.trim().toLowerCase()} - ${paymentInfo.endTime.trim()
                                    .toLowerCase()}"
                        }
                    }


                } else {


                    // Date and time are joined with a single space so the pair parses as one
                    // CalendarDateFormat value, e.g. "<sessionDate> <startTime>".
                    val startTime = "${paymentInfo.sessionDate} ${paymentInfo.startTime}"
                    val endTime = "${paymentInfo.sessionDate} ${paymentInfo.endTime}"
                    val date = serverToLocal(
                        startTime,
                        DateFormat.CalendarDateFormat.value,
                        DateFormat.DateFormat4.value,
                        localTimeZone
                    )

                    // An empty conversion result leaves the description as it was rather than
                    // blanking it.
                    if (date.isNotEmpty()) {
                        binding.paymentDescription.text = date
                    }
                    // This parses the same combined start string as the date, but with a time-only
                    // output format.
                    val sessionStartTime =
                        serverToLocal(
                            startTime,
                            DateFormat.CalendarDateFormat.value,
                            DateFormat.TimeFormat4.value,
                            localTimeZone
                        )

                    val sessionEndTime =
                        serverToLocal(
                            endTime,
                            DateFormat.CalendarDateFormat.value,
                            DateFormat.TimeFormat4.value,
                            localTimeZone
                        )



                    // The subtitle changes only when both ends convert. A single failed conversion
                    // leaves the earlier subtitle in place.
                    if (sessionStartTime.isNotEmpty() && sessionEndTime.isNotEmpty()) {
                        if (paymentInfo.instructor.isNotEmpty()) {
                            binding.paymentSubTitle.text =
                                "${sessionStartTime.trim().toLowerCase()} - ${sessionEndTime.trim()
                                    .toLowerCase()} • ${paymentInfo.instructor}"
                        } else {
                            binding.paymentSubTitle.text =
                                "${sessionStartTime.trim().toLowerCase()} - ${sessionEndTime.trim()
                                    .toLowerCase()}"
                        }
                    }


                }
            }
            // CALENDAR and DROPIN format exactly like a non-digital SESSION. None of them applies
            // timezone conversion.
            PaymentType.CALENDAR -> {
                if (!TextUtils.isEmpty(paymentInfo.sessionName)) {
                    binding.paymentTitle.text = paymentInfo.sessionName
                }
                if (!TextUtils.isEmpty(paymentInfo.sessionDate)) {
                    binding.paymentDescription.text =
                        convertDate(
                            paymentInfo.sessionDate,
                            DateFormat.DateFormat2.value,
                            DateFormat.DateFormat6.value
                        )
                }
                if (paymentInfo.instructor.isNotEmpty()) {
                    if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                        binding.paymentSubTitle.text =
                            "${paymentInfo.startTime.trim().toLowerCase()} - ${paymentInfo.endTime.trim()
                                .toLowerCase()} • ${paymentInfo.instructor}"
                    }
                } else {
                    if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                        binding.paymentSubTitle.text =
                            "${paymentInfo.startTime.trim().toLowerCase()} - ${paymentInfo.endTime.trim()
                                .toLowerCase()}"
                    }
                }
            }
            PaymentType.DROPIN -> {
                if (!TextUtils.isEmpty(paymentInfo.sessionName)) {
                    binding.paymentTitle.text = paymentInfo.sessionName
                }
                if (!TextUtils.isEmpty(paymentInfo.sessionDate)) {
                    binding.paymentDescription.text =
                        convertDate(
                            paymentInfo.sessionDate,
                            DateFormat.DateFormat2.value,
                            DateFormat.DateFormat6.value
                        )
                }
                if (paymentInfo.instructor.isNotEmpty()) {
                    if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                        binding.paymentSubTitle.text =
                            "${paymentInfo.startTime.trim().toLowerCase()} - ${paymentInfo.endTime.trim()
                                .toLowerCase()} • ${paymentInfo.instructor}"
                    }
                } else {
                    if (paymentInfo.startTime.isNotEmpty() && paymentInfo.endTime.isNotEmpty()) {
                        binding.paymentSubTitle.text =
                            "${paymentInfo.startTime.trim().toLowerCase()} - ${paymentInfo.endTime.trim()
                                .toLowerCase()}"
                    }
                }
            }
            PaymentType.INVOICE -> {
                if (!TextUtils.isEmpty(paymentInfo.paymentName)) {
                    binding.paymentTitle.text = paymentInfo.paymentName
                }
                // Invoices show their date in the subtitle and hide the description. VISIBLE is
                // set explicitly so the subtitle shows even if an earlier state hid it.
                binding.paymentDescription.visibility = View.GONE
                binding.paymentSubTitle.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(paymentInfo.invoiceDate)) {
                    val invoiceDate =
                        convertDate(
                            paymentInfo.invoiceDate,
                            DateFormat.DateFormat2.value,
                            DateFormat.DateFormat4.value
                        )
                    // siteName is not checked, so an empty site still yields a trailing " • ".
                    binding.paymentSubTitle.text =
                        "${invoiceDate} • ${paymentInfo.siteName}"
                }
            }
            PaymentType.GIFTCARD -> {
                binding.paymentTitle.text = "Gift card"
                // The amount goes through getPriceText, while the name is used as is, even when it
                // is empty.
                binding.paymentDescription.text =
                    "${paymentInfo.giftCardName} • ${getPriceText(paymentInfo.giftCardAmount)}"
                binding.paymentSubTitle.visibility = View.GONE
            }
            else -> {
            }
        }
    }
}
