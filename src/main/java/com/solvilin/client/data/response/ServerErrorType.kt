/*
 * Classifies calls that failed without a usable answer, pairing each failure with its user-facing
 * text in errorType rather than the constant's name.
 */
package com.solvilin.client.data.response

/**
 * Failures of a call that brought no usable answer, with the text shown for each.
 */
enum class ServerErrorType(val errorType: String) {
    Cancelled("Request cancelled"),
    RequestTimeOut("Request timed out"),
    JsonParsingError("Unable to read the server's answer"),
    ServerNotResponding("Server not responding"),
    UnknownError("Something went wrong")
}
