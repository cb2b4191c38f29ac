// Stand-in for the studio's private-session endpoints, part of the stand-in server: the member's
// booked privates, the private session types of a site, their instructors and the free start times
// of a day (a type's times less those already booked with that instructor, or with every one of its
// instructors when any instructor will do), valid credits and policies for a private.
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class PrivateApi(private val server: StudioServer) {

    private fun str(o: JsonObject, key: String): String = o.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun type(templateID: String?): JsonObject? = server.find("privateTypes", "templateID", templateID)

    private fun instructorIDs(t: JsonObject): List<String> = t.getAsJsonArray("instructorIDs")?.map { it.asString } ?: emptyList()

    /** Free start times of type t on date for instructorID ("" = any instructor still free then). */
    fun freeTimes(t: JsonObject, instructorID: String, date: String): List<String> {
        val booked = server.array("privates").map { it.asJsonObject }
            .filter { str(it, "templateID") == str(t, "templateID") && str(it, "sessionDate") == date }
        val ids = if (instructorID.isEmpty()) instructorIDs(t) else listOf(instructorID)
        return (t.getAsJsonArray("times")?.map { it.asString } ?: emptyList()).filter { time ->
            ids.any { id -> booked.none { str(it, "instructorID") == id && str(it, "sessionTime") == time } }
        }
    }

    /**
     * Books a requested private (PaymentRequest of paymentType "requestBooking": checkoutID the type's
     * templateID, sessionDate, sessionTime "HH:mm", instructorID, packageSubscriptionID) with a
     * package's credits: false when the time is no longer free or the package lacks the credits.
     * An empty instructorID takes the first of the type's instructors free then.
     */
    fun book(call: StudioServer.Call, clientID: String): Boolean = take(call, clientID, withCredits = true) == null

    /**
     * Books a requested private without credits (api/makePayment): paid (the casual rate by card or
     * account credit), free (a type that costs nothing) or to pay later (a type that doesn't require
     * payment up front). The same slot rules as [book]; null when booked, else why not.
     */
    fun bookOtherwise(call: StudioServer.Call, clientID: String, paid: Boolean, paymentPending: Boolean): String? =
        take(call, clientID, withCredits = false, paid = paid, paymentPending = paymentPending)

    /** Takes the slot for clientID; null when booked, else why not (nothing changed then). */
    private fun take(call: StudioServer.Call, clientID: String, withCredits: Boolean, paid: Boolean = false, paymentPending: Boolean = false): String? {
        val t = type(call.param("checkoutID")) ?: return "This private session could not be found"
        val date = call.param("sessionDate").orEmpty()
        val time = call.param("sessionTime").orEmpty().let { hm ->
            runCatching { java.time.LocalTime.parse(hm).format(java.time.format.DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.ENGLISH)).lowercase() }.getOrDefault(hm)
        }
        val wanted = call.param("instructorID").orEmpty()
        val instructorID = (if (wanted.isEmpty()) instructorIDs(t) else listOf(wanted)).firstOrNull { time in freeTimes(t, it, date) }
            ?: return "This time is no longer free, please pick another"
        val need = t.get("creditsRequired")?.asInt ?: 0
        var credit: JsonObject? = null
        if (withCredits) {
            credit = server.array("privateValidCredits").map { it.asJsonObject }
                .firstOrNull { str(it, "clientID") == clientID && str(it, "packageSubscriptionID") == call.param("packageSubscriptionID") }
            if (credit == null || credit.get("creditsRemaining").asInt < need) return "The package lacks the credits for this session"
        } else if (!paid) {
            val costs = need > 0 || (t.get("casualRate")?.asDouble ?: 0.0) > 0.0
            if (paymentPending && t.get("paymentRequired")?.asBoolean == true) return "This session has to be paid for when booking"
            if (!paymentPending && costs) return "This session has to be paid for"
        }
        credit?.addProperty("creditsRemaining", credit.get("creditsRemaining").asInt - need)
        val instructor = server.find("instructors", "instructorID", instructorID)
        server.array("privates").add(JsonObject().apply {
            addProperty("sessionID", "PB" + (server.array("privates").size() + 1)); addProperty("clientID", clientID)
            addProperty("siteID", str(t, "siteID")); addProperty("templateID", str(t, "templateID"))
            addProperty("sessionName", str(t, "sessionName")); addProperty("sessionDate", date); addProperty("sessionTime", time)
            addProperty("sessionTimeText", time); addProperty("instructorID", instructorID)
            addProperty("instructorName", instructor?.let { str(it, "instructorName") } ?: ""); addProperty("roomName", str(t, "roomName"))
            addProperty("packageSubscriptionID", credit?.let { str(it, "packageSubscriptionID") } ?: "")
            addProperty("creditsUsed", if (credit != null) need else 0); addProperty("paymentPending", paymentPending)
        })
        return null
    }

    /** Privates seeded by day counted from today ("dayOffset") get their date. */
    private fun datePrivates() = server.array("privates").map { it.asJsonObject }.filter { it.has("dayOffset") }.forEach {
        it.addProperty("sessionDate", java.time.LocalDate.now().plusDays(it.get("dayOffset").asLong).toString())
        it.remove("dayOffset")
    }

    fun register() = with(server) {
        datePrivates()
        route("GET", "api/myPrivates") { call ->
            val clientID = call.param("clientID") ?: session(call)?.let { str(it, "clientID") }
            val mine = array("privates").map { it.asJsonObject }.filter { str(it, "clientID") == clientID }
            if (mine.isEmpty()) fail("No privates booked", 4001) else ok(mine)
        }

        route("GET", "api/privateSessionTypes") { call ->
            val types = array("privateTypes").map { it.asJsonObject }.filter { str(it, "siteID") == call.param("siteID") }
            if (types.isEmpty()) fail("No private sessions at this site", 4001) else ok(types)
        }

        route("GET", "api/privateInstructors") { call ->
            val t = type(call.param("templateID")) ?: return@route fail("Unknown session type", 4001)
            val list = instructorIDs(t).mapNotNull { find("instructors", "instructorID", it) }.map { i ->
                JsonObject().apply {
                    addProperty("instructorID", str(i, "instructorID")); addProperty("instructorName", str(i, "instructorName"))
                    addProperty("instructorProfile", str(i, "instructorProfile")); addProperty("isSelected", false)
                }
            }
            if (list.isEmpty()) fail("No instructors for this session", 4001) else ok(list)
        }

        route("GET", "api/privateInstructorTimes") { call ->
            val t = type(call.param("templateID")) ?: return@route fail("Unknown session type", 4001)
            val times = freeTimes(t, call.param("instructorID").orEmpty(), call.param("sessionDate").orEmpty())
            if (times.isEmpty()) fail("No free times", 4001)
            else ok(JsonArray().apply { times.forEach { time -> add(JsonObject().apply { addProperty("sessionTime", time) }) } })
        }

        route("GET", "api/privateValidCredits") { call ->
            val member = session(call) ?: return@route fail("Not logged in", 4000)
            val credits = array("privateValidCredits").map { it.asJsonObject }.filter { str(it, "clientID") == str(member, "clientID") }
            ok(credits)
        }

        // The site's private-session policies the member has not accepted yet (AccountApi's api/acceptPolicies records them).
        route("GET", "api/privatePolicies") { call ->
            val member = session(call) ?: return@route fail("Not logged in", 4000)
            val accepted = member.getAsJsonArray("acceptedPolicies")?.map { it.asString } ?: emptyList()
            ok(array("privatePolicies").map { it.asJsonObject }.filter { str(it, "siteID") == call.param("siteID") && str(it, "policyID") !in accepted })
        }
    }
}
