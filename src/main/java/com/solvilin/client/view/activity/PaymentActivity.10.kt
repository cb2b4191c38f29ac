package com.solvilin.client.view.activity

import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener

/**
 * Receives submit callbacks from the payment bottom sheet as its listener.
 */
class PaymentActivity : AppCompatActivity(), PaymentBottomSheetSubmitListener {
    companion object

}
