/*
 * Turns a tapped period position into a billing history request on the activity it was given. Each
 * branch first reports the tab to the view model and empties the shown list. It then either fixes
 * a date range ending today or hands over to the calendar sheet, which gets the activity twice
 * along with its two date flags. A position other than 0 to 3 does nothing.
 */
package com.solvilin.client.view.activity

import com.solvilin.client.R
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getPreviousDate
import com.solvilin.client.view.widgets.openCalenderBottomSheet

/**
 * Implements (Int) -> Unit, so an instance can be passed wherever a position callback is expected;
 * it keeps no state of its own and writes straight into the activity's fields.
 */
class BillingPeriodSelector(
    private val billingActivity: BillingHistoryActivity
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // Positions 0, 1 and 2 cover the last 90, 30 and 7 days up to currentDate(); position 3
        // leaves the range to the calendar.
        when (position) {
            0 -> {
                billingActivity.viewModel.onSelectedTabChanged(position)
                billingActivity.billingHistoryArray.clear()
                // startDATE and endDATE keep on the activity the same range that is requested just
                // below.
                billingActivity.startDATE = getPreviousDate(90)
                billingActivity.endDATE = currentDate()
                billingActivity.viewModel.getBillingHistory(
                    getPreviousDate(90),
                    currentDate()
                )
                // Slot 3 is the choose-date entry, and a preset tab puts its plain label back
                // there.
                billingActivity.periodArray[3] = PeriodItem(
                    billingActivity.resources.getString(R.string.labelChooseDate)
                )
            }
            1 -> {
                billingActivity.viewModel.onSelectedTabChanged(position)
                billingActivity.billingHistoryArray.clear()
                billingActivity.startDATE = getPreviousDate(30)
                billingActivity.endDATE = currentDate()
                billingActivity.viewModel.getBillingHistory(
                    getPreviousDate(30),
                    currentDate()
                )
                billingActivity.periodArray[3] = PeriodItem(
                    billingActivity.resources.getString(R.string.labelChooseDate)
                )
            }
            2 -> {
                billingActivity.viewModel.onSelectedTabChanged(position)
                billingActivity.billingHistoryArray.clear()
                billingActivity.startDATE = getPreviousDate(7)
                billingActivity.endDATE = currentDate()
                billingActivity.viewModel.getBillingHistory(
                    getPreviousDate(7),
                    currentDate()
                )
                billingActivity.periodArray[3] = PeriodItem(
                    billingActivity.resources.getString(R.string.labelChooseDate)
                )
            }
            3 -> {
                billingActivity.viewModel.onSelectedTabChanged(position)
                billingActivity.billingHistoryArray.clear()
                // No range is stored or requested here, so startDATE and endDATE keep their
                // previous values while the sheet is open.
                openCalenderBottomSheet(
                    billingActivity,
                    billingActivity,
                    billingActivity.selectSingleDate,
                    billingActivity.selectFutureDate
                )
            }
        }
    }
}
