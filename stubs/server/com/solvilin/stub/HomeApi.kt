// Stand-in for the studio's Home API, part of the stand-in server: the member's home at a site
// (next booking, packages and offers, alerts, stats), accepting a buddy's invite, the member's
// buddies for a session, the last attended session to rate, check-in, and the two body-scan
// services (Evolt and Infinity) that the app reaches at its own address (generic/) with Basic auth.
// Works on the in-memory data: "homes" (per member and site: barcode, stats, failed payments,
// pending agreements, extra packages), "bookings" and "classSchedule" (the explore handlers'),
// "memberPackages", "packages" and "signedAgreements" (the packages handlers'), "linkedAccounts",
// "homeAttendances" (past visits, by day counted from today), "generalCheckIns" (visits without a
// booking), "siteCheckInCodes" (the code of each site's check-in QR code), "feedbackQuestions",
// "evoltScans" and "infinityScans".
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale

class HomeApi(private val server: StudioServer) {

    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })
    private val unauthorized get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Unauthorized") })

    /** Bookings that show as the member's next one, and those that count as a visit. */
    private val upcoming = setOf("booked", "checkedIn", "waitlist", "waitlistConfirmation", "invite")
    private val hhmm = DateTimeFormatter.ofPattern("hh:mm a", Locale.US)
    private val hmm = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

    fun register() = with(server) {
        addAttendances()
        route("GET", "api/home") { call -> member(call)?.let { home(it, call) } ?: expired }
        route("POST", "api/acceptBuddy") { call -> member(call)?.let { acceptBuddy(it, call) } ?: expired }
        route("GET", "api/sessionBuddies") { call -> member(call)?.let { buddies(it, call) } ?: expired }
        route("GET", "api/lastAttendanceFeedback") { call -> member(call)?.let { lastAttendance(it, call) } ?: expired }
        route("POST", "api/checkIn") { call -> member(call)?.let { checkIn(it, call) } ?: expired }
        route("POST", "api/qrCheckIn") { call -> member(call)?.let { qrCheckIn(it, call) } ?: expired }
        route("GET", "api/stats") { call -> member(call)?.let { stats(it, call) } ?: expired }
        route("GET", "api/visitHistory") { call -> member(call)?.let { visitHistory(it, call) } ?: expired }
        route("GET", "api/feedbackQuestions") { ok(list("feedbackQuestions")) }
        route("POST", "api/sessionFeedback") { call -> member(call)?.let { sessionFeedback(it, call) } ?: expired }
        route("GET", "generic/evolt/records") { call -> if (!basicAuth(call, "evolt", "evolt-key")) unauthorized else evolt(call) }
        route("GET", "generic/infinity/mhrData") { call -> if (!basicAuth(call, "infinity", "infinity-key")) unauthorized else infinity(call) }
    }

    // --- helpers ---

    private fun str(o: JsonObject?, key: String): String = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    private fun int(o: JsonObject?, key: String, default: Int = 0): Int = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asInt ?: default
    private fun list(name: String) = server.array(name).map { it.asJsonObject }
    private fun arr(o: JsonObject?, key: String): List<JsonObject> = o?.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

    private fun member(call: StudioServer.Call): JsonObject? = server.session(call)

    private fun siteID(call: StudioServer.Call, member: JsonObject): String =
        call.param("siteID")?.takeIf { it.isNotEmpty() } ?: str(member, "recentSiteID")

    private fun basicAuth(call: StudioServer.Call, user: String, key: String): Boolean =
        call.headers["Authorization"] == "Basic " + Base64.getEncoder().encodeToString("$user:$key".toByteArray())

    /** The past visits of the data file become checked-in bookings, dated from today. */
    private fun addAttendances() {
        for (visit in list("homeAttendances")) {
            val date = LocalDate.now().plusDays(int(visit, "dayOffset").toLong()).toString()
            server.array("bookings").add(JsonObject().apply {
                addProperty("bookingID", "V-${str(visit, "clientID")}-${str(visit, "sessionID")}-$date")
                addProperty("clientID", str(visit, "clientID"))
                addProperty("bookedBy", str(visit, "clientID"))
                addProperty("sessionID", str(visit, "sessionID"))
                addProperty("sessionDate", date)
                addProperty("status", "checkedIn")
                addProperty("spotID", ""); addProperty("spotName", "")
                addProperty("waitlistID", ""); addProperty("waitlistNumber", 0)
                addProperty("packageSubscriptionID", ""); addProperty("creditsUsed", 0)
                if (visit.has("sessionFeedback")) add("sessionFeedback", visit.get("sessionFeedback"))
            })
        }
    }

    private fun template(sessionID: String) = server.find("classSchedule", "sessionID", sessionID)

    /** The member's bookings at the site, with their session, as the explore handlers keep them. */
    private fun bookingsAt(clientID: String, siteID: String): List<Pair<JsonObject, JsonObject>> =
        list("bookings").filter { str(it, "clientID") == clientID }
            .mapNotNull { b -> template(str(b, "sessionID"))?.let { t -> b to t } }
            .filter { (_, t) -> str(t, "siteID") == siteID }

    private fun startsAt(b: JsonObject, t: JsonObject) = "${str(b, "sessionDate")}T${str(t, "startTime")}"

    private fun time(value: String, format: DateTimeFormatter): String =
        if (value.isEmpty()) "" else LocalTime.parse(value).format(format)

    // --- the home ---

    /** GET api/home?clientID&siteID: the member's home at the site. */
    private fun home(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val clientID = str(member, "clientID")
        if (call.param("clientID").let { !it.isNullOrEmpty() && it != clientID }) return expired
        val siteID = siteID(call, member)
        server.find("sites", "siteID", siteID) ?: return server.fail("Site not found", 4001)
        val rec = list("homes").firstOrNull { str(it, "clientID") == clientID && str(it, "siteID") == siteID }

        val active = activePackages(clientID, siteID, rec)
        val intro = introOffers(siteID, rec)
        val next = nextBooking(clientID, siteID)
        val signed = list("signedAgreements").filter { str(it, "clientID") == clientID }.map { str(it, "packageSubscriptionID") }.toSet()
        val pending = arr(rec, "pendingAgreement").filter { str(it, "packageSubscriptionID") !in signed }
        val visits = bookingsAt(clientID, siteID).filter { (b, _) -> str(b, "status") == "checkedIn" }
        val home = JsonObject().apply {
            addProperty("barcode", str(rec, "barcode").ifEmpty { str(member, "mosoID") })
            addProperty("joinDate", str(rec, "joinDate"))
            addProperty("packages", when {
                active.any { str(it, "packageStatus") == "active" || str(it, "packageStatus") == "onHold" } -> "activePackage"
                intro.isNotEmpty() -> "introOffer"
                else -> "inactive"
            })
            addProperty("sessions", if (next != null) "upcoming" else "noBookings")
            add("nextBooking", JsonArray().apply { next?.let { add(it) } })
            add("activePackages", JsonArray().apply { active.forEach { add(it) } })
            add("introOffer", JsonArray().apply { intro.forEach { add(it) } })
            add("failedPayments", JsonArray().apply { arr(rec, "failedPayments").forEach { add(it) } })
            add("pendingAgreement", JsonArray().apply { pending.forEach { add(it) } })
            addProperty("sessionFeedBackPending", lastToRate(clientID, siteID) != null)
            addProperty("statsLifetime", int(rec, "statsLifetime") + visits.size)
            addProperty("statsLast30", int(rec, "statsLast30") + visits.count { (b, _) ->
                !LocalDate.parse(str(b, "sessionDate")).isBefore(LocalDate.now().minusDays(30)) })
            addProperty("statsWeekly", int(rec, "statsWeekly", if (rec == null) -1 else 0))
            addProperty("statsMoso", int(rec, "statsMoso"))
            addProperty("mosoStatus", str(rec, "mosoStatus"))
        }
        if (rec == null && visits.isEmpty()) {
            home.addProperty("statsLifetime", -1); home.addProperty("statsLast30", -1)
        }
        return server.ok(home)
    }

    /** The member's current packages at the site: the packages handlers' and the home's own. */
    private fun activePackages(clientID: String, siteID: String, rec: JsonObject?): List<JsonObject> {
        val fromPackages = list("memberPackages").filter { p ->
            str(p, "clientID") == clientID &&
                (str(p, "siteID") == siteID || p.getAsJsonArray("siteIDs")?.any { it.asString == siteID } == true)
        }.map { p ->
            JsonObject().apply {
                addProperty("packageID", str(p, "packageID"))
                addProperty("packageSubscriptionID", str(p, "packageSubscriptionID"))
                addProperty("packageName", str(p, "packageName"))
                addProperty("packageStatus", status(str(p, "packageStatus").ifEmpty { str(p, "status") }))
                addProperty("sessionType", str(p, "sessionType").ifEmpty { "Classes" })
            }
        }
        return (arr(rec, "activePackages") + fromPackages)
            .filter { str(it, "packageStatus") == "active" || str(it, "packageStatus") == "onHold" }
            .distinctBy { str(it, "packageSubscriptionID") }
    }

    /** "Active" -> "active", "On Hold" -> "onHold", anything else lower-cased. */
    private fun status(value: String): String = when (value.replace(" ", "").lowercase()) {
        "active" -> "active"
        "onhold" -> "onHold"
        else -> value.lowercase()
    }

    /** The intro offers on sale at the site (the packages handlers') or the home's own. */
    private fun introOffers(siteID: String, rec: JsonObject?): List<JsonObject> =
        arr(rec, "introOffer") + list("packages").filter { p ->
            p.get("introOffer")?.asBoolean == true && p.getAsJsonArray("siteIDs")?.any { it.asString == siteID } == true
        }.map { p ->
            JsonObject().apply {
                addProperty("packageID", str(p, "packageID"))
                addProperty("packageName", str(p, "name"))
                addProperty("packageDescription", str(p, "description"))
                addProperty("packagePrice", p.get("amount")?.asDouble ?: 0.0)
            }
        }

    /** The member's earliest booking at the site that is still to come. */
    private fun nextBooking(clientID: String, siteID: String): JsonObject? {
        val now = java.time.LocalDateTime.now().toString()
        val (b, t) = bookingsAt(clientID, siteID)
            .filter { (b, t) -> str(b, "status") in upcoming && startsAt(b, t) >= now.substring(0, 16) }
            .minByOrNull { (b, t) -> startsAt(b, t) } ?: return null
        val info = ExploreApi(server).sessionInfo(t, str(b, "sessionDate"), clientID)
        val site = server.find("sites", "siteID", siteID)
        return JsonObject().apply {
            addProperty("bookingID", str(b, "bookingID"))
            addProperty("bookingStatus", str(b, "status"))
            addProperty("sessionID", str(b, "sessionID"))
            addProperty("sessionName", str(t, "sessionName"))
            addProperty("sessionDate", str(b, "sessionDate"))
            addProperty("startTime", time(str(t, "startTime"), hhmm))
            addProperty("endTime", time(str(t, "endTime"), hhmm))
            addProperty("duration", "${str(info, "duration")} min")
            addProperty("digitalSessionDate", str(b, "sessionDate"))
            addProperty("digitalStartTime", time(str(t, "startTime"), hmm))
            addProperty("digitalTimeZone", str(info, "digitalTimeZone"))
            addProperty("timezone", str(site, "timezone"))
            addProperty("instructorName", str(info, "instructor"))
            addProperty("siteID", siteID)
            addProperty("siteName", str(site, "siteName"))
            addProperty("roomName", str(info, "roomName"))
            addProperty("sessionLocationType", str(info, "sessionLocationType"))
            addProperty("digitalLocation", false)
            addProperty("zoomJoinURL", str(t, "zoomJoinURL"))
            addProperty("checkinStatus", str(b, "status") == "booked")
            addProperty("paymentPending", b.get("paymentPending")?.asBoolean ?: false)
            addProperty("spotID", str(b, "spotName").toIntOrNull() ?: 0)
            addProperty("spotName", str(b, "spotName"))
            addProperty("waitlistNumber", int(b, "waitlistNumber"))
        }
    }

    // --- buddies ---

    private fun linked(clientID: String): List<String> =
        list("linkedAccounts").filter { str(it, "clientID") == clientID }.map { str(it, "buddyID") }

    private fun buddyInfo(buddy: JsonObject) = JsonObject().apply {
        addProperty("buddyID", str(buddy, "clientID"))
        addProperty("firstName", str(buddy, "firstName"))
        addProperty("lastName", str(buddy, "lastName"))
        addProperty("buddyImageUrl", str(buddy, "profileImage"))
    }

    /**
     * POST api/acceptBuddy (AcceptBuddyRequest): links the member and the buddy who invited them,
     * both ways. An unknown buddy: 4000; buddies already: 4001.
     */
    private fun acceptBuddy(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val clientID = str(member, "clientID")
        val buddyID = call.param("buddyID").orEmpty()
        val buddy = server.find("members", "clientID", buddyID)
        if (buddy == null || buddyID == clientID) return server.fail("This invite is no longer valid")
        if (buddyID in linked(clientID)) return server.fail("You and ${str(buddy, "firstName")} are already buddies", 4001)
        val siteID = call.param("siteID")?.takeIf { it.isNotEmpty() } ?: str(member, "recentSiteID")
        for ((a, b) in listOf(clientID to buddyID, buddyID to clientID)) {
            server.array("linkedAccounts").add(JsonObject().apply {
                addProperty("clientID", a); addProperty("buddyID", b); addProperty("siteID", siteID)
            })
        }
        val name = str(buddy, "firstName")
        return server.ok(JsonObject().apply {
            addProperty("message", "You and $name are now buddies")
            addProperty("buddyID", buddyID)
            addProperty("buddyName", "$name ${str(buddy, "lastName")}".trim())
        }).also { it.body.asJsonObject.addProperty("message", "You and $name are now buddies") }
    }

    /**
     * GET api/sessionBuddies?clientID&siteID&sessionID&sessionDate: the member's buddies; for a
     * session, those not booked in it already. None: 4001.
     */
    private fun buddies(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val sessionID = call.param("sessionID").orEmpty()
        val date = call.param("sessionDate").orEmpty()
        val buddies = linked(str(member, "clientID")).mapNotNull { server.find("members", "clientID", it) }
            .filter { buddy ->
                sessionID.isEmpty() || list("bookings").none {
                    str(it, "clientID") == str(buddy, "clientID") && str(it, "sessionID") == sessionID &&
                        str(it, "sessionDate") == date && str(it, "status") != "cancelled"
                }
            }
        return if (buddies.isEmpty()) server.fail("You have no linked accounts yet", 4001)
        else server.ok(buddies.map { buddyInfo(it) })
    }

    // --- the last visit to rate, check-in ---

    private fun lastToRate(clientID: String, siteID: String): Pair<JsonObject, JsonObject>? {
        val today = LocalDate.now().toString()
        return bookingsAt(clientID, siteID)
            .filter { (b, _) -> str(b, "status") == "checkedIn" && str(b, "sessionDate") <= today && !b.has("rating") }
            .filter { (b, t) -> str(b, "sessionDate") < today || str(t, "endTime") <= LocalTime.now().toString() }
            .maxByOrNull { (b, t) -> startsAt(b, t) }
    }

    /** GET api/lastAttendanceFeedback?clientID&siteID: the last visit the member has not rated; none: 4001. */
    private fun lastAttendance(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val clientID = str(member, "clientID")
        val siteID = siteID(call, member)
        val (b, t) = lastToRate(clientID, siteID) ?: return server.fail("Nothing to rate", 4001)
        val info = ExploreApi(server).sessionInfo(t, str(b, "sessionDate"), clientID)
        val site = server.find("sites", "siteID", siteID)
        return server.ok(JsonObject().apply {
            addProperty("sessionID", str(b, "sessionID"))
            addProperty("siteID", siteID)
            addProperty("sessionName", str(t, "sessionName"))
            addProperty("sessionDate", str(b, "sessionDate"))
            addProperty("startTime", time(str(t, "startTime"), hhmm))
            addProperty("digitalSessionDate", str(b, "sessionDate"))
            addProperty("digitalStartTime", time(str(t, "startTime"), hmm))
            addProperty("digitalTimeZone", str(info, "digitalTimeZone"))
            addProperty("instructorName", str(info, "instructor"))
            addProperty("siteName", str(site, "siteName"))
            addProperty("roomName", str(info, "roomName"))
            addProperty("digitalLocation", false)
            addProperty("bookingStatus", str(b, "status"))
            addProperty("bookingID", str(b, "bookingID"))
            addProperty("duration", str(info, "duration"))
            addProperty("feedbackPending", true)
            addProperty("sessionFeedback", str(b, "sessionFeedback"))
            addProperty("instructorID", t.getAsJsonArray("instructorIDs")?.firstOrNull()?.asString.orEmpty())
            addProperty("roomID", str(t, "roomID"))
        })
    }

    /**
     * POST api/checkIn (CheckInRequest): checks the member in to their booking, or to the booking they
     * made for a buddy (bookedBy); not theirs or not booked: 4000.
     */
    private fun checkIn(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val booking = list("bookings").firstOrNull {
            str(it, "bookingID") == call.param("bookingID") && str(member, "clientID").let { me -> str(it, "clientID") == me || str(it, "bookedBy") == me }
        } ?: return server.fail("This booking could not be found")
        when (str(booking, "status")) {
            "checkedIn" -> return server.fail("You are already checked in", 4001)
            "booked" -> booking.addProperty("status", "checkedIn")
            else -> return server.fail("Only a booked class can be checked in to")
        }
        return server.ok(JsonObject().apply {
            addProperty("message", "You're checked in")
            addProperty("bookingID", str(booking, "bookingID"))
            addProperty("bookingStatus", "checkedIn")
        }).also { it.body.asJsonObject.addProperty("message", "You're checked in") }
    }

    /**
     * POST api/qrCheckIn (QRCheckInRequest): the site's check-in code checks the member in: to their
     * booked session that starts within two hours or is running ("sessionCheckin"), or records a
     * visit without a booking ("generalCheckin"). A wrong code: 4000; no such session: 4001.
     */
    private fun qrCheckIn(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val clientID = str(member, "clientID")
        val siteID = siteID(call, member)
        val code = server.data.getAsJsonObject("siteCheckInCodes")?.get(siteID)?.asString
        if (code == null || !code.equals(call.param("code").orEmpty().trim(), ignoreCase = true))
            return server.fail("This is not this studio's check-in code")
        if (call.param("checkInType") == "generalCheckin") {
            val now = java.time.LocalDateTime.now().withNano(0)
            server.array("generalCheckIns").add(JsonObject().apply {
                addProperty("clientID", clientID); addProperty("siteID", siteID)
                addProperty("date", now.toLocalDate().toString()); addProperty("time", now.toLocalTime().toString())
            })
            return reply(JsonObject().apply { addProperty("message", "Welcome! You're checked in"); addProperty("bookingStatus", "checkedIn") })
        }
        val now = java.time.LocalDateTime.now()
        val (b, _) = bookingsAt(clientID, siteID).filter { (b, _) -> str(b, "status") == "booked" }.firstOrNull { (b, t) ->
            val start = java.time.LocalDateTime.parse(startsAt(b, t))
            val end = java.time.LocalDateTime.parse("${str(b, "sessionDate")}T${str(t, "endTime")}")
            now.isAfter(start.minusHours(2)) && now.isBefore(end)
        } ?: return server.fail("You have no session starting in the next two hours", 4001)
        b.addProperty("status", "checkedIn")
        return reply(JsonObject().apply {
            addProperty("message", "You're checked in"); addProperty("bookingID", str(b, "bookingID")); addProperty("bookingStatus", "checkedIn")
        })
    }

    /** The envelope with data, its message the data's message. */
    private fun reply(data: JsonObject) = server.ok(data).also { it.body.asJsonObject.addProperty("message", str(data, "message")) }

    /** The member's visits at the site: checked-in sessions and visits without a booking. */
    private fun visits(clientID: String, siteID: String): List<Pair<String, JsonObject>> {
        val sessions = bookingsAt(clientID, siteID).filter { (b, _) -> str(b, "status") in setOf("checkedIn", "lateCancel") }
            .map { (b, t) -> str(b, "sessionDate") to visit(b, t, siteID) }
        val general = list("generalCheckIns").filter { str(it, "clientID") == clientID && str(it, "siteID") == siteID }
            .map { g -> str(g, "date") to generalVisit(g, siteID) }
        return (sessions + general).sortedByDescending { it.first }
    }

    private val visitDate = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)

    private fun visit(b: JsonObject, t: JsonObject, siteID: String): JsonObject {
        val info = ExploreApi(server).sessionInfo(t, str(b, "sessionDate"), str(b, "clientID"))
        return JsonObject().apply {
            addProperty("sessionID", str(b, "sessionID"))
            addProperty("instructorID", t.getAsJsonArray("instructorIDs")?.firstOrNull()?.asString.orEmpty())
            addProperty("siteID", siteID)
            addProperty("roomID", str(t, "roomID"))
            addProperty("attendanceType", "session")
            addProperty("visitDescription", str(t, "sessionName"))
            addProperty("date", LocalDate.parse(str(b, "sessionDate")).format(visitDate))
            addProperty("time", time(str(t, "startTime"), hmm))
            addProperty("digitalSessionDate", str(b, "sessionDate"))
            addProperty("digitalStartTime", time(str(t, "startTime"), hmm))
            addProperty("siteName", str(server.find("sites", "siteID", siteID), "siteName"))
            addProperty("instructorName", str(info, "instructor"))
            addProperty("roomName", str(info, "roomName"))
            addProperty("attendanceStatus", if (str(b, "status") == "lateCancel") "Late cancel" else "Attended")
            addProperty("sessionFeedback", if (str(b, "status") != "checkedIn") "" else if (b.has("rating")) "complete" else "pending")
        }
    }

    private fun generalVisit(g: JsonObject, siteID: String) = JsonObject().apply {
        addProperty("sessionID", ""); addProperty("instructorID", ""); addProperty("siteID", siteID); addProperty("roomID", "")
        addProperty("attendanceType", "generalCheckIn")
        addProperty("visitDescription", "General check-in")
        addProperty("date", LocalDate.parse(str(g, "date")).format(visitDate))
        addProperty("time", LocalTime.parse(str(g, "time")).format(hmm))
        addProperty("digitalSessionDate", str(g, "date")); addProperty("digitalStartTime", LocalTime.parse(str(g, "time")).format(hmm))
        addProperty("siteName", str(server.find("sites", "siteID", siteID), "siteName"))
        addProperty("instructorName", ""); addProperty("roomName", ""); addProperty("attendanceStatus", ""); addProperty("sessionFeedback", "")
    }

    /** GET api/visitHistory?clientID&siteID&startDate&endDate (yyyy-MM-dd): the visits in the range, newest first; none: 4001. */
    private fun visitHistory(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val start = call.param("startDate").orEmpty()
        val end = call.param("endDate").orEmpty().ifEmpty { LocalDate.now().toString() }
        val found = visits(str(member, "clientID"), siteID(call, member)).filter { (date, _) -> date >= start && date <= end }
        return if (found.isEmpty()) server.fail("No visits in this period", 4001) else server.ok(found.map { it.second })
    }

    /** GET api/stats?clientID&siteID: the home's counts with the visits made here, and the last twelve months. */
    private fun stats(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val clientID = str(member, "clientID")
        val siteID = siteID(call, member)
        val rec = list("homes").firstOrNull { str(it, "clientID") == clientID && str(it, "siteID") == siteID }
        val dates = visits(clientID, siteID).map { LocalDate.parse(it.first) }
        val today = LocalDate.now()
        val months = (11 downTo 0).map { today.minusMonths(it.toLong()) }.map { m ->
            JsonObject().apply {
                addProperty("monthLabel", m.month.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US))
                addProperty("totalSessions", dates.count { it.year == m.year && it.month == m.month })
            }
        }
        return server.ok(JsonObject().apply {
            addProperty("statsLifetime", int(rec, "statsLifetime") + dates.size)
            addProperty("statsLast30", int(rec, "statsLast30") + dates.count { !it.isBefore(today.minusDays(30)) })
            addProperty("statsWeekly", int(rec, "statsWeekly"))
            add("lastTwelvemonths", JsonArray().apply { months.forEach { add(it) } })
        })
    }

    /**
     * POST api/sessionFeedback (SessionFeedbackRequest): stores the member's rating of a session they
     * attended (sessionID on sessionDate); every star question must have a rating (4000).
     */
    private fun sessionFeedback(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val booking = list("bookings").firstOrNull {
            str(it, "clientID") == str(member, "clientID") && str(it, "sessionID") == call.param("sessionID") &&
                str(it, "sessionDate") == call.param("sessionDate") && str(it, "status") == "checkedIn"
        } ?: return server.fail("You did not attend this session", 4001)
        val answers = call.body.getAsJsonObject("answers") ?: JsonObject()
        val unanswered = list("feedbackQuestions").filter { str(it, "fieldType") == "star" }
            .filter { q -> (answers.get(str(q, "fieldID"))?.asString?.toDoubleOrNull() ?: 0.0) <= 0.0 }
        if (unanswered.isNotEmpty()) return server.fail("Please rate: ${unanswered.joinToString { str(it, "fieldLabel") }}")
        booking.add("rating", answers)
        booking.addProperty("sessionFeedback", call.param("comments").orEmpty())
        return server.ok(null).also { it.body.asJsonObject.addProperty("message", "Thanks for your feedback!") }
    }

    // --- body scans ---

    /** GET generic/evolt/records?email: the member's Evolt scans, newest first ({"data": [...]}). */
    private fun evolt(call: StudioServer.Call): StudioServer.Reply {
        val email = call.param("email").orEmpty()
        val scans = list("evoltScans").filter { str(it, "email").equals(email, ignoreCase = true) }
            .sortedByDescending { str(it, "utcCreated") }
        return StudioServer.Reply(200, JsonObject().apply {
            add("data", JsonArray().apply { scans.forEach { s -> add(s.deepCopy().also { it.remove("email") }) } })
        })
    }

    /** GET generic/infinity/mhrData?clientID: the member's latest Infinity scan ({} when none). */
    private fun infinity(call: StudioServer.Call): StudioServer.Reply {
        val scan = list("infinityScans").filter { str(it, "clientID") == call.param("clientID") }.maxByOrNull { str(it, "scanDate") }
        return StudioServer.Reply(200, scan?.deepCopy()?.also { it.remove("clientID") } ?: JsonObject())
    }
}
