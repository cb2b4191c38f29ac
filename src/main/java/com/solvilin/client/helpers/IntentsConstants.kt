/*
 * Holds the shared keys used to pass values between screens in Intent extras and bundles, plus a
 * few Int codes. A sender and a receiver must use the same key for a value to arrive. Because each
 * entry is a const val, its value is copied into the code that uses it at compile time. Changing a
 * value here changes both sides together only where both go through the constant; any code that
 * writes the literal string itself would stop matching.
 */
package com.solvilin.client.helpers

/**
 * Intents Constants
 */
object IntentsConstants {
    /**
     * One of the few Int entries alongside FILTERS_CONSTANTS (2002), CMS_LIST_REQUEST_CODE (1100),
     * MY_PACKAGE_REQUEST_CODE (2145) and the two 3001 entries; these are numeric codes, not extra
     * keys.
     */
    const val SITE_CHANGE = 2001
    const val SITE_LIST = "siteList"
    const val SELECTED_SITE_COUNTRY = "selectedSiteCountry"
    /**
     * This is the same string the GTMLogger methods read from the default preferences to fill
     * event_dimension1.
     */
    const val SITE_NAME = "siteName"
    const val ADDRESS_TYPE = "addressType"
    const val LIVE_SESSION_FROM = "liveSessionFrom"
    const val USER_ADDRESS = "userAddress"
    const val CITY = "city"
    const val COUNTRY_SHORT_NAME = "countryShortName"
    const val STATE_SHORT_NAME = "stateShortName"
    const val INSTRUCTOR_SCREEN_TYPE = "instructorScreenType"
    const val PAYMENT_TYPE = "paymentType"
    /**
     * The stored key is fragmentType, not a name built from the constant, so code that reads it by
     * literal string must use fragmentType.
     */
    const val BLOCK_FRAGMENT_TYPE = "fragmentType"
    const val FILTER_TYPE = "filterType"
    const val BUY_PACKAGE_SCREEN_TYPE = "buyPackageScreenType"
    const val SELECTED_PACKAGE = "selectedPackage"
    const val SELECTED_DATE = "selectedDate"
    const val SLOT_DURATION = "slotDuration"
    const val ARTICLE_STATUS = "articleStatus"
    const val SIGN_UP_POST_FIELDS = "signUpPostFields"
    const val POLICY_SCREEN_TYPE = "policyScreenType"
    const val POLICY_ID = "policyID"
    const val GIFT_CARD_SCREEN_TYPE = "giftCardScreenType"
    const val SESSION_INFO_OBJECT = "sessionInfo"
    const val INSTRUCTOR_FROM_DEEPLINK = "instructorFromDeeplink"
    const val INSTRUCTOR_LIST = "instructorList"
    const val BILLING_INFO = "billingInfo"
    const val SELECTED_FILTERS = "selectedFilters"
    const val BLOCK_USER_PROFILE = "blockUserProfile"
    const val BARCODE = "barcode"
    const val SELECT_FILTERS = "selectFilters"
    const val BUDDY_ID = "buddyID"
    const val SESSION_NAME = "sessionName"
    const val GIFT_PARAMS = "giftParams"
    const val BUDDY_ACCEPTED = "buddyAccepted"
    const val TAG_ARRAY = "tagsArray"
    const val GRAPH_TYPE = "graphType"
    const val POLICIES_LIST = "policiesList"
    const val OUTSTANDING_PAYMENT = "outstandingPayment"
    /**
     * Keys are case-sensitive. This one starts with an upper-case S, as do CheckoutPrice,
     * StatsLifetime, MileStoneData and VideoList, so a lower-case literal would miss the value.
     */
    const val SESSION_SPOT_STATE = "SessionSpotState"
    const val SPOT_NAME = "spotName"
    const val EDIT_PROFILE = "editProfile"
    const val MORE = "more"
    /**
     * The stored key is just title, so any other extra put under title in the same Intent or
     * Bundle takes the same slot and overwrites it.
     */
    const val BANNER_TITLE = "title"
    const val BANNER_LINK = "bannerLink"
    const val BLOCK_USER_SELECTED_FILTER_HASH_MAP =
            "blockUserSelectedFilterHashMap"
    const val BLOCK_FILTER_HASH_MAP = "blockFilterHashMap"
    const val ANY_AVAILABLE_INSTRUCTOR = "anyAvailableInstructor"
    const val CHECK_IN_TYPE = "checkInType"
    const val CMS_LIST_REQUEST_CODE = 1100
    const val CONTACT_LESS_CHECK_IN_STATUS = "checkInStatus"
    const val CONTINUOUS_SESSION_SCHEDULE_DETAIL = "scheduleDetailContinueSession"
    const val CONTACT_LESS_STATUS_COLOR = "checkInStatusColor"
    const val SELECT_GIFT_CARDS = "selectGiftCards"
    const val SELECT_VISIT_HISTORY = "selectVisitHistory"
    const val STATS_LIFETIME = "StatsLifetime"
    const val SIGN_UP = "signUp"
    const val HOME = "home"
    const val MILESTONE_DATA = "MileStoneData"
    const val INSTRUCTOR_INFO_DATA = "instructorInfoData"
    const val NEWS_FEED_OBJECT = "newsFeedObj"
    const val NEWS_SUBCATEGORY_OBJECT = "subCategoryObj"
    const val NEWS_ARTICLE_TAGS = "newsArticleTags"
    const val CUSTOM_PROPERTY = "customProperty"
    const val FRAGMENT_NAME = "fragmentName"
    const val ACTIVE_PACKAGES_STRING = "activePackagesString"
    const val NEWS_CATEGORY_TITLE = "newsCategoryTitle"
    const val NEWS_CATEGORY_ARTICLE_LIST = "categoryArticlesList"
    const val NEWS_SUBCATEGORY_ARTICLE_LIST = "subCategoryArticlesList"
    const val PACKAGE_ID = "packageID"
    const val PRIVATE_SESSION_TYPE_INFO = "privateSessionTypeInfo"
    const val SCREEN_TYPE = "screenType"
    const val PACKAGE_NAME = "packageName"
    const val GIFT_CARD_VALUE = "giftCardValue"
    const val BLOCK_ARTICLE_ID = "blockArticleId"
    const val GIFT_CARD_TYPE_INFO = "giftCardInfo"
    const val EVOLT_RESULT_LIST = "evoltResultList"
    const val MY_PACKAGE_REQUEST_CODE = 2145
    const val PACKAGE_SUBSCRIPTION_ID = "packageSubscriptionID"
    const val PACKAGE_VALID_CREDIT = "packageValidCredit"
    const val CHECKOUT_ID = "checkoutID"
    const val CHECKOUT_PRICE = "CheckoutPrice"
    const val AGREEMENT_ID = "agreementID"
    const val AGREEMENT_SIGNATURE = "agreementSignature"
    const val SPOT_ID = "spotID"
    const val SITE_ID = "siteID"
    const val IS_FEEDBACK_SUBMITTED = "isFeedBackSubmitted"
    const val CMS_ARTICLE_ID = "cmsArticleId"
    const val CMS_ARTICLE_NAME = "cmsArticleName"
    const val CMS_CATEGORY_ID = "cmsCategoryId"
    const val CMS_SUBCATEGORY_ID = "cmsSubCategoryId"
    /**
     * The key strings here, fromScreen and isFromDeeplink, carry no cms prefix, so a search by the
     * key text will not find them under that prefix.
     */
    const val CMS_FROM_SCREEN = "fromScreen"
    const val CMS_FROM_DEEPLINK = "isFromDeeplink"
    const val PUSH_TYPE = "pushType"
    /**
     * NEWS_PUSH_TYPE and PUSH_TYPE hold the same key, pushType. A value put under one is read by
     * the other, and one Intent can hold only one of them at a time.
     */
    const val NEWS_PUSH_TYPE = "pushType"
    const val INSTRUCTOR_ID = "instructorID"
    const val INSTRUCTOR_OBJECT = "instructorObject"
    const val NEWS_CONTENT_VIEW_TYPE = "newsContentType"
    const val NEWS_CONTENT_TYPE_ARRAY = "newsContentTypeArray"
    const val NEWS_TITLE = "newsTitle"
    const val SESSION_DETAIL_OBJECT = "sessionDetailObject"
    const val SESSION_CHECK_IN_DATA = "sessionCheckInData"
    const val SESSION_INVITES = "sessionInvites"
    const val SESSION_ID = "sessionID"
    const val SESSION_LOCATION_TYPE = "sessionLocationType"
    const val SESSION_TIME = "sessionTime"
    const val SESSION_DATE = "sessionDate"
    const val CMS_INSTRUCTOR_ID = "cmsInstructorID"
    const val SPOT_EVENT = "spotEvent"
    const val PKG_SIGNATURE_ID = "packageSignatureID"
    const val PKG_AGREEMENT_TEXT = "pkgAgreementText"
    const val PKG_SCREEN_MODE = "pkgScreenMode"
    /**
     * PKG_AGREEMENT_ACCEPTED and EDIT_CARD are both 3001, so any comparison against either value
     * matches both. A new code should use a number not already listed here.
     */
    const val PKG_AGREEMENT_ACCEPTED = 3001
    const val EDIT_CARD = 3001
    const val SESSION_TYPE_ID = "sessionTypeID"
    const val FILTERS_CONSTANTS = 2002
    const val MORE_VIDEO_LIST = "VideoList"
    const val SELECT_ADDRESS_STRING = "selectAddressString"
    const val IS_FILTERS_APPLIED = "isFiltersApplied"
    const val CMS_ACTIVE_PACKAGE_NAME_LIST_STRING =
            "cmsActivePackageNamesListString"
    const val DEEP_LINK_PARAMS = "deepLinkParams"
    const val DEEP_LINK_TYPE = "deepLinkType"
    const val MORE_BANNERS_LIST_STRING = "moreBannersListString"
    const val MORE_CAROUSEL_BANNERS_LIST_STRING = "moreCarouselBannersListString"
    const val JOIN_DATE = "joinDate"
    const val FAILED_PAYMENT = "failedPayment"
    const val PLAYER_URL = "playerUrl"
    /**
     * This key is snake case, reload_screen, unlike the camel-case keys around it, so any literal
     * used in its place must match that spelling exactly.
     */
    const val RELOAD_SCREEN = "reload_screen"
    const val PKG_AUTO_RENEW_INFO = "pkgAutoRenewInfo"
    const val PENDING_AGREEMENT = "pendingAgreement"
}
