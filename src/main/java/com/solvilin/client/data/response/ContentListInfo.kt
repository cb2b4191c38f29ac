package com.solvilin.client.data.response

/**
 * The member's content from the studio API: what they added to their list, viewed, completed, and
 * the videos they are part way through.
 */
data class ContentListInfo(
    val contentAdded: ArrayList<ContentAddedInfo> = ArrayList(),
    val contentViewed: ArrayList<ContentCompletedInfo> = ArrayList(),
    val contentCompleted: ArrayList<ContentCompletedInfo> = ArrayList(),
    val contentProgress: ArrayList<ContentProgressInfo> = ArrayList()
)
