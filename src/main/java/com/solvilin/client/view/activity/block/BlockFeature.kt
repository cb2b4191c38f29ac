/*
 * Maps each of the four Block tabs to its content string. Screens pass the string to one another,
 * not the entry.
 */
package com.solvilin.client.view.activity.block

/**
 * The four Block tabs. The value names the tab's kind of content: it is the Contentful content
 * type of the tab's videos and the fragType/screenType passed between the tabs, the filter screen
 * and the video screens.
 */
enum class BlockFeature(val value: String) {
    Training("trainingDay"),
    Recovery("recoveryDay"),
    Game("gameDay"),
    Technique("technique")
}
