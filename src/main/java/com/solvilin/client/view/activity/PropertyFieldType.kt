/*
 * Pairs each profile property kind with its fieldType string, which decides how a profile row
 * edits it.
 */
package com.solvilin.client.view.activity

/**
 * The kinds of profile property (PropertiesValue.fieldType) and how a row shows them:
 * Text and Number are typed, Date is picked from a calendar, Dropdown from fieldOptions, Address
 * on the address screen; CheckboxGroup and Toggle are the communication preferences.
 */
enum class PropertyFieldType(val value: String) {
    Text("text"),
    Number("number"),
    Date("date"),
    Dropdown("dropdown"),
    Address("address"),
    CheckboxGroup("checkboxGroup"),
    Toggle("toggle")
}
