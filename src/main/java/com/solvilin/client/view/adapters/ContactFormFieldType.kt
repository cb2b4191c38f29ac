/*
 * fieldType holds the lowercase string matched against form data, such as "dropdown".
 */
package com.solvilin.client.view.adapters

/**
 * The kinds of contactless check-in question (ContactLessFormInfo.fieldType): a typed number, or a
 * choice among fieldOptions.
 */
enum class ContactFormFieldType(val fieldType: String) {
    Number("number"),
    Dropdown("dropdown")
}
