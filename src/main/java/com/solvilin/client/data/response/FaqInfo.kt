package com.solvilin.client.data.response

/**
 * One question of the help screen and its answer.
 */
data class FaqInfo(
    val faqLabel: String? = null,
    val faqContent: String? = null
)
