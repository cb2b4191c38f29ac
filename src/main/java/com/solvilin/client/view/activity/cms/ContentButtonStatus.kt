/*
 * Constants are compared by ordinal when stored in view tags, so their order carries meaning.
 */
package com.solvilin.client.view.activity.cms

/**
 * The states of the detail screen's two buttons, kept (as ordinals) in the buttons' tags: mark as
 * complete / completed, and add to list / added.
 */
enum class ContentButtonStatus {
    MarkAsComplete,
    Completed,
    AddToList,
    Added
}
