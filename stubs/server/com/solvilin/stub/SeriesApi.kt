// Stand-in for the studio's series and instructor API, part of the stand-in server: the other dates
// of a recurring class (to book several at once, each through api/payWithCredits) and an
// instructor's profile with the classes they teach next. Works on the in-memory data of
// stubs/data/series.json: "seriesSettings" (which class templates of "classSchedule" run as a
// weekly series, and for how many weeks ahead) and "instructorProfiles" (bio, hobbies, Instagram,
// picture of the "instructors"; "followedBy" the members who starred them).
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

class SeriesApi(private val server: StudioServer) {

    /** Read-only use of the class schedule's rules (dates, places, the member's booking). */
    private val explore = ExploreApi(server)

    private fun str(o: JsonObject, key: String): String = o.get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    private fun settings(): JsonObject = server.data.getAsJsonObject("seriesSettings") ?: JsonObject()
    private fun template(sessionID: String?) = server.find("classSchedule", "sessionID", sessionID)
    private fun clientID(call: StudioServer.Call): String =
        call.param("clientID")?.takeIf { it.isNotEmpty() } ?: server.session(call)?.let { str(it, "clientID") }.orEmpty()

    fun register() = with(server) {
        markSeries()
        route("GET", "api/sessionSeries", ::sessionSeries)
        route("GET", "api/instructorProfile", ::instructorProfile)
    }

    /** The templates listed in seriesSettings.sessionIDs are recurring series that take several reservations (session detail shows Book multiple). */
    private fun markSeries() {
        settings().getAsJsonArray("sessionIDs")?.forEach { id -> template(id.asString)?.run { addProperty("recurringSeries", true); addProperty("multipleReservation", true) } }
    }

    /**
     * GET api/sessionSeries?sessionID&sessionDate&startTime&sessionLocationType&timezone: the later dates
     * of the series (same weekday, for seriesSettings.weeks weeks) the member can still book: the class
     * runs that day, has places left, and the member holds no booking on it. Not a series: 4000; no
     * date left: 4001.
     */
    private fun sessionSeries(call: StudioServer.Call): StudioServer.Reply {
        val t = template(call.param("sessionID")) ?: return server.fail("This class could not be found", 4001)
        if (t.get("recurringSeries")?.asBoolean != true) return server.fail("This class is not part of a series")
        val from = runCatching { LocalDate.parse(call.param("sessionDate")) }.getOrNull() ?: return server.fail("A session date is needed")
        val clientID = clientID(call)
        val weeks = settings().get("weeks")?.asInt ?: 4
        val list = JsonArray()
        for (week in 1..weeks) {
            val date = from.plusWeeks(week.toLong())
            if (!explore.occursOn(t, date)) continue
            val info = explore.sessionInfo(t, date.toString(), clientID)
            if (str(info, "sessionStatus") != "open" || str(info, "bookingStatus").isNotEmpty()) continue
            list.add(JsonObject().apply {
                addProperty("sessionID", str(t, "sessionID"))
                addProperty("sessionDate", date.toString())
                addProperty("startTime", str(t, "startTime"))
                addProperty("endTime", str(t, "endTime"))
                addProperty("digitalSessionDate", date.toString())
            })
        }
        return if (list.size() == 0) server.fail("There are no other dates of this class to book", 4001) else server.ok(list)
    }

    /**
     * GET api/instructorProfile?clientID&siteID&instructorID: the instructor's bio and the classes they
     * teach at the site in the next seven days (with the member's booking state). Unknown: 4001.
     */
    private fun instructorProfile(call: StudioServer.Call): StudioServer.Reply {
        val instructorID = call.param("instructorID")
        val instructor = server.find("instructors", "instructorID", instructorID)
            ?: return server.fail("This instructor could not be found", 4001)
        val profile = server.find("instructorProfiles", "instructorID", instructorID) ?: JsonObject()
        val clientID = clientID(call)
        val siteID = call.param("siteID")?.takeIf { it.isNotEmpty() } ?: server.session(call)?.let { str(it, "recentSiteID") }.orEmpty()
        val sessions = JsonArray()
        val today = LocalDate.now()
        for (day in 0L..6L) {
            val date = today.plusDays(day)
            server.array("classSchedule").map { it.asJsonObject }
                .filter { t -> str(t, "siteID") == siteID && t.getAsJsonArray("instructorIDs")?.any { it.asString == instructorID } == true }
                .filter { explore.occursOn(it, date) }
                .sortedBy { str(it, "startTime") }
                .forEach { t ->
                    val info = explore.sessionInfo(t, date.toString(), clientID)
                    info.addProperty("siteID", siteID)
                    info.addProperty("siteName", server.find("sites", "siteID", siteID)?.let { str(it, "siteName") }.orEmpty())
                    sessions.add(info)
                }
        }
        return server.ok(JsonObject().apply {
            addProperty("instructorID", str(instructor, "instructorID"))
            addProperty("name", str(instructor, "instructorName"))
            addProperty("about", str(profile, "about"))
            addProperty("hobbies", str(profile, "hobbies"))
            addProperty("instagram", str(profile, "instagram"))
            addProperty("profileImage", str(profile, "profileImage").ifEmpty { str(instructor, "instructorProfile") })
            addProperty("favourite", profile.getAsJsonArray("followedBy")?.any { it.asString == clientID } == true)
            add("upcomingSession", sessions)
        })
    }
}
