package com.solvilin.client.data.response

/**
 * One profile property of the member: its key (fieldName, the key of the update post), label,
 * section, kind (a PropertyFieldType value), current value and, for dropdowns, its options.
 * fieldValue changes as the member edits it.
 */
data class PropertiesValue(
    val fieldName: String?,
    val fieldLabel: String?,
    val fieldSection: String?,
    val fieldType: String?,
    var fieldValue: String?,
    val required: Boolean,
    val fieldOptions: ArrayList<String>?
)
