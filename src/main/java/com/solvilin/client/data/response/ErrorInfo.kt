package com.solvilin.client.data.response

/**
 * The body of an HTTP error answer.
 */
data class ErrorInfo(val errorType: String?, val message: String?, val msg: String?)
