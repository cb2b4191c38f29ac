/*
 * Collects the string keys used to read fields from link and push payloads;
 * NotificationServiceExtension checks a push's additional data for PUSH_TYPE. Keys are matched
 * exactly and case-sensitively, so spellings such as "invitedby" and "CMSInstructorID" must be
 * kept as they are.
 */
package com.solvilin.client.onesignal

object DynamicLinkParam {
    const val OPEN_URL :String ="openURL"
    const val BUDDY :String ="buddy"
    const val MEMBER_ID :String ="memberID"
    const val INVITE_LOCATION :String ="inviteLocation"
    const val INVITE_SITE_NAME :String ="inviteSiteName"
    /**
     * Holds the same string as INVITE_COUNTRY_NAME, so both constants address one key.
     */
    const val INVITE_SITE_COUNTRY_NAME :String ="inviteCountryName"
    const val INVITE_USER_IMAGE :String ="inviteUserImage"
    const val INVITE_USER_NAME :String ="inviteUserName"
    const val INVITE_COUNTRY_NAME :String ="inviteCountryName"
    const val MOSO :String ="moso"
    const val BUDDY_ACCEPTED :String ="buddyAccepted"
    const val INVITED_BY :String ="invitedby"
    const val INSTRUCTOR_ID :String ="instructorID"
    const val INSTRUCTOR_TYPE :String ="instructorType"
    const val TAGS :String ="tags"
    /**
     * A payload carrying this key is the only case in which NotificationServiceExtension stores a
     * type and the full data JSON.
     */
    const val PUSH_TYPE :String ="pushType"
    const val PUSH_TITLE :String ="pushTitle"
    const val PUSH_DATA :String ="pushData"
    const val PUSH_NOTIFICATION :String ="pushNotification"
    const val REFERRAL_ID :String ="referralId"
    const val REFERRAL_BIZ_ID :String ="referralBizId"
    const val SESSION_ID :String ="sessionID"
    const val SESSION_NAME :String ="sessionName"
    const val SESSION_DATE :String ="sessionDate"
    const val SESSION_TIME :String ="sessionTime"
    const val PACKAGE_ID :String ="packageID"
    const val PACKAGE_NAME :String ="packageName"
    const val CMS_INSTRUCTOR_ID :String ="CMSInstructorID"
    const val ARTICLE_ID :String ="articleID"
    const val ARTICLE_NAME :String ="articleName"
    const val CATEGORY_ID :String ="categoryID"
    const val CATEGORY_NAME :String ="categoryName"
    const val SUB_CATEGORY_ID :String ="subCategoryID"
    const val SITE_ID : String ="siteID"
}
