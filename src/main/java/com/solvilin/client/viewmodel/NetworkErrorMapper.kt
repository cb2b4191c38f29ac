/*
 * Stateless helpers that the view models' Retrofit callbacks call. fromLogicError handles a parsed
 * success-false answer, fromHttpError a non-2xx answer, and fromFailure an onFailure. The
 * errorType they fill in is a NetworkErrorType ordinal, so reordering that enum changes what the
 * screens receive.
 */
package com.solvilin.client.viewmodel

import com.google.gson.Gson
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.ServerErrorType
import retrofit2.Response

/**
 * Turns the three ways a studio API call can fail into the NetworkErrorInfo a screen shows, as the
 * view models do: an answer with success false, an HTTP error answer, and a call that got no answer.
 */
object NetworkErrorMapper {

    /**
     * success false: 4000 is a logic error; 4001 and every other code take noDataType. Null when
     * the answer carries no message, so nothing is shown.
     */
    fun fromLogicError(
        errorCode: Int?,
        message: String?,
        noDataType: NetworkErrorType = NetworkErrorType.NoDataMessage
    ): NetworkErrorInfo? {
        // Example: errorCode 4000 with message "x" gives LogicError. A code of 4001 or null gives
        // noDataType, which is NoDataMessage unless the caller passes a layout type.
        val errorType = when (errorCode) {
            4000 -> NetworkErrorType.LogicError
            else -> noDataType
        }
        return message?.let { NetworkErrorInfo(errorType.ordinal, it, errorCode) }
    }

    /**
     * An HTTP error: its body's message; Cancelled and RequestTimeOut mean no answer (NoResponse),
     * anything else, or an unreadable body, a server error.
     */
    fun fromHttpError(response: Response<*>): NetworkErrorInfo {
        return try {
            // The error body can be read only once, so this call consumes it. With no body,
            // Gson.fromJson(null) returns null and the ServerNotResponding text is used.
            val body = response.errorBody()?.string()
            val errorInfo = Gson().fromJson(body, ErrorInfo::class.java)
            val message = errorInfo?.message ?: errorInfo?.msg ?: ServerErrorType.ServerNotResponding.errorType
            // The comparison is against the enum names, so only a body message equal to the name
            // Cancelled or RequestTimeOut counts as no response.
            if (message == ServerErrorType.Cancelled.name || message == ServerErrorType.RequestTimeOut.name) {
                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, message, response.code())
            } else {
                NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, message, response.code())
            }
        } catch (e: Exception) {
            // Any exception while reading or parsing the body, such as malformed JSON, still
            // yields a ServerError carrying the HTTP code.
            NetworkErrorInfo(
                NetworkErrorType.ServerError.ordinal,
                ServerErrorType.ServerNotResponding.errorType,
                response.code()
            )
        }
    }

    /** No answer: a time-out, an answer that is not the expected JSON, or anything else. */
    fun fromFailure(t: Throwable): NetworkErrorInfo {
        val text = when {
            // Matches on the throwable's text, which begins with its class name. The resulting
            // error carries no HTTP code.
            t.toString().contains("java.net.SocketTimeoutException") -> ServerErrorType.RequestTimeOut.errorType
            t.toString().contains("com.google.gson.JsonSyntaxException") -> ServerErrorType.JsonParsingError.errorType
            else -> ServerErrorType.UnknownError.errorType
        }
        return NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, text)
    }
}
