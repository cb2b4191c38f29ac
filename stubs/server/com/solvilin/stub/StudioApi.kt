// Stand-in for the studio's API, part of the stand-in server: one handler for each endpoint of the
// app's RestApiService, doing the real work on the in-memory data.
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class StudioApi(private val server: StudioServer) {

    /** The member whose access token the call carries ("Authorization: Bearer <token>"). */
    private fun member(call: StudioServer.Call): JsonObject? = server.session(call)

    private fun site(call: StudioServer.Call): JsonObject? {
        val siteID = call.param("siteID")?.takeIf { it.isNotEmpty() } ?: member(call)?.get("recentSiteID")?.asString
        return server.find("sites", "siteID", siteID)
    }

    fun register() = with(server) {
        route("GET", "api/settings") { ok(data.getAsJsonObject("settings")) }

        route("GET", "api/siteDetails") { call ->
            // pendingProperties is the asking member's (clientID), by the rule of the log-in answer
            val member = find("members", "clientID", call.param("clientID"))
            site(call)?.let { ok(it.deepCopy().apply { addProperty("pendingProperties", member?.let { m -> account.pendingProperties(m) } ?: false) }) }
                ?: fail("Site not found", 4001)
        }

        route("POST", "api/loginNYSC") { call ->
            val member = find("members", "mosoID", call.param("memberID"))
            if (member == null) fail(data.getAsJsonObject("messages").get("unknownMember").asString)
            else ok(account.signIn(member))
        }

        route("GET", "api/sites") {
            val sites = array("sites").map { it.asJsonObject }
            val list = sites.map { s -> JsonObject().apply {
                addProperty("siteID", s.get("siteID").asString); addProperty("siteName", s.get("siteName").asString)
                addProperty("siteCountry", s.get("siteCountry")?.asString ?: ""); s.get("siteAddress")?.let { add("siteAddress", it) } } }
            val rows = list.groupBy { it.get("siteCountry").asString }.map { (country, group) -> JsonObject().apply {
                addProperty("countryName", country); add("sites", JsonArray().apply { group.forEach { add(it) } }) } }
            if (list.isEmpty()) fail("No sites", 4001) else ok(JsonObject().apply {
                add("siteList", JsonArray().apply { list.forEach { add(it) } })
                add("siteListRows", JsonArray().apply { rows.forEach { add(it) } }) })
        }
    }
}
