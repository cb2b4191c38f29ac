// Stand-in for the studio API's digital-content calls, part of the stand-in server: the member's
// status of each piece of content (viewed, in progress with the position, completed, added to their
// list) and their list. Works on the in-memory data "contentStatuses": one object per member and piece
// of content {clientID, contentID, contentType, contentName, contentImageUrl, contentInfo, viewed,
// progress, seekTime, videoLength, completed, added}. The content itself is Contentful's (ContentfulApi).
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class DigitalApi(private val server: StudioServer) {

    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })
    private val statuses = setOf("viewed", "inProgress", "completed", "added", "removed")

    private fun str(o: JsonObject?, key: String): String = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    private fun flag(o: JsonObject, key: String): Boolean = o.get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
    private fun int(o: JsonObject, key: String): Int = o.get(key)?.takeIf { it.isJsonPrimitive }?.asInt ?: 0

    /** The member whose session the call carries, if the clientID the call names (when it names one) is theirs. */
    private fun member(call: StudioServer.Call): JsonObject? =
        server.session(call)?.takeIf { m -> call.param("clientID").isNullOrEmpty() || call.param("clientID") == str(m, "clientID") }

    private fun statusesOf(clientID: String) = server.array("contentStatuses").map { it.asJsonObject }.filter { str(it, "clientID") == clientID }

    fun register() = with(server) {
        route("GET", "api/contentList") { call ->
            val member = member(call) ?: return@route expired
            val mine = statusesOf(str(member, "clientID"))
            ok(JsonObject().apply {
                add("contentAdded", JsonArray().apply {
                    mine.filter { flag(it, "added") }.forEach { s ->
                        add(JsonObject().apply {
                            listOf("contentID", "contentType", "contentName", "contentImageUrl", "contentInfo").forEach { addProperty(it, str(s, it)) }
                        })
                    }
                })
                add("contentViewed", ids(mine.filter { flag(it, "viewed") }))
                add("contentCompleted", ids(mine.filter { flag(it, "completed") }))
                add("contentProgress", JsonArray().apply {
                    mine.filter { flag(it, "progress") && !flag(it, "completed") }.forEach { s ->
                        add(JsonObject().apply {
                            addProperty("contentID", str(s, "contentID"))
                            addProperty("seekTime", int(s, "seekTime"))
                            addProperty("videoLength", int(s, "videoLength"))
                        })
                    }
                })
            })
        }

        route("GET", "api/contentStatus") { call ->
            val member = member(call) ?: return@route expired
            val status = statusesOf(str(member, "clientID")).firstOrNull { str(it, "contentID") == call.param("contentID") }
                ?: return@route fail("No status for this content yet", 4001)
            ok(JsonObject().apply {
                addProperty("contentID", str(status, "contentID"))
                addProperty("completed", flag(status, "completed"))
                addProperty("progress", flag(status, "progress") && !flag(status, "completed"))
                addProperty("seekTime", int(status, "seekTime"))
                addProperty("videoLength", int(status, "videoLength"))
                addProperty("added", flag(status, "added"))
            })
        }

        route("POST", "api/updateContent") { call ->
            val member = member(call) ?: return@route expired
            val contentID = call.param("contentID").orEmpty()
            val contentStatus = call.param("contentStatus").orEmpty()
            if (contentID.isEmpty()) return@route fail("Which content?", 4000)
            if (contentStatus !in statuses) return@route fail("Unknown content status: $contentStatus", 4000)
            val clientID = str(member, "clientID")
            val status = statusesOf(clientID).firstOrNull { str(it, "contentID") == contentID }
                ?: JsonObject().apply {
                    addProperty("clientID", clientID); addProperty("contentID", contentID)
                    array("contentStatuses").add(this)
                }
            // the content's details as the app last sent them
            listOf("contentType", "contentName", "contentImageUrl", "contentInfo").forEach { key ->
                call.param(key)?.takeIf { it.isNotEmpty() }?.let { status.addProperty(key, it) }
            }
            status.addProperty("viewed", true)
            // viewed and inProgress are also how the detail screen takes a completion back
            when (contentStatus) {
                "viewed" -> status.addProperty("completed", false)
                "inProgress" -> {
                    status.addProperty("seekTime", call.param("seekTime")?.toIntOrNull() ?: 0)
                    status.addProperty("videoLength", call.param("videoLength")?.toIntOrNull() ?: 0)
                    status.addProperty("completed", false)
                    status.addProperty("progress", true)
                }
                "completed" -> { status.addProperty("completed", true); status.addProperty("progress", false) }
                "added" -> status.addProperty("added", true)
                "removed" -> status.addProperty("added", false)
            }
            ok(null).also { it.body.asJsonObject.addProperty("message", "Content $contentStatus") }
        }
    }

    private fun ids(list: List<JsonObject>) = JsonArray().apply {
        list.forEach { s -> add(JsonObject().apply { addProperty("contentID", str(s, "contentID")); addProperty("contentType", str(s, "contentType")) }) }
    }
}
