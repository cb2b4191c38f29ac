/*
 * Maps the digital content's constants to the literal strings they stand for in Contentful. It is
 * each value, not the constant's name, that has to match.
 */
package com.solvilin.client.data.response

/**
 * Contentful names of the digital content: the content type ids of the three article kinds
 * (ArticleType1 article, ArticleType2 recipe, ArticleType3 video) and of the headline message, and
 * the keys of the content list's filter groups (category, meals, length, focus, intensity,
 * equipment, instructors).
 */
enum class ContentfulType(val value: String) {
    ArticleType1("article"),
    ArticleType2("recipe"),
    ArticleType3("video"),
    HeadlineMessage("headlineMessage"),
    /**
     * From Category on, the values are filter-group keys rather than content type ids; Equipment's
     * key is the same string as BlockFilterType.Equipment's.
     */
    Category("category"),
    Meals("meals"),
    Length("length"),
    Focus("focus"),
    Intensity("intensity"),
    Equipment("equipment"),
    Instructors("instructors")
}
