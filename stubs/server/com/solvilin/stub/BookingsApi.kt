// Stand-in for the studio's My bookings API, part of the stand-in server: the member's coming bookings
// at a site, their own and those they made for a buddy. Works on the explore handlers' in-memory
// "bookings" (one entry per member and session day, with clientID: whose place, and bookedBy) and
// "classSchedule"; a booking is cancelled through the explore handlers (POST api/cancelBooking), after
// which it no longer lists here.
package com.solvilin.stub

import com.google.gson.JsonObject
import java.time.LocalDateTime

class BookingsApi(private val server: StudioServer) {

    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })

    /** Statuses that still stand for a coming session (cancelled and late-cancelled ones don't). */
    private val listed = setOf("booked", "checkedIn", "waitlist", "waitlistConfirmation", "invite")

    private fun str(o: JsonObject?, key: String): String = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    fun register() = with(server) {
        route("GET", "api/myBookings") { call ->
            val member = session(call)?.takeIf { m -> call.param("clientID").isNullOrEmpty() || call.param("clientID") == str(m, "clientID") }
                ?: return@route expired
            val list = myBookings(str(member, "clientID"), call.param("siteID")?.takeIf { it.isNotEmpty() } ?: str(member, "recentSiteID"))
            if (list.isEmpty()) fail("You have no bookings yet", 4001) else ok(list)
        }
    }

    /**
     * GET api/myBookings?clientID&siteID: the member's bookings at the site whose session hasn't ended,
     * by day and start time: their own (buddyID "") and the places they booked for a buddy (buddyID and
     * buddyName: the buddy's). None: 4001.
     */
    fun myBookings(clientID: String, siteID: String): List<JsonObject> {
        val explore = ExploreApi(server)
        val now = LocalDateTime.now()
        return server.array("bookings").map { it.asJsonObject }
            .filter { b -> str(b, "status") in listed && (str(b, "clientID") == clientID || str(b, "bookedBy") == clientID) }
            .mapNotNull { b -> server.find("classSchedule", "sessionID", str(b, "sessionID"))?.let { t -> b to t } }
            .filter { (b, t) -> str(t, "siteID") == siteID && LocalDateTime.parse("${str(b, "sessionDate")}T${str(t, "endTime")}") >= now }
            .sortedWith(compareBy({ (b, _) -> str(b, "sessionDate") }, { (_, t) -> str(t, "startTime") }))
            .map { (b, t) ->
                val owner = str(b, "clientID")
                val info = explore.sessionInfo(t, str(b, "sessionDate"), owner)
                val buddy = if (owner != clientID) server.find("members", "clientID", owner) else null
                JsonObject().apply {
                    addProperty("bookingID", str(b, "bookingID"))
                    addProperty("bookingStatus", str(b, "status"))
                    addProperty("sessionID", str(b, "sessionID"))
                    addProperty("sessionName", str(t, "sessionName"))
                    addProperty("sessionDate", str(b, "sessionDate"))
                    addProperty("startTime", str(t, "startTime"))
                    addProperty("endTime", str(t, "endTime"))
                    addProperty("timezone", str(info, "timezone"))
                    addProperty("digitalSessionDate", str(info, "digitalSessionDate"))
                    addProperty("digitalSessionTime", str(info, "digitalStartTime"))
                    addProperty("instructorName", str(info, "instructor"))
                    addProperty("siteID", siteID)
                    addProperty("siteName", str(server.find("sites", "siteID", siteID), "siteName"))
                    addProperty("roomName", str(info, "roomName"))
                    addProperty("spotName", str(b, "spotName"))
                    addProperty("waitlistNumber", b.get("waitlistNumber")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0)
                    addProperty("buddyID", if (buddy != null) owner else "")
                    addProperty("buddyName", buddy?.let { "${str(it, "firstName")} ${str(it, "lastName")}".trim() } ?: "")
                }
            }
    }
}
