/*
 * A feed cell takes one of two shapes, chosen by which public constructor is used. The private
 * primary constructor fills the other shape's fields with null. isArticle is stored as the caller
 * passes it and is not derived from which constructor ran.
 */
package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One cell of a category's feed: either a single article (isArticle, articleInfo) or a
 * subcategory with the articles grouped under it (subCategoryID, subCategory,
 * subCategoryArticles).
 */
class FeedInfo private constructor(
    val isArticle: Boolean,
    val articleInfo: ArticleInfo?,
    val subCategoryID: String?,
    val subCategory: SubCategoryInfo?,
    val subCategoryArticles: ArrayList<ArticleInfo>?
) : Serializable {

    /**
     * The article shape, in which all three subcategory fields are null.
     */
    constructor(isArticle: Boolean, articleInfo: ArticleInfo) : this(isArticle, articleInfo, null, null, null)

    /**
     * The subcategory shape, in which articleInfo is null; the article list may itself be null.
     */
    constructor(isArticle: Boolean, subCategoryID: String, subCategory: SubCategoryInfo, subCategoryArticles: ArrayList<ArticleInfo>?) :
            this(isArticle, null, subCategoryID, subCategory, subCategoryArticles)
}
