/*
 * Shows a non-cancelable bottom sheet where the user either types a member ID and submits it, or
 * cancels. The host context must implement NYSCBottomSheetListener. onAttach casts the context and
 * stores it, and the submit button passes non-empty input to getMemberID before dismissing.
 * onCreateView builds and styles the buttons. onViewCreated adds a show listener that, once the
 * dialog appears, opens the sheet at its full measured height and turns off hiding. An empty field
 * only raises a toast and leaves the sheet open.
 */
package com.solvilin.client.view.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.databinding.NyscBottomSheetLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.view.callbacks.NYSCBottomSheetListener

class NYSCBottomSheetsDialogFragment : BottomSheetDialogFragment() {
    private var nYSCBottomSheetListener: NYSCBottomSheetListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement the listener, so only such
        // contexts can host this sheet.
        nYSCBottomSheetListener = context as NYSCBottomSheetListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fails at once if the fragment is detached, because the button styling below needs the
        // Activity.
        val activity = activity ?: throw NullPointerException("null cannot be cast to non-null type android.app.Activity")
        val binding = NyscBottomSheetLayoutBinding.inflate(layoutInflater, container, false)
        val btnValidateMyAccount: Button = binding.btnValidateMyAccount
        activity.setContainedButton(btnValidateMyAccount)
        binding.cancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.btnValidateMyAccount.setOnClickListener {
            val memberID = binding.emailAddressTextInputEditText.text.toString()
            // Only an exactly empty string is rejected; input made only of spaces is still passed
            // on.
            if (memberID.isEmpty()) {
                Toast.makeText(activity, resources.getString(R.string.labelPleaseEnterValidMemberID), Toast.LENGTH_SHORT).show()
            } else {
                nYSCBottomSheetListener?.getMemberID(memberID)
                dismiss()
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred to the show event, because the sheet's height is only known after layout.
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // Back presses and outside touches no longer close the sheet, so the cancel and submit
            // buttons are the only ways out.
            bottomSheetDialog.setCancelable(false)
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior: BottomSheetBehavior<*> =
                    BottomSheetBehavior.from(bottomSheet)
                behavior.isHideable = false
                // Setting the peek height to the sheet's full height makes even the collapsed
                // state show the whole sheet.
                bottomSheetDialog.behavior.peekHeight = bottomSheet.height
                bottomSheet.parent.parent.requestLayout()
            }
        }
        val window = dialog?.window
        val attribute = window?.attributes
        // Set on the window attributes before the dialog is shown, so opening and closing use the
        // DialogAnimation style.
        attribute?.windowAnimations = R.style.DialogAnimation
    }


    companion object {
        const val TAG = "NYSCBottomSheetsDialogFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment NYSCBottomSheetsDialogFragment.
         */
        fun newInstance(): NYSCBottomSheetsDialogFragment {
            val fragment = NYSCBottomSheetsDialogFragment()
            return fragment
        }
    }


}
