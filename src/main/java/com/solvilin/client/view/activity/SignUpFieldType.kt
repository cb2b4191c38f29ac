/*
 * Each constant's string is the request key for that form field; the Kotlin constant names are not
 * part of the key.
 */
package com.solvilin.client.view.activity

/**
 * The keys of the sign-up form's fields as the studio API reads them in the sign-up post.
 */
enum class SignUpFieldType(val value: String) {
    SiteID("siteID"),
    FirstName("firstName"),
    LastName("lastName"),
    Email("email"),
    Phone("phone"),
    Password("password"),
    ConfirmPassword("confirmPassword"),
    Policies("policies")
}
