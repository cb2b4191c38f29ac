/*
 * Walks the payment, gift card and referral screens under Robolectric against the data held by
 * run.server, and checks both what each screen shows and what the server's arrays hold afterwards.
 * The helpers chain into one another. moreBox turns on four of site 1's flags, logs in, picks
 * bottom item 4 and taps a box. giftCardForm and checkout start from moreBox, and sessionCheckout
 * opens a class detail directly. Tests change the server data first (paymentsSucceed, removed
 * rows, added fields) and then walk the screens, reading toasts, started intents and prefs.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.refactor.library.SmoothCheckBox
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solvilin.client.data.response.GiftParams
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.GenerateTokenActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentType
import com.solvilin.client.view.activity.RedeemGiftCardActivity
import com.solvilin.client.view.activity.ReferAFriendActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.fragment.GiftCardDesignSelectFragment
import com.solvilin.client.view.fragment.GiftCardDetailFragment
import com.solvilin.client.view.fragment.PaymentBottomSheetsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Payment, gift cards and referral against the stand-in studio server, reached as the app joins
 * them: log in from the app's start, then the More tab's boxes and the screens they open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class PaymentTest : ScreenTest() {

    // --- helpers ---

    /** The visible text view reading [text] on the screen, once it shows. */
    private fun text(a: Activity, text: String): TextView {
        // Waits until texts(a) lists the text, and only then asks textView for it, so a view that
        // fills in late is still found.
        run.waitFor { texts(a).contains(text) }
        return textView(a, text)
    }

    /** Taps the row (the nearest view that takes taps) showing [label]. */
    private fun tapRow(a: Activity, label: String) = tap(text(a, label))

    /**
     * The !! makes a missing id fail right here at the lookup instead of passing a null on to the
     * next step.
     */
    private fun <T : View> view(a: Activity, id: Int): T = a.findViewById<T>(id)!!
    /**
     * requireView throws if the fragment has no view yet, so the form or design fragment must be
     * showing before this is called.
     */
    private fun <T : View> view(f: Fragment, id: Int): T = f.requireView().findViewById<T>(id)!!
    /**
     * Only sets the text: no key events or IME action follow, which is why the variable value
     * field sends IME_ACTION_DONE itself.
     */
    private fun type(v: TextView, text: String) = v.setText(text)

    /**
     * The !! makes an unknown siteID fail at once.
     */
    private fun site(id: String): JsonObject = run.server.find("sites", "siteID", id)!!
    /**
     * A member with no accountCredits row, or a row without an amount, reads as 0.0 instead of
     * failing.
     */
    private fun credits(clientID: String) = run.server.find("accountCredits", "clientID", clientID)?.get("amount")?.asDouble ?: 0.0

    /** The More tab's box reading [box] (the site offers referral and gift cards), tapped. */
    private fun moreBox(box: Int, opens: Class<out Activity>): Activity {
        // The four flags are set on site 1 before logIn is called, and every test that goes
        // through moreBox gets all four.
        site("1").apply { addProperty("referFriend", true); addProperty("buyGiftCard", true); addProperty("redeemGiftCard", true); addProperty("buyPackage", true) }
        val tabs = logIn()
        // Item id 4 is the More tab's entry in the bottom bar.
        tabs.binding.bottomNavigation.selectedItemId = 4
        // box is a string resource id, so the label is resolved before the row showing it is
        // looked up and tapped.
        tapRow(tabs, tabs.getString(box))
        return next(opens)
    }

    /** The gift card form for the card named [name], reached from the More tab. */
    private fun giftCardForm(name: String): Pair<AppCompatActivity, GiftCardDetailFragment> {
        // The cast is needed for supportFragmentManager when the form is looked up below.
        val buy = moreBox(R.string.btnBuyGiftCard, BuyAGiftCardActivity::class.java) as AppCompatActivity
        val continueButton = view<View>(buy, R.id.btnContinue)
        // Continue stays disabled until a card type is picked, so this is checked before any row
        // is tapped.
        assertTrue(!continueButton.isEnabled)
        tapRow(buy, name)
        tap(continueButton)
        // The cast fails if no fragment carries GiftCardDetailFragment.TAG, i.e. if Continue did
        // not open the form.
        val form = buy.supportFragmentManager.findFragmentByTag(GiftCardDetailFragment.TAG) as GiftCardDetailFragment
        return buy to form
    }

    /** The payment screen for the package named [name], bought from the More tab, once it shows the bill. */
    private fun checkout(name: String): PaymentActivity {
        val buy = moreBox(R.string.boxBuyAPackage, BuyPackageActivity::class.java)
        tapRow(buy, name)
        val detail = next(BuyPackageDetailActivity::class.java)
        // The button is tapped only once it is both shown and enabled.
        run.waitFor { view<View>(detail, R.id.btnSelectAndContinue).let { it.isShown && it.isEnabled } }
        tap(view(detail, R.id.btnSelectAndContinue))
        // A visible Buy button is taken as the sign that the bill has been filled in.
        return (next(PaymentActivity::class.java) as PaymentActivity).also { pay ->
            run.waitFor { view<View>(pay, R.id.btnBuy).visibility == View.VISIBLE }
        }
    }

    /**
     * The total is read as displayed, currency sign included, e.g. "$200.00".
     */
    private fun total(pay: Activity) = view<TextView>(pay, R.id.totalAmountValue).text.toString()
    /**
     * Each child row of amountDetailLayout maps its title to its value, e.g. "Package price" to
     * "$200.00". If two rows share a title, associate keeps the later one.
     */
    private fun lines(pay: Activity): Map<String, String> = view<ViewGroup>(pay, R.id.amountDetailLayout).let { list ->
        (0 until list.childCount).associate { i -> list.getChildAt(i).let {
            it.findViewById<TextView>(R.id.amountTitle).text.toString() to it.findViewById<TextView>(R.id.accountBalanceValue).text.toString() } }
    }
    /**
     * Lists the client's packages in array order, by packageName or by packageID where a row has
     * no name, so comparing two of these lists also compares their order.
     */
    private fun bought(clientID: String) = run.server.array("memberPackages").map { it.asJsonObject }
        .filter { it.get("clientID").asString == clientID }.map { it.get("packageName")?.asString ?: it.get("packageID").asString }

    // --- paying ---

    @Test
    fun packageCheckoutShowsTheBillAndTheCardIsDeclinedByDefault() {
        val pay = checkout("10 class pack")
        assertEquals(pay.getString(R.string.buyaPackageTitle), view<TextView>(pay, R.id.toolbarTitle).text.toString())
        assertEquals("10 class pack", view<TextView>(pay, R.id.paymentTitle).text.toString())
        assertEquals("•••• 4242", view<TextView>(pay, R.id.cardLastFourDigit).text.toString())
        assertEquals(mapOf("Package price" to "\$200.00"), lines(pay))
        assertEquals("\$200.00", total(pay))
        // Taken before Buy so that the later comparison shows a declined card added no package.
        val owned = bought("100")

        tap(view(pay, R.id.btnBuy))
        assertEquals("Your card was declined. No payment was taken.", toast())
        assertEquals(owned, bought("100"))
        // After the decline no screen is started; the payment screen stays.
        assertNull(shadowOf(pay).nextStartedActivity)
    }

    @Test
    fun aPaidPackageCheckoutGoesToMyPackagesWithThePackage() {
        // Set before the checkout, so the Buy tap in this test is charged successfully.
        run.server.paymentsSucceed = true
        val pay = checkout("10 class pack")
        tap(view(pay, R.id.btnBuy))
        assertEquals("Payment successful: 10 class pack is now yours", toast())
        val mine = next(MyPackagesActivity::class.java)
        // The server now holds the package for client 100, not only the screen that follows.
        assertTrue("10 class pack" in bought("100"))
        text(mine, "10 class pack")
        // Bought from the More tab: the tabs reload what the purchase changed.
        assertTrue(prefs.getBoolean("reloadHome", false) && prefs.getBoolean("reloadExplore", false))
    }

    @Test
    fun aPromoCodeAndAccountCreditsLowerTheAmount() {
        // The cast gives access to the fragments that the promo code and credit sheets are added
        // as.
        val pay = checkout("10 class pack") as AppCompatActivity
        tap(view(pay, R.id.promoCodeLayout))
        // The sheet just opened is taken to be the last fragment added.
        val promo = pay.supportFragmentManager.fragments.last() as PaymentBottomSheetsDialogFragment
        val code = promo.requireView().findViewById<TextView>(R.id.promoCodeTextInputEditText)
        type(code, "NOPE1")
        tap(promo.requireView().findViewById(R.id.btnApplyPromoCode))
        assertEquals(pay.getString(R.string.placeHolderInvalidPromoCode), toast())
        // A refused code leaves the total at the package price.
        assertEquals("\$200.00", total(pay))

        tap(view(pay, R.id.promoCodeLayout))
        val again = pay.supportFragmentManager.fragments.last() as PaymentBottomSheetsDialogFragment
        type(again.requireView().findViewById(R.id.promoCodeTextInputEditText), "save10")
        tap(again.requireView().findViewById(R.id.btnApplyPromoCode))
        // $200.00 less the $20.00 promo line leaves $180.00.
        run.waitFor { total(pay) == "\$180.00" }
        assertEquals("-\$20.00", lines(pay)["Promo code"])

        // Ann has $25.00 of credit: all of it goes towards the $180.00 left.
        tap(view(pay, R.id.accountCreditLayout))
        val credit = pay.supportFragmentManager.fragments.last() as PaymentBottomSheetsDialogFragment
        // The credit field comes filled with the member's whole balance.
        assertEquals("\$25.00", credit.requireView().findViewById<TextView>(R.id.etAccountCredit).text.toString())
        tap(credit.requireView().findViewById(R.id.btnApplyAccountCredit))
        // $180.00 less $25.00 of credit leaves $155.00.
        run.waitFor { total(pay) == "\$155.00" }
        assertEquals("-\$25.00", lines(pay)["Account credit"])
        // Once credit is applied, the control to take it off shows.
        assertEquals(View.VISIBLE, view<View>(pay, R.id.removeAccountCredit).visibility)

        // Switched on only now, so the earlier promo and credit steps charge nothing and the Buy
        // tap below is the only payment.
        run.server.paymentsSucceed = true
        tap(view(pay, R.id.btnBuy))
        toast()
        // The balance drops from $25.00 to 0.0, so the whole credit was spent.
        assertEquals(0.0, credits("100"), 0.001)
        // The last payment row holds the amount after both deductions, not the $200.00 price.
        assertEquals(155.0, run.server.array("payments").map { it.asJsonObject }.last().get("amount").asDouble, 0.001)
    }

    @Test
    fun aMemberWithoutACardAddsOneAndTheCheckoutShowsIt() {
        // Ann's stored card is gone.
        run.server.array("paymentMethods").removeAll { it.asJsonObject.get("clientID").asString == "100" }
        val pay = checkout("10 class pack")
        // With no stored card, the card line shows the add-payment-method label instead of four
        // digits.
        assertEquals(pay.getString(R.string.labelAddPaymentMethod), view<TextView>(pay, R.id.cardLastFourDigit).text.toString())
        tap(view(pay, R.id.btnBuy))
        // Buy with no card gives the noCard toast instead of a charge.
        assertEquals(pay.getString(R.string.noCard), toast())

        tap(view(pay, R.id.paymentLayout))
        // Both the intent and the request code of the card entry screen are read from the shadow.
        val card = shadowOf(pay).nextStartedActivityForResult
        assertEquals(GenerateTokenActivity::class.java.name, card.intent.component!!.className)
        assertEquals(3001, card.requestCode)
        // Robolectric records started activities without running them, so the card entry screen is
        // launched from its intent by hand.
        val entry = run.launch(card.intent)
        type(view(entry, R.id.etCardHolderName), "Ann Lee")
        type(view(entry, R.id.etCardNumber), "4111 1111 1111 1112")
        type(view(entry, R.id.etExpiryMonth), "12")
        type(view(entry, R.id.etExpiryYear), "2099")
        type(view(entry, R.id.etCvc), "123")
        tap(view(entry, R.id.btnSaveCard))
        // The first number is refused with a message, and the entry screen stays open.
        assertEquals("This card number is not valid", toast())
        // The second number differs only in its last digit and is accepted.
        type(view(entry, R.id.etCardNumber), "4111 1111 1111 1111")
        tap(view(entry, R.id.btnSaveCard))
        run.waitFor { entry.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(entry).resultCode)
        // The result is handed back to the payment screen by hand, since nothing routes it there
        // on its own.
        shadowOf(pay).receiveResult(card.intent, Activity.RESULT_OK, null)
        // The card line now ends in the saved card's last four digits.
        run.waitFor { view<TextView>(pay, R.id.cardLastFourDigit).text.toString() == "•••• 1111" }
    }

    /**
     * The payment screen for tomorrow's Morning Yoga Flow at its casual rate: Ann (her packages
     * used up) opens the class as the app's lists open it and picks the casual rate on booking.
     */
    private fun sessionCheckout(): PaymentActivity {
        // With Ann's packages removed, booking goes to the sheet of ways to pay.
        run.server.array("memberPackages").removeAll { it.asJsonObject.get("clientID").asString == "100" }
        logIn()
        // The detail gets the extras a list row passes: sessionID, the ISO date from
        // LocalDate.toString (tomorrow) and siteID.
        val detail = run.launch(Intent(app, SessionDetailActivity::class.java).putExtra("sessionID", "S1")
            .putExtra("sessionDate", LocalDate.now().plusDays(1).toString()).putExtra("siteID", "1")) as AppCompatActivity
        // Book is tapped only once it is shown and enabled.
        run.waitFor { view<View>(detail, R.id.btnBook).let { it.isShown && it.isEnabled } }
        tap(view(detail, R.id.btnBook))
        // The sheet of ways to pay: the casual rate.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The sheet can fill in after it opens, so the casual rate label is awaited before the tap
        // looks it up.
        run.waitFor { views(sheet).any { it is TextView && it.text.toString() == detail.getString(R.string.labelPayCasualRate) } }
        tap(views(sheet).first { it is TextView && it.text.toString() == detail.getString(R.string.labelPayCasualRate) })
        return (next(PaymentActivity::class.java) as PaymentActivity).also { pay ->
            run.waitFor { view<View>(pay, R.id.btnBuy).visibility == View.VISIBLE }
        }
    }

    /**
     * Matches client 100, session S1 and the exact status string.
     */
    private fun annsBookings(status: String) = run.server.array("bookings").map { it.asJsonObject }
        .filter { it.get("clientID").asString == "100" && it.get("sessionID").asString == "S1" && it.get("status").asString == status }

    @Test
    fun sessionCheckoutIsDeclinedByDefaultAndBooksTheClassOncePaid() {
        val declined = sessionCheckout()
        assertEquals(declined.getString(R.string.payCasualRateTitle), view<TextView>(declined, R.id.toolbarTitle).text.toString())
        assertEquals("Morning Yoga Flow", view<TextView>(declined, R.id.paymentTitle).text.toString())
        assertEquals("\$25.00", total(declined))
        tap(view(declined, R.id.btnBuy))
        assertEquals("Your card was declined. No payment was taken.", toast())
        // The declined try books nothing.
        assertTrue(annsBookings("booked").isEmpty())

        run.server.paymentsSucceed = true
        // A second full walk: logIn and the detail run again, this time with paymentsSucceed on.
        val pay = sessionCheckout()
        tap(view(pay, R.id.btnBuy))
        assertEquals("Payment successful: Morning Yoga Flow is booked", toast())
        val tabs = started(BottomMenuTabsActivity::class.java)
        // The tabs are told, through the reload_screen extra, which tab to reload, here by its
        // title.
        assertEquals(pay.getString(R.string.tabMyBookings), tabs.getStringExtra("reload_screen"))
        // single fails on zero or on several rows, so this also shows the declined try left no
        // booked row.
        assertEquals(LocalDate.now().plusDays(1).toString(), annsBookings("booked").single().get("sessionDate").asString)
        assertTrue(prefs.getBoolean("reloadMyBooking", false))
    }

    @Test
    fun aClassThatFilledUpWhilePayingOffersTheWaitlistOrARefund() {
        run.server.paymentsSucceed = true
        val pay = sessionCheckout()
        // Raised after the payment screen shows but before Buy, so the payment goes through while
        // the class is full.
        run.server.find("classSchedule", "sessionID", "S1")!!.addProperty("bookedByOthers", 12)   // the last places go meanwhile
        tap(view(pay, R.id.btnBuy))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Morning Yoga Flow filled up while you paid: you are on its waitlist.",
            dialog.findViewById<TextView>(R.id.message).text.toString())
        // The paid member is put on the waitlist: exactly one waitlist row.
        assertEquals(1, annsBookings("waitlist").size)

        // Declining the waitlist asks for the refund.
        tap(dialog.findViewById(R.id.textNo))   // no thanks: refund me
        assertEquals("Your payment was refunded", toast())
        // The refund also removes the waitlist row.
        assertTrue(annsBookings("waitlist").isEmpty())
        // The last payment row turns to refunded; no new row is added for it.
        assertEquals("refunded", run.server.array("payments").map { it.asJsonObject }.last().get("status").asString)
        // After the refund the tabs are told to reload Explore.
        assertEquals(pay.getString(R.string.tabExplore), started(BottomMenuTabsActivity::class.java).getStringExtra("reload_screen"))
    }

    // --- gift cards ---

    @Test
    fun giftCardFormRefusesAMalformedRecipientEmailAndGoesOnToPayment() {
        val (buy, form) = giftCardForm("Gift card \$50")
        // A fixed value card comes with its value filled in.
        assertEquals("\$50.00", view<TextView>(form, R.id.valueTextInputEditText).text.toString())
        type(view(form, R.id.senderNameTextInputEditText), "Ann Lee")
        type(view(form, R.id.senderEmailTextInputEditText), "ann@example.com")
        // Expands the optional recipient block so its fields can be typed into.
        tap(view(form, R.id.addRecipientInfoContract))
        type(view(form, R.id.addRecipientInfoExpendRecipientNameEditText), "Bob")
        // An address with no dot after the @ is refused.
        type(view(form, R.id.addRecipientInfoExpendRecipientEmailEditText), "bob@example")

        tap(view(form, R.id.mBtnSave))
        assertEquals(buy.getString(R.string.noReceipentEmail), toast())
        // Refusal keeps the form: no design screen is added.
        assertNull(buy.supportFragmentManager.findFragmentByTag("GiftCardDesignSelectFragment"))

        // An optional recipient email may stay empty.
        type(view(form, R.id.addRecipientInfoExpendRecipientEmailEditText), "")
        // The recipient email is now empty and is accepted.
        tap(view(form, R.id.mBtnSave))
        val design = buy.supportFragmentManager.findFragmentByTag("GiftCardDesignSelectFragment") as GiftCardDesignSelectFragment
        // The design screen is laid out first so that its Checkout button can be tapped.
        layout(buy)
        tap(view(design, R.id.btnCheckout))   // the card's default design is picked
        val pay = started(PaymentActivity::class.java)
        // The type travels as the enum's ordinal; the default of -1 makes a missing extra fail the
        // check.
        assertEquals(PaymentType.GiftCard.ordinal, pay.getIntExtra("paymentType", -1))
        assertEquals("GC50", pay.getStringExtra("checkoutID"))
        // The price is passed as a double, here 50.0.
        assertEquals(50.0, pay.getDoubleExtra("CheckoutPrice", 0.0), 0.001)
        // giftParams is a JSON string, read back here with Gson into GiftParams.
        val params = Gson().fromJson(pay.getStringExtra("giftParams"), GiftParams::class.java)
        assertEquals("D1", params.designID)
        assertEquals("ann@example.com", params.senderEmail)
        assertEquals("Bob", params.recipientName)
        // The empty recipient email is kept as an empty string, not dropped to null.
        assertEquals("", params.recipientEmail)
    }

    @Test
    fun aTypePickedAndScrolledAwayLeavesTheOtherTypesUnchecked() {
        // enough types that the list scrolls and binds the picked type's row to another type
        val cards = run.server.find("giftCardTypes", "siteID", "1")!!.getAsJsonArray("giftCards")
        // Adds 200 deep copies of the first card, each with its own id and name, so the list is
        // long enough that its rows get recycled.
        repeat(200) { n -> cards.add(cards[0].asJsonObject.deepCopy().apply { addProperty("giftCardID", "GC-$n"); addProperty("name", "Gift card no. $n") }) }
        val buy = moreBox(R.string.btnBuyGiftCard, BuyAGiftCardActivity::class.java)
        tapRow(buy, "Gift card \$50")
        val list = view<RecyclerView>(buy, R.id.recyclerViewGiftCards)
        // Reads each shown, checked box's card name from the header in the box's parent row.
        fun checked() = views(list).filter { it is SmoothCheckBox && it.isShown && it.isChecked }
            .map { (it.parent as View).findViewById<TextView>(R.id.giftCardHeaderValue).text.toString() }
        // Scrolling to the last card makes the picked card's row view rebind to another card.
        list.scrollToPosition(cards.size() - 1)
        layout(buy)
        // At the bottom no card may show as checked, including on the recycled row.
        assertEquals(emptyList<String>(), checked())
        list.scrollToPosition(0)
        layout(buy)
        // Back at the top, only the picked card shows as checked.
        assertEquals(listOf("Gift card \$50"), checked())
    }

    @Test
    fun aVariableCardsTypedValueIsTheAmountPaid() {
        val (buy, form) = giftCardForm("Choose the value")
        // Save before a value is typed keeps the form
        tap(view(form, R.id.mBtnSave))
        // Save with no value typed keeps the form and opens no design screen.
        assertNull(buy.supportFragmentManager.findFragmentByTag("GiftCardDesignSelectFragment"))
        // The DONE action is sent by hand because type only sets the text.
        view<TextView>(form, R.id.valueTextInputEditText).apply { requestFocus(); type(this, "1500"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        // Each field after the value reads the value's price text back as a number when it takes focus.
        view<TextView>(form, R.id.senderNameTextInputEditText).requestFocus()
        // Moving focus through each field in turn is what makes the value be read back.
        view<TextView>(form, R.id.senderEmailTextInputEditText).requestFocus()
        tap(view(form, R.id.addRecipientInfoContract))
        view<TextView>(form, R.id.addRecipientInfoExpendRecipientNameEditText).apply { requestFocus(); type(this, "Bob") }
        view<TextView>(form, R.id.addRecipientInfoExpendRecipientEmailEditText).requestFocus()
        // The delivery date is typed in dd/MM/yyyy form, tomorrow's date.
        type(view(form, R.id.scheduleEmailDeliveryDateExpendEditText), LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
        assertEquals("\$1500.00", view<TextView>(form, R.id.valueTextInputEditText).text.toString())
        // 1500 shows as "$1500.00", with no thousands separator, in both the value and the amount
        // field.
        assertEquals("\$1500.00", view<TextView>(form, R.id.amountTextInputEditText).text.toString())

        tap(view(form, R.id.mBtnSave))
        val design = buy.supportFragmentManager.findFragmentByTag("GiftCardDesignSelectFragment") as GiftCardDesignSelectFragment
        layout(buy)
        tap(view(design, R.id.btnCheckout))
        val pay = next(PaymentActivity::class.java)
        run.waitFor { view<View>(pay, R.id.btnBuy).visibility == View.VISIBLE }
        // The payment screen charges the typed value.
        assertEquals("\$1500.00", total(pay))
    }

    @Test
    fun deliveryDateIsPickedOnTheCalendarInTheSitesFormat() {
        val (buy, form) = giftCardForm("Gift card \$50")
        // The first tap expands the delivery block; the second opens the calendar sheet.
        tap(view(form, R.id.scheduleEmailDeliveryDateContract))
        tap(view(form, R.id.scheduleEmailDeliveryDateExpendEditText))
        val sheet = ShadowDialog.getLatestDialog()
        val calendar = sheet.findViewById<View>(R.id.exFourCalendar)
        // Finds the first day text in view order whose number is the date's day of month, and
        // returns its parent cell, which takes the click.
        fun cell(date: LocalDate) = views(calendar).first { it.id == R.id.exFourDayText && (it as TextView).text.toString() == date.dayOfMonth.toString() }.parent as View
        // Today comes picked; tapping it again takes it back, and the day tapped next is the date.
        val today = LocalDate.now()
        // Tomorrow when it falls in this month, otherwise today. On the last day of a month it is
        // today, so today's cell is clicked twice.
        val day = today.plusDays(1).takeIf { it.monthValue == today.monthValue } ?: today
        cell(today).performClick()
        cell(day).performClick()
        // Saving writes the picked day into the form's date field.
        tap(sheet.findViewById(R.id.exFourSaveButton))
        // Harbour Studio writes dates DD/MM/YYYY.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
            view<TextView>(form, R.id.scheduleEmailDeliveryDateExpendEditText).text.toString())
        // Closing the block shows the date in its header.
        tap(view(form, R.id.scheduleEmailDeliveryDateContract))
        // The closed header reads the label, one space, then the date, e.g. label plus "
        // 05/03/2030".
        assertEquals(buy.getString(R.string.labelSendItOnTitle) + " " + day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
            view<TextView>(form, R.id.scheduleEmailDeliveryDateOptionalText).text.toString())
    }

    @Test
    fun aGiftCardCodeIsRedeemedOnceIntoAccountCredit() {
        val redeem = moreBox(R.string.boxRedeemGiftCard, RedeemGiftCardActivity::class.java)
        // Taken before redeeming so the check holds whatever balance the member starts with.
        val before = credits("100")
        type(view(redeem, R.id.etGiftCardCode), "gift-ann-40")
        tap(view(redeem, R.id.btnRedeem))
        run.waitFor { view<View>(redeem, R.id.tvRedeemResult).visibility == View.VISIBLE }
        // The result line shows the amount credited, here 40.00.
        assertEquals("Gift card redeemed: 40.00 added to your account credit", view<TextView>(redeem, R.id.tvRedeemResult).text.toString())
        // The balance grows by exactly 40.0.
        assertEquals(before + 40.0, credits("100"), 0.001)

        // The same code in upper case is refused as already redeemed, so codes are matched
        // regardless of case.
        type(view(redeem, R.id.etGiftCardCode), "GIFT-ANN-40")
        tap(view(redeem, R.id.btnRedeem))
        assertEquals("This gift card has already been redeemed", toast())
        // The refused second try adds no credit.
        assertEquals(before + 40.0, credits("100"), 0.001)
    }

    // --- referral ---

    @Test
    fun referralShowsTheCreditEarnedAndSharesTheLinkBySmsOrAnotherApp() {
        val refer = moreBox(R.string.boxReferAFriend, ReferAFriendActivity::class.java)
        // The credit amount is read only once the give-and-get block is visible.
        run.waitFor { view<View>(refer, R.id.giveGetLayout).visibility == View.VISIBLE }
        assertEquals("\$15.00", view<TextView>(refer, R.id.creditLabel).text.toString())

        tap(view(refer, R.id.shareViaSms))
        val sms = shadowOf(refer).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // An smsto: URI with no number leaves the recipient for the user to choose.
        assertEquals("smsto:", sms.data.toString())
        // The SMS body ends with the member's referral link.
        assertTrue(sms.getStringExtra("sms_body")!!.endsWith("https://solvilin.example/refer/100"))

        tap(view(refer, R.id.moreOptions))
        val chooser = shadowOf(refer).nextStartedActivity
        // Other apps are offered through a chooser that wraps the send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The one-argument getParcelableExtra is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        // The shared text/plain body also ends with the member's referral link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://solvilin.example/refer/100"))
    }
}
