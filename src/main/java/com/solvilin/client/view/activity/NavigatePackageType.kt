/*
 * Enumerates ten starting screens whose stored ordinals run from Home at 0 to Technique at 9, so
 * new entries must be appended to keep earlier stored values valid.
 */
package com.solvilin.client.view.activity

/**
 * The screen a package purchase started from. Its ordinal is stored under "parentBuyPackage" in
 * the default preferences and read back after the purchase to decide which screens reload and
 * where to return, so the order of the entries must not change.
 */
enum class NavigatePackageType {
    Home,
    More,
    Digital,
    Session,
    Private,
    PushNotification,
    TrainingDay,
    RecoveryDay,
    GameDay,
    Technique
}
