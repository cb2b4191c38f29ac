/*
 * Declaration order matters here, since a button's stored tag is read back as an ordinal.
 */
package com.solvilin.client.view.activity

/**
 * What session detail's book button does; its ordinal is the button's tag.
 */
enum class BookButtonStatus {
    Book,
    ReJoin,
    JoinWaitist,
    ConfirmBooking,
    AcceptInvite
}
