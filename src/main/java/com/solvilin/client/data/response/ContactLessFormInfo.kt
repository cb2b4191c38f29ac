package com.solvilin.client.data.response

/**
 * One question of the contactless check-in form: its id (the key of the answer in the post), label,
 * kind (a ContactFormFieldType value), whether an answer is required, and for dropdowns its options.
 * fieldValue and checkIn change as the member answers: the answer, and whether the option chosen
 * allows a check-in.
 */
data class ContactLessFormInfo(
    val fieldID: String = "",
    val fieldLabel: String = "",
    val fieldType: String = "",
    val required: Boolean = false,
    val fieldOptions: ArrayList<ContactLessFormOption> = arrayListOf(),
    var fieldValue: String = "",
    var checkIn: Boolean = false
)
