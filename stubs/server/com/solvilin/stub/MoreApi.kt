// Stand-in for the studio API's More-tab calls, part of the stand-in server: the site's questions and
// answers (help), the member's billing information and account-balance preference, the policies they
// agreed to and the agreements they signed, one policy's text, and feedback to the studio. Works on
// the in-memory data: "faqs" (per siteID), "paymentMethods" and "accountCredits" (the payment API's,
// one per clientID), "accountBalancePreferences", "policies" (the studios' policy texts),
// "policyAgreements" (the policies each member agreed to, with the date), the members'
// "acceptedPolicies" (ids agreed at sign-up or after log in), "signedAgreements" (the packages
// handlers' signed package agreements), "linkedAccounts" (the home handlers' buddy links, both ways),
// "feedback" (what members sent). At start it adds each "siteProfiles" entry's fields (the about page
// and the More tab's offers) to its site.
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

class MoreApi(private val server: StudioServer) {

    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })

    private fun str(o: JsonObject?, key: String): String = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    private fun list(name: String) = server.array(name).map { it.asJsonObject }
    private fun message(text: String) = server.ok(null).also { it.body.asJsonObject.addProperty("message", text) }

    /** The member whose session the call carries, if the clientID the call names (when it names one) is theirs. */
    private fun member(call: StudioServer.Call): JsonObject? =
        server.session(call)?.takeIf { m -> call.param("clientID").isNullOrEmpty() || call.param("clientID") == str(m, "clientID") }

    /** The site the call names, else the member's current one. */
    private fun siteID(call: StudioServer.Call, member: JsonObject?): String =
        call.param("siteID")?.takeIf { it.isNotEmpty() } ?: str(member, "recentSiteID")

    fun register() = with(server) {
        list("siteProfiles").forEach { profile ->
            find("sites", "siteID", str(profile, "siteID"))?.let { site ->
                profile.entrySet().forEach { (key, value) -> if (key != "siteID") site.add(key, value) }
            }
        }
        route("GET", "api/faq") { call ->
            val siteID = siteID(call, session(call))
            val faqs = list("faqs").filter { str(it, "siteID") == siteID }.map { faq ->
                JsonObject().apply { addProperty("faqLabel", str(faq, "faqLabel")); addProperty("faqContent", str(faq, "faqContent")) }
            }
            if (faqs.isEmpty()) fail("There are no questions and answers for this site yet", 4001) else ok(faqs)
        }
        route("GET", "api/billingInfo") { call -> member(call)?.let { ok(billingInfo(it, siteID(call, it))) } ?: expired }
        route("POST", "api/accountBalancePreference", ::accountBalancePreference)
        route("GET", "api/policiesAndAgreements") { call ->
            val member = member(call) ?: return@route expired
            val signed = policiesAndAgreements(member, siteID(call, member))
            if (signed.isEmpty()) fail("You haven't agreed to any policies here yet", 4001) else ok(signed)
        }
        route("GET", "api/policyDetails") { call ->
            policy(call.param("siteID").orEmpty(), call.param("policyID").orEmpty())?.let { p ->
                ok(JsonObject().apply {
                    addProperty("policyID", str(p, "policyID")); addProperty("policyName", str(p, "policyName"))
                    addProperty("policyText", str(p, "policyText"))
                })
            } ?: fail("This policy is no longer available", 4001)
        }
        route("POST", "api/unlinkBuddy", ::unlinkBuddy)
        route("POST", "api/sendFeedback") { call ->
            val member = member(call) ?: return@route expired
            val text = call.param("feedback").orEmpty().trim()
            if (text.isEmpty()) return@route fail("Please write your feedback")
            array("feedback").add(JsonObject().apply {
                addProperty("clientID", str(member, "clientID")); addProperty("siteID", siteID(call, member))
                addProperty("feedback", text); addProperty("date", LocalDate.now().toString())
            })
            message("Thanks for your feedback")
        }
    }

    // --- billing information ---

    private fun preference(clientID: String, siteID: String): JsonObject? =
        list("accountBalancePreferences").firstOrNull { str(it, "clientID") == clientID && str(it, "siteID") == siteID }

    /** The card on file and the account credit (the payment API's records), and the balance preference ("apply" unless set). */
    private fun billingInfo(member: JsonObject, siteID: String): JsonObject {
        val clientID = str(member, "clientID")
        val card = server.find("paymentMethods", "clientID", clientID)
        val credit = server.find("accountCredits", "clientID", clientID)?.get("amount")?.asDouble ?: 0.0
        return JsonObject().apply {
            add("paymentMethod", JsonObject().apply {
                addProperty("paymentMethodType", str(card, "paymentMethodType"))
                addProperty("paymentMethodLast4", str(card, "paymentMethodLast4"))
                addProperty("banklast4", str(card, "banklast4"))
            })
            addProperty("accountBalance", credit)
            addProperty("accountBalancePreference", str(preference(clientID, siteID), "accountBalancePreference").ifEmpty { "apply" })
        }
    }

    private fun accountBalancePreference(call: StudioServer.Call): StudioServer.Reply {
        val member = member(call) ?: return expired
        val choice = call.param("accountBalancePreference").orEmpty()
        if (choice != "apply" && choice != "keep") return server.fail("Unknown account balance preference: $choice")
        val clientID = str(member, "clientID")
        val siteID = siteID(call, member)
        val record = preference(clientID, siteID) ?: JsonObject().apply {
            addProperty("clientID", clientID); addProperty("siteID", siteID)
            server.array("accountBalancePreferences").add(this)
        }
        record.addProperty("accountBalancePreference", choice)
        return message(if (choice == "apply") "Your account balance will pay for your purchases first" else "Your account balance will be kept on your account")
    }

    // --- policies and agreements ---

    private fun policy(siteID: String, policyID: String): JsonObject? =
        list("policies").firstOrNull { str(it, "policyID") == policyID && (siteID.isEmpty() || str(it, "siteID") == siteID) }

    private fun siteName(siteID: String) = str(server.find("sites", "siteID", siteID), "siteName")

    /**
     * What the member agreed to at the site: the package agreements they signed (newest first),
     * then the policies, dated ones newest first, then those accepted at sign-up or after log in
     * that no record dates (listed with an empty date). A signed agreement that names no site
     * counts as the member's current site's.
     */
    private fun policiesAndAgreements(member: JsonObject, siteID: String): List<JsonObject> {
        val clientID = str(member, "clientID")
        val agreements = list("signedAgreements").filter {
            str(it, "clientID") == clientID && str(it, "siteID").ifEmpty { str(member, "recentSiteID") } == siteID
        }.sortedByDescending { str(it, "date") }.map { a ->
            JsonObject().apply {
                addProperty("type", "agreement"); addProperty("id", str(a, "agreementID"))
                addProperty("name", str(server.find("packages", "packageID", str(a, "packageID")), "packageName"))
                addProperty("date", str(a, "date")); addProperty("agreementSignature", str(a, "agreementSignature"))
            }
        }
        val records = list("policyAgreements").filter { str(it, "clientID") == clientID && str(it, "siteID") == siteID }
            .sortedByDescending { str(it, "date") }
        val recorded = records.map { str(it, "policyID") }.toSet()
        val accepted = (member.getAsJsonArray("acceptedPolicies") ?: JsonArray()).map { it.asString }
            .filter { it !in recorded && policy(siteID, it) != null }
            .map { id -> JsonObject().apply { addProperty("policyID", id); addProperty("date", "") } }
        val policies = (records + accepted).map { r ->
            JsonObject().apply {
                addProperty("type", "policy"); addProperty("id", str(r, "policyID"))
                addProperty("name", str(policy(siteID, str(r, "policyID")), "policyName")); addProperty("date", str(r, "date"))
            }
        }
        return (agreements + policies).onEach { it.addProperty("siteID", siteID); it.addProperty("siteName", siteName(siteID)) }
    }

    // --- linked accounts ---

    /** Unlinks the member and the buddy (both ways), as the home handlers linked them. Not buddies: 4001. */
    private fun unlinkBuddy(call: StudioServer.Call): StudioServer.Reply {
        val member = member(call) ?: return expired
        val clientID = str(member, "clientID")
        val buddyID = call.param("buddyID").orEmpty()
        val links = server.array("linkedAccounts")
        val pair = links.map { it.asJsonObject }.filter {
            (str(it, "clientID") == clientID && str(it, "buddyID") == buddyID) || (str(it, "clientID") == buddyID && str(it, "buddyID") == clientID)
        }
        if (pair.isEmpty()) return server.fail("You aren't linked to this account", 4001)
        pair.forEach { links.remove(it) }
        val name = str(server.find("members", "clientID", buddyID), "firstName")
        return message("$name is no longer linked to your account")
    }
}
