/*
 * Lists the screens a push can point to, each paired with the string that identifies it in a
 * payload's pushType value. The banner comments group the entries by app area.
 * NotificationServiceExtension stores pushType as the raw string, and no string-to-constant lookup
 * appears here. Any match therefore has to compare against value, which is lowerCamelCase (for
 * example "sessionDetail"), not against the constant name (SessionDetail).
 */
package com.solvilin.client.onesignal

/**
 * value is the payload string; changing it breaks matching with payloads that use the old text.
 */
enum class PushType(val value: String) {
    /*******************************************************************
                 // *************************** HOME *********************************
     ********************************************************************/

    Sessions("sessions"),
    Workshops("workshops"),
    Privates("privates"),


    /*******************************************************************
                 // *************************** Sessions *********************************
     ********************************************************************/
    SessionDetail("sessionDetail"),


    /*******************************************************************
                 // *************************** Bookings *********************************
     ********************************************************************/
    MyBooking("myBooking"),


    /*******************************************************************
    // *************************** Packages *********************************
     ********************************************************************/
    BuyPackage("buyPackage"),
    PackageDetail("packageDetail"),
    MyPackage("myPackage"),

    /*******************************************************************
    // *************************** Billing*********************************
     ********************************************************************/

    BillingHistory("billingHistory"),


    /*******************************************************************
    // *************************** Visit History *********************************
     ********************************************************************/

    VisitHistory("visitHistory"),


    /*******************************************************************
    // *************************** News/Articles/Videos *********************************
     ********************************************************************/

    NewsHome("newsHome"),
    NewsDetail("newsDetail"),
    NewsCategoryDetail("newsCategoryDetail"),
    NewsSubCategoryDetail("newsSubCategoryDetail"),
    /**
     * AllVideos is grouped with the news entries.
     */
    AllVideos("allVideos"),

    /*******************************************************************
    // ****************************Stats********************************
     ********************************************************************/
    ReferFriend("referFriend"),
    Stats("stats"),

    /*******************************************************************
    // ****************************More*******************************
     ********************************************************************/

    More("more"),
    RedeemGiftCard("redeemGiftCard"),
    BillingInformation("billingInformation"),

    /**
     * Entries from Help to the end follow a blank line but share the More banner.
     */
    Help("help"),
    AboutUs("aboutUs"),
    ViewProfile("viewProfile"),
    EditProfile("editProfile"),
    Sites("sites"),
    BuyGiftCard("buyGiftCard"),
    ChangePassword("changePassword"),
    /**
     * Last entry: a new one needs a comma after it, and any member added to the enum needs a
     * semicolon to end the entry list.
     */
    InstructorProfile("instructorProfile")
}
