/*
 * Shows one of three bottom sheets for booking a private session, picked by the SessionModalMode
 * ordinal stored in the arguments: a list of policies to agree to, a list of package credits, or a
 * list of payment methods. newInstance packs the inputs into a Bundle, onCreate reads them back,
 * and onCreateView inflates the layout for the chosen mode. The package and payment-method modes
 * share one binding and switch in place: setPaymentMethod shows the method list, choosing "use a
 * package" calls setPackages, and the package back button calls setPaymentMethod again. Choices
 * leave through sessionCheckoutListener, which is the host activity, or through the static
 * blockJoinLiveListener in the Block app type, and the adapters write shared state into this
 * fragment's fields.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.refactor.library.SmoothCheckBox

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.BottomSheetSessionPackagesBinding
import com.solvilin.client.databinding.BottomSheetSessionPoliciesBinding
import com.solvilin.client.databinding.PackagesRowBinding
import com.solvilin.client.databinding.PoliciesRowBinding
import com.solvilin.client.databinding.SelectPaymentMethodRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.adapters.PackageType
import com.solvilin.client.view.callbacks.BlockJoinLiveListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener

import java.util.Arrays

/**
 * The lifecycle order matters: onAttach sets the listener, onCreate fills the lateinit fields from
 * the arguments, onCreateView builds the adapters that read them, and onViewCreated sets up how
 * the sheet behaves when shown.
 */
class PrivateSessionBottomSheetsDialogFragment : BottomSheetDialogFragment() {
    /**
     * Used as an index into SessionModalMode.values(), so it must be a valid ordinal of that enum.
     */
    private var bottomSheetType: Int = 0

    /**
     * Read without a null check by setSessionData, setPackages, setPaymentMethod and the
     * payment-method adapter.
     */
    private lateinit var privateSessionTypeInfo: PrivateSessionTypeInfo
    private lateinit var privateInstructorsInfo: PrivateInstructorsInfo

    private lateinit var sessionDate: String
    private lateinit var sessionTime: String
    private lateinit var policies: ArrayList<SessionDetailPolicy>
    /**
     * Holds one flag per policy, indexed by adapter position. It is created empty for the policies
     * mode and padded with false as rows bind, and the policies adapter receives this same list by
     * reference.
     */
    private lateinit var allCheckBoxStateList: ArrayList<Boolean>
    /**
     * Gets one entry added each time a policy row binds, and is joined into the string passed to
     * submitPolicy.
     */
    private lateinit var allPolicyId: ArrayList<String>

    /**
     * Stays null in the Block app type because onAttach skips the cast, so every ?. call on it
     * does nothing there.
     */
    var sessionCheckoutListener: SessionCheckoutListener? = null

    /**
     * After onCreate this is never null: a missing credit list becomes an empty list.
     */
    private lateinit var validCredits: ArrayList<ValidCredit>
    /**
     * Written by the packages adapter, both when the preselected row binds and when a row's
     * checkbox becomes checked, and read when the book button is tapped.
     */
    private lateinit var selectedValidCredit: ValidCredit
    /**
     * A resource integer compared against AppType.Block.ordinal. It is read in onAttach and read
     * again in onCreateView.
     */
    var appType: Int = 0

    companion object {
        private const val BOTTOM_SHEET_TYPE: String = "bottomSheetType"
        private const val PRIVATE_SESSION_TYPE_INFO: String = "privateSessionTypeInfo"
        private const val PRIVATE_INSTRUCTORS_INFO: String = "privateInstructorsInfo"
        private const val SESSION_DATE: String = "sessionDate"
        private const val SESSION_TIME: String = "sessionTime"
        private const val POLICIES: String = "policies"
        private const val VALID_CREDITS: String = "validCredits"
        const val TAG:String = "PrivateSessionDialogFragment"

        /**
         * A companion field, so one value is shared by every instance of this sheet. Each
         * newInstance call overwrites it, with null when no listener is given.
         */
        var blockJoinLiveListener: BlockJoinLiveListener? = null

        /**
         * Every value except the listener goes into the arguments Bundle. The listener is kept in
         * the companion field, so it is not part of the saved arguments.
         */
        fun newInstance(
            bottomSheetType: Int,
            privateSessionTypeInfo: PrivateSessionTypeInfo?,
            privateInstructorsInfo: PrivateInstructorsInfo?,
            sessionDate: String,
            sessionTime: String,
            policies: ArrayList<SessionDetailPolicy>,
            validCredits: ArrayList<ValidCredit>?,
            listener: BlockJoinLiveListener? = null
        ): PrivateSessionBottomSheetsDialogFragment {
            blockJoinLiveListener = listener
            val privateSessionBottomSheetsDialogFragment = PrivateSessionBottomSheetsDialogFragment()
            val args = Bundle()
            // The Int is stored as a Serializable, which is why onCreate casts it back with as
            // Int.
            args.putSerializable(BOTTOM_SHEET_TYPE, bottomSheetType)
            args.putSerializable(PRIVATE_SESSION_TYPE_INFO, privateSessionTypeInfo)
            args.putSerializable(PRIVATE_INSTRUCTORS_INFO, privateInstructorsInfo)
            args.putSerializable(SESSION_DATE, sessionDate)
            args.putSerializable(SESSION_TIME, sessionTime)
            args.putSerializable(POLICIES, policies)
            args.putSerializable(VALID_CREDITS, validCredits)
            privateSessionBottomSheetsDialogFragment.arguments = args
            return privateSessionBottomSheetsDialogFragment
        }
    }

    /**
     * A host that is not the Block app type must implement SessionCheckoutListener, or the cast
     * throws ClassCastException during attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        appType = context.resources.getInteger(R.integer.appType)
        if (appType != AppType.Block.ordinal) {
            sessionCheckoutListener = (context as SessionCheckoutListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Every key but the credits is read back with a non-null cast. Null type or instructor
            // values passed to newInstance make these casts throw; null credits read as an empty list.
            bottomSheetType = it.getSerializable(BOTTOM_SHEET_TYPE) as Int
            privateSessionTypeInfo = it.getSerializable(PRIVATE_SESSION_TYPE_INFO) as PrivateSessionTypeInfo
            privateInstructorsInfo = it.getSerializable(PRIVATE_INSTRUCTORS_INFO) as PrivateInstructorsInfo
            sessionDate = it.getSerializable(SESSION_DATE) as String
            sessionTime = it.getSerializable(SESSION_TIME) as String
            // The cast to the generic list type is unchecked; only the outer ArrayList type is
            // checked at runtime.
            policies = it.getSerializable(POLICIES) as ArrayList<SessionDetailPolicy>
            validCredits = (it.getSerializable(VALID_CREDITS) as? ArrayList<ValidCredit>) ?: ArrayList()
        }
    }

    /**
     * For example, a bottomSheetType of 0 selects the first SessionModalMode constant. A value
     * outside the enum's range throws an index exception before any view is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = activity as Activity
        appType = activity.resources.getInteger(R.integer.appType)
        return when (SessionModalMode.values()[bottomSheetType]) {

            SessionModalMode.Policies -> {
                val poliViewBinding = BottomSheetSessionPoliciesBinding.inflate(layoutInflater, container, false)
                // Fresh lists are made each time this view is built, so a rebuilt sheet starts
                // with no policy checked and no IDs collected.
                allCheckBoxStateList = ArrayList()
                allPolicyId = ArrayList()
                // The agree button starts disabled and is enabled by the adapter's checkbox
                // listener only while every flag is true.
                setDisabledButton(activity, poliViewBinding.policyButtonAction)
                poliViewBinding.cancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                // Fixes the list height in pixels by policy count. One policy gives 220. Two give
                // 220 on hdpi and 440 otherwise. More than three give 220 on hdpi and 660
                // otherwise. Zero or exactly three policies match no branch, so the height from
                // the layout stays.
                if (policies.size == 1) {
                    val params = poliViewBinding.policiesRecyclerView.layoutParams
                    params.height = 220
                    poliViewBinding.policiesRecyclerView.layoutParams = params
                } else if (policies.size == 2) {
                    if (MethodHelper.getDensityName(activity).equals("hdpi")) {
                        val params = poliViewBinding.policiesRecyclerView.layoutParams
                        params.height = 220
                        poliViewBinding.policiesRecyclerView.layoutParams = params
                    } else {
                        val params = poliViewBinding.policiesRecyclerView.layoutParams
                        params.height = 440
                        poliViewBinding.policiesRecyclerView.layoutParams = params
                    }
                } else if (policies.size > 3) {
                    if (MethodHelper.getDensityName(activity).equals("hdpi")) {
                        val params = poliViewBinding.policiesRecyclerView.layoutParams
                        params.height = 220
                        poliViewBinding.policiesRecyclerView.layoutParams = params
                    } else {
                        val params = poliViewBinding.policiesRecyclerView.layoutParams
                        params.height = 660
                        poliViewBinding.policiesRecyclerView.layoutParams = params
                    }
                }

                val policiesAdapter = SessionBottomSheetPoliciesAdapter(
                    activity,
                    policies, allCheckBoxStateList,
                    allPolicyId, poliViewBinding
                )
                poliViewBinding.policiesRecyclerView.itemAnimator = DefaultItemAnimator()
                poliViewBinding.policiesRecyclerView.adapter = policiesAdapter
                val mLayoutManager = LinearLayoutManager(activity)
                mLayoutManager.orientation = LinearLayoutManager.VERTICAL
                poliViewBinding.policiesRecyclerView.layoutManager = mLayoutManager
                // Lets up to policies.size off-screen rows stay in RecyclerView's view cache,
                // where they can be reattached at the same position without going through
                // onBindViewHolder again.
                poliViewBinding.policiesRecyclerView.setItemViewCacheSize(policies.size)

                poliViewBinding.cancel.setOnClickListener {
                    dismiss()
                }
                poliViewBinding.policyButtonAction.setOnClickListener {
                    // Arrays.toString gives "[a, b]", and removing the brackets leaves a
                    // comma-and-space list. For example, IDs "12" and "15" become "12, 15".
                    val ints = allPolicyId.toTypedArray()
                    val policyIds = Arrays.toString(ints).replace("[", "")
                        .replace("]", "")
                    // When there is no connection, only a toast is shown and the sheet stays open,
                    // so the user can try again.
                    if (MethodHelper.isConnectingToInternet()) {
                        // The Block app type reports through the static listener, and every other
                        // app type reports through the host activity.
                        if(appType==AppType.Block.ordinal){
                            blockJoinLiveListener?.submitPolicy(policyIds)
                        }else{
                            sessionCheckoutListener?.submitPolicy(policyIds)
                        }
                        dismiss()
                    } else {
                        Toast.makeText(
                            activity,
                            resources.getString(R.string.noInternetLongText),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                poliViewBinding.root
            }

            // Opens straight on the package list. The payment-method mode below uses the same
            // layout but starts on the method list.
            SessionModalMode.SelectPackages -> {
                val packageViewBinding = BottomSheetSessionPackagesBinding.inflate(layoutInflater, container, false)
                setSessionData(packageViewBinding)
                setPackages(packageViewBinding, activity)
                packageViewBinding.root
            }

            SessionModalMode.SelectPaymentMethod -> {
                val packageViewBinding = BottomSheetSessionPackagesBinding.inflate(layoutInflater, container, false)
                setSessionData(packageViewBinding)
                setPaymentMethod(packageViewBinding, activity)
                packageViewBinding.root
            }
        }
    }

    /**
     * Fills the header that both package-related modes share. The date is converted from
     * DateFormat2 to DateFormat6. The time gets a bullet and the instructor name only when that
     * name is not empty.
     */
    private fun setSessionData(view: BottomSheetSessionPackagesBinding) {
        view.cancelBtnSessionPackages.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        view.sessionNameSessionPackages.text = privateSessionTypeInfo.sessionName
        view.dateTextView.text = convertDate(sessionDate, DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)
        if (privateInstructorsInfo.instructorName.isEmpty())
            view.timeAndInstructorTextView.text = sessionTime
        else
            view.timeAndInstructorTextView.text = "$sessionTime \u2022  ${privateInstructorsInfo.instructorName}"

        view.cancelBtnSessionPackages.setOnClickListener{
            dismiss()
        }
    }

    /**
     * Switches the shared layout to the package list. Each call builds a new adapter, so a return
     * from the method list starts with the default selection again.
     */
    private fun setPackages(view: BottomSheetSessionPackagesBinding, activity: Activity) {
        view.packagesRecyclerView.visibility = View.VISIBLE
        view.selectPaymentMethodRecyclerView.visibility = View.GONE
        view.btnPackagesBook.visibility = View.VISIBLE
        view.selectText.setText(R.string.labelSelectPackage)

        // The back button to the payment methods is shown only when casualRate is not exactly 0.0.
        if (privateSessionTypeInfo.casualRate == 0.0) {
            view.packageBackButton.visibility = View.GONE
        } else {
            view.packageBackButton.visibility = View.VISIBLE
        }
        // The book button starts disabled. Binding a selected row, or any row while
        // selectedItemPosition is not -1, turns it on.
        setDisabledButton(activity, view.btnPackagesBook)

        // Uses the same height rule as the policies list, with steps of 250, 500 and 750 pixels.
        if (validCredits.size == 1) {
            val params = view.packagesRecyclerView.layoutParams
            params.height = 250
            view.packagesRecyclerView.layoutParams = params
        } else if (validCredits.size == 2) {
            if (MethodHelper.getDensityName(activity).equals("hdpi")) {
                val params = view.packagesRecyclerView.layoutParams
                params.height = 250
                view.packagesRecyclerView.layoutParams = params
            } else {
                val params = view.packagesRecyclerView.layoutParams
                params.height = 500
                view.packagesRecyclerView.layoutParams = params
            }
        } else if (validCredits.size > 3) {
            if (MethodHelper.getDensityName(activity).equals("hdpi")) {
                val params = view.packagesRecyclerView.layoutParams
                params.height = 250
                view.packagesRecyclerView.layoutParams = params
            } else {
                val params = view.packagesRecyclerView.layoutParams
                params.height = 750
                view.packagesRecyclerView.layoutParams = params
            }
        }

        // Memberships come first, then session packages, each group ordered by expiryDate. Credits
        // whose packageType is neither of these two values are left out of the list.
        val listOfMembership = validCredits.filter { it.packageType == PackageType.Membership.value }.sortedBy { it.expiryDate }
        val listOfSessionPackage = validCredits.filter { it.packageType == PackageType.SessionPackage.value }.sortedBy { it.expiryDate }

        val listOfAllValidCredits = arrayListOf<ValidCredit>().apply {
            addAll(listOfMembership)
            addAll(listOfSessionPackage)
        }

        // The three "last selected" references start null and are filled when the preselected row
        // binds or a row is checked.
        val packagesAdapter = SessionBottomSheetPackagesAdapter(activity, listOfAllValidCredits, null, null, null, view)
        val mLayoutManager = LinearLayoutManager(activity)
        view.packagesRecyclerView.layoutManager = mLayoutManager
        view.packagesRecyclerView.itemAnimator = DefaultItemAnimator()
        view.packagesRecyclerView.adapter = packagesAdapter

        // Goes back to the method list on the same binding. setPaymentMethod hides this list and
        // its buttons rather than inflating a new view.
        view.packageBackButton.setOnClickListener {
            setPaymentMethod(view, activity)
        }

        view.btnPackagesBook.setOnClickListener {
            if (MethodHelper.isConnectingToInternet()) {
                // selectedValidCredit is assigned when the first row binds, because
                // selectedItemPosition starts at 0 unless that row is on hold. If the list is
                // empty, this lateinit access throws.
                sessionCheckoutListener?.payWithPackageCredits(selectedValidCredit)
                dismiss()
            } else {
                Toast.makeText(activity,resources.getString(R.string.noInternetLongText),Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds the option labels in a fixed order: a package option, then the casual rate, then pay
     * later. For example, creditsRequired 1, no credits, casualRate 20 and paymentRequired false
     * give "buy a package", "pay casual rate" and "book now pay later".
     */
    private fun setPaymentMethod(view: BottomSheetSessionPackagesBinding, activity: Activity) {
        view.packagesRecyclerView.visibility = View.GONE
        view.selectPaymentMethodRecyclerView.visibility = View.VISIBLE
        view.btnPackagesBook.visibility = View.GONE
        view.packageBackButton.visibility = View.GONE
        view.selectText.setText(R.string.labelSelectPaymentMethod)

        val selectPaymentMethods = arrayListOf<String>()
        // A package option appears only when the session costs credits. It offers using a package
        // when any credit exists, and buying one otherwise.
        if (privateSessionTypeInfo.creditsRequired > 0) {
            if (validCredits.size > 0)
                selectPaymentMethods.add(activity.resources.getString(R.string.labelUseAPackage))
            else
                selectPaymentMethods.add(activity.resources.getString(R.string.buyaPackageTitle))
        }

        if (privateSessionTypeInfo.casualRate > 0)
            selectPaymentMethods.add(activity.resources.getString(R.string.labelPayCasualRate))

        // Pay later is offered only when payment is not required and the user has no valid credits
        // at all.
        if (!privateSessionTypeInfo.paymentRequired) {
            if (validCredits.size == 0) {
                selectPaymentMethods.add(activity.resources.getString(R.string.labelBookNowPayLater))
            }
        }
        // The adapter picks each row's icon and action by comparing its text with these same
        // string resources, so the labels also act as identifiers.
        val selectPaymentMethodAdapter = SelectPaymentMethodAdapter(activity, selectPaymentMethods, view)
        val mLayoutManager = LinearLayoutManager(activity)
        view.selectPaymentMethodRecyclerView.layoutManager = mLayoutManager
        view.selectPaymentMethodRecyclerView.itemAnimator = DefaultItemAnimator()
        view.selectPaymentMethodRecyclerView.adapter = selectPaymentMethodAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the dialog is shown, when the sheet's view has its measured height.
        dialog?.setOnShowListener { dialog: DialogInterface ->
            val d = dialog as BottomSheetDialog
            // The sheet cannot be dismissed with the back button or by touching outside it, so
            // only the sheet's own buttons close it.
            d.setCancelable(false)
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behaviour = BottomSheetBehavior.from(bottomSheet)
                // The sheet cannot be dragged away, and setting peekHeight to the sheet's full
                // height makes it open fully expanded.
                behaviour.isHideable = false
                d.behavior.peekHeight = bottomSheet.height
                (bottomSheet.parent.parent).requestLayout()
            }
        }
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Shares allCheckBoxStateList and allPolicyId with the fragment by reference, so the agree
     * button's click handler sees what the rows recorded.
     */
    inner class SessionBottomSheetPoliciesAdapter(
        val mContext: Activity, var policiesList: ArrayList<SessionDetailPolicy>,
        var allCheckBoxStateList: ArrayList<Boolean>,
        var allPolicyId: ArrayList<String>,
        val rootView: BottomSheetSessionPoliciesBinding
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = PoliciesRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ChildViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holds the policy at this position, despite the name.
            val itemCount = policiesList[position]
            val vh = holder as ChildViewHolder
            vh.bind(itemCount, position)
        }

        /**
         * Giving each position its own view type means a holder is never reused for a different
         * position, so each row keeps its own checkbox view.
         */
        override fun getItemViewType(position: Int): Int =
            position

        override fun getItemCount(): Int =
            policiesList.size

        inner class ChildViewHolder(private val policyRow: PoliciesRowBinding) : RecyclerView.ViewHolder(policyRow.root) {
            /**
             * The "agree" prefix that starts every row's text.
             */
            val policyTextString = mContext.resources.getString(R.string.labelPolicyAgreeText)

            fun bind(policies: SessionDetailPolicy, position: Int) {
                var redText = ""
                // Long policy names are shortened. If the prefix, a space and the name together
                // exceed 100 characters, only the first 81 characters of the name are kept and
                // "..." is added. For example, a 30-character prefix and a 90-character name give
                // 121, so the name is cut.
                val clickableText = if ((policyTextString.plus(" ").plus(policies.policyName)).length > 100) {
                    redText = " ".plus(policies.policyName.substring(0, 81)).plus("...")
                    policyTextString.plus(redText)
                } else {
                    redText = " ".plus(policies.policyName)
                    policyTextString.plus(redText)
                }
                allPolicyId.add(policies.policyID)
                val ss = SpannableStringBuilder(clickableText)
                // Tapping the policy-name part shows the full, untruncated name from the list in a
                // long toast.
                val clickableSpanRed = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Toast.makeText(requireContext(), policiesList[position].policyName, Toast.LENGTH_LONG).show()
                    }
                }
                // Tapping the prefix part toggles the checkbox, the same as tapping the row.
                val clickableSpanBlack = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        policyRow.policyCheckBox.performClick()
                    }
                }
                // The name span runs from the first occurrence of redText to the end of the text.
                // The prefix span runs from the start of the text to the end of the prefix.
                ss.setSpan(clickableSpanRed, clickableText.indexOf(redText), clickableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(clickableSpanBlack, clickableText.indexOf(policyTextString), policyTextString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                policyRow.policyText.movementMethod = LinkMovementMethod.getInstance()
                policyRow.policyText.setText(ss, TextView.BufferType.SPANNABLE)

                // Pads the flag list with false until there is one flag per policy. Existing flags
                // are assigned back unchanged, so binding a row does not clear earlier checks.
                for (i in 0 until policiesList.size) {
                    if (allCheckBoxStateList.size > i)
                        allCheckBoxStateList[i] = allCheckBoxStateList[i]
                    else
                        allCheckBoxStateList.add(false)
                }
                policyRow.policyLayout.setOnClickListener {
                    policyRow.policyCheckBox.performClick()
                }
                setRectangleOutlinedDrawable(
                    policyRow.policyLayout, 4, mContext.getColorCompat(R.color.borderColor),
                    mContext.getColorCompat(R.color.bgColor1), 12f
                )
                // Records this row's state at its position, then restyles the checkbox tint and
                // border to match.
                policyRow.policyCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    allCheckBoxStateList[position] = isChecked
                    if (isChecked) {
                        policyRow.policyCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        setRectangleOutlinedDrawable(
                            policyRow.policyLayout, 4, Color.parseColor(ColorHelper.secondaryColor),
                            mContext.getColorCompat(R.color.bgColor1), 12f
                        )
                    } else {
                        policyRow.policyCheckBox.buttonTintList = ColorStateList.valueOf(mContext.getColorCompat(R.color.grey40))
                        setRectangleOutlinedDrawable(
                            policyRow.policyLayout, 4, mContext.getColorCompat(R.color.borderColor),
                            mContext.getColorCompat(R.color.bgColor1), 12f
                        )
                    }
                    setPendingPoliciesText()
                    // The action button is enabled only while every policy is checked
                    for (i in 0 until allCheckBoxStateList.size) {
                        if (allCheckBoxStateList[i]) {
                            setContainedButton(mContext, rootView.policyButtonAction)
                        } else {
                            setDisabledButton(mContext, rootView.policyButtonAction)
                            break
                        }
                    }
                }
                // Refreshes the counter at bind time, so it shows once the flag list has been
                // padded.
                setPendingPoliciesText()
            }
        }

        /**
         * selectedCount holds the number of unchecked flags, so size minus it is the checked
         * count. For example, three policies with one checked show "1 of 3". With zero or one
         * policy the counter is made INVISIBLE, which still keeps its space.
         */
        fun setPendingPoliciesText() {
            val selectedCount = allCheckBoxStateList.count { !it }
            if (allCheckBoxStateList.size > 1) {
                rootView.pendingSessionPoliciesText.visibility = View.VISIBLE
                rootView.pendingSessionPoliciesText.text = "${allCheckBoxStateList.size - selectedCount} ${resources.getString(R.string.labelOf)} ${allCheckBoxStateList.size} ${resources.getString(R.string.labelPoliciesSelected)}"
            } else {
                rootView.pendingSessionPoliciesText.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The three nullable references point at the views of the highlighted row, so that checking
     * another row can clear the old one's checkbox, border and text color.
     */
    private inner class SessionBottomSheetPackagesAdapter(
        val mContext: Activity,
        var packagesList: ArrayList<ValidCredit>,
        var lastSelectedPackagesLayout: RelativeLayout?,
        var lastSelectedPackageNameTextView: TextView?,
        var lastSelectedPkgCheckboxBtn: SmoothCheckBox?,
        val view: BottomSheetSessionPackagesBinding
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Row 0 is preselected unless its status matches the on-hold label, in which case -1 means
         * nothing is selected.
         */
        private var selectedItemPosition = if (packagesList.firstOrNull()?.packageStatus == resources.getString(R.string.labelOnHold)) -1 else 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = PackagesRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ChildViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val packages = packagesList[position]
            val vh = holder as ChildViewHolder
            vh.bind(packages, position)
        }

        override fun getItemViewType(position: Int): Int =
            position

        override fun getItemCount(): Int =
            packagesList.size


        inner class ChildViewHolder(private val packagesRow: PackagesRowBinding) : RecyclerView.ViewHolder(packagesRow.root) {
            /**
             * Each bind first resets the border to the unselected style, then applies the selected
             * style if this is the selected row.
             */
            fun bind(packages: ValidCredit, position: Int) {
                setRectangleOutlinedDrawable(
                    packagesRow.packagesLayout, 4, mContext.getColorCompat(R.color.borderColor),
                    mContext.getColorCompat(R.color.bgColor1), 12f
                )
                val avertaSemiBoldFont = mContext.getAvertaSemiBoldFont()
                packagesRow.packageNameTextView.text = packages.packageName
                packagesRow.pkgCheckboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
                if (packages.packageType == PackageType.Membership.value) {
                    // A creditsRemaining of 1000 or more is shown as unlimited. For example, 999
                    // shows "999" followed by the label, and 1000 shows only the unlimited label.
                    // Session packages also show an expiry date converted from DateFormat2 to
                    // DateFormat3.
                    if (packages.creditsRemaining >= 1000)
                        packagesRow.expirationTextView.text = mContext.resources.getString(R.string.labelUnlimitedRemaining1)
                    else
                        packagesRow.expirationTextView.text = "${packages.creditsRemaining} ${mContext.resources.getString(R.string.labelUnlimitedRemaining3)}"
                } else if (packages.packageType == PackageType.SessionPackage.value) {
                    if (packages.creditsRemaining >= 1000)
                        packagesRow.expirationTextView.text = mContext.resources.getString(R.string.labelUnlimitedRemaining2).plus(" \u2022 ").plus(mContext.resources.getString(R.string.labelExpiresOnMessage)).plus(" ").plus(convertDate(packages.expiryDate, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value))
                    else
                        packagesRow.expirationTextView.text = "${packages.creditsRemaining} ${mContext.resources.getString(R.string.labelUnlimitedRemaining4)} \u2022 ${mContext.resources.getString(R.string.labelExpiresOnMessage)} ${convertDate(packages.expiryDate, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value)}"
                }

                // Row 0 starts selected unless it is on hold, and binding it records it as the
                // current selection and enables the book button.
                if (selectedItemPosition == position) {
                    selectedValidCredit = packagesList[position]
                    lastSelectedPackagesLayout = packagesRow.packagesLayout
                    lastSelectedPackageNameTextView = packagesRow.packageNameTextView
                    lastSelectedPkgCheckboxBtn = packagesRow.pkgCheckboxBtn
                    packagesRow.pkgCheckboxBtn.isChecked = true
                    setRectangleOutlinedDrawable(
                        packagesRow.packagesLayout, 4, Color.parseColor(ColorHelper.secondaryColor),
                        mContext.getColorCompat(R.color.bgColor1), 12f
                    )
                    packagesRow.packageNameTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    packagesRow.packageNameTextView.typeface = avertaSemiBoldFont
                    setContainedButton(mContext, view.btnPackagesBook)
                } else {
                    // Any row other than the selected one binds unchecked.
                    packagesRow.pkgCheckboxBtn.isChecked = false
                }

                // selectedItemPosition is -1 only while an on-hold row 0 leaves nothing selected.
                if (selectedItemPosition == -1)
                    setDisabledButton(mContext, view.btnPackagesBook)
                else
                    setContainedButton(mContext, view.btnPackagesBook)

                // Tapping anywhere on the row acts like tapping its checkbox.
                packagesRow.packagesLayout.setOnClickListener {
                    packagesRow.pkgCheckboxBtn.performClick()
                }

                packagesRow.pkgCheckboxBtn.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // The tapped row becomes the selection, and its credit is what the book
                        // button will send.
                        selectedItemPosition = position
                        selectedValidCredit = packages
                        // Compares by reference, so re-checking the row that is already
                        // highlighted skips the clearing step.
                        if (lastSelectedPkgCheckboxBtn != null && lastSelectedPkgCheckboxBtn != packagesRow.pkgCheckboxBtn) {
                            lastSelectedPkgCheckboxBtn?.isChecked = false
                            lastSelectedPackagesLayout?.apply {
                                setRectangleOutlinedDrawable(
                                    this, 4, mContext.getColorCompat(R.color.borderColor),
                                    mContext.getColorCompat(R.color.bgColor1), 12f
                                )
                            }
                            lastSelectedPackageNameTextView?.apply {
                                setTextColorRes(R.color.grey80)
                            }
                            lastSelectedPackageNameTextView?.typeface = avertaSemiBoldFont
                        }
                        lastSelectedPackagesLayout = packagesRow.packagesLayout
                        lastSelectedPackageNameTextView = packagesRow.packageNameTextView
                        lastSelectedPkgCheckboxBtn = packagesRow.pkgCheckboxBtn
                        setRectangleOutlinedDrawable(
                            packagesRow.packagesLayout, 4, Color.parseColor(ColorHelper.secondaryColor),
                            mContext.getColorCompat(R.color.bgColor1), 12f
                        )
                        packagesRow.packageNameTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        packagesRow.packageNameTextView.typeface = avertaSemiBoldFont
                        // Enabling comes last, after the previous row has been cleared, so the
                        // button ends up enabled whenever a row has just been checked.
                        setContainedButton(mContext, view.btnPackagesBook)
                    } else {
                        setRectangleOutlinedDrawable(
                            packagesRow.packagesLayout, 4, mContext.getColorCompat(R.color.borderColor),
                            mContext.getColorCompat(R.color.bgColor1), 12f
                        )
                        packagesRow.packageNameTextView.setTextColorRes(R.color.grey80)
                        packagesRow.packageNameTextView.typeface = avertaSemiBoldFont
                        setDisabledButton(mContext, view.btnPackagesBook)
                    }
                }

                // On-hold packages are dimmed and made unclickable.
                if (packages.packageStatus == resources.getString(R.string.labelOnHold)) {
                    packagesRow.packagesLayout.alpha = 0.7F
                    packagesRow.packagesLayout.isEnabled = false
                    packagesRow.pkgCheckboxBtn.isEnabled = false
                    // This replaces the credit or expiry text set earlier in bind with the on-hold
                    // label.
                    packagesRow.expirationTextView.text = resources.getString(R.string.labelOnHold)
                    packagesRow.expirationTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                }
            }
        }
    }

    /**
     * Each row is one label from setPaymentMethod. Both its look and its action are chosen by
     * comparing that label with string resources.
     */
    private inner class SelectPaymentMethodAdapter(
        val mContext: Activity,
        var selectPaymentMethodList: ArrayList<String>,
        var view: BottomSheetSessionPackagesBinding
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = SelectPaymentMethodRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ChildViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val paymentData = selectPaymentMethodList[position]
            val vh = holder as ChildViewHolder
            vh.bind(paymentData, view)
        }

        override fun getItemViewType(position: Int): Int =
            position

        override fun getItemCount(): Int =
            selectPaymentMethodList.size

        inner class ChildViewHolder(private val row: SelectPaymentMethodRowBinding) : RecyclerView.ViewHolder(row.root) {
            fun bind(paymentData: String, view: BottomSheetSessionPackagesBinding) {
                setRectangleOutlinedDrawable(
                    row.payCasualRate, 4, mContext.getColorCompat(R.color.dividerColor2),
                    mContext.getColorCompat(R.color.bgColor1), 12f
                )
                if (paymentData == mContext.resources.getString(R.string.buyaPackageTitle)) {
                    row.paymentImage.setBackgroundResource(R.drawable.ic_my_packages)
                    row.name.text = paymentData
                    row.casualLayout.visibility = View.GONE
                } else if (paymentData == mContext.resources.getString(R.string.labelUseAPackage)) {
                    row.paymentImage.setBackgroundResource(R.drawable.ic_my_packages)
                    row.name.text = paymentData
                    row.casualLayout.visibility = View.VISIBLE
                    // Counts every valid credit, including any whose package type the package list
                    // leaves out.
                    row.casualValue.text = "You have ${validCredits.size} packages available"
                } else if (paymentData == mContext.resources.getString(R.string.labelPayCasualRate)) {
                    row.paymentImage.setBackgroundResource(R.drawable.ic_img_casualrate)
                    row.name.text = paymentData
                    row.casualLayout.visibility = View.VISIBLE
                    // getPriceText formats casualRate for display beside the casual-rate option.
                    row.casualValue.text = getPriceText(privateSessionTypeInfo.casualRate)
                } else if (paymentData == mContext.resources.getString(R.string.labelBookNowPayLater)) {
                    row.paymentImage.setBackgroundResource(R.drawable.ic_visit_history)
                    row.name.text = paymentData
                    row.casualLayout.visibility = View.GONE
                }

                // Buying a package and pay later notify the host and leave the sheet open. Using a
                // package switches this sheet to the package list. Paying the casual rate notifies
                // the host and closes the sheet.
                row.payCasualRate.setOnClickListener {
                    if (paymentData == mContext.resources.getString(R.string.buyaPackageTitle)) {
                        sessionCheckoutListener?.buyPackage()
                    } else if (paymentData == mContext.resources.getString(R.string.labelUseAPackage)) {
                        setPackages(view, mContext)
                    } else if (paymentData == mContext.resources.getString(R.string.labelPayCasualRate)) {
                        sessionCheckoutListener?.payCasualRate()
                        dismiss()
                    } else if (paymentData == mContext.resources.getString(R.string.labelBookNowPayLater)) {
                        sessionCheckoutListener?.joinPayLater()
                    }
                }
            }
        }
    }
}
