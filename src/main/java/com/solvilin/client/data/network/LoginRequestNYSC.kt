/*
 * Wraps a single member ID in a mutable data class.
 */
package com.solvilin.client.data.network

data class LoginRequestNYSC(
    var memberID: String,
)
