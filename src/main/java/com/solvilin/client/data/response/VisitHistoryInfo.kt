package com.solvilin.client.data.response

import java.io.Serializable

/**
 * Contains attributes for Visit history info
 */
data class VisitHistoryInfo(
    var sessionID : String,
    var instructorID: String,
    var siteID : String,
    var roomID : String,
    var attendanceType : String,
    var visitDescription : String,
    var date : String,
    var time : String,
    var digitalSessionDate : String,
    var digitalStartTime : String,
    var siteName : String,
    var instructorName: String,
    var roomName : String,
    var attendanceStatus : String,
    var sessionFeedback : String

) : Serializable {

}
