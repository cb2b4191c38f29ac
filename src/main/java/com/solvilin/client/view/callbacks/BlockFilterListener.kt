/*
 * Carries instructor and equipment filter picks from the filter rows to the screen, one call per
 * group.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.EquipmentInfo

/**
 * Implemented by the Block filter screen: the filter row adapters report the whole selection of
 * their group each time it changes. filterType is a BlockFilterType value.
 */
interface BlockFilterListener {
    /**
     * Receives the full selection rather than a change, so the screen replaces what it stored.
     */
    fun selectedInstructor(instructorList: ArrayList<ArticleInstructorInfo>, filterType: String)

    fun selectedEquipment(equipmentList: ArrayList<EquipmentInfo>, filterType: String)
}
