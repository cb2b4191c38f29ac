/*
 * Text helpers for names, e-mail addresses and prices. Several have a @JvmName ...Of form so Java
 * callers can pass the receiver as an argument.
 */
package com.solvilin.client.extensions

import android.util.Patterns
import com.solvilin.client.OFSApplication
import com.solvilin.client.helpers.PreferenceHelper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The first letter of each word, in capitals: "Eastern Standard Time" gives "EST". */
fun String.getAcronyms(): String =
    trim().split(Regex("\\s+"))
        .filter { it.isNotEmpty() }
        .joinToString("") { it.first().uppercaseChar().toString() }

/** Initials of a name: the first letters of its first and last words, e.g. "Jane Doe" gives "JD". */
fun String.getInstructorShortName(): String {
    // Splitting on runs of whitespace and dropping empty pieces means that extra spaces add no
    // words: "  Jane   Doe " still gives "JD", and a blank name gives "".
    val words = trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    return when {
        words.isEmpty() -> ""
        // Middle words are skipped, so "Mary Ann Smith" gives "MS". A single word gives a single
        // letter.
        words.size == 1 -> words[0].first().uppercaseChar().toString()
        else -> "${words.first().first().uppercaseChar()}${words.last().first().uppercaseChar()}"
    }
}

/** Property form of [getInstructorShortName]. */
val String.instructorShortName: String
    @JvmName("instructorShortNameOf") get() = getInstructorShortName()

/** A member's initials from first and last name, e.g. "Ann", "Lee" gives "AL". */
fun String.getUserShortName(lastName: String): String {
    // firstOrNull stops a blank name from throwing. It just adds nothing, so "" with "Lee" gives
    // "L".
    val first = trim().firstOrNull()?.uppercaseChar()?.toString() ?: ""
    val last = lastName.trim().firstOrNull()?.uppercaseChar()?.toString() ?: ""
    return first + last
}

@JvmName("getUserShortNameOf")
fun getUserShortName(firstName: String, lastName: String): String = firstName.getUserShortName(lastName)

/** True for a well-formed e-mail address. */
fun String.isValidEmail(): Boolean = isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(trim()).matches()

/**
 * An amount as shown to members: the site's currency symbol (saved as "currencySymbol" with the
 * site details) and the amount with two decimals and no grouping, e.g. "$1234.50", so that it
 * reads back as a number once the symbol is removed.
 */
fun Double.getPriceText(): String {
    // A null application context and an unsaved symbol both give an empty symbol, and the text is
    // then just the number, such as "12.00".
    val symbol = OFSApplication.context?.let {
        PreferenceHelper.defaultPrefs(it).getString("currencySymbol", null)
    }.orEmpty()
    // Locale.US symbols keep the decimal point a dot whatever the device locale, so 1234.5 gives
    // "1234.50" and never "1234,50".
    val amount = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(this)
    // The minus sign goes in front of the symbol: -7.5 gives "-", then the symbol, then "7.50".
    return if (this < 0) "-$symbol${amount.removePrefix("-")}" else "$symbol$amount"
}

@JvmName("getPriceTextOf")
fun getPriceText(amount: Double): String = amount.getPriceText()
