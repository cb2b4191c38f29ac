/*
 * Shows a checkout bottom sheet for one session in one of three modes: agreeing to policies,
 * choosing a payment method, or picking a package to spend credits from. The mode is an enum index
 * passed in the arguments. newInstance packs every input into a Bundle and onCreate reads them
 * back into fields. onCreateView then inflates one of two layouts and wires it up. The
 * payment-method and package modes share one binding, so setPaymentMethod and setPackages switch
 * between them in place by toggling which RecyclerView is visible. Three inner adapters keep
 * per-row selection state and write the chosen credit or checkbox states back into shared fields.
 * Every outcome goes to the host activity through the SessionCheckoutListener taken in onAttach,
 * mostly followed by dismiss().
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailInstructor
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
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PackageType
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import java.util.Arrays

/**
 * The sheet expects to be created through newInstance, because onCreate casts every argument key
 * without a fallback. The host activity must implement SessionCheckoutListener.
 */
class SessionBottomSheetsDialogFragment: BottomSheetDialogFragment() {
    /**
     * Filled only in onCreate from the arguments and read by every setup method. Because it is
     * lateinit, building a view without the arguments bundle throws.
     */
    private lateinit var session: SessionDetailInfo
    /**
     * Written only by the packages adapter, either when the preselected row binds or when a row is
     * checked. The book button reads it, so a package row must have set it before that button is
     * tapped.
     */
    private lateinit var selectedValidCredit: ValidCredit
    /**
     * A value above 1 turns the book button into a multi-date check that compares total required
     * credits against the chosen package.
     */
    private var selectedDateCount = 1
    /**
     * When true, the package list hides its back button, so the payment-method list cannot be
     * reached from the package view.
     */
    private var multipleBooking: Boolean = false
    /**
     * In a buddy checkout a non-empty list replaces the session's own valid credits as the package
     * source. An empty list falls back to the session's credits.
     */
    var buddyCredits = arrayListOf<ValidCredit>()
    var buddyCheckout: Boolean = false
    var buddyInfo: LinkedAccountsInfo? = null
    /**
     * If this is still empty when setPackages runs in a buddy checkout, it is filled from
     * buddyInfo.buddyID before being passed to bookWithBuddyCredits.
     */
    var buddyId: String = ""
    /**
     * Holds one checked flag per policy, by adapter position. It is recreated each time the
     * policies view is built, so checkbox states do not survive view recreation.
     */
    private lateinit var allCheckBoxStateList: ArrayList<Boolean>
    /**
     * Collects policy IDs as rows bind. The submit button joins them into one comma-separated
     * string.
     */
    private lateinit var allPolicyId: ArrayList<String>
    private var sessionCheckoutListener :SessionCheckoutListener? = null
    /**
     * Used as an index into SessionModalMode.values(), so it must lie within that enum's range.
     */
    private var bottomSheetType : Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hard cast throws ClassCastException at attach time if the host context does not
        // implement SessionCheckoutListener.
        sessionCheckoutListener = context as SessionCheckoutListener
    }

    /**
     * These keys pair each newInstance argument with the matching read in onCreate. Renaming one
     * side without the other makes the cast in onCreate fail on null.
     */
    companion object{
        const val TAG ="SessionDialogFragment"
        private val BOTTOM_SHEET_TYPE = "bottomSheetType"
        private val SESSION_DETAIL_INFO = "sessionDetailInfo"
        private val SELECTED_DATES_COUNT = "selectedDateCount"
        private val IS_MULTIPLE_BOOKING = "isMultipleBooking"
        private val BUDDY_CREDITS = "buddyCredits"
        private val BUDDY_CHECKOUT = "buddyCheckout"
        private val BUDDY_INFO = "buddyInfo"
        private val BUDDY_ID = "buddyId"

        /**
         * Every value is stored with putSerializable, with primitives boxed, so onCreate must cast
         * each one back to the same type. bottomSheetType chooses the layout and listeners in
         * onCreateView.
         */
        fun newInstance(bottomSheetType : Int,
                        sessionDetailInfo: SessionDetailInfo,
                        selectedDateCount: Int = 1,
                        isMultipleBooking: Boolean,
                        buddyCredits: ArrayList<ValidCredit> = ArrayList(),
                        buddyCheckout: Boolean = false,
                        buddyInfo: LinkedAccountsInfo? = null,
                        buddyID: String = "") = SessionBottomSheetsDialogFragment().apply {
            val args = Bundle().apply {
                putSerializable(BOTTOM_SHEET_TYPE, bottomSheetType)
                putSerializable(SESSION_DETAIL_INFO, sessionDetailInfo)
                putSerializable(SELECTED_DATES_COUNT, selectedDateCount)
                putSerializable(IS_MULTIPLE_BOOKING, isMultipleBooking)
                putSerializable(BUDDY_CREDITS, buddyCredits)
                putSerializable(BUDDY_CHECKOUT, buddyCheckout)
                putSerializable(BUDDY_INFO, buddyInfo)
                putSerializable(BUDDY_ID, buddyID)
            }
            arguments = args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are absent the block is skipped. The fields keep their defaults, and the
        // lateinit session stays unset until a view method touches it and throws.
        arguments?.let {
            bottomSheetType = it.getSerializable(BOTTOM_SHEET_TYPE) as Int
            session = it.getSerializable(SESSION_DETAIL_INFO) as SessionDetailInfo
            selectedDateCount = it.getSerializable(SELECTED_DATES_COUNT) as Int
            multipleBooking = it.getSerializable(IS_MULTIPLE_BOOKING) as Boolean
            buddyCredits = it.getSerializable(BUDDY_CREDITS) as ArrayList<ValidCredit>
            buddyCheckout = it.getSerializable(BUDDY_CHECKOUT) as Boolean
            // The cast is nullable because newInstance defaults buddyInfo to null. Every other
            // cast here is non-null and would throw on a missing key.
            buddyInfo = it.getSerializable(BUDDY_INFO) as LinkedAccountsInfo?
            buddyId = it.getSerializable(BUDDY_ID) as String
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The sheet must be attached to an activity when its view is created, or this cast fails.
        val activity = this.activity as Activity
        // The mode comes from the enum's declaration order. For example, passing 0 picks whichever
        // constant is declared first, and an index past the last constant throws.
        val type = SessionModalMode.values()[bottomSheetType]
        // The when is used as an expression without an else, so it covers every SessionModalMode
        // constant. Each branch returns its own root view.
        return when(type){
            SessionModalMode.Policies -> {
                val view = BottomSheetSessionPoliciesBinding.inflate(layoutInflater,container,false)
                allCheckBoxStateList = ArrayList()
                allPolicyId = ArrayList()

                // The agree button starts disabled. The policies adapter enables it only once
                // every entry in allCheckBoxStateList is true.
                setDisabledButton(activity,view.policyButtonAction)
                view.cancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))


                // The list height is set in raw pixels, about 220 per row, and hdpi screens always
                // get a one-row height. For example, two policies on a non-hdpi screen give 440.
                // Exactly three policies, or none, keep the height from the layout file.
                if (session.policies.size == 1) {
                    val params = view.policiesRecyclerView.layoutParams
                    params.height = 220
                    view.policiesRecyclerView.layoutParams = params
                } else if (session.policies.size == 2) {
                    if (MethodHelper.getDensityName(activity) == "hdpi") {
                        val params = view.policiesRecyclerView.layoutParams
                        params.height = 220
                        view.policiesRecyclerView.layoutParams = params
                    } else {
                        val params = view.policiesRecyclerView.layoutParams
                        params.height = 440
                        view.policiesRecyclerView.layoutParams = params
                    }
                } else if (session.policies.size > 3) {
                    if (MethodHelper.getDensityName(activity) == "hdpi") {
                        val params = view.policiesRecyclerView.layoutParams
                        params.height = 220
                        view.policiesRecyclerView.layoutParams = params
                    } else {
                        val params = view.policiesRecyclerView.layoutParams
                        params.height = 660
                        view.policiesRecyclerView.layoutParams = params
                    }
                }

                // The adapter receives the same two list objects held in the fragment fields. The
                // checkbox states and IDs it records are therefore what the submit button reads
                // below.
                val policies = SessionBottomSheetPoliciesAdapter(activity, session.policies, allCheckBoxStateList, allPolicyId,view)
                view.policiesRecyclerView.itemAnimator = DefaultItemAnimator()
                view.policiesRecyclerView.adapter = policies
                val policiesLayoutManager = LinearLayoutManager(activity)
                policiesLayoutManager.orientation = LinearLayoutManager.VERTICAL
                view.policiesRecyclerView.layoutManager = policiesLayoutManager

                view.cancel.setOnClickListener {
                    dismiss()
                }


                view.policyButtonAction.setOnClickListener{
                    // Arrays.toString gives text such as "[12, 34]". Stripping the brackets leaves
                    // "12, 34", which is the form passed to submitPolicy.
                    val policyIDs = Arrays.toString(allPolicyId.toTypedArray()).replace("[", "").replace("]", "")
                    // When offline, only a toast is shown and the sheet stays open. The user can
                    // then retry without rechecking boxes.
                    if (MethodHelper.isConnectingToInternet()) {

                        // The policy IDs are handed to the host before the sheet closes, so the
                        // host receives them while this fragment is still attached.
                        sessionCheckoutListener?.submitPolicy(policyIDs)

                        dismiss()
                    } else {
                        Toast.makeText(activity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                    }

                }

                view.root
            }
            // This mode shows the session header and the payment-method list. The "use a package"
            // row can later switch this same binding into package mode.
            SessionModalMode.SelectPaymentMethod -> {
                val packages = BottomSheetSessionPackagesBinding.inflate(layoutInflater,container,false)
                val view = packages.root
                setSessionData(packages,activity)
                setPaymentMethod(packages,activity)
                view
            }
            // This mode opens straight on the package list. The back button, when visible,
            // switches this same binding to the payment-method list.
            SessionModalMode.SelectPackages -> {
                val packages = BottomSheetSessionPackagesBinding.inflate(layoutInflater,container,false)
                val view = packages.root
                setSessionData(packages,activity)
                setPackages(packages,activity)
                view
            }
        }
    }

    /**
     * Fills the session header shared by both package and payment views: buddy card, name, date,
     * time and instructors, and the cancel button.
     */
    private fun setSessionData(view : BottomSheetSessionPackagesBinding,activity: Activity){


        // A buddy checkout with null buddyInfo leaves the buddy card at its layout-file
        // visibility. Only a non-buddy checkout explicitly hides it.
        if(buddyCheckout){
            if(buddyInfo != null){
                view.checkedBuddyLayout.visibility = View.VISIBLE
                view.spaceLayout.visibility = View.VISIBLE
                Glide.with(activity)
                    .load(buddyInfo?.buddyImageUrl)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(12))
                    .into(view.buddyImageView)


                // The span starts right after the "booking for" label plus its space, so only the
                // buddy's full name is drawn semibold. For example, with a 12-character label the
                // span covers index 12 to the end.
                var bookingForText = resources.getString(R.string.labelBookingFor) + " "
                val buddyNames = bookingForText + (buddyInfo?.firstName + " " + buddyInfo?.lastName)
                val range = SpannableString(buddyNames)

                // The font is loaded from the app's assets on every call, and that file must exist
                // at this path or createFromAsset throws.
                val plainTypeface = Typeface.createFromAsset(activity.assets,"fonts/averta_semibold.otf")
                range.setSpan(CustomTypefaceSpan("", plainTypeface), bookingForText.length, buddyNames.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                view.buddyName.setText(range)
            }
        }else{
            view.checkedBuddyLayout.visibility = View.GONE
            view.spaceLayout.visibility = View.GONE
        }

        view.cancelBtnSessionPackages.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        view.sessionNameSessionPackages.text = session.sessionName
        view.dateTextView.text = session.digitalSessionDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)

        // Instructor names are added after the time range. For example, four names A, B, C and D
        // give "A, B and 2 more", two give "A, B", and none leaves only the start and end time.
        val allInstructorNames = setInstructorName(session.instructor)
        if (allInstructorNames.size > 0) {

            if (allInstructorNames.size > 2) {
                view.timeAndInstructorTextView.text = "${session.digitalStartTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - " +
                        "${session.digitalEndTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} •  " +
                        "${allInstructorNames[0]}, ${allInstructorNames[1]}" + " and " + (allInstructorNames.size - 2) + " more"
            } else if (allInstructorNames.size == 2) {
                view.timeAndInstructorTextView.text = "${session.digitalStartTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - " +
                        "${session.digitalEndTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} •  " +
                        "${allInstructorNames[0]}, ${allInstructorNames[1]}"
            } else if (allInstructorNames.size == 1) {
                view.timeAndInstructorTextView.text = "${session.digitalStartTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - " +
                        "${session.digitalEndTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} •  " +
                        allInstructorNames[0]
            }
        } else {
            view.timeAndInstructorTextView.text = "${session.digitalStartTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - " +
                    "${session.digitalEndTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)}"
        }

        view.cancelBtnSessionPackages.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Switches the shared binding to package mode: it shows the package list and book button,
     * hides the payment list, then builds and attaches a fresh adapter each time it is called.
     */
    private fun setPackages(view : BottomSheetSessionPackagesBinding,activity: Activity){
        view.packagesRecyclerView.visibility = View.VISIBLE
        view.selectPaymentMethodRecyclerView.visibility = View.GONE
        view.btnPackagesBook.visibility = View.VISIBLE
        // In a buddy checkout the "select package" label is semibold and followed by the "from
        // buddy account" text. Otherwise only the label, with a trailing space, is shown.
        if(buddyCheckout){
            var bookingForText = getResources().getString(R.string.labelSelectPackage) + " "
            val buddyNames = bookingForText + resources.getString(R.string.labelFromBuddyAccount)
            val range = SpannableString(buddyNames)

            val plainTypeface = Typeface.createFromAsset(activity.assets,"fonts/averta_semibold.otf")
            range.setSpan(CustomTypefaceSpan("", plainTypeface), 0, bookingForText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            view.selectText.setText(range)
        }else{
            val bookingForText = getResources().getString(R.string.labelSelectPackage) + " "
            val range = SpannableString(bookingForText)

            val plainTypeface = Typeface.createFromAsset(activity.assets,"fonts/averta_semibold.otf")
            range.setSpan(CustomTypefaceSpan("", plainTypeface), 0,bookingForText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            view.selectText.setText(range)
        }

        // In a buddy checkout with no ID supplied, the buddy's own ID from buddyInfo is used. A
        // non-empty buddyId from the arguments is kept.
        if(buddyCheckout){
            if(buddyId.isEmpty() || buddyId == ""){
                if(buddyInfo != null){
                    if(buddyInfo?.buddyID != null){
                        buddyId = buddyInfo?.buddyID!!
                    }
                }
            }
        }

        // The back button is offered only when the session has a non-zero casual rate and this is
        // not a multiple booking. In every other case it is hidden.
        if (session.casualRate != 0.toDouble() && !multipleBooking) {
            view.packageBackButton.visibility = View.VISIBLE
        } else {
            view.packageBackButton.visibility = View.GONE
        }

        // The book button starts disabled. Binding the preselected package row is what enables it.
        setDisabledButton(activity,view.btnPackagesBook)
        // The button reads "join waitlist" only when the user has no booking status on the session
        // and the session status is "waitlist".
        if (session.bookingStatus == "") {

            if (session.sessionStatus == "waitlist") {
                view.btnPackagesBook.text = activity.getResources().getString(R.string.btnJoinWaitlist)
            }
        }

        // The source list is chosen as follows: buddy credits when this is a buddy checkout and
        // that list is non-empty, and the session's valid credits otherwise.
        val dataList = ArrayList<ValidCredit>()
        if(buddyCheckout){
            if(buddyCredits.size > 0){
                dataList.addAll(buddyCredits)
            }else{
                dataList.addAll(session.validCredits)
            }
        }else{
            dataList.addAll(session.validCredits)
        }
        // Row height here is about 250 px, using the same density and count rules as the policies
        // list. For example, two packages on a non-hdpi screen give 500, while exactly three keep
        // the layout height.
        if (dataList.size == 1) {
            val params = view.packagesRecyclerView.layoutParams
            params.height = 250
            view.packagesRecyclerView.layoutParams = params
        } else if (dataList.size == 2) {
            if (MethodHelper.getDensityName(activity) == "hdpi") {
                val params = view.packagesRecyclerView.layoutParams
                params.height = 250
                view.packagesRecyclerView.layoutParams = params
            } else {
                val params = view.packagesRecyclerView.layoutParams
                params.height = 500
                view.packagesRecyclerView.layoutParams = params
            }
        } else if (dataList.size > 3) {
            if (MethodHelper.getDensityName(activity) == "hdpi") {
                val params = view.packagesRecyclerView.layoutParams
                params.height = 250
                view.packagesRecyclerView.layoutParams = params
            } else {
                val params = view.packagesRecyclerView.layoutParams
                params.height = 750
                view.packagesRecyclerView.layoutParams = params
            }
        }

        // Memberships first, then session packages
        val dataList1 = ArrayList<ValidCredit>()
        // Entries whose packageType is neither "membership" nor "sessionPackage" are left out of
        // the list. Within each group, rows are ordered by packageName.
        val membershipList = dataList.filter { it.packageType == "membership" }.sortedBy { it.packageName }
        val sessionList = dataList.filter { it.packageType == "sessionPackage" }.sortedBy { it.packageName }
        dataList1.addAll(membershipList)
        dataList1.addAll(sessionList)

        // The three "last selected" views start null. The adapter fills them when a row is first
        // selected.
        val sessionBottomSheetPackages = SessionBottomSheetPackagesAdapter(activity, dataList1,null,null,null,view)
        val sessionBottomSheetPackagesLayoutManager = LinearLayoutManager(activity)
        view.packagesRecyclerView.layoutManager = sessionBottomSheetPackagesLayoutManager
        view.packagesRecyclerView.itemAnimator = DefaultItemAnimator()
        view.packagesRecyclerView.adapter = sessionBottomSheetPackages


        // In a buddy checkout, back closes the sheet and asks the host to show the buddy list
        // again. Otherwise the same binding is switched to the payment-method list.
        view.packageBackButton.setOnClickListener {
            if(buddyCheckout){
                dismiss()
                sessionCheckoutListener?.showBuddyList()
            }else{
                setPaymentMethod(view,activity)
            }
        }
        // Requires connectivity, and offline only shows a toast. Online, the sheet is dismissed
        // after whichever branch runs, including after a "not enough credits" toast.
        view.btnPackagesBook.setOnClickListener {
            if (MethodHelper.isConnectingToInternet()) {
                if (selectedDateCount > 1) { //Multiple booking
                    // For example, a session needing 2 credits booked on 3 dates needs 6. A
                    // package with 6 or more remaining pays for all of them.
                    val reqCredit = session.creditsRequired * selectedDateCount
                    if (selectedValidCredit.creditsRemaining >= reqCredit) { //Pay with package credits

                        sessionCheckoutListener?.payWithPackageCredits(selectedValidCredit)
                    } else {
                        // Both operands are Int here, so this is whole division. For example, 5
                        // remaining credits at 2 per session gives 2 bookable dates, and the
                        // plural message is shown.
                        val multiBookingPayAvailable = selectedValidCredit.creditsRemaining / session.creditsRequired
                        if (multiBookingPayAvailable == 1) {
                            Toast.makeText(activity, resources.getString(R.string.errorMultipleBooking1) + " $multiBookingPayAvailable " + resources.getString(R.string.errorMultipleBooking2), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity, resources.getString(R.string.errorMultipleBooking1) + " $multiBookingPayAvailable " + resources.getString(R.string.errorMultipleBooking3), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {

                    // A single date is booked against the buddy when this is a buddy checkout,
                    // using buddyId as resolved above. Otherwise it is paid from the user's own
                    // package.
                    if(buddyCheckout){

                        sessionCheckoutListener?.bookWithBuddyCredits(selectedValidCredit,buddyId)
                    }else{

                        sessionCheckoutListener?.payWithPackageCredits(selectedValidCredit)
                    }

                }
                dismiss()
            } else {
                Toast.makeText(activity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Switches the shared binding to payment-method mode. It hides the package list, book button
     * and back button, then lists the options that apply to this session.
     */
    private fun setPaymentMethod(view : BottomSheetSessionPackagesBinding,activity: Activity){
        view.packagesRecyclerView.visibility = View.GONE
        view.selectPaymentMethodRecyclerView.visibility = View.VISIBLE
        view.btnPackagesBook.visibility = View.GONE
        view.packageBackButton.visibility = View.GONE
        view.selectText.setText(R.string.labelSelectPaymentMethod)

        // Options are appended in a fixed order: a package option, then casual rate, then pay
        // later. The adapter later matches each row by comparing it with these same resource
        // strings.
        val dataLists = session.validCredits
        val paymentMethodsList = ArrayList<String>()

        // A session that costs credits offers "use a package" when the session has valid credits,
        // or "buy a package" when it has none.
        if (session.creditsRequired > 0) {
            if (dataLists.isNotEmpty()) {
                paymentMethodsList.add(activity.getResources().getString(R.string.labelUseAPackage))
            } else {
                paymentMethodsList.add(activity.getResources().getString(R.string.buyaPackageTitle))
            }
        }

        // A free session (zero credits required) offers "buy a package" only when the session is
        // on waitlist.
        if (session.creditsRequired == 0) {
            if (session.sessionStatus == "waitlist") {
                paymentMethodsList.add(activity.getResources().getString(R.string.buyaPackageTitle))
            }
        }

        // Casual-rate payment is offered for an open session the user has not booked yet, or for
        // any session whose payment is still pending.
        if (session.casualRate > 0) {
            if (session.sessionStatus == "open" && session.bookingStatus == "") {
                paymentMethodsList.add(activity.getResources().getString(R.string.labelPayCasualRate))
            } else if (session.paymentPending) {
                paymentMethodsList.add(activity.getResources().getString(R.string.labelPayCasualRate))
            }
        }

        // For a buddy checkout, pay later is only offered when the buddy's ID is empty
        if(!buddyCheckout || buddyInfo?.buddyID?.length == 0){
            // Pay later also requires that the session does not demand payment, that the session
            // has no valid credits, and that no payment is pending. If any of these fails, the
            // option is not listed.
            if(!session.paymentRequired){
                if(session.validCredits.size == 0){
                    if (!session.paymentPending) {
                        paymentMethodsList.add(activity.getResources().getString(R.string.labelBookNowPayLater))
                    }
                }
            }
        }

        // A new adapter is built on each call. Going back and forth between modes therefore
        // rebuilds the list from the current session state.
        val selectPaymentMethodAdapter = SelectPaymentMethodAdapter(activity, paymentMethodsList,view)
        val selectPaymentLayoutManager = LinearLayoutManager(activity)
        view.selectPaymentMethodRecyclerView.layoutManager = selectPaymentLayoutManager
        view.selectPaymentMethodRecyclerView.itemAnimator = DefaultItemAnimator()
        view.selectPaymentMethodRecyclerView.adapter = selectPaymentMethodAdapter
    }

    /**
     * The sheet setup runs in the show listener because the bottom-sheet container only exists and
     * has a measured height once the dialog is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navActivity = dialog
        navActivity?.setOnShowListener { bottomDialog ->
            val bottomSheetDialog = bottomDialog as BottomSheetDialog
            // The back key and outside taps no longer close the sheet, so it is closed only by the
            // dismiss() calls in this class.
            bottomSheetDialog.setCancelable(false)
            val sheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            sheetInternal?.let {
                val sheetBehavior = BottomSheetBehavior.from(it)
                sheetBehavior.isHideable = false
                // Setting the peek height to the sheet's full measured height makes it open fully
                // expanded. With isHideable false, it also cannot be dragged away.
                bottomSheetDialog.behavior.peekHeight = it.height;
                // Asks the sheet container to lay out again so the new peek height takes effect at
                // once.
                it.parent.parent.requestLayout()
            }
        }
        // Applies the DialogAnimation style to the dialog window's enter and exit animations.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Copies each instructor's name in list order. An empty instructor list gives an empty result,
     * which leads to the time-only header.
     */
    private fun setInstructorName(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val allInstructorNames = ArrayList<Any>()
        for (i in instructor.indices) {
            allInstructorNames.add(instructor[i].instructorName)
        }
        return allInstructorNames
    }

    /**
     * One row per policy. Each row records its ID into allPolicyId, tracks its checkbox in
     * allCheckBoxStateList, and enables the agree button once all are checked.
     */
    private inner class SessionBottomSheetPoliciesAdapter(val mContext: Activity, var policiesList: ArrayList<SessionDetailPolicy>, var allCheckBoxStateList: ArrayList<Boolean>, var allPolicyId: ArrayList<String>, val rootView : BottomSheetSessionPoliciesBinding) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row =  PoliciesRowBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return ChildViewHolder(row)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = policiesList[position]
            //Bind the data to the viewHolder
            (holder as ChildViewHolder).bind(model,position)
        }

        /**
         * Because each position gets its own view type, RecyclerView never reuses one row's holder
         * at another position, so each holder stays tied to one policy.
         */
        override fun getItemViewType(position: Int): Int {
            //Helps to maintain the state when item is recycled
            return position
        }

        override fun getItemCount(): Int {
            //populates the no of items to populate the recycler view
            return policiesList.size
        }


        inner class ChildViewHolder(private val policyRow: PoliciesRowBinding) : RecyclerView.ViewHolder(policyRow.root) {

            val policyTextString = mContext.getResources().getString(R.string.labelPolicyAgreeText)

            fun bind(policies: SessionDetailPolicy,position: Int) {
                val text: String
                val policyText: String
                // Long lines are cut to keep them readable. If the agree text plus the name is
                // over 100 characters, the name is cut to at most its first 81 characters and
                // "..." is added.
                if ((policyTextString + " " + policies.policyName).length > 100) {
                    // For example, with a 20-character agree text and a 90-character name, the
                    // total of 111 exceeds 100. The row then shows a space, the first 81
                    // characters of the name, and "...", which is 85 characters.
                    text = " " + policies.policyName.take(81) + "..."
                    policyText = policyTextString + text
                } else {
                    text = " " + policies.policyName
                    policyText = policyTextString + text
                }


                // The ID is appended each time a row binds, so the submitted list follows bind
                // order rather than list order.
                allPolicyId.add(policies.policyID)

                val mSpannableString1 = SpannableStringBuilder(policyText)
                val redClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Tapping the policy name asks the host to open that policy, looked up by
                        // this row's position.
                        sessionCheckoutListener?.getPolicy(policiesList[position].policyID)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor(ColorHelper.secondaryColor)
                        ds.isUnderlineText = false
                    }
                }
                val iAgreeClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        policyRow.policyCheckBox.performClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                // The name span runs from the first occurrence of the leading-space name text to
                // the end. The agree span covers the agree label from index 0, so the two parts
                // are independently clickable.
                mSpannableString1.setSpan(redClickableSpan, policyText.indexOf(text), policyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                mSpannableString1.setSpan(iAgreeClickableSpan, policyText.indexOf(policyTextString), policyTextString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // LinkMovementMethod is what routes taps on the text to the ClickableSpan
                // handlers. Without it, neither part would respond.
                policyRow.policyText.movementMethod = LinkMovementMethod.getInstance()
                policyRow.policyText.setText(mSpannableString1, TextView.BufferType.SPANNABLE)
                // This grows the state list to one entry per policy, adding false for missing
                // positions and keeping any existing states. A three-policy list therefore always
                // has three flags after its first bind.
                for (i in 0 until this@SessionBottomSheetPoliciesAdapter.policiesList.size) {
                    if (this@SessionBottomSheetPoliciesAdapter.allCheckBoxStateList.size > i) {
                        allCheckBoxStateList[i] = allCheckBoxStateList[i]
                    } else {
                        allCheckBoxStateList.add(false)
                    }
                }
                // Tapping anywhere on the row toggles the checkbox, which runs the change listener
                // below.
                policyRow.policyLayout.setOnClickListener {
                    policyRow.policyCheckBox.performClick()
                }
                policyRow.policyLayout.setRectangleOutlinedDrawable(4, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12.0f)
                // Each toggle stores the state at this row's position, restyles the row, refreshes
                // the counter, and then sets the agree button. The loop disables the button and
                // stops at the first false, so it ends enabled only when every flag is true.
                policyRow.policyCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    this@SessionBottomSheetPoliciesAdapter.allCheckBoxStateList[position] = isChecked
                    if (isChecked) {
                        policyRow.policyCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        policyRow.policyLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), mContext.getColorCompat(R.color.bgColor1), 12.0f)
                    } else {
                        policyRow.policyCheckBox.buttonTintList = ColorStateList.valueOf(mContext.getColorCompat(R.color.grey40))
                        policyRow.policyLayout.setRectangleOutlinedDrawable(4, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12.0f)
                    }
                    setPendingPoliciesText()
                    for (state in this@SessionBottomSheetPoliciesAdapter.allCheckBoxStateList.indices) {
                        if (this@SessionBottomSheetPoliciesAdapter.allCheckBoxStateList[state]) {
                            setContainedButton(mContext, rootView.policyButtonAction)
                        } else {
                            setDisabledButton(mContext, rootView.policyButtonAction)
                            break
                        }
                    }
                }
                // The counter is refreshed on every bind, so it reflects the state list as grown
                // by the loop above.
                setPendingPoliciesText()
            }
        }

        /**
         * Counts checked flags against the total. For example, three policies with one unchecked
         * show "2 of 3" with the "policies selected" label. With a single policy the line is
         * hidden but still takes up space.
         */
        fun setPendingPoliciesText() {
            var uncheckedItemCount = 0
            for (item1 in allCheckBoxStateList) {
                if (!item1) {
                    uncheckedItemCount++
                }
            }


            if (allCheckBoxStateList.size > 1) {
                rootView.pendingSessionPoliciesText.visibility = View.VISIBLE
                rootView.pendingSessionPoliciesText.text = (allCheckBoxStateList.size - uncheckedItemCount).toString() + " " + resources.getString(R.string.labelOf) + " " + allCheckBoxStateList.size.toString() + " " + resources.getString(R.string.labelPoliciesSelected)
            } else {
                rootView.pendingSessionPoliciesText.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Shows one row per payment option string built by setPaymentMethod. It dispatches taps to the
     * host or to setPackages by comparing each string with the matching resource.
     */
    private inner class SelectPaymentMethodAdapter(val mContext: Activity, var selectPaymentMethodList: ArrayList<String>, var view: BottomSheetSessionPackagesBinding) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = SelectPaymentMethodRowBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return ChildViewHolder(row)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = selectPaymentMethodList[position]
            //Bind the data to the viewHolder
            (holder as ChildViewHolder).bind(model,view)
        }

        override fun getItemViewType(position: Int): Int {
            //Helps to maintain the state when item is recycled
            return position
        }

        override fun getItemCount(): Int {
            //populates the no of items to populate the recycler view
            return selectPaymentMethodList.size
        }


        inner class ChildViewHolder(private val row: SelectPaymentMethodRowBinding) : RecyclerView.ViewHolder(row.root) {
            /**
             * The row styling is chosen by exact string equality with resource labels. A string
             * matching none of the four keeps only the outlined background.
             */
            fun bind(paymentData: String, view: BottomSheetSessionPackagesBinding) {


                row.payCasualRate.setRectangleOutlinedDrawable(4, mContext.getColorCompat(R.color.dividerColor2), mContext.getColorCompat(R.color.bgColor1), 12.0f)

                if (paymentData == mContext.getResources().getString(R.string.buyaPackageTitle)) {
                    row.paymentImage.setBackgroundResource(R.drawable.ic_my_packages)
                    row.name.text = paymentData
                    row.casualLayout.visibility = View.GONE
                } else if (paymentData == mContext.getResources().getString(R.string.labelUseAPackage)) {
                    row.paymentImage.setBackgroundResource(R.drawable.ic_my_packages)
                    row.name.text = paymentData
                    row.casualLayout.visibility = View.VISIBLE
                    // The count is the number of entries in the session's own valid credits.
                    row.casualValue.text = "You have " + session.validCredits.size + " packages available"
                } else if (paymentData == mContext.getResources().getString(R.string.labelPayCasualRate)) {
                    row.paymentImage.setBackgroundResource(R.drawable.ic_img_casualrate)
                    row.name.text = paymentData
                    row.casualLayout.visibility = View.VISIBLE
                    row.casualValue.text = session.casualRate.getPriceText()
                } else  if (paymentData == mContext.getResources().getString(R.string.labelBookNowPayLater)) {
                    row.paymentImage.setBackgroundResource(R.drawable.ic_visit_history)
                    row.name.text = paymentData
                    row.casualLayout.visibility = View.GONE
                }

                // Only "use a package" stays inside the sheet, by switching the shared binding to
                // package mode. The other three options hand control to the host without calling
                // dismiss().
                row.payCasualRate.setOnClickListener {

                    if (paymentData == mContext.getResources().getString(R.string.buyaPackageTitle)) {
                        sessionCheckoutListener?.buyPackage()
                    } else if (paymentData == mContext.getResources().getString(R.string.labelUseAPackage)) {
                        setPackages(view,mContext)
                    } else if (paymentData == mContext.getResources().getString(R.string.labelPayCasualRate)) {
                        sessionCheckoutListener?.payCasualRate()
                    } else if (paymentData == mContext.getResources().getString(R.string.labelBookNowPayLater)) {
                        sessionCheckoutListener?.joinPayLater()
                    }


                }

            }
        }

    }



    /**
     * The three "last selected" references point at the views of the currently highlighted row, so
     * checking another row can uncheck and restyle it directly without rebinding.
     */
    private inner class SessionBottomSheetPackagesAdapter(val mContext: Activity,
                                                          var packagesList: ArrayList<ValidCredit>,
                                                          var lastSelectedPackagesLayout: RelativeLayout?,
                                                          var lastSelectedPackageNameTextView: TextView?,
                                                          var lastSelectedPkgCheckboxBtn: SmoothCheckBox?,
                                                          val view : BottomSheetSessionPackagesBinding) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds the selected position: 0 preselects the first row, and -1 means nothing is
         * selected.
         */
        private var selectedItemPosition  = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val packagesRow = PackagesRowBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return ChildViewHolder(packagesRow)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = packagesList[position]
            //Bind the data to the viewHolder
            (holder as ChildViewHolder).bind(model,position)
        }

        override fun getItemViewType(position: Int): Int {
            //Helps to maintain the state when item is recycled
            return position
        }

        override fun getItemCount(): Int {
            //populates the no of items to populate the recycler view
            return packagesList.size
        }


        inner class ChildViewHolder(private val packagesRow: PackagesRowBinding) : RecyclerView.ViewHolder(packagesRow.root) {
            fun bind(packages: ValidCredit, pos: Int) {
                val packagesLayout = packagesRow.packagesLayout
                val pkgCheckboxBtn = packagesRow.pkgCheckboxBtn

                packagesLayout.setRectangleOutlinedDrawable(4, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12.0f)

                val newTypeface = mContext.getAvertaSemiBoldFont()

                packagesRow.packageNameTextView.text = packages.packageName
                pkgCheckboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))

                // A credit count of 1000 or more is shown with the "unlimited" label instead of a
                // number. Session packages also show their expiry date after a bullet.
                if (packages.packageType == PackageType.Membership.value) {
                    if (packages.creditsRemaining >= 1000) {
                        packagesRow.expirationTextView.text = mContext.getResources().getString(R.string.labelUnlimitedRemaining1)
                    } else {
                        packagesRow.expirationTextView.text = packages.creditsRemaining.toString() + " " + mContext.getResources().getString(R.string.labelUnlimitedRemaining3)
                    }
                } else if (packages.packageType == PackageType.SessionPackage.value) {
                    if (packages.creditsRemaining >= 1000) {
                        packagesRow.expirationTextView.text = mContext.getResources().getString(R.string.labelUnlimitedRemaining2) + " • " + mContext.getResources().getString(R.string.labelExpiresOnMessage) + " " + packages.expiryDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat3.value)
                    } else {
                        packagesRow.expirationTextView.text = packages.creditsRemaining.toString() + " " + mContext.getResources().getString(R.string.labelUnlimitedRemaining4) + " • " + mContext.getResources().getString(R.string.labelExpiresOnMessage) + " " + packages.expiryDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat3.value)
                    }
                }

                // The row at the selected position becomes the chosen credit, unless it is on
                // hold. Its views are remembered so a later selection can undo their highlight,
                // and the book button is enabled.
                if(selectedItemPosition == pos && packages.packageStatus != resources.getString(R.string.labelOnHold)){
                    selectedValidCredit = packagesList[pos]
                    lastSelectedPackagesLayout = packagesRow.packagesLayout
                    lastSelectedPackageNameTextView = packagesRow.packageNameTextView
                    lastSelectedPkgCheckboxBtn = packagesRow.pkgCheckboxBtn
                    packagesRow.pkgCheckboxBtn.isChecked = true
                    packagesLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), mContext.getColorCompat(R.color.bgColor1), 12.0f)
                    packagesRow.packageNameTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    packagesRow.packageNameTextView.typeface = newTypeface
                    setContainedButton(mContext, view.btnPackagesBook)
                }else{
                    // If the preselected row is on hold, the selection is cleared to -1. As a
                    // result, every row bound afterwards sees no selection.
                    if(selectedItemPosition == pos){
                        selectedItemPosition = -1
                    }
                    packagesRow.pkgCheckboxBtn.isChecked = false
                }

                // The position is set to -1 only when the preselected package is on hold, so
                // otherwise this enables the book button, even after a row is unchecked.
                if(selectedItemPosition == -1){
                    setDisabledButton(mContext, view.btnPackagesBook)
                }else{
                    setContainedButton(mContext, view.btnPackagesBook)
                }

                // Tapping anywhere on the row toggles its checkbox, which runs the listener set
                // just below.
                packagesRow.packagesLayout.setOnClickListener {
                    packagesRow.pkgCheckboxBtn.performClick()
                }

                // Checking row B while row A is selected sets A unchecked, which runs A's listener
                // and disables the book button. B then restyles itself and enables the button
                // again. The net result is B selected and the button enabled.
                packagesRow.pkgCheckboxBtn.setOnCheckedChangeListener { checkBox, isChecked ->
                    if (isChecked) {
                        selectedItemPosition = pos
                        selectedValidCredit = packages
                        // The identity check skips the undo step when the same checkbox is checked
                        // again.
                        if (lastSelectedPkgCheckboxBtn != null && lastSelectedPkgCheckboxBtn !== packagesRow.pkgCheckboxBtn) {
                            lastSelectedPkgCheckboxBtn?.isChecked = false
                            lastSelectedPackagesLayout?.setRectangleOutlinedDrawable(4, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12.0f)
                            lastSelectedPackageNameTextView?.setTextColorRes(R.color.grey80)
                            lastSelectedPackageNameTextView?.typeface=newTypeface
                        }
                        lastSelectedPackagesLayout = packagesRow.packagesLayout
                        lastSelectedPackageNameTextView = packagesRow.packageNameTextView
                        lastSelectedPkgCheckboxBtn = packagesRow.pkgCheckboxBtn
                        packagesLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), mContext.getColorCompat(R.color.bgColor1), 12.0f)
                        packagesRow.packageNameTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        packagesRow.packageNameTextView.typeface = newTypeface


                        setContainedButton(mContext, view.btnPackagesBook)
                    } else {
                        // Unchecking restores the plain row style and disables the book button,
                        // but selectedValidCredit keeps the last chosen credit.
                        packagesLayout.setRectangleOutlinedDrawable(4, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12.0f)
                        packagesRow.packageNameTextView.setTextColorRes(R.color.grey80)
                        packagesRow.packageNameTextView.typeface=newTypeface

                        setDisabledButton(mContext, view.btnPackagesBook)
                    }
                }

                // On-hold packages are greyed out and cannot be clicked. An on-hold package that
                // sits at the preselected position is not selected.
                if (packages.packageStatus == resources.getString(R.string.labelOnHold)) { //if sessionPackage status is On Hold
                    // Runs after the selection logic, so an on-hold row is dimmed, disabled and
                    // relabelled. Its disabled layout and checkbox stop taps from selecting it.
                    packagesRow.packagesLayout.alpha = 0.7F
                    packagesRow.packagesLayout.isEnabled = false
                    packagesRow.pkgCheckboxBtn.isEnabled = false
                    packagesRow.expirationTextView.text = resources.getString(R.string.labelOnHold)
                    packagesRow.expirationTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                }
            }
        }
    }
}
