// Stand-in for the studio's account API, part of the stand-in server: log in, password reset and
// change, sign-up (form, policies, referral), policies accepted after log in, profile properties and
// photo, log out, and the countries and states of the address screen. Works on the in-memory data:
// "members" (with password, accessToken, properties), "sites" (a "signUp" form), "propertyFields"
// (the properties every member has), "countries", and "mailbox" (the emails the studio sends).
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AccountApi(private val server: StudioServer) {
    private val images = ConcurrentHashMap<String, ByteArray>()
    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$")
    /**
     * These four fields live at the top level of a member object, while every other property lives
     * in its "properties" object; value and updateProperties both rely on this split.
     */
    private val primary = setOf("firstName", "lastName", "email", "phone")
    /**
     * Fields in this section never make properties pending, and the customProperty screen leaves
     * them out.
     */
    private val comms = "Communication Preferences"
    /**
     * This is a getter, so each read builds a new 401 reply with its own body.
     */
    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })

    /**
     * Binds each path and method to its handler. Every handler below reads its parameters from the
     * call and answers with a reply from the server.
     */
    fun register() = with(server) {
        route("POST", "api/login", ::logIn)
        route("POST", "api/resetPassword", ::resetPassword)
        route("POST", "api/createNewPassword") { call -> setPassword(call, afterReset = true) }
        route("POST", "api/changePassword") { call -> setPassword(call, afterReset = false) }
        // Answers with the site's "signUp" form as it is stored. A missing site and a site without
        // a form get the same failure.
        route("GET", "api/signUpFields") { call ->
            find("sites", "siteID", call.param("siteID"))?.getAsJsonObject("signUp")?.let { ok(it) }
                ?: fail("Sign-up is not available at this site", 4001)
        }
        route("POST", "api/signUp", ::signUp)
        route("POST", "api/addReferral", ::addReferral)
        route("POST", "api/acceptPolicies", ::acceptPolicies)
        route("GET", "api/properties", ::properties)
        route("POST", "api/updateProperties", ::updateProperties)
        route("POST", "api/uploadProfileImage", ::uploadProfileImage)
        // The image bytes are looked up by the call's path, in the same map that
        // uploadProfileImage fills with keys like "images/101-1.jpeg".
        route("GET", "images/*") { call ->
            images[call.path]?.let { StudioServer.Reply(200, JsonObject(), it, "image/jpeg") }
                ?: StudioServer.Reply(404, JsonObject().apply { addProperty("message", "No such image") })
        }
        // Removing the token ends the member's session. A call with no session still gets the
        // logged-out message.
        route("POST", "api/logout") { call ->
            session(call)?.remove("accessToken")
            message("You have been logged out")
        }
        // Only the id and name of each country are sent; its states are not.
        route("GET", "api/countries") {
            ok(array("countries").map { c -> JsonObject().apply { add("countryID", c.asJsonObject.get("countryID")); add("countryName", c.asJsonObject.get("countryName")) } })
        }
        // Each state string becomes an object holding only stateName. A country with no "states"
        // array gives an empty list.
        route("GET", "api/states") { call ->
            find("countries", "countryID", call.param("countryID"))?.let { c -> ok((c.getAsJsonArray("states") ?: JsonArray()).map { s -> JsonObject().apply { add("stateName", s) } }) }
                ?: fail("No such country", 4001)
        }
    }

    // --- members ---

    private fun str(o: JsonObject, key: String): String = o.get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    /**
     * The objects are the stored members themselves, not copies, so any property a handler sets on
     * them is kept.
     */
    private fun members() = server.array("members").map { it.asJsonObject }
    /**
     * Only the given email is trimmed, and case is ignored. A null email matches no member.
     */
    private fun memberByEmail(email: String?) = members().firstOrNull { str(it, "email").equals(email?.trim(), ignoreCase = true) }
    /**
     * Builds an ok reply with no data, then puts the text into its body as "message".
     */
    private fun message(text: String) = server.ok(null).also { it.body.asJsonObject.addProperty("message", text) }

    /** The member whose session the call carries, if the clientID the call names (when it names one) is theirs. */
    private fun session(call: StudioServer.Call, clientID: String? = call.param("clientID")): JsonObject? =
        server.session(call)?.takeIf { m -> clientID.isNullOrEmpty() || clientID == str(m, "clientID") }

    /** A member as the app sees it: no password or properties, the photo as a full URL, pending properties worked out. */
    fun userInfo(member: JsonObject): JsonObject = member.deepCopy().apply {
        remove("password"); remove("properties"); remove("acceptedPolicies")
        addProperty("profileImage", imageUrl(str(member, "profileImage")))
        addProperty("pendingProperties", pendingProperties(member))
    }

    /** Starts a session for the member (keeping one that is open) and answers as a log in does. */
    fun signIn(member: JsonObject): JsonObject {
        // An existing token is kept, so other clients logged in as the same member stay logged in.
        // Only a member without one gets a new "token-" plus random UUID.
        if (str(member, "accessToken").isEmpty()) member.addProperty("accessToken", "token-" + UUID.randomUUID())
        return userInfo(member)
    }

    private fun imageUrl(path: String) = if (path.isEmpty() || path.startsWith("http")) path else server.baseUrl + path

    /**
     * An unknown email and a wrong password give the same message. The email match ignores case,
     * but the password must match exactly.
     */
    private fun logIn(call: StudioServer.Call): StudioServer.Reply {
        val member = memberByEmail(call.param("email"))
        if (member == null || str(member, "password") != call.param("password")) return server.fail("Incorrect email or password")
        return server.ok(signIn(member))
    }

    /** Mails a temporary password; the member must set a new one after logging in with it. Open sessions end. */
    private fun resetPassword(call: StudioServer.Call): StudioServer.Reply {
        // The email is trimmed and checked against the pattern before the member is looked up.
        val email = call.param("email")?.trim().orEmpty()
        if (!emailPattern.matches(email)) return server.fail("Please enter a valid email address")
        val member = memberByEmail(email) ?: return server.fail("We couldn't find an account with that email")
        // The temporary password is the first 8 characters of a random UUID, its first group.
        val temporary = UUID.randomUUID().toString().take(8)
        // Dropping the token ends every open session. The passwordReset flag later lets
        // createNewPassword go without an old password.
        member.addProperty("password", temporary); member.addProperty("passwordReset", true); member.remove("accessToken")
        // The message is appended to the in-memory "mailbox" array, where the sent emails are
        // kept.
        server.array("mailbox").add(JsonObject().apply {
            addProperty("to", str(member, "email")); addProperty("subject", "Your temporary password")
            addProperty("text", "Log in with this temporary password, then choose a new one: $temporary")
        })
        return server.ok(JsonObject().apply { addProperty("email", str(member, "email")); addProperty("message", "We've emailed a temporary password to ${str(member, "email")}") })
    }

    /** A new password: after a reset (no old password needed then) or changed by a member who knows the old one. */
    private fun setPassword(call: StudioServer.Call, afterReset: Boolean): StudioServer.Reply {
        // The member must be logged in, for example with the temporary password, even on the
        // after-reset route.
        val member = session(call) ?: return expired
        val old = call.param("oldPassword").orEmpty()
        val new = call.param("newPassword").orEmpty()
        when {
            // After a reset, the old password may be left out only while the member's
            // passwordReset flag is still true.
            afterReset && old.isEmpty() && member.get("passwordReset")?.asBoolean != true -> return server.fail("Please enter your current password")
            (!afterReset || old.isNotEmpty()) && old != str(member, "password") -> return server.fail("Your current password is incorrect")
            // The old password is compared whenever one is given, and always on a change. So after
            // a reset, an old password that is sent must equal the temporary one.
            new.length < 8 -> return server.fail("Password must be at least 8 characters")
            new != call.param("confirmPassword") -> return server.fail("Passwords do not match")
            // Reusing the current password is refused only on a change, not after a reset.
            !afterReset && new == old -> return server.fail("Your new password must be different from the current one")
        }
        // Clearing passwordReset means the next createNewPassword call needs the old password
        // again.
        member.addProperty("password", new); member.addProperty("passwordReset", false)
        return message(if (afterReset) "Your new password has been saved" else "Your password has been changed")
    }

    // --- sign-up ---

    private fun signUp(call: StudioServer.Call): StudioServer.Reply {
        // Sign-up needs no session; the site's form decides which fields are required.
        val form = server.find("sites", "siteID", call.param("siteID"))?.getAsJsonObject("signUp")
            ?: return server.fail("Sign-up is not available at this site")
        val field = { name: String -> call.param(name)?.trim().orEmpty() }
        // The first required primaryInfo field left blank fails with its label, for example "First
        // name is required".
        form.getAsJsonArray("primaryInfo").map { it.asJsonObject }.firstOrNull { it.get("required").asBoolean && field(str(it, "fieldName")).isEmpty() }
            ?.let { return server.fail("${str(it, "fieldLabel")} is required") }
        val email = field("email")
        val password = call.param("password").orEmpty()
        // Policies come as one comma-separated string. An absent or empty parameter gives [""],
        // which matches no policy; the empty entry is dropped again when acceptedPolicies is
        // built.
        val accepted = field("policies").split(',').map { it.trim() }
        // These are the site's policies whose policyID the user did not send. A form without
        // policies requires none.
        val missing = (form.getAsJsonArray("policies") ?: JsonArray()).map { it.asJsonObject }.filter { str(it, "policyID") !in accepted }
        when {
            // Checked in this order, so the first problem found is the one reported.
            !emailPattern.matches(email) -> return server.fail("Please enter a valid email address")
            memberByEmail(email) != null -> return server.fail("An account with this email already exists")
            password.length < 8 -> return server.fail("Password must be at least 8 characters")
            password != call.param("confirmPassword") -> return server.fail("Passwords do not match")
            missing.isNotEmpty() -> return server.fail("Please accept the ${missing.joinToString { str(it, "policyName") }}")
        }
        // The new clientID is one above the largest numeric clientID, and 100 when there is none.
        // For example, "100" and "105" give "106" and mosoID "M106".
        val clientID = ((members().mapNotNull { str(it, "clientID").toIntOrNull() }.maxOrNull() ?: 99) + 1).toString()
        val member = JsonObject().apply {
            addProperty("clientID", clientID); addProperty("mosoID", "M$clientID")
            listOf("firstName", "lastName", "phone").forEach { addProperty(it, field(it)) }
            addProperty("email", email); addProperty("password", password); addProperty("recentSiteID", call.param("siteID"))
            addProperty("profileImage", ""); addProperty("helpEnabled", true); addProperty("passwordReset", false)
            addProperty("siteCount", 1); add("pendingPolicies", JsonArray()); add("properties", JsonObject())
            add("acceptedPolicies", JsonArray().apply { accepted.filter { it.isNotEmpty() }.forEach { add(it) } })
        }
        // The member is stored before signIn, so the new token is set on the stored object.
        server.array("members").add(member)
        val info = signIn(member)
        return server.ok(JsonObject().apply {
            // The reply carries only these keys from the member's view, taken from the signed-in
            // info.
            listOf("clientID", "firstName", "lastName", "email", "recentSiteID", "profileImage", "pendingProperties", "accessToken").forEach { add(it, info.get(it)) }
        })
    }

    /** Credits the referrer (a member's clientID) of a member who has just signed up; an unknown referrer is no error. */
    private fun addReferral(call: StudioServer.Call): StudioServer.Reply {
        // No session is needed, and both ids are looked up by clientID.
        val member = server.find("members", "clientID", call.param("clientID"))
        // The same object as the member is refused, so no one can refer themselves.
        val referrer = server.find("members", "clientID", call.param("referrerID"))?.takeIf { it !== member }
        // A member who already has "referredBy" is not credited again; the reply only sets
        // showReferralMsg to false.
        if (member == null || referrer == null || member.has("referredBy"))
            return server.ok(JsonObject().apply { addProperty("showReferralMsg", false); add("message", null) })
        // The referrer's clientID is stored as read from the stored referrer.
        member.addProperty("referredBy", str(referrer, "clientID"))
        return server.ok(JsonObject().apply {
            addProperty("showReferralMsg", true); addProperty("message", "Welcome! ${str(referrer, "firstName")} thanks you for joining")
        })
    }

    /**
     * Pending policies are matched by their policyID against the comma-separated ids.
     */
    private fun acceptPolicies(call: StudioServer.Call): StudioServer.Reply {
        val member = session(call) ?: return expired
        // Ids are trimmed and empty ones dropped, so "a, ,b" gives a and b, while a blank list is
        // refused.
        val ids = call.param("policyIDs").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (ids.isEmpty()) return server.fail("Please accept the policies")
        val pending = member.getAsJsonArray("pendingPolicies") ?: JsonArray()
        // Pending policies are rebuilt without the accepted ones. Ids that match no pending policy
        // change nothing here.
        member.add("pendingPolicies", JsonArray().apply { pending.filter { str(it.asJsonObject, "policyID") !in ids }.forEach { add(it) } })
        // Every given id is appended to the accepted list, which is created when the member has
        // none.
        member.add("acceptedPolicies", (member.getAsJsonArray("acceptedPolicies") ?: JsonArray()).apply { ids.forEach { add(it) } })
        return message("Thank you for accepting the policies")
    }

    // --- profile properties and photo ---

    private fun fields() = server.array("propertyFields").map { it.asJsonObject }

    /**
     * A primary field is read from the member's top level. Any other field comes from
     * "properties", and an absent or JSON-null value falls back to the field's defaultValue.
     */
    private fun value(member: JsonObject, field: JsonObject): String {
        val name = str(field, "fieldName")
        return if (name in primary) str(member, name)
        else member.getAsJsonObject("properties")?.get(name)?.takeIf { !it.isJsonNull }?.asString ?: str(field, "defaultValue")
    }

    /**
     * True when any required field outside the preferences section has a blank value. A non-blank
     * defaultValue keeps a field from being pending.
     */
    fun pendingProperties(member: JsonObject) =
        fields().any { it.get("required").asBoolean && str(it, "fieldSection") != comms && value(member, it).isBlank() }

    /** editProfile: every property; signUp: all but the names, email and phone given at sign-up; customProperty: those, without the preferences. */
    private fun properties(call: StudioServer.Call): StudioServer.Reply {
        // An unknown or missing screenType filters out every field, which ends in the 4001 failure
        // below.
        val member = session(call) ?: return expired
        val screen = call.param("screenType")
        val shown = fields().filter { f ->
            when (screen) {
                "editProfile" -> true
                "signUp" -> str(f, "fieldName") !in primary
                "customProperty" -> str(f, "fieldName") !in primary && str(f, "fieldSection") != comms
                else -> false
            }
        }
        if (shown.isEmpty()) return server.fail("There are no properties to show", 4001)
        // Each field is sent as a copy with its current value as fieldValue. defaultValue is
        // hidden, and fieldOptions is always present, empty when the field has none.
        return server.ok(shown.map { f -> f.deepCopy().apply {
            remove("defaultValue"); addProperty("fieldValue", value(member, f)); if (!has("fieldOptions")) add("fieldOptions", JsonArray())
        } })
    }

    /** Why a value can't be saved in this field, or null when it can. */
    private fun problem(field: JsonObject, value: String, member: JsonObject): String? {
        val label = str(field, "fieldLabel")
        val type = str(field, "fieldType")
        return when {
            // Checkbox groups and toggles are checked before the empty test, so an empty value is
            // refused even when they are not required.
            type == "checkboxGroup" || type == "toggle" -> if (value in setOf("true", "false")) null else "$label must be true or false"
            // For every other type, an empty value passes unless the field is required.
            value.isEmpty() -> if (field.get("required").asBoolean) "$label is required" else null
            // Dates must be ISO yyyy-MM-dd. Today passes and tomorrow does not, while "2020-13-01"
            // fails to parse.
            type == "date" -> try { if (LocalDate.parse(value) > LocalDate.now()) "$label can't be in the future" else null } catch (e: Exception) { "$label must be a date (yyyy-MM-dd)" }
            // Only digits, "+" and spaces pass, so "+1 555 0100" is saved and "555-0100" is
            // refused.
            type == "number" -> if (value.all { it.isDigit() || it in "+ " }) null else "$label must be a number"
            // The value must equal one of the field's options exactly.
            type == "dropdown" -> if (field.getAsJsonArray("fieldOptions").any { it.asString == value }) null else "$label must be one of its options"
            str(field, "fieldName") == "email" -> when {
                !emailPattern.matches(value) -> "Please enter a valid email address"
                // Another member holding the email, compared ignoring case, is refused; the
                // member's own email passes.
                memberByEmail(value)?.takeIf { it !== member } != null -> "An account with this email already exists"
                else -> null
            }
            else -> null
        }
    }

    /** Saves the posted properties (the string "null" counts as empty); keys that are no property are ignored. */
    private fun updateProperties(call: StudioServer.Call): StudioServer.Reply {
        // Only keys that name a known field and carry a primitive value are taken. Values are
        // trimmed, and "null" becomes empty.
        val member = session(call) ?: return expired
        val byName = fields().associateBy { str(it, "fieldName") }
        val changes = call.body.entrySet().filter { it.key in byName && it.value.isJsonPrimitive }
            .associate { (k, v) -> k to v.asString.trim().let { if (it == "null") "" else it } }
        // Every change is checked before any is saved, so the first problem fails the whole post
        // and nothing is stored.
        changes.forEach { (name, value) -> problem(byName.getValue(name), value, member)?.let { return server.fail(it) } }
        // The properties object is created on first save for a member who has none.
        val properties = member.getAsJsonObject("properties") ?: JsonObject().also { member.add("properties", it) }
        // Primary fields are set on the member itself, the rest inside "properties".
        changes.forEach { (name, value) -> if (name in primary) member.addProperty(name, value) else properties.addProperty(name, value) }
        return server.ok(JsonObject().apply { addProperty("message", "Your profile has been updated") })
    }

    /** The parts of a multipart post: name to (file name, bytes). */
    private fun parts(call: StudioServer.Call): Map<String, Pair<String?, ByteArray>> {
        // The boundary is taken from the content type, with quotes removed. Without one, the post
        // has no parts.
        val boundary = call.contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyMap()
        // ISO-8859-1 maps each byte to one character, so binary file bytes turn back into the same
        // bytes when re-encoded.
        return String(call.raw, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n", "").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            // The lookbehind keeps "filename=" from being read as the part's name.
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            // The body runs from after the headers to the CRLF that comes before the next
            // boundary, which is removed.
            name to (file to chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    private fun uploadProfileImage(call: StudioServer.Call): StudioServer.Reply {
        val parts = parts(call)
        // The clientID comes from its multipart part, not from the call's parameters.
        val member = session(call, parts["clientID"]?.second?.toString(Charsets.UTF_8)) ?: return expired
        val image = parts["profileImage"]?.second?.takeIf { it.isNotEmpty() } ?: return server.fail("Please choose a photo")
        // A JPEG starts with the bytes FF D8; anything shorter than 3 bytes is refused too.
        if (image.size < 3 || image[0] != 0xFF.toByte() || image[1] != 0xD8.toByte()) return server.fail("The photo must be a JPEG image")
        // The number is one more than the count of stored images, so the first upload by member
        // 101 is stored as "images/101-1.jpeg".
        val path = "images/${str(member, "clientID")}-${images.size + 1}.jpeg"
        images[path] = image
        member.addProperty("profileImage", path)
        // The reply gives the full URL, while the member keeps the relative path that imageUrl
        // turns into a URL in userInfo.
        return server.ok(JsonObject().apply { addProperty("image", imageUrl(path)) })
    }
}
