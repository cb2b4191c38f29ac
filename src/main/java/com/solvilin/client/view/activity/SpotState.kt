/*
 * The two modes of the spot screen; they travel by ordinal, so the entry order must stay fixed.
 */
package com.solvilin.client.view.activity

/**
 * Whether the spot screen picks a spot for a new booking or changes the spot of a booking; the
 * ordinal is the "SessionSpotState" extra.
 */
enum class SpotState {
    SelectSpot,
    EditSpot
}
