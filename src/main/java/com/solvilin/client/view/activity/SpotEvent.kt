/*
 * Lists the actions the spot screen can run after a pick; screens pass the ordinal, so reordering
 * entries changes what a passed number means.
 */
package com.solvilin.client.view.activity

/**
 * What the spot screen does once a spot is picked; session detail passes the ordinal as "spotEvent".
 */
enum class SpotEvent {
    CasualRate,
    PayWithCredits,
    FreeSession,
    ConfirmWaitlistCredits,
    ConfirmDeductCredits,
    JoinPay,
    AcceptInvitePayCredits,
    AcceptInviteCasualRate,
    AcceptInviteFreeSession
}
