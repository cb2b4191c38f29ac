/*
 * Maps each of its two constants to a lowercase string held in value.
 */
package com.solvilin.client.view.adapters.home

enum class EvoltInfinityType(val value: String) {
    Evolt("evolt"),
    Infinity("infinity")
}
