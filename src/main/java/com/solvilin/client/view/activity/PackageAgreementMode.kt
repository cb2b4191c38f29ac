/*
 * Lists why the agreement screen was opened. Only the ordinal crosses screens, so inserting or
 * reordering entries changes what every later ordinal means to the receiving screen; new entries
 * belong at the end.
 */
package com.solvilin.client.view.activity

/**
 * Why the agreement screen was opened; its ordinal travels in the "pkgScreenMode" extra and
 * decides where the text comes from and where a signed agreement leads.
 */
enum class PackageAgreementMode {
    /** Buying a package: sign, then pay. */
    Package,
    /** Booking a session with a package whose agreement is unsigned: sign, then back to booking. */
    Session,
    /** Activating a free package: sign, then back to the package to activate it. */
    PackageActivate,
    /** A pending agreement from the home screen: sign, then home. */
    HomePending,
    OutStanding,
    OutStandingActivate,
    /** A signed agreement, read only (More, policies and agreements). */
    More,
    /** Joining a live session with a package whose agreement is unsigned. */
    LiveSession
}
