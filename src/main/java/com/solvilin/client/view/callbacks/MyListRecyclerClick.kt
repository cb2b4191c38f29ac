/*
 * Carries a my list row action from its sheet back to the list screen.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.ContentAddedInfo
import java.io.Serializable

/**
 * Implemented by the my list screen: a row's sheet reports the content and what was chosen (the
 * mark complete or the remove from list label). Serializable because the sheet carries it in its
 * arguments.
 */
interface MyListRecyclerClick : Serializable {
    /**
     * clickStatus is a label, so the screen tells the actions apart by comparing it with those
     * same labels.
     */
    fun myListRecyclerClick(contentaddedObj: ContentAddedInfo, clickStatus: String)
}
