/*
 * Maps each Explore target to a tab title; for example, Sessions opens the tab titled Classes.
 */
package com.solvilin.client.view.fragment

/**
 * The Explore tab to open (the "notificationType" preference); each value is that tab's title.
 */
enum class ExploreNotification(val value: String) {
    Sessions("Classes"),
    Workshops("Workshops"),
    Privates("Private")
}
