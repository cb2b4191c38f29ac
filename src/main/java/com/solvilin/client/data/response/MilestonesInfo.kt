package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A milestone (a Contentful "milestones" entry): reached once the member has attended
 * totalAttended classes. imageAchieved and imagePending are the badge before and after;
 * openBanner is the picture the milestone dialog opens with.
 */
data class MilestonesInfo(
    val entryID: String = "",
    val title: String = "",
    val description: String = "",
    val totalAttended: String = "0",
    val imageAchieved: String = "",
    val imagePending: String = "",
    val openBanner: String = ""
) : Serializable
