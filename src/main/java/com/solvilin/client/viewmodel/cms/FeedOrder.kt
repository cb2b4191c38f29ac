package com.solvilin.client.viewmodel.cms

import com.solvilin.client.data.response.FeedInfo

/** Orders single-article feeds by their article's sortOrder (no article: first). */
class FeedArticleOrder : Comparator<FeedInfo> {
    override fun compare(first: FeedInfo, second: FeedInfo): Int =
        (first.articleInfo?.sortOrder ?: Int.MIN_VALUE).compareTo(second.articleInfo?.sortOrder ?: Int.MIN_VALUE)
}

/** Orders subcategory feeds by their subcategory's sortOrder (no subcategory: first). */
class FeedSubCategoryOrder : Comparator<FeedInfo> {
    override fun compare(first: FeedInfo, second: FeedInfo): Int =
        (first.subCategory?.sortOrder ?: Int.MIN_VALUE).compareTo(second.subCategory?.sortOrder ?: Int.MIN_VALUE)
}
