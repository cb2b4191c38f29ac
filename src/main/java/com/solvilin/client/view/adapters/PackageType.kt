/*
 * Package kinds; MyPackagesAdapter shows credits only for SessionPackage.
 */
package com.solvilin.client.view.adapters

/**
 * A package's kind as the studio names it (packageType).
 */
enum class PackageType(val value: String) {
    Membership("membership"),
    SessionPackage("sessionPackage")
}
