package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The member's Evolt body scans (the Evolt service's answer), newest first. isLoading is not part
 * of the answer: an EvoltScanInfo() is the Home banner's placeholder until the scans arrive.
 */
data class EvoltScanInfo(
    val data: ArrayList<EvoltDataInfo>? = null,
    @Transient var isLoading: Boolean = true
) : Serializable
