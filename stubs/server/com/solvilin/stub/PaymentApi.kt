// Stand-in for the studio's payment API, part of the stand-in server: what a checkout costs, paying
// (billing: a card charge is declined unless server.paymentsSucceed), refunds, the referral bonus,
// the stored card, gift cards (sold, issued as codes, redeemed into account credit) and the member's
// referral. Works on the in-memory data: "promoCodes", "paymentMethods" and "accountCredits" (one
// per clientID), "giftCardTypes" (per siteID), "issuedGiftCards", "payments", "referralBonuses",
// "memberPackages" (a package bought; PackagesApi works out the rest), "bookings" (a class paid for
// is booked through ExploreApi.book), and what it sells: "packages" and the classes of
// "classSchedule" when the data holds them, else the price the app was shown ("amount").
package com.solvilin.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.YearMonth
import java.util.UUID

class PaymentApi(private val server: StudioServer) {

    /** Books the classes paid for (ExploreApi's rules: one place each, not when full, the spot free). */
    private val explore = ExploreApi(server)

    private val declined = "Your card was declined. No payment was taken."
    /** The price quoted for a checkout the data doesn't price itself ("clientID/checkoutID"), so paying charges what was shown. */
    private val quotes = java.util.concurrent.ConcurrentHashMap<String, Double>()
    private val expired get() = StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Your session has expired. Please log in again.") })

    fun register() = with(server) {
        route("GET", "api/paymentInfo") { call -> member(call)?.let { ok(bill(it, call)) } ?: expired }
        route("POST", "api/makePayment", ::pay)
        route("POST", "api/refund", ::refund)
        route("POST", "api/referralBonus", ::referralBonus)
        route("POST", "api/paymentMethod", ::storeCard)
        route("GET", "api/giftCards") { call ->
            find("giftCardTypes", "siteID", call.param("siteID"))?.let { ok(it) } ?: fail("No gift cards are sold at this site", 4001)
        }
        route("POST", "api/redeemGiftCard", ::redeem)
        route("GET", "api/referral") { call -> member(call)?.let { ok(referral(it)) } ?: expired }
    }

    private fun str(o: JsonObject?, key: String): String = o?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
    private fun num(o: JsonObject?, vararg keys: String): Double? =
        keys.firstNotNullOfOrNull { k -> o?.get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull() }
    private fun round(v: Double) = Math.round(v * 100) / 100.0
    private fun message(text: String, data: Any? = null) = server.ok(data).also { it.body.asJsonObject.addProperty("message", text) }

    /** The member whose session the call carries (and whose clientID it names, when it names one). */
    private fun member(call: StudioServer.Call): JsonObject? =
        server.session(call)?.takeIf { m -> call.param("clientID").isNullOrEmpty() || call.param("clientID") == str(m, "clientID") }

    private fun clientID(member: JsonObject) = str(member, "clientID")
    private fun record(name: String, member: JsonObject): JsonObject =
        server.find(name, "clientID", clientID(member)) ?: JsonObject().also { it.addProperty("clientID", clientID(member)); server.array(name).add(it) }
    private fun credits(member: JsonObject) = num(server.find("accountCredits", "clientID", clientID(member)), "amount") ?: 0.0
    private fun addCredits(member: JsonObject, amount: Double) = record("accountCredits", member).addProperty("amount", round(credits(member) + amount))

    // --- what a checkout costs ---

    /** What is being paid for: its name and price, and what the payment screen shows of it. */
    private fun item(type: String, checkoutID: String, call: StudioServer.Call, member: JsonObject): JsonObject {
        val key = clientID(member) + "/" + checkoutID
        val asked = call.param("amount")?.toDoubleOrNull()?.also { quotes[key] = it } ?: quotes[key] ?: 0.0
        val item = JsonObject()
        when (type) {
            "package" -> {
                val p = server.find("packages", "packageID", checkoutID)
                item.addProperty("packageID", checkoutID)
                item.addProperty("packageName", str(p, "packageName").ifEmpty { str(p, "name") }.ifEmpty { "Package" })
                item.addProperty("type", str(p, "packageType").ifEmpty { str(p, "type") })
                item.addProperty("billingCycle", str(p, "billingCycle"))
                item.addProperty("price", num(p, "amount", "price") ?: asked)
            }
            "giftCard" -> {
                val params = call.param("giftCardInfo")?.let { runCatching { server.gson.fromJson(it, JsonObject::class.java) }.getOrNull() }
                val card = array("giftCardTypes").flatMap { (it.asJsonObject.getAsJsonArray("giftCards") ?: JsonArray()).map { c -> c.asJsonObject } }
                    .firstOrNull { str(it, "giftCardID") == checkoutID }
                val price = if (str(card, "type") == "fixed") num(card, "amount") ?: asked else num(params, "amount") ?: asked
                item.addProperty("giftCardID", checkoutID)
                item.addProperty("giftCardName", str(card, "name").ifEmpty { "Gift card" })
                item.addProperty("giftCardAmount", price)
                item.addProperty("price", price)
            }
            "retryPayment", "masterOutstanding", "masterRecurring" -> {
                val p = array("payments").firstOrNull { str(it, "paymentID") == checkoutID && str(it, "clientID") == clientID(member) }
                item.addProperty("paymentName", str(p, "name").ifEmpty { "Outstanding payment" })
                item.addProperty("invoiceDate", str(p, "date"))
                item.addProperty("siteName", str(server.find("sites", "siteID", str(member, "recentSiteID")), "siteName"))
                item.addProperty("price", num(p, "amount") ?: asked)
            }
            else -> { // a session, an invite or a private session
                val s = session(checkoutID) ?: server.find("privateTypes", "templateID", checkoutID) ?: array("bookings").firstOrNull { str(it, "bookingID") == checkoutID }
                    ?.let { b -> session(str(b, "sessionID")) }
                item.addProperty("sessionID", str(s, "sessionID").ifEmpty { checkoutID })
                item.addProperty("sessionName", str(s, "sessionName").ifEmpty { "Session" })
                item.addProperty("sessionDate", str(s, "sessionDate").ifEmpty { call.param("sessionDate").orEmpty() })
                item.addProperty("startTime", str(s, "startTime"))
                item.addProperty("endTime", str(s, "endTime"))
                item.addProperty("instructor", s?.getAsJsonArray("instructorIDs")?.mapNotNull { id ->
                    server.find("instructors", "instructorID", id.asString)?.let { str(it, "instructorName") } }?.joinToString(", ").orEmpty())
                item.addProperty("price", num(s, "casualRate", "price") ?: asked)
            }
        }
        return item
    }

    private fun array(name: String) = server.array(name).map { it.asJsonObject }
    private fun session(sessionID: String): JsonObject? = server.find("classSchedule", "sessionID", sessionID)

    /**
     * The bill: the price, less a known promo code (a percentage or an amount off), less the
     * account credits the member applies (as much as they cover), never below zero.
     */
    private fun bill(member: JsonObject, call: StudioServer.Call): JsonObject {
        val type = call.param("paymentType").orEmpty()
        val info = item(type, call.param("checkoutID").orEmpty(), call, member)
        val price = round(info.remove("price").asDouble)
        val promo = server.find("promoCodes", "code", call.param("couponCode")?.trim()?.uppercase())
        val discount = promo?.let { round(minOf(price, num(it, "amountOff") ?: (price * (num(it, "percentOff") ?: 0.0) / 100))) } ?: 0.0
        val wantsCredits = call.param("applyAccountCredits").let { it == "true" || it == "1" }
        val used = if (wantsCredits) round(minOf(credits(member), price - discount)) else 0.0
        val card = server.find("paymentMethods", "clientID", clientID(member))
        return info.apply {
            add("amountDetails", JsonObject().apply {
                addProperty(if (type == "package") "Package price" else "Price", price)
                if (promo != null) addProperty("Promo code", discount)
                if (used > 0) addProperty("Account credit", used)
            })
            addProperty("total", round(price - discount - used))
            addProperty("promoCodeApplied", promo != null)
            addProperty("promoCodeValue", discount)
            addProperty("accountCredits", credits(member))
            addProperty("accountCreditApplied", used > 0)
            addProperty("accountCreditsUsed", used)
            add("paymentMethod", JsonObject().apply {
                addProperty("paymentMethodType", str(card, "paymentMethodType"))
                addProperty("paymentMethodLast4", str(card, "paymentMethodLast4"))
                addProperty("banklast4", str(card, "banklast4"))
            })
            addProperty("firstPayment", array("payments").none { str(it, "clientID") == clientID(member) && str(it, "status") == "paid" })
            addProperty("referralID", str(member, "referredBy"))
        }
    }

    // --- paying ---

    private fun pay(call: StudioServer.Call): StudioServer.Reply {
        val member = member(call) ?: return expired
        val type = call.param("paymentType").orEmpty()
        val checkoutID = call.param("checkoutID").orEmpty()
        val bill = bill(member, call)
        val total = bill.get("total").asDouble
        val mode = call.param("paymentMethod").orEmpty()
        // Paying later or for free charges nothing now (the class's own rules decide whether it may).
        val charged = total > 0 && mode != "joinPayLater" && mode != "freeSession"
        if (charged) {
            if (str(bill.getAsJsonObject("paymentMethod"), "paymentMethodType").isEmpty())
                return server.fail("Please add a payment method first.", 4000)
            if (!server.paymentsSucceed) return server.fail(declined, if (type == "retryPayment") 4002 else 4000)
        }
        val used = bill.get("accountCreditsUsed").asDouble
        val payment = JsonObject().apply {
            addProperty("paymentID", "PAY-" + UUID.randomUUID().toString().take(8))
            addProperty("clientID", clientID(member)); addProperty("checkoutID", checkoutID); addProperty("paymentType", type)
            addProperty("amount", total); addProperty("status", "paid"); addProperty("date", LocalDate.now().toString())
        }
        if (type == "session" || type == "invite" || type == "requestBooking") return bookSession(member, type, checkoutID, call, payment, charged, used)
        if (used > 0) addCredits(member, -used)
        return when (type) {
            "package" -> {
                server.array("payments").add(payment)
                server.array("memberPackages").add(JsonObject().apply {
                    addProperty("clientID", clientID(member)); addProperty("packageID", checkoutID)
                    addProperty("packageName", str(bill, "packageName")); addProperty("autoRenew", call.param("autoRenew") == "true")
                    addProperty("purchaseDate", LocalDate.now().toString())
                })
                message("Payment successful: ${str(bill, "packageName")} is now yours")
            }
            "giftCard" -> {
                server.array("payments").add(payment)
                val code = "GC-" + UUID.randomUUID().toString().take(8).uppercase()
                val params = call.param("giftCardInfo")?.let { runCatching { server.gson.fromJson(it, JsonObject::class.java) }.getOrNull() } ?: JsonObject()
                server.array("issuedGiftCards").add(JsonObject().apply {
                    addProperty("code", code); addProperty("giftCardID", checkoutID); addProperty("boughtBy", clientID(member))
                    addProperty("value", num(params, "value") ?: bill.get("giftCardAmount").asDouble); addProperty("redeemed", false)
                    add("giftParams", params)
                })
                message("Payment successful: your gift card $code is on its way")
            }
            "retryPayment", "masterOutstanding", "masterRecurring" -> {
                array("payments").firstOrNull { str(it, "paymentID") == checkoutID }?.addProperty("status", "paid")
                message("Payment successful: thank you")
            }
            else -> server.fail("Nothing to pay for", 4001)
        }
    }

    /**
     * A class paid for (or booked to pay later) takes a place through ExploreApi.book, or an invite
     * becomes a booking. A class that filled up keeps the card payment unconfirmed: with room on its
     * waitlist the member waits there (4003) and may decline for a refund, else they are refunded (4004).
     */
    private fun bookSession(member: JsonObject, type: String, checkoutID: String, call: StudioServer.Call,
                            payment: JsonObject, charged: Boolean, used: Double): StudioServer.Reply {
        val clientID = clientID(member)
        val date = call.param("sessionDate").orEmpty()
        val later = call.param("paymentMethod") == "joinPayLater"
        val t = if (type == "invite") null else session(checkoutID)
        val name = str(t ?: server.find("privateTypes", "templateID", checkoutID), "sessionName").ifEmpty { "your class" }
        try {
            if (type == "invite") {
                val invite = array("bookings").firstOrNull { str(it, "bookingID") == checkoutID && str(it, "clientID") == clientID && str(it, "status") == "invite" }
                    ?: return server.fail("No such invite", 4001)
                invite.addProperty("status", "booked"); invite.addProperty("paymentPending", later)
            } else if (type == "requestBooking") {
                // A requested private (PrivateApi) takes its slot, paid, free or to pay later.
                PrivateApi(server).bookOtherwise(call, clientID, paid = charged || used > 0, paymentPending = later)?.let { return server.fail(it, 4000) }
            } else {
                val info = t?.let { explore.sessionInfo(it, date, clientID) }
                if (charged && info != null && info.get("remaining").asInt <= 0) return unconfirmed(member, t, date, payment, info)
                explore.book(clientID, call.param("buddyBookedBy")?.takeIf { it.isNotEmpty() } ?: clientID, checkoutID, date, "",
                    call.param("spotID").orEmpty(), call.param("spotName").orEmpty(), paymentPending = later, paid = charged)
            }
        } catch (e: ExploreApi.Refused) {
            return server.fail(e.message.orEmpty(), e.errorCode)
        }
        if (used > 0) addCredits(member, -used)
        if (charged || used > 0) server.array("payments").add(payment)
        return message(when {
            later -> "Booked: $name, to pay at the studio"
            charged -> "Payment successful: $name is booked"
            else -> "Booked: $name"
        })
    }

    private fun unconfirmed(member: JsonObject, t: JsonObject, date: String, payment: JsonObject, info: JsonObject): StudioServer.Reply {
        val waitlist = info.get("waitlistRemaining").asInt > 0
        payment.addProperty("status", if (waitlist) "unconfirmed" else "refunded")
        server.array("payments").add(payment)
        if (waitlist) server.array("bookings").add(JsonObject().apply {
            val id = "B${server.array("bookings").size() + 1}-${str(t, "sessionID")}-$date"
            addProperty("bookingID", id); addProperty("clientID", clientID(member)); addProperty("bookedBy", clientID(member))
            addProperty("sessionID", str(t, "sessionID")); addProperty("sessionDate", date); addProperty("status", "waitlist")
            addProperty("spotID", ""); addProperty("spotName", ""); addProperty("waitlistID", "WL-$id")
            addProperty("waitlistNumber", info.get("waitlistCapacity").asInt - info.get("waitlistRemaining").asInt + 1)
            addProperty("packageSubscriptionID", ""); addProperty("creditsUsed", 0); addProperty("paymentID", str(payment, "paymentID"))
        })
        return StudioServer.Reply(200, JsonObject().apply {
            addProperty("success", false); addProperty("errorCode", if (waitlist) 4003 else 4004)
            addProperty("message", if (waitlist) "${str(t, "sessionName")} filled up while you paid: you are on its waitlist."
                else "${str(t, "sessionName")} filled up while you paid: your payment will be refunded.")
            add("data", JsonObject().apply { addProperty("unConfirmedPaymentID", str(payment, "paymentID")) })
        })
    }

    private fun refund(call: StudioServer.Call): StudioServer.Reply {
        val member = member(call) ?: return expired
        val payment = array("payments").firstOrNull { str(it, "paymentID") == call.param("unConfirmedPaymentID") && str(it, "clientID") == clientID(member) }
            ?: return server.fail("No such payment", 4001)
        if (str(payment, "status") != "unconfirmed") return server.fail("This payment can't be refunded", 4000)
        payment.addProperty("status", "refunded")
        array("bookings").filter { str(it, "paymentID") == str(payment, "paymentID") && str(it, "status") == "waitlist" }
            .forEach { it.addProperty("status", "cancelled") }
        return message("Your payment was refunded")
    }

    /** The referrer of a member who paid for the first time gets the site's bonus as account credit, once. */
    private fun referralBonus(call: StudioServer.Call): StudioServer.Reply {
        val member = member(call) ?: return expired
        val referrer = server.find("members", "clientID", call.param("referralID"))
        if (referrer == null || str(member, "referredBy") != clientID(referrer) ||
            array("referralBonuses").any { str(it, "clientID") == clientID(member) }) return server.fail("No referral bonus is due", 4001)
        val bonus = num(server.data.getAsJsonObject("referral"), "bonus") ?: 0.0
        server.array("referralBonuses").add(JsonObject().apply {
            addProperty("referralID", clientID(referrer)); addProperty("clientID", clientID(member)); addProperty("amount", bonus)
        })
        addCredits(referrer, bonus)
        return message("Your referrer was credited")
    }

    // --- the stored card ---

    private fun luhn(number: String) = number.reversed().mapIndexed { i, c ->
        val d = c - '0'; if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0

    private fun storeCard(call: StudioServer.Call): StudioServer.Reply {
        val member = member(call) ?: return expired
        val number = call.param("cardNumber").orEmpty().filter { !it.isWhitespace() }
        val month = call.param("expiryMonth")?.toIntOrNull() ?: 0
        val year = call.param("expiryYear")?.toIntOrNull()?.let { if (it < 100) 2000 + it else it } ?: 0
        val type = when {
            number.startsWith("4") -> "visa"
            number.matches(Regex("5[1-5].*")) -> "mastercard"
            number.startsWith("34") || number.startsWith("37") -> "amex"
            else -> "card"
        }
        return when {
            !number.matches(Regex("\\d{13,19}")) || !luhn(number) -> server.fail("This card number is not valid", 4000)
            month !in 1..12 || YearMonth.of(year.coerceIn(1, 9999), month.coerceIn(1, 12)) < YearMonth.now() -> server.fail("This card has expired", 4000)
            !call.param("cvc").orEmpty().matches(Regex(if (type == "amex") "\\d{4}" else "\\d{3}")) -> server.fail("The security code is not valid", 4000)
            else -> {
                val card = record("paymentMethods", member)
                card.addProperty("paymentMethodType", type); card.addProperty("paymentMethodLast4", number.takeLast(4))
                server.ok(JsonObject().apply { addProperty("paymentMethodType", type); addProperty("paymentMethodLast4", number.takeLast(4)) })
            }
        }
    }

    // --- gift cards and referral ---

    private fun redeem(call: StudioServer.Call): StudioServer.Reply {
        val member = member(call) ?: return expired
        val card = array("issuedGiftCards").firstOrNull { str(it, "code").equals(call.param("giftCardCode")?.trim(), ignoreCase = true) }
            ?: return server.fail("This gift card code is not valid", 4000)
        if (card.get("redeemed")?.asBoolean == true) return server.fail("This gift card has already been redeemed", 4000)
        val value = num(card, "value") ?: 0.0
        card.addProperty("redeemed", true); card.addProperty("redeemedBy", clientID(member))
        addCredits(member, value)
        return message("Gift card redeemed: ${"%.2f".format(value)} added to your account credit",
            JsonObject().apply { addProperty("amount", value); addProperty("accountCredits", credits(member)) })
    }

    private fun referral(member: JsonObject): JsonObject {
        val settings = server.data.getAsJsonObject("referral") ?: JsonObject()
        val earned = array("referralBonuses").filter { str(it, "referralID") == clientID(member) }.sumOf { num(it, "amount") ?: 0.0 }
        val link = str(settings, "link") + clientID(member)
        return JsonObject().apply {
            addProperty("referralCredit", round(earned))
            addProperty("referralDescription", str(settings, "description"))
            addProperty("referralLink", link)
            addProperty("shareMessage", str(settings, "shareMessage") + " " + link)
        }
    }
}
