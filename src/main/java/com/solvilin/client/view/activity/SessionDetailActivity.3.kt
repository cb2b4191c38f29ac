package com.solvilin.client.view.activity

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.BookABuddyBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.BuddyBottomSheetType
import java.util.ArrayList

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {

    companion object {
        const val TAG = "SessionDetailActivity"
    }

    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * Set when the book-a-buddy action starts, so handleMessageError can tell which request a
     * NoDataLayout error came from.
     */
    private var isBookABuddyClicked: Boolean = false
    private var isBookSessionClicked = false
    private lateinit var bookABuddyBottomSheetsDialogFragment: BottomSheetDialogFragment
    /**
     * Must be set before either error handler opens the buddy sheet, since both pass it to
     * newInstance and reading it unset throws.
     */
    private lateinit var session: SessionDetailInfo
    /**
     * Passed to the buddy sheet as is; starts empty, so a sheet opened before any accounts load
     * shows none.
     */
    private var bookBuddyAccountLinkedList: ArrayList<LinkedAccountsInfo> = ArrayList()

    // Reacts to network errors by showing toasts, the buddy sheet or the no-internet / no-data layout.
    private fun handleMessageError(info: NetworkErrorInfo) {
        LogEx.d(TAG, "error $info")
        // errorType is used as an ordinal into NetworkErrorType.values(), so it must lie in 0
        // until the enum size or this throws; reordering the enum changes which branch each code
        // reaches.
        when (NetworkErrorType.values()[info.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            // Hides all session content and reuses the shared error layout in its no-connection
            // form, with a retry button.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                binding.arrowPosition.visibility = View.GONE
                binding.view1.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.LogicError -> Toast.makeText(
                this,
                info.msg,
                Toast.LENGTH_SHORT
            )
                .show()

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(
                    this,
                    info.msg,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            NetworkErrorType.NoDataLayout -> {
                // The click flags decide which screen a NoDataLayout error belongs to;
                // book-a-buddy is checked first, so if both flags are set only the buddy flag is
                // cleared.
                if (isBookABuddyClicked) {
                    // With no data while booking a buddy, the linked-accounts sheet still opens,
                    // built from the current bookBuddyAccountLinkedList, which may be empty.
                    bookABuddyBottomSheetsDialogFragment =
                        BookABuddyBottomSheetsDialogFragment.newInstance(
                            ordinal = BuddyBottomSheetType.LinkedAccounts.ordinal,
                            linkedAccountList = bookBuddyAccountLinkedList,
                            sessionDetail = session,
                            bookABuddySessionListener = this
                        )
                    bookABuddyBottomSheetsDialogFragment.show(
                        supportFragmentManager,
                        bookABuddyBottomSheetsDialogFragment.tag
                    )
                    // Cleared after showing so a later NoDataLayout error is not routed to the
                    // buddy sheet again.
                    isBookABuddyClicked = false
                }
                else if (isBookSessionClicked) {
                    // Cleared first so only the error from this booking attempt shows the
                    // no-credits title.
                    isBookSessionClicked = false
                    binding.mainLayout.visibility = View.GONE
                    binding.btnLayout.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    // Only the title is changed here; the logo, description, retry button and
                    // package layout keep whatever state an earlier error left.
                    noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.buddyNocredits)
                }
                else {
                    // Default no-data case: hide the session content and show a record-not-found
                    // state with no retry button.
                    binding.mainLayout.visibility = View.GONE
                    binding.btnLayout.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_noclassicon)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.recordNotFound)
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(
                    this,
                    info.msg,
                    Toast.LENGTH_SHORT
                )
                    .show()
                // Restyles the book button as a contained button after a failed request.
                setContainedButton(this, binding.btnBook)
            }

            NetworkErrorType.ServerError -> {
                // A server error goes to the logout dialog, not a toast.
                MethodHelper.logoutDialog(this)
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Same mapping as handleMessageError, for the linked-accounts request; errors here never swap
     * the screen for the error layout.
     */
    private fun handleMessageLinkedAccountError(info: NetworkErrorInfo) {
        LogEx.d(TAG, "error $info")
        // Same ordinal lookup as above; an out-of-range errorType throws here too.
        when (NetworkErrorType.values()[info.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            // Only logged, so the session screen stays visible when linked accounts cannot be
            // loaded for lack of connection.
            NetworkErrorType.NoInternetLayout -> {
                LogEx.d(TAG, "NoInternetLayout")
            }

            NetworkErrorType.LogicError -> Toast.makeText(
                this,
                info.msg,
                Toast.LENGTH_SHORT
            )
                .show()

            NetworkErrorType.NoDataMessage -> {
                // Having no linked accounts still opens the linked-accounts sheet, so the user
                // sees the empty list in the sheet.
                bookABuddyBottomSheetsDialogFragment =
                    BookABuddyBottomSheetsDialogFragment.newInstance(
                        ordinal = BuddyBottomSheetType.LinkedAccounts.ordinal,
                        linkedAccountList = bookBuddyAccountLinkedList,
                        sessionDetail = session,
                        bookABuddySessionListener = this
                    )
                bookABuddyBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    bookABuddyBottomSheetsDialogFragment.tag
                )
            }

            NetworkErrorType.NoDataLayout -> {
                // Same handling as NoDataMessage: the sheet opens with the list as it stands.
                bookABuddyBottomSheetsDialogFragment =
                    BookABuddyBottomSheetsDialogFragment.newInstance(
                        ordinal = BuddyBottomSheetType.LinkedAccounts.ordinal,
                        linkedAccountList = bookBuddyAccountLinkedList,
                        sessionDetail = session,
                        bookABuddySessionListener = this
                    )
                bookABuddyBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    bookABuddyBottomSheetsDialogFragment.tag
                )
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(
                    this,
                    info.msg,
                    Toast.LENGTH_SHORT
                )
                    .show()
                setContainedButton(this, binding.btnBook)
            }

            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }

            else -> {
                LogEx.d(TAG, "Else case")
            }
        }
    }

}
