/*
 * Lets private request pages drive their host's loading indicator.
 */
package com.solvilin.client.view.callbacks

/**
 * Told by a page of the private request flow when it starts or stops loading.
 */
interface IsProgressLoadingListener {
    fun isProgressLoading(isLoading: Boolean)
}
