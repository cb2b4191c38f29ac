/*
 * Builds one bottom sheet in three shapes, chosen by the type ordinal in its arguments: accepting
 * a buddy's invite, confirming an unlink, or picking a linked account to book a session for.
 * Factories write the type and data into the arguments and set the matching listener directly on
 * the instance. onCreate reads the arguments back, and onCreateView fills the shared title,
 * message and two buttons for that type. In the linked accounts shape, a tap fetches the buddy's
 * session detail, and the result decides which BookABuddySessionListener call is made.
 */
package com.solvilin.client.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.databinding.BottomSheetBookABuddyBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.onesignal.DynamicLinkParam
import com.solvilin.client.view.callbacks.BookABuddyListener

/**
 * The buddy sheet, by its type (BuddyBottomSheetType's ordinal):
 * - AcceptBuddy: a buddy's invite to a session (the invite link's values: invitedby, inviteLocation,
 *   sessionID, sessionDate, inviteUserName, sessionName, inviteSiteName); Accept tells the listener,
 *   Not now forgets the invite;
 * - UnLinkBuddy: asks before a linked (buddy) account is unlinked; Unlink tells the listener.
 * The listener is kept by the instance (it is not saved with the arguments).
 */
class BookABuddyBottomSheetsDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "BookABuddyBottomSheetsDialogFragment"
        /**
         * Keys are private, so only the factories below write these arguments.
         */
        private const val BOTTOM_SHEET_TYPE = "bottomSheetType"
        private const val BUDDY_INVITE = "buddyInvite"
        private const val BUDDY_INFO = "buddyInfo"
        private const val LINKED_ACCOUNTS = "linkedAccounts"
        private const val SESSION_DETAIL = "sessionDetail"

        /** LinkedAccounts: the member's linked accounts, to pick the buddy to book the session for. */
        fun newInstance(
            ordinal: Int,
            linkedAccountList: ArrayList<LinkedAccountsInfo>,
            sessionDetail: com.solvilin.client.data.response.SessionDetailInfo,
            bookABuddySessionListener: com.solvilin.client.view.callbacks.BookABuddySessionListener
        ) = BookABuddyBottomSheetsDialogFragment().apply {
            // Only this shape's keys are written; onCreate reads the others back as empty
            // defaults.
            arguments = Bundle().apply {
                putInt(BOTTOM_SHEET_TYPE, ordinal)
                putSerializable(LINKED_ACCOUNTS, linkedAccountList)
                putSerializable(SESSION_DETAIL, sessionDetail)
            }
            // This listener is set on the instance, not in the Bundle. After the system recreates
            // the sheet it is null, and a buddy tap then neither books nor closes the sheet.
            sessionListener = bookABuddySessionListener
        }

        fun newInstanceAcceptBuddy(ordinal: Int, buddyInvite: HashMap<String, String>, bookABuddyListener: BookABuddyListener) =
            BookABuddyBottomSheetsDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(BOTTOM_SHEET_TYPE, ordinal)
                    putSerializable(BUDDY_INVITE, buddyInvite)
                }
                // Like sessionListener, this is held only by the instance; without it, Accept just
                // dismisses.
                listener = bookABuddyListener
            }

        fun newInstanceUnlinkBuddy(ordinal: Int, buddyInfo: LinkedAccountsInfo, bookABuddyListener: BookABuddyListener) =
            BookABuddyBottomSheetsDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(BOTTOM_SHEET_TYPE, ordinal)
                    putSerializable(BUDDY_INFO, buddyInfo)
                }
                listener = bookABuddyListener
            }
    }

    /**
     * Set only by the accept and unlink factories; the linked accounts shape uses sessionListener
     * instead.
     */
    private var listener: BookABuddyListener? = null
    /**
     * Compared against ordinals, so reordering BuddyBottomSheetType changes which shape a given
     * int opens.
     */
    private var bottomSheetType = BuddyBottomSheetType.AcceptBuddy.ordinal
    private var buddyInvite = HashMap<String, String>()
    private var buddyInfo: LinkedAccountsInfo? = null
    private var sessionListener: com.solvilin.client.view.callbacks.BookABuddySessionListener? = null
    private var linkedAccounts = ArrayList<LinkedAccountsInfo>()
    private var sessionDetail: com.solvilin.client.data.response.SessionDetailInfo? = null
    /**
     * Valid from onCreateView on; every show function writes into it.
     */
    lateinit var binding: BottomSheetBookABuddyBinding

    /**
     * UNCHECKED_CAST covers the generic casts below, and DEPRECATION covers the single-argument
     * Bundle.getSerializable.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A Bundle without this key yields 0, which is LinkedAccounts' ordinal, whereas no
            // Bundle at all keeps AcceptBuddy.
            bottomSheetType = it.getInt(BOTTOM_SHEET_TYPE)
            // Missing values fall back to empty collections or null, so each shape renders with
            // blanks instead of failing.
            buddyInvite = it.getSerializable(BUDDY_INVITE) as? HashMap<String, String> ?: HashMap()
            buddyInfo = it.getSerializable(BUDDY_INFO) as? LinkedAccountsInfo
            linkedAccounts = it.getSerializable(LINKED_ACCOUNTS) as? ArrayList<LinkedAccountsInfo> ?: ArrayList()
            sessionDetail = it.getSerializable(SESSION_DETAIL) as? com.solvilin.client.data.response.SessionDetailInfo
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated before the when below, since each show function depends on it.
        binding = BottomSheetBookABuddyBinding.inflate(inflater, container, false)
        activity?.let {
            setContainedButton(it, binding.btnBuddyConfirm)
            setOutlinedButton(it, binding.btnBuddyCancel)
        }
        when (bottomSheetType) {
            BuddyBottomSheetType.UnLinkBuddy.ordinal -> showUnlinkBuddy()
            BuddyBottomSheetType.LinkedAccounts.ordinal -> showLinkedAccounts()
            else -> showAcceptBuddy()
        }
        return binding.root
    }

    private fun showAcceptBuddy() {
        // A missing key becomes "" via orEmpty and then a generic label via ifEmpty. For example,
        // a missing inviteUserName puts labelYourBuddy into the message.
        val inviter = buddyInvite[DynamicLinkParam.INVITE_USER_NAME].orEmpty().ifEmpty { getString(R.string.labelYourBuddy) }
        val session = buddyInvite[DynamicLinkParam.SESSION_NAME].orEmpty().ifEmpty { getString(R.string.labelASession) }
        val sessionDate = buddyInvite[DynamicLinkParam.SESSION_DATE].orEmpty()
        // Only the displayed date is reformatted; acceptButtonClick still receives the raw
        // sessionDate.
        val date = convertDate(sessionDate, DateFormat.DateFormat2.value, DateFormat.DateFormat4.value)
        // The site name falls back to the stored siteName preference, then to an empty string.
        val site = buddyInvite[DynamicLinkParam.INVITE_SITE_NAME].orEmpty()
            .ifEmpty { PreferenceHelper.defaultPrefs(OFSApplication.context).getString("siteName", null) ?: "" }
        binding.sheetTitle.text = getString(R.string.buddyInviteTitle)
        binding.sheetMessage.text = getString(R.string.buddyInviteMessage, inviter, session, date, site)
        binding.btnBuddyConfirm.text = getString(R.string.btnAcceptInvite)
        binding.btnBuddyCancel.text = getString(R.string.btnNotNow)
        // Accept does not clear the stored buddyHashMap preference in this class; only Not now
        // does.
        binding.btnBuddyConfirm.setOnClickListener {
            // Arguments follow the listener's order: inviteLocation as buddySiteID, invitedby as
            // buddyID, then sessionID and the raw date. Any of them may be empty.
            listener?.acceptButtonClick(
                buddyInvite[DynamicLinkParam.INVITE_LOCATION].orEmpty(),
                buddyInvite[DynamicLinkParam.INVITED_BY].orEmpty(),
                buddyInvite[DynamicLinkParam.SESSION_ID].orEmpty(),
                sessionDate
            )
            dismiss()
        }
        binding.btnBuddyCancel.setOnClickListener {
            // A declined invite is not offered again.
            PreferenceHelper.defaultPrefs(OFSApplication.context).edit().remove("buddyHashMap").apply()
            dismiss()
        }
    }

    private fun showUnlinkBuddy() {
        val buddy = buddyInfo
        // listOfNotNull drops absent name parts, so a null lastName gives the first name alone
        // with no trailing space.
        val name = listOfNotNull(buddy?.firstName, buddy?.lastName).joinToString(" ")
        binding.sheetTitle.text = getString(R.string.unlinkBuddyTitle)
        binding.sheetMessage.text = getString(R.string.unlinkBuddyMessage, name)
        binding.btnBuddyConfirm.text = getString(R.string.btnUnlinkBuddy)
        binding.btnBuddyCancel.text = getString(R.string.btnCancel)
        binding.btnBuddyConfirm.setOnClickListener {
            // With no buddyInfo nothing is reported, but the sheet still closes.
            buddy?.let { listener?.cancelBuddyClick(it) }
            dismiss()
        }
        binding.btnBuddyCancel.setOnClickListener { dismiss() }
    }

    /**
     * LinkedAccounts: a row per linked account. The buddy picked is looked up for this session (their
     * booking and packages): a free session books at once, a waitlisted one puts the buddy on the
     * waitlist, otherwise the buddy's packages that cover it (one: booked with it; several: the
     * member picks); none, or a buddy already booked, is told in a message.
     */
    private fun showLinkedAccounts() {
        binding.sheetTitle.text = getString(R.string.labelBookABuddy)
        // An empty account list shows labelNoLinkedAccounts above an empty list.
        binding.sheetMessage.text = getString(if (linkedAccounts.isEmpty()) R.string.labelNoLinkedAccounts else R.string.labelPickABuddy)
        // This shape has no confirm step: tapping a row acts, and the cancel button only closes
        // the sheet.
        binding.btnBuddyConfirm.visibility = View.GONE
        binding.btnBuddyCancel.text = getString(R.string.btnCancel)
        binding.btnBuddyCancel.setOnClickListener { dismiss() }
        binding.recyclerViewBuddies.visibility = View.VISIBLE
        binding.recyclerViewBuddies.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        // A minimal inline adapter: each row is a plain TextView built in code, holding the
        // account's full name.
        binding.recyclerViewBuddies.adapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : androidx.recyclerview.widget.RecyclerView.ViewHolder(
                    android.widget.TextView(parent.context).apply {
                        // This is 12dp in pixels; at density 2.0 it gives 24px above and below
                        // each name.
                        val pad = (12 * resources.displayMetrics.density).toInt()
                        setPadding(0, pad, 0, pad)
                        textSize = 16f
                    }) {}

            // Reads linkedAccounts directly. The list is filled once in onCreate and not changed
            // afterwards, so no notify calls are needed.
            override fun getItemCount() = linkedAccounts.size

            override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
                val buddy = linkedAccounts[position]
                (holder.itemView as android.widget.TextView).text = listOfNotNull(buddy.firstName, buddy.lastName).joinToString(" ")
                holder.itemView.setOnClickListener { bookForBuddy(buddy) }
            }
        }
    }

    private fun bookForBuddy(buddy: LinkedAccountsInfo) {
        // sessionDetail is set only by newInstance; without it a tap does nothing.
        val session = sessionDetail ?: return
        // Scoped to this sheet, so every tap gets the same SessionDetailViewModel while the sheet
        // lives.
        val viewModel = androidx.lifecycle.ViewModelProvider(this, com.solvilin.client.viewmodel.MyViewModelFactory(requireActivity().application))
            .get(com.solvilin.client.viewmodel.classes.SessionDetailViewModel::class.java)
        // Clearing earlier observers keeps one pair per sheet. Without this, each extra tap would
        // add observers and the result would be handled several times.
        viewModel.onMessageError.removeObservers(this)
        viewModel.sessionDetailLiveData.removeObservers(this)
        viewModel.onMessageError.observe(this) { error ->
            android.widget.Toast.makeText(requireContext(), error.msg, android.widget.Toast.LENGTH_SHORT).show()
        }
        viewModel.sessionDetailLiveData.observe(this) { buddySession ->
            val listener = sessionListener
            // Keeps only packages with enough credits for this session. For example, with
            // creditsRequired 2, packages holding 1 and 3 credits leave only the one holding 3.
            val packages = ArrayList(buddySession.validCredits.filter { it.creditsRemaining >= buddySession.creditsRequired })
            // Order matters: an existing booking wins over everything, and a free session is
            // booked even when its status is waitlist.
            when {
                // With no session listener, nothing is done and the sheet stays open.
                listener == null -> Unit
                buddySession.bookingStatus.isNotEmpty() ->
                    android.widget.Toast.makeText(requireContext(), getString(R.string.labelBuddyAlreadyBooked), android.widget.Toast.LENGTH_SHORT).show()
                // Free means both zero credits required and a zero casual rate; in that case null
                // is passed as the package.
                buddySession.creditsRequired == 0 && buddySession.casualRate == 0.0 -> listener.payWithBuddyCredits(null, buddy, "freeSession")
                buddySession.sessionStatus == "waitlist" -> listener.joinWaitListForBuddy(buddy.buddyID)
                // A single fitting package is spent without asking; two or more go to the listener
                // so the member can choose.
                packages.size == 1 -> listener.payWithBuddyCredits(packages[0], buddy, "validCredits")
                packages.size > 1 -> listener.showBuddyCredits(packages, buddy)
                else -> android.widget.Toast.makeText(requireContext(), getString(R.string.buddyHaveNotSufficientCredits), android.widget.Toast.LENGTH_LONG).show()
            }
            // Dismisses after every outcome that had a listener, including the already booked and
            // insufficient credits messages.
            if (listener != null) dismiss()
        }
        // Observers are attached before this call so the result reaches them. The buddy's id makes
        // the lookup return that buddy's booking and packages.
        viewModel.getSessionDetail(session.sessionID, session.sessionDate, "", buddy.buddyID)
    }
}
