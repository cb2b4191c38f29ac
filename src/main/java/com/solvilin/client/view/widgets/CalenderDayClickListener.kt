/*
 * Handles a tap on a calendar day. It passes the tapped view to handleCalenderDayClick, together
 * with the date holders, range flags, selection listener, bottom sheet dialog and activity
 * captured at construction.
 */
package com.solvilin.client.view.widgets

import android.app.Activity
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import kotlin.jvm.internal.Ref
import org.threeten.bp.LocalDate

/**
 * The date holders are Ref.ObjectRef objects, so writes made through them are seen by anything
 * else holding the same references.
 */
internal class CalenderDayClickListener(
        private val startDate: Ref.ObjectRef<LocalDate>,
        private val endDate: Ref.ObjectRef<LocalDate>,
        private val allowFuture: Boolean,
        private val allowPast: Boolean,
        private val listener: CalenderItemSelectListener,
        private val dialog: BottomSheetDialog,
        private val activity: Activity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        handleCalenderDayClick(startDate, endDate, allowFuture, allowPast, listener, dialog, activity, view)
    }
}
