/*
 * Names two instructor screen kinds, each paired with a string value.
 */
package com.solvilin.client.view.activity

enum class InstructorScreenType(val value: String) {
    SessionDetail("sessionDetail"),
    CmsFeedDetail("cmsFeedDetail")
}
