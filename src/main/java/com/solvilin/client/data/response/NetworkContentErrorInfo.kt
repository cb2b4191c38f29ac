package com.solvilin.client.data.response

/**
 * An error of a content (Contentful) screen: errorType is a NetworkErrorType ordinal.
 */
data class NetworkContentErrorInfo(val errorType: Int, val msg: String?, val contentType: String?)
