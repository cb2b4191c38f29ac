// Stand-in for the studio's class booking API, part of the stand-in server: the classes of a day and
// the workshops (Explore), the instructors for the class filters, one session's detail for a member,
// and the booking actions (book with package credits, join / confirm / leave the waitlist, cancel,
// decline an invite, move to another spot). Works on the in-memory data of stubs/data/explore.json:
// "classSchedule" (classes daily, workshops on days counted from today), "rooms" (with the spots of a
// room's layout), "instructors", "memberPackages" (the packages members hold, with "packages" and
// "signedAgreements": the packages handlers'; their credits pay for sessions), "bookings" (one
// entry per member and session day: booked, waitlist, waitlistConfirmation, invite, cancelled,
// lateCancel) and "siteExplore" (what the Explore screens read of each site: tabs, days shown, spots
// left shown, its address; added to its site details).
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Base64
import java.util.TimeZone

class ExploreApi(private val server: StudioServer) {

    /** A booking action the studio refuses; its message is shown to the member. */
    class Refused(message: String, val errorCode: Int = 4000) : Exception(message)

    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })

    /** Book-keeping values of BookingType (the app's ordinal order). */
    private object BookingType { const val Book = 0; const val WaitList = 1; const val ConfirmWaitList = 2; const val Cancel = 3 }

    /** Places still held by these statuses (a place offered from the waitlist is kept for its member). */
    private val holdsPlace = setOf("booked", "checkedIn", "waitlistConfirmation")

    /** Cancelling within this many minutes of the start is a late cancel: no refund. */
    private val lateCancelMinutes = 120L

    fun register() = with(server) {
        addSiteSettings()
        addInvites()
        route("GET", "api/sessions", ::sessions)
        route("GET", "api/instructors") { call ->
            val siteID = siteID(call)
            val list = array("instructors").map { it.asJsonObject }
                .filter { i -> i.getAsJsonArray("siteIDs")?.any { it.asString == siteID } ?: true }
                .map { i -> JsonObject().apply {
                    for (k in listOf("instructorID", "instructorName", "firstName", "instructorProfile")) add(k, i.get(k))
                    addProperty("filterSelected", false)
                } }
            if (list.isEmpty()) fail("No instructors at this site", 4001) else ok(list)
        }
        route("GET", "api/sessionDetail", ::sessionDetail)
        route("POST", "api/payWithCredits") { call -> act(call) { payWithCredits(call) } }
        route("POST", "api/joinWaitlist") { call -> act(call) { joinWaitlist(call) } }
        route("POST", "api/confirmWaitlist") { call -> act(call) { confirmWaitlist(call) } }
        route("POST", "api/cancelBooking") { call -> act(call) { cancelBooking(call) } }
        route("POST", "api/declineWaitlist") { call -> act(call) { declineWaitlist(call) } }
        route("POST", "api/declineInvite") { call -> act(call) { declineInvite(call) } }
        route("POST", "api/updateResourceBooking") { call ->
            if (session(call) == null) expired else try {
                updateResourceBooking(call)
                ok(null).also { it.body.asJsonObject.addProperty("message", "Spot updated") }
            } catch (e: Refused) { fail(e.message ?: "", e.errorCode) }
        }
        route("GET", "rooms/*") { call ->
            if (array("rooms").any { str(it.asJsonObject, "resourceImage") == call.path })
                StudioServer.Reply(200, JsonObject(), roomImage, "image/png")
            else StudioServer.Reply(404, JsonObject().apply { addProperty("message", "No such room image") })
        }
    }

    /** A small grey PNG standing for a room's floor plan (the spots are drawn over it). */
    private val roomImage: ByteArray = Base64.getDecoder()
        .decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGO4iwMwDC0JAMOIpcECFZwhAAAAAElFTkSuQmCC")

    // --- data ---

    private fun str(o: JsonObject, key: String): String = o.get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    private fun int(o: JsonObject, key: String): Int = o.get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
    private fun bool(o: JsonObject, key: String): Boolean = o.get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
    private fun strings(o: JsonObject, key: String): List<String> = o.getAsJsonArray(key)?.map { it.asString } ?: emptyList()

    private fun templates() = server.array("classSchedule").map { it.asJsonObject }
    private fun template(sessionID: String?) = templates().firstOrNull { str(it, "sessionID") == sessionID }
    private fun room(t: JsonObject) = server.find("rooms", "roomID", str(t, "roomID")) ?: JsonObject()
    private fun site(siteID: String) = server.find("sites", "siteID", siteID) ?: JsonObject()
    private fun bookings() = server.array("bookings").map { it.asJsonObject }
    /** The packages the member holds (the packages handlers' "memberPackages"). */
    fun packages(clientID: String) = server.array("memberPackages").map { it.asJsonObject }.filter { str(it, "clientID") == clientID }

    private fun catalogue(held: JsonObject) = server.find("packages", "packageID", str(held, "packageID")) ?: JsonObject()
    private fun heldID(held: JsonObject) = str(held, "packageSubscriptionID").ifEmpty { str(held, "packageID") }
    private fun packageType(held: JsonObject) = str(held, "packageType").ifEmpty { str(catalogue(held), "packageType") }

    /** A membership without a credit count books without limit (shown as 1000 credits, "unlimited"). */
    private fun unlimited(held: JsonObject) = packageType(held) == "membership" && !held.has("creditsRemaining")

    /** Credits left: the held count, else what the package comes with. */
    private fun creditsOf(held: JsonObject): Int =
        if (unlimited(held)) 1000 else held.get("creditsRemaining")?.asInt ?: int(catalogue(held), "credits")

    /** Held at the site and not ended. */
    private fun usableAt(held: JsonObject, siteID: String): Boolean {
        val sites = strings(held, "siteIDs").ifEmpty { listOfNotNull(str(held, "siteID").takeIf { it.isNotEmpty() }) }
            .ifEmpty { strings(catalogue(held), "siteIDs") }
        val ended = str(held, "cancellationDate").let { it.isNotEmpty() && LocalDate.parse(it) < LocalDate.now() }
        return (sites.isEmpty() || siteID in sites) && !ended && str(held, "status").lowercase() != "cancelled"
    }

    private fun agreementAccepted(clientID: String, held: JsonObject): Boolean =
        str(catalogue(held), "agreement").isEmpty() || server.array("signedAgreements").map { it.asJsonObject }.any {
            str(it, "clientID") == clientID && (str(it, "packageSubscriptionID") == heldID(held) || str(it, "packageID") == str(held, "packageID"))
        }

    private fun expiry(held: JsonObject): String = str(held, "expiryDate").ifEmpty {
        val days = catalogue(held).get("expiresAfterDays")?.asLong ?: return@ifEmpty ""
        val bought = str(held, "purchaseDate").takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it) }
            ?: LocalDate.now().minusDays(held.get("purchasedDaysAgo")?.asLong ?: 0)
        bought.plusDays(days).toString()
    }

    /** Each site's Explore settings (tabs shown, days in the slider, spots shown) join its site details. */
    private fun addSiteSettings() {
        val settings = server.data.getAsJsonObject("siteExplore") ?: return
        for ((siteID, values) in settings.entrySet()) {
            val site = server.find("sites", "siteID", siteID) ?: continue
            values.asJsonObject.entrySet().forEach { (k, v) -> if (!site.has(k)) site.add(k, v) }
        }
    }

    /** Invites from buddies, seeded by day counted from today, become "invite" bookings. */
    private fun addInvites() {
        for (invite in server.array("sessionInvites").map { it.asJsonObject }) {
            val date = LocalDate.now().plusDays(int(invite, "dayOffset").toLong()).toString()
            newBooking(str(invite, "clientID"), str(invite, "invitedBy"), str(invite, "sessionID"), date, "invite")
                .addProperty("paymentPending", bool(invite, "paymentPending"))
        }
    }

    private fun siteID(call: StudioServer.Call): String =
        call.param("siteID")?.takeIf { it.isNotEmpty() } ?: server.session(call)?.let { str(it, "recentSiteID") } ?: ""

    /** True when the template runs on date: every day, or on days counted from today. */
    fun occursOn(t: JsonObject, date: LocalDate): Boolean =
        if (str(t, "days") == "daily") true
        else t.getAsJsonArray("dayOffsets")?.any { LocalDate.now().plusDays(it.asLong) == date } ?: false

    private fun siteZone(t: JsonObject): String = str(site(str(t, "siteID")), "timezone").ifEmpty { TimeZone.getDefault().id }

    private fun startsAt(t: JsonObject, date: String): LocalDateTime =
        LocalDateTime.parse("${date}T${str(t, "startTime")}")

    /** The member's current booking of the session on date (not a cancelled one); the latest one wins. */
    fun bookingOf(clientID: String, sessionID: String, date: String): JsonObject? =
        bookings().lastOrNull {
            str(it, "clientID") == clientID && str(it, "sessionID") == sessionID && str(it, "sessionDate") == date &&
                str(it, "status") != "cancelled"
        }

    private fun bookingsOn(sessionID: String, date: String) =
        bookings().filter { str(it, "sessionID") == sessionID && str(it, "sessionDate") == date }

    private fun reserved(t: JsonObject, date: String): Int =
        int(t, "bookedByOthers") + bookingsOn(str(t, "sessionID"), date).count { str(it, "status") in holdsPlace }

    private fun waitlisted(t: JsonObject, date: String): Int =
        int(t, "waitlistedByOthers") + bookingsOn(str(t, "sessionID"), date).count { str(it, "status") == "waitlist" }

    /** "open" while places are left, then "waitlist" while the waitlist has room, then "full". */
    private fun sessionStatus(t: JsonObject, date: String): String = when {
        reserved(t, date) < int(t, "capacity") -> "open"
        waitlisted(t, date) < int(t, "waitlistCapacity") -> "waitlist"
        else -> "full"
    }

    /** The room's spots on date: taken when someone holds it, "unavailable" when the studio closed it. */
    private fun spots(t: JsonObject, date: String): JsonArray = JsonArray().apply {
        val taken = strings(t, "spotsTakenByOthers").toMutableSet()
        bookingsOn(str(t, "sessionID"), date).filter { str(it, "status") in holdsPlace }.forEach { taken += str(it, "spotID") }
        (room(t).getAsJsonArray("spots") ?: JsonArray()).map { it.asJsonObject }.forEach { s ->
            add(JsonObject().apply {
                for (k in listOf("spotID", "spotLabel", "spotPosition")) add(k, s.get(k))
                addProperty("status", when {
                    bool(s, "unavailable") -> "unavailable"
                    str(s, "spotID") in taken -> "enrolled"
                    else -> "available"
                })
            })
        }
    }

    private fun instructors(t: JsonObject) = strings(t, "instructorIDs").mapNotNull { server.find("instructors", "instructorID", it) }

    private fun zoneShortName(zone: String): String =
        TimeZone.getTimeZone(zone).getDisplayName(TimeZone.getTimeZone(zone).inDaylightTime(java.util.Date()), TimeZone.SHORT)

    private fun minutes(t: JsonObject): String {
        val start = java.time.LocalTime.parse(str(t, "startTime"))
        val end = java.time.LocalTime.parse(str(t, "endTime"))
        return java.time.Duration.between(start, end).toMinutes().toString()
    }

    /** One session on one day as the Explore lists show it, for the member clientID. */
    fun sessionInfo(t: JsonObject, date: String, clientID: String): JsonObject = JsonObject().apply {
        val booking = bookingOf(clientID, str(t, "sessionID"), date)
        val zone = siteZone(t)
        val room = room(t)
        val reserved = reserved(t, date)
        val waitlisted = waitlisted(t, date)
        addProperty("sessionID", str(t, "sessionID"))
        addProperty("sessionName", str(t, "sessionName"))
        addProperty("sessionDate", date)
        addProperty("sessionImage", str(t, "sessionImage"))
        addProperty("startTime", str(t, "startTime"))
        addProperty("endTime", str(t, "endTime"))
        addProperty("digitalSessionDate", date)
        addProperty("digitalStartTime", str(t, "startTime"))
        addProperty("digitalEndTime", str(t, "endTime"))
        addProperty("digitalTimeZone", zoneShortName(zone))
        addProperty("duration", minutes(t))
        addProperty("sessionType", if (str(t, "kind") == "workshop") "Workshops" else "Classes")
        addProperty("sessionTypeID", str(t, "sessionTypeID"))
        addProperty("bookingID", booking?.let { str(it, "bookingID") } ?: "")
        addProperty("instructor", instructors(t).joinToString(", ") { str(it, "instructorName") })
        addProperty("capacity", int(t, "capacity"))
        addProperty("reserved", reserved)
        addProperty("remaining", (int(t, "capacity") - reserved).coerceAtLeast(0))
        addProperty("waitlistCapacity", int(t, "waitlistCapacity"))
        addProperty("waitlistReserved", waitlisted)
        addProperty("waitlistRemaining", (int(t, "waitlistCapacity") - waitlisted).coerceAtLeast(0))
        addProperty("waitlistNumber", booking?.let { int(it, "waitlistNumber") } ?: 0)
        addProperty("sessionStatus", sessionStatus(t, date))
        addProperty("bookingStatus", booking?.let { str(it, "status") } ?: "")
        addProperty("ineligiblityMessage", "")
        addProperty("checkinStatus", booking != null && str(booking, "status") == "booked")
        addProperty("paymentPending", booking?.let { bool(it, "paymentPending") } ?: false)
        addProperty("casualRate", t.get("casualRate")?.asDouble ?: 0.0)
        addProperty("paymentRequired", false)
        addProperty("creditsRequired", int(t, "creditsRequired"))
        addProperty("roomID", str(t, "roomID"))
        addProperty("roomName", str(room, "roomName"))
        addProperty("spotID", booking?.let { str(it, "spotName").toIntOrNull() } ?: 0)
        addProperty("spotName", booking?.let { str(it, "spotName") } ?: "")
        addProperty("recurringSeries", bool(t, "recurringSeries"))
        addProperty("resourceBooking", room.has("spots"))
        addProperty("zoomJoinURL", str(t, "zoomJoinURL"))
        addProperty("mediaType", "")
        addProperty("sessionLocationType", str(t, "sessionLocationType").ifEmpty { "physical" })
        addProperty("timezone", zone)
        addProperty("digitalSessionType", "")
    }

    /**
     * GET api/sessions?siteID&clientID&sessionType&date: "classes" on date (yyyy-MM-dd), by start time;
     * "workshop" on the next 30 days. None: 4001.
     */
    private fun sessions(call: StudioServer.Call): StudioServer.Reply {
        val siteID = siteID(call)
        val clientID = call.param("clientID")?.takeIf { it.isNotEmpty() } ?: server.session(call)?.let { str(it, "clientID") } ?: ""
        val workshops = call.param("sessionType").orEmpty().startsWith("workshop", ignoreCase = true)
        val days = if (workshops) (0L until 30L).map { LocalDate.now().plusDays(it) }
        else listOf(call.param("date")?.takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it) } ?: LocalDate.now())
        val list = days.flatMap { day ->
            templates().filter { str(it, "siteID") == siteID && (str(it, "kind") == "workshop") == workshops && occursOn(it, day) }
                .sortedBy { str(it, "startTime") }
                .map { sessionInfo(it, day.toString(), clientID) }
        }
        return if (list.isEmpty()) server.fail(if (workshops) "No workshops coming up" else "No classes on this day", 4001)
        else server.ok(list)
    }

    /** The packages a member can book this session with (held at its site), with their credits left. */
    private fun validCredits(clientID: String, t: JsonObject): JsonArray = JsonArray().apply {
        packages(clientID).filter { usableAt(it, str(t, "siteID")) }.forEach { held ->
            add(JsonObject().apply {
                addProperty("packageName", str(held, "packageName").ifEmpty { str(catalogue(held), "name") })
                addProperty("packageID", str(held, "packageID"))
                addProperty("packageSubscriptionID", heldID(held))
                addProperty("packageType", packageType(held))
                addProperty("creditsRemaining", creditsOf(held))
                addProperty("expiryDate", expiry(held))
                addProperty("packageAgreementAccepted", agreementAccepted(clientID, held))
                addProperty("packageStatus", str(held, "packageStatus").ifEmpty { str(held, "status") }.ifEmpty { "Active" })
                addProperty("packageStatusMsg", str(held, "packageStatusMsg"))
                addProperty("cancellationDate", str(held, "cancellationDate"))
                add("suspensionPeriod", held.get("suspensionPeriod") ?: JsonArray())
            })
        }
    }

    /**
     * GET api/sessionDetail?sessionID&sessionDate&siteID&clientID&buddyID: the session on that day
     * for the member, or for the buddy when buddyID is set. Unknown session or day: 4001.
     */
    private fun sessionDetail(call: StudioServer.Call): StudioServer.Reply {
        val t = template(call.param("sessionID")) ?: return server.fail("This class could not be found", 4001)
        val date = call.param("sessionDate")?.takeIf { it.isNotEmpty() } ?: return server.fail("This class could not be found", 4001)
        if (!occursOn(t, LocalDate.parse(date))) return server.fail("This class does not run on that day", 4001)
        val clientID = call.param("buddyID")?.takeIf { it.isNotEmpty() }
            ?: call.param("clientID")?.takeIf { it.isNotEmpty() } ?: server.session(call)?.let { str(it, "clientID") } ?: ""
        val info = sessionInfo(t, date, clientID)
        val booking = bookingOf(clientID, str(t, "sessionID"), date)
        val room = room(t)
        val site = site(str(t, "siteID"))
        val late = java.time.Duration.between(LocalDateTime.now(ZoneId.of(siteZone(t))), startsAt(t, date)).toMinutes() < lateCancelMinutes
        val detail = JsonObject().apply {
            for (k in listOf("sessionID", "sessionName", "sessionDate", "sessionImage", "sessionTypeID", "startTime", "endTime", "duration",
                "digitalSessionDate", "digitalStartTime", "digitalEndTime", "digitalTimeZone", "timezone", "sessionLocationType", "zoomJoinURL",
                "roomID", "roomName", "sessionStatus", "remaining", "bookingStatus", "bookingID", "waitlistNumber", "checkinStatus",
                "paymentRequired", "paymentPending", "creditsRequired", "casualRate", "recurringSeries", "resourceBooking")) add(k, info.get(k))
            addProperty("sessionDescription", str(t, "description"))
            addProperty("digitalLocation", false)
            addProperty("siteName", str(site, "siteName"))
            addProperty("siteAddress", str(site, "siteAddress"))
            add("instructor", JsonArray().apply {
                instructors(t).forEach { i -> add(JsonObject().apply { for (k in listOf("instructorID", "instructorName", "instructorProfile")) add(k, i.get(k)) }) }
            })
            addProperty("waitlistID", booking?.let { str(it, "waitlistID") } ?: "")
            addProperty("waitlistRestrictionType", str(t, "waitlistRestrictionType").ifEmpty { "withoutCredits" })
            addProperty("cancellationStatus", if (late) "lateCancel" else "")
            addProperty("allowCancelBooking", true)
            add("validCredits", validCredits(clientID, t))
            add("policies", t.getAsJsonArray("policies") ?: JsonArray())
            addProperty("multipleReservation", bool(t, "multipleReservation"))
            // a continuous session (a course over the template's days): each of its days with the times
            val days = if (bool(t, "continuousSession")) t.getAsJsonArray("dayOffsets")?.map { LocalDate.now().plusDays(it.asLong).toString() }.orEmpty() else emptyList()
            addProperty("continuousSession", days.isNotEmpty())
            add("continuousSchedule", JsonObject().apply {
                addProperty("digitalStartDate", days.firstOrNull() ?: date); addProperty("digitalEndDate", days.lastOrNull() ?: date)
                add("scheduleDetail", JsonArray().apply { days.forEach { d -> add(JsonObject().apply {
                    addProperty("digitalSessionDate", d); addProperty("digitalStartTime", str(t, "startTime")); addProperty("digitalEndTime", str(t, "endTime"))
                }) } })
            })
            addProperty("resourceNumber", booking?.let { str(it, "spotName").toIntOrNull() } ?: 0)
            add("resourceMap", JsonObject().apply {
                addProperty("resourceImage", str(room, "resourceImage").takeIf { it.isNotEmpty() }?.let { server.baseUrl + it } ?: "")
                addProperty("layoutAvailable", room.has("spots") && str(room, "resourceImage").isNotEmpty())
                add("spots", spots(t, date))
            })
            addProperty("itemsBring", str(t, "itemsBring"))
            addProperty("itemSupplied", str(t, "itemSupplied"))
            add("customDescription", JsonArray())
            add("customProperties", JsonArray())
        }
        return server.ok(detail)
    }

    // --- booking ---

    /** Runs a booking action of the logged in member: its BookingInfo, or the refusal's message. */
    private fun act(call: StudioServer.Call, action: () -> Int): StudioServer.Reply {
        if (server.session(call) == null) return expired
        return try {
            val type = action()
            server.ok(JsonObject().apply { addProperty("bookingType", type) })
        } catch (e: Refused) {
            server.fail(e.message ?: "", e.errorCode)
        }
    }

    /** Whom the booking is for: the buddy when one is named, else the caller. */
    private fun owner(call: StudioServer.Call, buddyKey: String): String =
        call.param(buddyKey)?.takeIf { it.isNotEmpty() } ?: call.param("clientID")?.takeIf { it.isNotEmpty() }
        ?: str(server.session(call)!!, "clientID")

    private fun newBooking(clientID: String, bookedBy: String, sessionID: String, date: String, status: String): JsonObject {
        val booking = JsonObject().apply {
            addProperty("bookingID", "B${server.array("bookings").size() + 1}-$sessionID-$date")
            addProperty("clientID", clientID)
            addProperty("bookedBy", bookedBy)
            addProperty("sessionID", sessionID)
            addProperty("sessionDate", date)
            addProperty("status", status)
            addProperty("spotID", "")
            addProperty("spotName", "")
            addProperty("waitlistID", "")
            addProperty("waitlistNumber", 0)
            addProperty("packageSubscriptionID", "")
            addProperty("creditsUsed", 0)
        }
        server.array("bookings").add(booking)
        return booking
    }

    /** Takes the session's credits from the member's package (none from an unlimited membership); refused when it holds too few. */
    private fun charge(booking: JsonObject, clientID: String, packageSubscriptionID: String, credits: Int) {
        if (credits <= 0) return
        val held = packages(clientID).firstOrNull { heldID(it) == packageSubscriptionID } ?: throw Refused("No package to pay with")
        booking.addProperty("packageSubscriptionID", packageSubscriptionID)
        if (unlimited(held)) return
        val left = creditsOf(held)
        if (left < credits) throw Refused("Not enough credits left on ${str(held, "packageName")}")
        held.addProperty("creditsRemaining", left - credits)
        booking.addProperty("creditsUsed", int(booking, "creditsUsed") + credits)
    }

    /** Gives the credits a booking took back to its package. */
    private fun refund(booking: JsonObject) {
        val held = packages(str(booking, "clientID")).firstOrNull { heldID(it) == str(booking, "packageSubscriptionID") }
        if (held != null && int(booking, "creditsUsed") > 0) {
            held.addProperty("creditsRemaining", creditsOf(held) + int(booking, "creditsUsed"))
            booking.addProperty("creditsUsed", 0)
        }
    }

    /** Holds the spot for the booking; refused when someone holds it or the studio closed it. */
    private fun takeSpot(t: JsonObject, booking: JsonObject, spotID: String) {
        if (spotID.isEmpty()) return
        val spot = spots(t, str(booking, "sessionDate")).map { it.asJsonObject }.firstOrNull { str(it, "spotID") == spotID }
            ?: throw Refused("No such spot")
        if (str(spot, "status") != "available" && str(booking, "spotID") != spotID) throw Refused("Spot ${str(spot, "spotLabel")} is taken, please pick another")
        booking.addProperty("spotID", spotID)
        booking.addProperty("spotName", str(spot, "spotLabel"))
    }

    /**
     * Books a place for clientID (booked by bookedBy) on the session's day, paid with the package's
     * credits (none when the session costs none, when paid elsewhere (paid: a card payment), or
     * when paymentPending: pay later). Refused when the member is booked already, the class is full,
     * the credits don't cover it or the spot is taken. Usable by the payment handlers for the
     * sessions they take payment for.
     */
    fun book(clientID: String, bookedBy: String, sessionID: String, date: String, packageSubscriptionID: String,
             spotID: String, spotName: String, paymentPending: Boolean = false, paid: Boolean = false): JsonObject {
        val t = template(sessionID) ?: throw Refused("This class could not be found", 4001)
        if (!occursOn(t, LocalDate.parse(date))) throw Refused("This class does not run on that day", 4001)
        bookingOf(clientID, sessionID, date)?.let { if (str(it, "status") in holdsPlace + "waitlist") throw Refused("You are already booked in this class") }
        if (reserved(t, date) >= int(t, "capacity")) throw Refused("This class is full")
        if (room(t).has("spots") && spotID.isEmpty()) throw Refused("Please pick a spot")
        val booking = newBooking(clientID, bookedBy, sessionID, date, "booked")
        try {
            takeSpot(t, booking, spotID)
            if (!paymentPending && !paid) {
                if (packageSubscriptionID.isNotEmpty()) charge(booking, clientID, packageSubscriptionID, int(t, "creditsRequired"))
                else if (int(t, "creditsRequired") > 0 || (t.get("casualRate")?.asDouble ?: 0.0) > 0.0) throw Refused("This class has to be paid for")
            }
        } catch (e: Refused) {
            server.array("bookings").remove(booking)
            throw e
        }
        booking.addProperty("paymentPending", paymentPending)
        return booking
    }

    /**
     * POST api/payWithCredits (PaymentRequest): paymentType "session" books checkoutID (a session) on
     * sessionDate with packageSubscriptionID's credits, on spotID; "invite" accepts the invite whose
     * booking is checkoutID; paymentMethod "reJoin" takes back a late-cancelled booking (checkoutID).
     */
    private fun payWithCredits(call: StudioServer.Call): Int {
        val clientID = owner(call, "buddyBookedBy")
        val caller = call.param("clientID").orEmpty()
        val checkoutID = call.param("checkoutID").orEmpty()
        val pkg = call.param("packageSubscriptionID").orEmpty()
        val spotID = call.param("spotID").orEmpty()
        // A requested private (PrivateApi): the time must still be free and the package cover it.
        if (call.param("paymentType") == "requestBooking") {
            if (!PrivateApi(server).book(call, clientID)) throw Refused("This time is no longer free, or the package lacks the credits")
            return BookingType.Book
        }
        if (call.param("paymentMethod") == "reJoin" || call.param("paymentType") == "invite") {
            val booking = bookings().firstOrNull { str(it, "bookingID") == checkoutID } ?: throw Refused("No such booking", 4001)
            val t = template(str(booking, "sessionID"))!!
            if (reserved(t, str(booking, "sessionDate")) >= int(t, "capacity")) throw Refused("This class is full")
            takeSpot(t, booking, spotID)
            if (call.param("paymentType") == "invite") charge(booking, clientID, pkg, int(t, "creditsRequired"))
            booking.addProperty("status", "booked")
            booking.addProperty("paymentPending", false)
            return BookingType.Book
        }
        book(clientID, caller, checkoutID, call.param("sessionDate").orEmpty(), pkg, spotID, call.param("spotName").orEmpty())
        return BookingType.Book
    }

    /**
     * POST api/joinWaitlist: a place on the waitlist of a full class. The class's rule decides about
     * credits: withCredits needs a package that covers it, deductCredits takes them now. paymentMode
     * "reJoin" puts a late-cancelled booking (bookingID) on the waitlist.
     */
    private fun joinWaitlist(call: StudioServer.Call): Int {
        val clientID = owner(call, "buddyID")
        val sessionID = call.param("sessionID").orEmpty()
        val date = call.param("sessionDate").orEmpty()
        val t = template(sessionID) ?: throw Refused("This class could not be found", 4001)
        if (reserved(t, date) < int(t, "capacity")) throw Refused("This class has places left, book it instead")
        if (waitlisted(t, date) >= int(t, "waitlistCapacity")) throw Refused("The waitlist is full")
        val existing = bookingOf(clientID, sessionID, date)
        if (existing != null && str(existing, "status") != "lateCancel") throw Refused("You are already booked in this class")
        val pkg = call.param("packageSubscriptionID").orEmpty()
        val rule = str(t, "waitlistRestrictionType")
        if (rule == "withCredits" && packages(clientID).none { usableAt(it, str(t, "siteID")) && creditsOf(it) >= int(t, "creditsRequired") })
            throw Refused("You need a package with enough credits to join the waitlist")
        val booking = existing ?: newBooking(clientID, call.param("clientID").orEmpty(), sessionID, date, "waitlist")
        booking.addProperty("status", "waitlist")
        booking.addProperty("waitlistID", "WL-" + str(booking, "bookingID"))
        booking.addProperty("waitlistNumber", waitlisted(t, date))
        if (pkg.isNotEmpty() && (rule == "deductCredits" || call.param("paymentMode") == "validCredits")) {
            try { charge(booking, clientID, pkg, int(t, "creditsRequired")) } catch (e: Refused) {
                server.array("bookings").remove(booking); throw e
            }
        }
        return BookingType.WaitList
    }

    private fun waitlistBooking(call: StudioServer.Call): JsonObject =
        bookings().firstOrNull { str(it, "waitlistID") == call.param("waitlistID") && str(it, "status") in setOf("waitlist", "waitlistConfirmation") }
            ?: throw Refused("You are not on this waitlist", 4001)

    /** POST api/confirmWaitlist: takes the place offered from the waitlist (paid with the package, on the spot). */
    private fun confirmWaitlist(call: StudioServer.Call): Int {
        val booking = waitlistBooking(call)
        val t = template(str(booking, "sessionID"))!!
        if (str(booking, "status") != "waitlistConfirmation" && reserved(t, str(booking, "sessionDate")) >= int(t, "capacity"))
            throw Refused("No place has been offered yet")
        takeSpot(t, booking, call.param("spotID").orEmpty())
        val pkg = call.param("packageSubscriptionID").orEmpty()
        if (pkg.isNotEmpty() && int(booking, "creditsUsed") == 0) charge(booking, str(booking, "clientID"), pkg, int(t, "creditsRequired"))
        booking.addProperty("status", "booked")
        booking.addProperty("waitlistNumber", 0)
        return BookingType.ConfirmWaitList
    }

    /**
     * POST api/cancelBooking: the place (and spot) is freed and the first member on the waitlist is
     * offered it. Credits come back unless it is a late cancel (within two hours of the start).
     */
    private fun cancelBooking(call: StudioServer.Call): Int {
        val clientID = owner(call, "buddyID")
        val booking = bookings().firstOrNull { str(it, "bookingID") == call.param("bookingID") && str(it, "clientID") == clientID }
            ?: throw Refused("No such booking", 4001)
        if (str(booking, "status") in setOf("cancelled", "lateCancel")) throw Refused("This booking is already cancelled")
        val t = template(str(booking, "sessionID"))!!
        val date = str(booking, "sessionDate")
        val late = java.time.Duration.between(LocalDateTime.now(ZoneId.of(siteZone(t))), startsAt(t, date)).toMinutes() < lateCancelMinutes
        val heldPlace = str(booking, "status") in holdsPlace
        if (!late) refund(booking)
        booking.addProperty("status", if (late && heldPlace) "lateCancel" else "cancelled")
        booking.addProperty("spotID", "")
        booking.addProperty("spotName", "")
        if (heldPlace) {
            bookingsOn(str(t, "sessionID"), date).filter { str(it, "status") == "waitlist" }.minByOrNull { int(it, "waitlistNumber") }
                ?.addProperty("status", "waitlistConfirmation")
        }
        return BookingType.Cancel
    }

    /** POST api/declineWaitlist: leaves the waitlist; credits taken for it come back. */
    private fun declineWaitlist(call: StudioServer.Call): Int {
        val booking = waitlistBooking(call)
        refund(booking)
        booking.addProperty("status", "cancelled")
        booking.addProperty("waitlistNumber", 0)
        return BookingType.Cancel
    }

    /** POST api/declineInvite: the member's invite to the session on that day is dropped. */
    private fun declineInvite(call: StudioServer.Call): Int {
        val clientID = owner(call, "buddyID")
        val booking = bookingOf(clientID, call.param("sessionID").orEmpty(), call.param("sessionDate").orEmpty())
            ?.takeIf { str(it, "status") == "invite" } ?: throw Refused("There is no invite to decline", 4001)
        booking.addProperty("status", "cancelled")
        return BookingType.Cancel
    }

    /** POST api/updateResourceBooking: moves the booking to another free spot of its room. */
    private fun updateResourceBooking(call: StudioServer.Call) {
        val booking = bookings().firstOrNull { str(it, "bookingID") == call.param("bookingID") && str(it, "clientID") == call.param("clientID") }
            ?.takeIf { str(it, "status") in holdsPlace } ?: throw Refused("No such booking", 4001)
        takeSpot(template(str(booking, "sessionID"))!!, booking, call.param("spotID").orEmpty())
    }
}
