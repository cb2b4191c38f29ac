package com.solvilin.client.data.response

/**
 * An error of a content (Contentful) screen: errorType is a NetworkErrorType ordinal; apiType names
 * the call that failed ("getFeeds", "getContentStatus", ...), or the content type it was for.
 */
data class NetworkContentErrorInfo(val errorType: Int, val msg: String?, val apiType: String?)
