// Stand-in for the studio's contactless check-in API, part of the stand-in server: the site's form
// (questions and policies) and the filled form, on which the studio decides whether the member is
// checked in. Works on the in-memory data: "contactlessForms" (one per site; a dropdown option says
// whether it allows a check-in, a number question may give the range it allows) and
// "contactlessCheckIns" (every form received, with its answers and the decision).
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime

class ContactlessApi(private val server: StudioServer) {
    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })

    fun register() = with(server) {
        route("GET", "api/contactlessCheckInForm") { call -> session(call)?.let { form(call) } ?: expired }
        route("POST", "api/contactlessCheckIn") { call -> session(call)?.let { checkIn(it, call) } ?: expired }
    }

    private fun str(o: JsonObject, key: String): String = o.get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun siteForm(siteID: String?): JsonObject? = server.find("contactlessForms", "siteID", siteID)

    /** GET api/contactlessCheckInForm?siteID&clientID: the questions (without the allowed ranges) and the policies. */
    private fun form(call: StudioServer.Call): StudioServer.Reply {
        val form = siteForm(call.param("siteID")) ?: return server.fail("Contactless check-in is not available at this site", 4001)
        val fields = JsonArray().apply {
            form.getAsJsonArray("fields").forEach { f -> add(f.asJsonObject.deepCopy().apply { remove("minValue"); remove("maxValue") }) }
        }
        return server.ok(JsonObject().apply { add("fields", fields); add("policies", form.getAsJsonArray("policies")) })
    }

    /**
     * POST api/contactlessCheckIn (ContactLessCheckInRequest): every required question answered, each
     * answer one of its options or a number, every policy agreed to, else 4000 with what is wrong.
     * Checked in when every option chosen allows it and every number is in its range; either way
     * the form is recorded.
     */
    private fun checkIn(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val clientID = call.param("clientID")
        if (!clientID.isNullOrEmpty() && clientID != str(member, "clientID")) return expired
        val siteID = call.param("siteID")
        val form = siteForm(siteID) ?: return server.fail("Contactless check-in is not available at this site", 4001)
        val answers = call.body.getAsJsonObject("fields") ?: JsonObject()

        var allowed = true
        for (element in form.getAsJsonArray("fields")) {
            val field = element.asJsonObject
            val label = str(field, "fieldLabel")
            val answer = answers.get(str(field, "fieldID"))?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
            if (answer.isEmpty()) {
                if (field.get("required")?.asBoolean == true) return server.fail("Please answer: $label", 4000)
                continue
            }
            when (str(field, "fieldType")) {
                "dropdown" -> {
                    val option = field.getAsJsonArray("fieldOptions").map { it.asJsonObject }
                        .firstOrNull { str(it, "optionLabel") == answer }
                        ?: return server.fail("Please choose one of the answers to: $label", 4000)
                    if (option.get("checkinAllowed")?.asBoolean != true) allowed = false
                }
                "number" -> {
                    val number = answer.toDoubleOrNull() ?: return server.fail("Please enter a number for: $label", 4000)
                    field.get("minValue")?.let { if (number < it.asDouble) allowed = false }
                    field.get("maxValue")?.let { if (number > it.asDouble) allowed = false }
                }
            }
        }

        val agreed = call.param("policyIDs").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        if (form.getAsJsonArray("policies").any { str(it.asJsonObject, "policyID") !in agreed }) {
            return server.fail("Please agree to every policy", 4000)
        }

        val siteName = server.find("sites", "siteID", siteID)?.let { str(it, "siteName") }.orEmpty()
        server.array("contactlessCheckIns").add(JsonObject().apply {
            addProperty("clientID", str(member, "clientID"))
            addProperty("siteID", siteID)
            add("answers", answers.deepCopy())
            addProperty("checkInStatus", allowed)
            addProperty("time", LocalDateTime.now().withNano(0).toString())
        })
        return server.ok(JsonObject().apply {
            addProperty("checkInStatus", allowed)
            addProperty("message", if (allowed) "Checked in at $siteName" else "Please see the front desk before your workout")
        })
    }
}
