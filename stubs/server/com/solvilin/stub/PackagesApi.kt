// Stand-in for the studio's packages API, part of the stand-in server: the packages on sale at a
// site, a package in detail and the sites it is good at, the member's packages (auto-renew on or
// off, cancelling a membership), package agreements and their signing, and the billing history.
// Works on the in-memory data: "packages" (what is sold: price, kind, category, sites, agreement,
// auto-renew rules), "memberPackages" (what members hold; PaymentApi adds one when a package is
// bought, with only clientID, packageID, packageName, autoRenew and purchaseDate: the rest is
// worked out here from the package), "signedAgreements", and for the billing history "payments"
// (those made through the app) with "billingHistory" (earlier charges; one may give "daysAgo"
// instead of a "date").
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID

class PackagesApi(private val server: StudioServer) {

    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })
    private val shown = DateTimeFormatter.ofPattern("dd MMM yyyy")

    fun register() = with(server) {
        route("GET", "api/buyPackages") { call -> member(call)?.let { buyPackages(it, call) } ?: expired }
        route("GET", "api/buyPackageDetail") { call -> member(call)?.let { buyPackageDetail(it, call) } ?: expired }
        route("GET", "api/packageLocations") { call -> member(call)?.let { locations(call) } ?: expired }
        route("GET", "api/myPackages") { call -> member(call)?.let { myPackages(it, call) } ?: expired }
        route("GET", "api/myPackageDetail") { call -> member(call)?.let { myPackageDetail(it, call) } ?: expired }
        route("POST", "api/autoRenew") { call -> member(call)?.let { autoRenew(it, call) } ?: expired }
        route("POST", "api/cancelMembership") { call -> member(call)?.let { cancelMembership(it, call) } ?: expired }
        route("GET", "api/packageAgreement") { call -> member(call)?.let { packageAgreement(it, call) } ?: expired }
        route("GET", "api/clientPackageAgreement") { call -> member(call)?.let { clientAgreement(it, call) } ?: expired }
        route("POST", "api/signPackageAgreement", ::signAgreement)
        route("GET", "api/billingHistory") { call -> member(call)?.let { billingHistory(it, call) } ?: expired }
    }

    // --- helpers ---

    private fun str(o: JsonObject?, key: String): String = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    private fun num(o: JsonObject?, key: String): Double? = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()
    private fun bool(o: JsonObject?, key: String): Boolean = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
    private fun strings(o: JsonObject?, key: String): List<String> =
        (o?.get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()).map { it.asString }
    private fun array(name: String) = server.array(name).map { it.asJsonObject }
    private fun message(text: String, data: Any? = null) = server.ok(data).also { it.body.asJsonObject.addProperty("message", text) }

    /** The member whose session the call carries (and whose clientID it names, when it names one). */
    private fun member(call: StudioServer.Call, clientID: String? = call.param("clientID")): JsonObject? =
        server.session(call)?.takeIf { m -> clientID.isNullOrEmpty() || clientID == str(m, "clientID") }

    private fun siteID(member: JsonObject, call: StudioServer.Call, given: String? = call.param("siteID")): String =
        given?.takeIf { it.isNotEmpty() } ?: str(member, "recentSiteID")

    private fun catalog(packageID: String?): JsonObject? = server.find("packages", "packageID", packageID)

    /** The sites a package is sold and good at. */
    private fun sitesOf(pkg: JsonObject?): List<String> = strings(pkg, "siteIDs")

    private fun isMembership(pkg: JsonObject?) = str(pkg, "packageType") == "membership"

    // --- packages on sale ---

    /**
     * The packages sold at the site (for one session type, when the call names one). An intro offer
     * can be had once: one the member holds or held is no longer a valid purchase.
     */
    private fun buyPackages(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val site = siteID(member, call)
        val sessionTypeID = call.param("sessionTypeID").orEmpty()
        val held = holdings(member).map { str(it, "packageID") }.toSet()
        val list = array("packages")
            .filter { site in sitesOf(it) }
            .filter { sessionTypeID.isEmpty() || sessionTypeID in strings(it, "sessionTypeIDs") }
            .map { p ->
                JsonObject().apply {
                    addProperty("packageID", str(p, "packageID"))
                    addProperty("name", str(p, "name"))
                    addProperty("description", str(p, "description"))
                    addProperty("amount", num(p, "amount") ?: 0.0)
                    addProperty("category", str(p, "category"))
                    addProperty("introOffer", bool(p, "introOffer"))
                    addProperty("validPurchase", !(bool(p, "introOffer") && str(p, "packageID") in held))
                    addProperty("cmsAccess", bool(p, "cmsAccess"))
                }
            }
        return if (list.isEmpty()) server.fail("No packages are sold at this site", 4001) else server.ok(list)
    }

    /** What a package is, as both detail screens show it; held is the member's subscription of it, if any. */
    private fun detail(pkg: JsonObject, site: String, held: JsonObject?): JsonObject = JsonObject().apply {
        addProperty("packageID", str(pkg, "packageID"))
        addProperty("packageName", str(pkg, "name"))
        addProperty("packageType", str(pkg, "packageType"))
        addProperty("packageDescription", str(pkg, "description"))
        addProperty("siteName", str(server.find("sites", "siteID", site), "siteName"))
        addProperty("amount", num(pkg, "amount") ?: 0.0)
        addProperty("setupFee", num(pkg, "setupFee") ?: 0.0)
        addProperty("billingCycle", str(pkg, "billingCycle"))
        addProperty("expirationPeriod", str(pkg, "expirationPeriod"))
        addProperty("earliestCancel", str(pkg, "earliestCancel"))
        addProperty("creditApplied", str(pkg, "creditApplied"))
        addProperty("sharedLocations", sitesOf(pkg).size > 1)
        addProperty("packageAgreement", str(pkg, "agreement").isNotEmpty())
        addProperty("packageAgreementText", str(pkg, "agreement"))
        addProperty("autoRenew", held?.let { bool(it, "autoRenew") } ?: bool(pkg, "autoRenew"))
        addProperty("autoRenewDescription", str(pkg, "autoRenewDescription"))
        addProperty("autoRenewControl", bool(pkg, "autoRenewControl"))
        addProperty("autoRenewDefault", bool(pkg, "autoRenewDefault"))
        addProperty("packageStatus", held?.let { status(it) }.orEmpty())
        addProperty("packageStatusMsg", held?.let { str(it, "statusMessage") }.orEmpty())
        if (held == null) return@apply
        val cancellation = str(held, "cancellationDate")
        if (isMembership(pkg)) {
            addProperty("nextBillingDate", if (cancellation.isEmpty()) show(nextBilling(held)) else "")
            addProperty("scheduledStatus", if (cancellation.isEmpty()) "" else "Cancels on ${show(cancellation)}")
            addProperty("cancellationDate", cancellation.takeIf { it.isNotEmpty() }?.let { show(it) }.orEmpty())
            addProperty("suspensionEnd", str(held, "suspensionEnd"))
            addProperty("cancellationEnabled", status(held) == "Active" && cancellation.isEmpty() && bool(pkg, "cancellable"))
        } else {
            addProperty("creditsRemaining", credits(held, pkg))
            addProperty("expirationDate", expiry(held, pkg)?.let { show(it.toString()) } ?: "Unending")
        }
    }

    private fun buyPackageDetail(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val site = siteID(member, call)
        val pkg = catalog(call.param("packageID"))?.takeIf { site in sitesOf(it) }
            ?: return server.fail("This package is not sold here", 4001)
        return server.ok(detail(pkg, site, null))
    }

    private fun locations(call: StudioServer.Call): StudioServer.Reply {
        val pkg = catalog(call.param("packageID")) ?: return server.fail("No such package", 4001)
        return server.ok(sitesOf(pkg).mapNotNull { server.find("sites", "siteID", it) }.map { s ->
            JsonObject().apply {
                addProperty("siteID", str(s, "siteID")); addProperty("siteName", str(s, "siteName"))
                addProperty("siteCountry", str(s, "siteCountry")); addProperty("siteAddress", str(s, "siteAddress").ifEmpty { str(s, "siteRegion") })
            }
        })
    }

    // --- the member's packages ---

    /**
     * The member's subscriptions. One added by a purchase gets what the data does not say yet: a
     * subscription id, the site it was bought at, its status and its credits.
     */
    private fun holdings(member: JsonObject): List<JsonObject> {
        val clientID = str(member, "clientID")
        return array("memberPackages").filter { str(it, "clientID") == clientID }.onEach { held ->
            if (str(held, "packageSubscriptionID").isEmpty()) held.addProperty("packageSubscriptionID", "SUB-" + UUID.randomUUID().toString().take(8))
            if (str(held, "siteID").isEmpty()) held.addProperty("siteID", str(member, "recentSiteID"))
            if (str(held, "purchaseDate").isEmpty()) held.addProperty("purchaseDate", purchased(held).toString())
            if (str(held, "status").isEmpty()) held.addProperty("status", "Active")
        }
    }

    /** A cancelled membership stays active until its cancellation date, then it has ended. */
    private fun status(held: JsonObject): String {
        val cancellation = str(held, "cancellationDate")
        return if (cancellation.isNotEmpty() && LocalDate.parse(cancellation) < LocalDate.now()) "Cancelled" else str(held, "status")
    }

    private fun purchased(held: JsonObject): LocalDate =
        str(held, "purchaseDate").takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it) }
            ?: LocalDate.now().minusDays(num(held, "purchasedDaysAgo")?.toLong() ?: 0)

    /** A membership bills monthly from the day it was bought. */
    private fun nextBilling(held: JsonObject): String {
        var next = purchased(held).plusMonths(1)
        while (next <= LocalDate.now()) next = next.plusMonths(1)
        return next.toString()
    }

    private fun credits(held: JsonObject, pkg: JsonObject?): Int =
        num(held, "creditsRemaining")?.toInt() ?: num(pkg, "credits")?.toInt() ?: 0

    private fun expiry(held: JsonObject, pkg: JsonObject?): LocalDate? =
        num(pkg, "expiresAfterDays")?.let { purchased(held).plusDays(it.toLong()) }

    private fun show(isoDate: String): String = LocalDate.parse(isoDate).format(shown)

    private fun myPackages(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val site = siteID(member, call)
        val onlyActive = call.param("status") == "active"
        val list = holdings(member)
            .filter { held -> str(held, "siteID") == site || site in sitesOf(catalog(str(held, "packageID"))) }
            .filter { !onlyActive || status(it) == "Active" }
            .map { held ->
                val pkg = catalog(str(held, "packageID"))
                val info = detail(pkg ?: JsonObject(), str(held, "siteID"), held)
                JsonObject().apply {
                    addProperty("packageSubscriptionID", str(held, "packageSubscriptionID"))
                    addProperty("packageID", str(held, "packageID"))
                    addProperty("packageName", str(pkg, "name").ifEmpty { str(held, "packageName") })
                    addProperty("packageType", str(pkg, "packageType"))
                    addProperty("packageCategory", str(pkg, "category"))
                    addProperty("packageStatus", status(held))
                    addProperty("siteID", str(held, "siteID"))
                    addProperty("siteName", str(server.find("sites", "siteID", str(held, "siteID")), "siteName"))
                    listOf("creditsRemaining", "expirationDate", "nextBillingDate").forEach { key -> info.get(key)?.let { add(key, it) } }
                    addProperty("cmsAccess", bool(pkg, "cmsAccess"))
                }
            }
        return if (list.isEmpty()) server.fail("You have no packages yet", 4001) else server.ok(list)
    }

    private fun held(member: JsonObject, subscriptionID: String?): JsonObject? =
        holdings(member).firstOrNull { str(it, "packageSubscriptionID") == subscriptionID }

    private fun myPackageDetail(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val held = held(member, call.param("packageSubscriptionID")) ?: return server.fail("Record not found", 4001)
        val pkg = catalog(str(held, "packageID")) ?: JsonObject().apply { addProperty("name", str(held, "packageName")) }
        return server.ok(detail(pkg, str(held, "siteID"), held))
    }

    /** Auto-renew can be switched only on packages that leave it to the member, and not once cancelled. */
    private fun autoRenew(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val held = held(member, call.param("packageSubscriptionID")) ?: return server.fail("Record not found", 4001)
        val pkg = catalog(str(held, "packageID"))
        if (!bool(pkg, "autoRenewControl")) return server.fail("Auto-renew can't be changed for this package", 4000)
        if (str(held, "cancellationDate").isNotEmpty()) return server.fail("This membership is cancelled", 4000)
        val on = call.param("autoRenew") == "true"
        held.addProperty("autoRenew", on)
        return server.ok(JsonObject().apply {
            addProperty("message", if (on) "Auto-renew is on for ${str(pkg, "name")}" else "Auto-renew is off for ${str(pkg, "name")}")
        })
    }

    /**
     * Cancels a membership at the end of its billing period: it stays active until then, stops
     * renewing, and the member's bookings after that day are cancelled.
     */
    private fun cancelMembership(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val held = held(member, call.param("packageSubscriptionID")) ?: return server.fail("Record not found", 4001)
        val pkg = catalog(str(held, "packageID"))
        if (!isMembership(pkg) || !bool(pkg, "cancellable")) return server.fail("This package can't be cancelled", 4000)
        if (str(held, "cancellationDate").isNotEmpty()) return server.fail("This membership is already cancelled", 4000)
        val until = nextBilling(held)
        held.addProperty("cancellationDate", until)
        held.addProperty("autoRenew", false)
        val clientID = str(member, "clientID")
        array("bookings").filter { str(it, "clientID") == clientID && str(it, "status") == "booked" }.forEach { booking ->
            val date = str(server.find("sessions", "sessionID", str(booking, "sessionID")), "sessionDate").ifEmpty { str(booking, "sessionDate") }
            if (date.isNotEmpty() && runCatching { LocalDate.parse(date) > LocalDate.parse(until) }.getOrDefault(false)) {
                booking.addProperty("status", "cancelled")
            }
        }
        return server.ok(JsonObject().apply {
            addProperty("packageName", str(pkg, "name"))
            addProperty("cancellationDate", show(until))
        })
    }

    // --- agreements ---

    private fun agreementOf(pkg: JsonObject?, agreementID: String) = JsonObject().apply {
        addProperty("agreementID", agreementID)
        addProperty("agreementContent", str(pkg, "agreement"))
    }

    /** The agreement of a package the member holds, to sign. */
    private fun packageAgreement(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val held = held(member, call.param("packageSubscriptionID")) ?: return server.fail("Record not found", 4001)
        val pkg = catalog(str(held, "packageID"))
        if (str(pkg, "agreement").isEmpty()) return server.fail("This package has no agreement", 4001)
        return server.ok(agreementOf(pkg, "AGR-" + str(pkg, "packageID")))
    }

    /** An agreement the member signed. */
    private fun clientAgreement(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val signed = array("signedAgreements").firstOrNull {
            str(it, "clientID") == str(member, "clientID") && str(it, "agreementID") == call.param("agreementID")
        } ?: return server.fail("Record not found", 4001)
        return server.ok(agreementOf(catalog(str(signed, "packageID")), str(signed, "agreementID")))
    }

    /** Signs a package's agreement with the signature image: the signature is kept, and its id answered. */
    private fun signAgreement(call: StudioServer.Call): StudioServer.Reply {
        val parts = parts(call)
        fun text(name: String) = parts[name]?.second?.toString(Charsets.UTF_8).orEmpty()
        val member = member(call, text("clientID")) ?: return expired
        val signature = parts["signature"]?.second?.takeIf { it.isNotEmpty() } ?: return server.fail("Please sign the agreement", 4000)
        val subscriptionID = text("packageSubscriptionID")
        val held = subscriptionID.takeIf { it.isNotEmpty() }?.let { held(member, it) }
        val packageID = text("packageID").ifEmpty { str(held, "packageID") }
        val pkg = catalog(packageID) ?: return server.fail("No such package", 4001)
        if (str(pkg, "agreement").isEmpty()) return server.fail("This package has no agreement", 4000)
        val signatureID = "SIG-" + UUID.randomUUID().toString().take(8)
        server.array("signedAgreements").add(JsonObject().apply {
            addProperty("clientID", str(member, "clientID")); addProperty("packageID", packageID)
            addProperty("agreementID", "AGR-$signatureID"); addProperty("signatureID", signatureID)
            addProperty("packageSubscriptionID", subscriptionID); addProperty("signatureBytes", signature.size)
            addProperty("siteID", siteID(member, call, text("siteID"))); addProperty("date", LocalDate.now().toString())
        })
        held?.addProperty("agreementAccepted", true)
        return server.ok(JsonObject().apply { addProperty("signatureID", signatureID) })
    }

    /** The parts of a multipart post: name to (file name, bytes). */
    private fun parts(call: StudioServer.Call): Map<String, Pair<String?, ByteArray>> {
        val boundary = call.contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyMap()
        return String(call.raw, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n", "").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to (file to chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    // --- billing history ---

    private fun dateOf(payment: JsonObject): LocalDate? =
        str(payment, "date").takeIf { it.isNotEmpty() }?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            ?: num(payment, "daysAgo")?.let { LocalDate.now().minusDays(it.toLong()) }

    /** The member's payments from startDate to endDate (yyyy-MM-dd, both included), newest first. */
    private fun billingHistory(member: JsonObject, call: StudioServer.Call): StudioServer.Reply {
        val start = call.param("startDate")?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: LocalDate.MIN
        val end = call.param("endDate")?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: LocalDate.MAX
        val clientID = str(member, "clientID")
        val list = (array("payments") + array("billingHistory"))
            .filter { str(it, "clientID") == clientID }
            .mapNotNull { p -> dateOf(p)?.let { p to it } }
            .filter { (_, date) -> date >= start && date <= end }
            .sortedByDescending { it.second }
            .map { (p, date) ->
                JsonObject().apply {
                    addProperty("transactionID", str(p, "paymentID"))
                    addProperty("transactionDate", date.format(shown))
                    addProperty("description", str(p, "name").ifEmpty { str(catalog(str(p, "checkoutID")), "name") }.ifEmpty { "Payment" })
                    addProperty("paymentMethod", str(p, "paymentMethod"))
                    addProperty("amount", num(p, "amount") ?: 0.0)
                    addProperty("status", str(p, "status").replaceFirstChar { it.uppercase() })
                }
            }
        return if (list.isEmpty()) server.fail("No billing history in this period", 4001) else server.ok(list)
    }
}
