// Stand-in for the Contentful delivery API, part of the stand-in server: serves the entries and
// assets of stubs/data/studio.json ("contentful") as the CDA client stand-in asks for them.
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class ContentfulApi(private val server: StudioServer) {

    private val store: JsonObject get() = server.data.getAsJsonObject("contentful")
    private val entries get() = store.getAsJsonArray("entries").map { it.asJsonObject }
    private val assets get() = store.getAsJsonArray("assets").map { it.asJsonObject }

    fun register() {
        // GET contentful/spaces/<space>/entries?content_type=..&fields.x=..&skip=..&limit=..&order=..
        server.route("GET", "contentful/spaces/*") { call ->
            val kind = call.path.substringAfterLast('/')
            val items = if (kind == "assets") assets else entries
            val query = call.query
            // Field filters work here without a content_type, unlike Contentful, which rejects a
            // fields query that names no content type.
            var found = items.filter { item -> query.all { (key, value) -> matches(item, key, value) } }
            query["order"]?.let { order ->
                val desc = order.startsWith("-")
                // The whole order value is one field here, unlike Contentful, which also takes
                // several comma-separated fields.
                val field = order.removePrefix("-")
                found = found.sortedBy { valueAt(it, field)?.takeIf { v -> v.isJsonPrimitive }?.asString.orEmpty() }
                if (desc) found = found.reversed()
            }
            val skip = query["skip"]?.toInt() ?: 0
            // Any limit is taken here, unlike Contentful, which rejects a limit above 1000.
            val limit = query["limit"]?.toInt() ?: 100
            val page = found.drop(skip).take(limit)
            StudioServer.Reply(200, JsonObject().apply {
                add("items", JsonArray().apply { page.forEach { add(it) } })
                add("includes", includes(page))
                addProperty("total", found.size); addProperty("skip", skip); addProperty("limit", limit)
            })
        }
    }

    private fun matches(item: JsonObject, key: String, value: String): Boolean {
        // Locale is ignored here; Contentful answers in the locale asked for.
        if (key in setOf("skip", "limit", "order", "include", "locale")) return true
        val field = when {
            key == "content_type" -> "sys.contentType.sys.id"
            else -> key.substringBefore('[')
        }
        val op = key.substringAfter('[', "").removeSuffix("]")
        val actual = valueAt(item, field)
        val texts = when {
            actual == null || actual.isJsonNull -> emptyList()
            actual.isJsonArray -> actual.asJsonArray.map { if (it.isJsonPrimitive) it.asString else it.toString() }
            actual.isJsonPrimitive -> listOf(actual.asString)
            else -> listOf(actual.toString())
        }
        val wanted = value.split(',')
        return when (op) {
            "in", "all" -> if (op == "in") texts.any { it in wanted } else wanted.all { it in texts }
            "nin" -> texts.none { it in wanted }
            "ne" -> value !in texts
            "exists" -> (texts.isNotEmpty()) == value.toBoolean()
            "match" -> texts.any { it.contains(value, ignoreCase = true) }
            else -> value in texts
        }
    }

    /** The value at a dotted path; through an array (of links) it is the array of its items' values. */
    private fun valueAt(item: JsonObject, path: String): JsonElement? {
        var node: JsonElement? = item
        for (part in path.split('.')) node = when (node) {
            is JsonArray -> JsonArray().apply { node.forEach { e -> (e as? JsonObject)?.get(part)?.let { add(it) } } }
            else -> (node as? JsonObject)?.get(part) ?: return null
        }
        return node
    }

    /** The linked assets and entries of a page (two levels), as the delivery API includes them. */
    private fun includes(page: List<JsonObject>): JsonObject {
        // Two levels of entries are always included, unlike Contentful, where include sets the
        // depth.
        val linkedEntries = linkedOf(page, "Entry", entries)
        val linked = page + linkedEntries
        return JsonObject().apply {
            add("Asset", JsonArray().apply { linkedOf(linked, "Asset", assets).forEach { add(it) } })
            add("Entry", JsonArray().apply { (linkedEntries + linkedOf(linkedEntries, "Entry", entries)).distinct().forEach { add(it) } })
        }
    }

    private fun linkedOf(items: List<JsonObject>, type: String, pool: List<JsonObject>): List<JsonObject> {
        val ids = mutableSetOf<String>()
        fun walk(e: JsonElement) {
            when {
                e.isJsonArray -> e.asJsonArray.forEach { walk(it) }
                e.isJsonObject -> {
                    val sys = e.asJsonObject.getAsJsonObject("sys")
                    if (sys != null && sys.get("type")?.asString == "Link" && sys.get("linkType")?.asString == type) ids += sys.get("id").asString
                    else e.asJsonObject.entrySet().forEach { walk(it.value) }
                }
            }
        }
        items.forEach { walk(it.getAsJsonObject("fields") ?: JsonObject()) }
        return pool.filter { it.getAsJsonObject("sys").get("id").asString in ids }
    }
}
