// Stand-in for the studio's API server and the Contentful delivery API, which can't be had here.
// A small working server on this machine (JDK HttpServer + Gson): in-memory data seeded from
// stubs/data/studio.json, one handler for each endpoint that the app's repositories call.
package com.solvilin.stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StudioServer(port: Int = 0, dataDir: File = File("stubs/data")) {

    /** A handler's answer: an HTTP status and a JSON body (or raw bytes of a type, e.g. an image). */
    class Reply(val status: Int, val body: JsonElement, val bytes: ByteArray? = null, val type: String = "application/json")

    /**
     * What a handler gets: the path's tail, the query, the JSON body and the caller's headers, and
     * the raw body with its content type (for multipart posts).
     */
    class Call(val path: String, val query: Map<String, String>, val body: JsonObject, val headers: Map<String, String>,
               val raw: ByteArray = ByteArray(0), val contentType: String = "") {
        fun param(name: String): String? = query[name] ?: body.get(name)?.takeIf { it.isJsonPrimitive }?.asString
    }

    val gson: Gson = GsonBuilder().serializeNulls().create()
    /** The in-memory data; the handlers read and change it. */
    val data: JsonObject = JsonObject().apply {
        dataDir.listFiles { f -> f.name.endsWith(".json") }!!.sorted().forEach { merge(this, JsonParser.parseString(it.readText()).asJsonObject) }
    }

    /** Each data file adds its entries: lists of the same name are joined, objects merged. */
    private fun merge(into: JsonObject, from: JsonObject) {
        from.entrySet().forEach { (key, value) ->
            val have = into.get(key)
            when {
                have != null && have.isJsonArray && value.isJsonArray -> have.asJsonArray.addAll(value.asJsonArray)
                have != null && have.isJsonObject && value.isJsonObject -> merge(have.asJsonObject, value.asJsonObject)
                else -> into.add(key, value)
            }
        }
    }
    /** Payment is billing: declined unless a test sets it to paid. */
    @Volatile var paymentsSucceed = false

    private val routes = mutableMapOf<String, (Call) -> Reply>()
    /** Log in, sign-up, passwords, policies, profile properties, photos, log out, countries. */
    val account = AccountApi(this)
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        StudioApi(this).register()
        account.register()
        ContentfulApi(this).register()
        DigitalApi(this).register()
        PackagesApi(this).register()
        ExploreApi(this).register()
        MoreApi(this).register()
        PaymentApi(this).register()
        HomeApi(this).register()
        ContactlessApi(this).register()
        SeriesApi(this).register()
        PrivateApi(this).register()
        BookingsApi(this).register()
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun route(method: String, path: String, handler: (Call) -> Reply) { routes["$method $path"] = handler }

    fun start(): StudioServer = apply { server.start() }
    fun stop() = server.stop(0)

    // the envelope every studio call answers with
    fun ok(value: Any?): Reply = Reply(200, JsonObject().apply {
        addProperty("success", true); add("data", gson.toJsonTree(value)); addProperty("message", "OK")
    })
    fun fail(message: String, errorCode: Int = 4000): Reply = Reply(200, JsonObject().apply {
        addProperty("success", false); addProperty("message", message); addProperty("errorCode", errorCode)
    })

    /** The member whose access token the call carries ("Authorization: Bearer <token>"); null when none. */
    fun session(call: Call): JsonObject? {
        val token = call.headers["Authorization"]?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return find("members", "accessToken", token)
    }

    fun array(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }
    fun find(name: String, key: String, value: String?): JsonObject? =
        array(name).map { it.asJsonObject }.firstOrNull { it.get(key)?.asString == value }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val raw = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val body = if (contentType.startsWith("multipart") || raw.isEmpty()) JsonObject() else try {
            JsonParser.parseString(raw.toString(Charsets.UTF_8)).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        } catch (e: Exception) { JsonObject() }
        val headers = exchange.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() }
        val handler = routes["${exchange.requestMethod} $path"]
            ?: routes.entries.firstOrNull { (k, _) -> k.endsWith("*") && "${exchange.requestMethod} $path".startsWith(k.dropLast(1)) }?.value
        val reply = try {
            handler?.invoke(Call(path, query, body, headers, raw, contentType))
                ?: Reply(404, JsonObject().apply { addProperty("message", "No such endpoint: ${exchange.requestMethod} /$path") })
        } catch (e: Exception) {
            Reply(500, JsonObject().apply { addProperty("message", e.toString()) })
        }
        val bytes = reply.bytes ?: gson.toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Runs the server on its own: `StudioServer [port]` (the app's setting points at 8089). */
        @JvmStatic fun main(args: Array<String>) {
            val server = StudioServer(args.firstOrNull()?.toInt() ?: 8089).start()
            println("Studio stand-in server on ${server.baseUrl}")
        }
    }
}
