/*
 * Status texts that MyPackagesAdapter matches verbatim to choose a status colour.
 */
package com.solvilin.client.view.adapters

/**
 * A held package's status, by the packageStatus text the studio sends.
 */
enum class PackageStatusType(val value: String) {
    Active("Active"),
    Suspended("Suspended"),
    OnHold("On hold")
}
