/*
 * Shows one of two bottom-sheet layouts, chosen by an integer type that newInstance stores in the
 * arguments and onCreate reads back before onCreateView inflates the matching binding. Type 1 is a
 * promo-code form: each edit is sent to PaymentDialogViewModel, and its validation LiveData
 * enables or disables the apply button. Type 2 shows a fixed account-credit amount, which is the
 * smaller of the total and the credits. Both forms hand their result to the host activity through
 * PaymentBottomSheetSubmitListener and then dismiss, so the host must implement that listener.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.databinding.BottomSheetPromoCodeBinding
import com.solvilin.client.databinding.BottomSheetUseAccountcreditsBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.callbacks.PaymentBottomSheetSubmitListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.PaymentDialogViewModel

class PaymentBottomSheetsDialogFragment : BottomSheetDialogFragment() {

    /**
     * Type 1 selects the promo-code sheet and 2 the account-credit sheet; any other value,
     * including the default 0 when no arguments were set, makes onCreateView return no view.
     */
    private var bottomSheetType : Int = 0
    private var paymentTotal : Double = 0.0
    private var paymentAccountCredits : Double = 0.0

    /**
     * Credit amount that is submitted; initComponentsAccountCredits sets it.
     */
    private var sliderValue = 0.0
    private var couponCode  :String = ""
    /**
     * Assigned only in setupViewModel, which runs for type 1 only, so the TextWatcher that reads
     * it exists only in that case.
     */
    lateinit var paymentDialogViewModel: PaymentDialogViewModel

    /**
     * Only the binding for the chosen type is ever initialized; reading the other one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootViewBottomSheetBinding: BottomSheetUseAccountcreditsBinding
    private lateinit var rootViewPromoCodeBinding: BottomSheetPromoCodeBinding

    private var paymentBottomSheetListener: PaymentBottomSheetSubmitListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host context does not implement the listener.
        paymentBottomSheetListener = context as PaymentBottomSheetSubmitListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The `as Int` and `as Double` casts throw if a key is missing, so arguments must come
            // from newInstance.
            bottomSheetType = it.getSerializable(BOTTOM_SHEET_TYPE) as Int
            paymentTotal = it.getSerializable(PAYMENT_TOTAL) as Double
            paymentAccountCredits = it.getSerializable(PAYMENT_ACCOUNT_CREDITS) as Double
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val activity: Activity? = getActivity()
        if (activity != null) {

            return when (bottomSheetType) {

                // Promo-Code
                1 -> {
                    rootViewPromoCodeBinding = BottomSheetPromoCodeBinding.inflate(layoutInflater, container, false)
                    initComponentsPromoCode(activity, rootViewPromoCodeBinding)
                    // The apply button is disabled in initComponentsPromoCode first; the observer
                    // registered here then toggles it from validation results.
                    setupViewModel()
                    return rootViewPromoCodeBinding.root
                }

                // Use Account-Credits
                2 -> {
                    rootViewBottomSheetBinding = BottomSheetUseAccountcreditsBinding.inflate(layoutInflater, container, false)
                    initComponentsAccountCredits(activity, rootViewBottomSheetBinding)
                    return rootViewBottomSheetBinding.root
                }
                else -> return null
            }
        } else {
            // Fails fast when the fragment has no activity to style buttons against.
            throw NullPointerException("null cannot be cast to non-null type android.app.Activity")
        }
    }

    companion object {
        const val TAG = "PaymentBottomSheetsDialogFragment"
        private const val BOTTOM_SHEET_TYPE = "bottomSheetType"
        private const val PAYMENT_TOTAL = "paymentTotal"
        private const val PAYMENT_ACCOUNT_CREDITS = "paymentAccountCredits"

        /**
         * Takes credits before total; each value is stored boxed as a Serializable under its own
         * key.
         */
        fun newInstance(bottomSheetType : Int, paymentAccountCredits : Double, paymentTotal : Double) =
            PaymentBottomSheetsDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BOTTOM_SHEET_TYPE, bottomSheetType)
                    putSerializable(PAYMENT_ACCOUNT_CREDITS, paymentAccountCredits)
                    putSerializable(PAYMENT_TOTAL, paymentTotal)
                }
            }
    }

    // --------------------------
    // Promo - Code
    // --------------------------

    private fun setupViewModel() {
        // The view model is scoped to this fragment, so each new sheet gets fresh validation
        // state.
        activity?.let { act ->
            paymentDialogViewModel =
                ViewModelProvider(this, MyViewModelFactory(act.application)).get(PaymentDialogViewModel::class.java)

            // Observes with the sheet's view as owner, so updates stop once the sheet's view is
            // destroyed.
            paymentDialogViewModel.onValidationPromoCode.observe(viewLifecycleOwner, onValidationPromoCodeObserver)
        }
    }

    /**
     * Property initializers run at construction, so this observer exists before setupViewModel
     * registers it.
     */
    private val onValidationPromoCodeObserver = Observer<Boolean?> {
        handlePromoCodeValidation(error = it)
    }

    /**
     * Despite the parameter name, true enables the apply button and false disables it; null leaves
     * the button unchanged.
     */
    private fun handlePromoCodeValidation(error: Boolean?) {
        LogEx.d("PaymentActivity", "error $error")
        val activity: Activity? = getActivity()
        if (activity != null) {
            error?.let {
                if (it) {
                    activity.setContainedButton(rootViewPromoCodeBinding.btnApplyPromoCode)
                } else {
                    activity.setDisabledButton(rootViewPromoCodeBinding.btnApplyPromoCode)
                }
            }
        } else {
            throw NullPointerException("null cannot be cast to non-null type android.app.Activity")
        }

    }

    private fun initComponentsPromoCode(activity: Activity, rootViewBinding: BottomSheetPromoCodeBinding) {
        activity.setDisabledButton(rootViewBinding.btnApplyPromoCode)

        rootViewBinding.promoCodeTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke sends the whole current text for validation; the result comes
                // back through onValidationPromoCode.
                paymentDialogViewModel.validDatePromoCode(rootViewBinding.promoCodeTextInputEditText.text.toString())
            }

            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }
        })

        rootViewBinding.cancelPromoCode.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
        rootViewBinding.cancelPromoCode.setOnClickListener {
            dismiss()
        }

        rootViewBinding.btnApplyPromoCode.setOnClickListener {
            // When offline, a toast is shown and the sheet stays open; the code is submitted and
            // the sheet dismissed only when connected.
            if (MethodHelper.isConnectingToInternet()) {
                couponCode = rootViewBinding.promoCodeTextInputEditText.text.toString()
                paymentBottomSheetListener!!.submitPromoCode(couponCode)
                dismiss()
            } else {
                Toast.makeText(activity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // --------------------------
    // Use account-Credit
    // --------------------------

    private fun initComponentsAccountCredits(activity: Activity, rootViewBinding: BottomSheetUseAccountcreditsBinding) {
        rootViewBinding.seekBar.progressDrawable.setTint(Color.parseColor(ColorHelper.getSecondaryColor()))
        (rootViewBinding.seekBar.thumb as GradientDrawable).apply {
            setStroke(6, Color.parseColor(ColorHelper.getSecondaryColor()))
        }
        rootViewBinding.seekBar.isFocusable = false
        rootViewBinding.seekBar.isEnabled = true

        // Caps the applied amount at what is owed: with total 50.0 and credits 80.0 it gives 50.0;
        // with total 30.0 and credits 20.0 it gives 20.0.
        sliderValue = if (paymentTotal >= paymentAccountCredits) {
            paymentAccountCredits
        } else {
            paymentTotal
        }

        // Full progress, together with the touch listener below, makes the bar a display of the
        // whole capped amount, not an input.
        rootViewBinding.seekBar.progress = 100

        activity.setContainedButton(rootViewBinding.btnApplyAccountCredit)

        // The title shows the full credit balance, while the field shows the capped amount that
        // will be applied.
        rootViewBinding.accountCreditTitle.text = resources.getString(R.string.labelConcateString, getPriceText(paymentAccountCredits))
        rootViewBinding.etAccountCredit.setText(getPriceText(sliderValue))

        rootViewBinding.seekBar.setOnTouchListener { _, _ -> true } // Consume touches so the slider can't be moved

        rootViewBinding.cancelAccountCredit.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))

        rootViewBinding.cancelAccountCredit.setOnClickListener {
            dismiss()
        }
        rootViewBinding.btnApplyAccountCredit.setOnClickListener {
            // Submits the capped amount computed above.
            paymentBottomSheetListener!!.submitAccountCredit(sliderValue)
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the sheet has been laid out, so its measured height is known. Using that
        // height as the peek height makes the sheet open fully, not partly collapsed.
        dialog?.setOnShowListener {
            val dialog = it as BottomSheetDialog
            val bottomSheet: View? = dialog.findViewById(R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                dialog.behavior.peekHeight = sheet.height
                // Asks the sheet's container to lay out again so the new peek height takes effect.
                sheet.parent.parent.requestLayout()
            }
        }
        // The `!!` throws if the dialog or its window is absent; otherwise this sets the window's
        // enter and exit animation style.
        dialog?.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }
}
