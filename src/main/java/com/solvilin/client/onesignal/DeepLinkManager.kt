/*
 * Routes deep links from four entry points to screens. Each handle method reduces its input to a
 * push type with a map of string parameters, a buddy invite, or a web address. openPushType turns
 * the push type into an Intent: it tries the detail and More screens first and starts them
 * directly, and otherwise falls back to the bottom tabs. PreferenceHelper values are written first
 * for the opened screens to read. The object holds no state of its own; what it passes on lives in
 * the intents and the default preferences.
 */
package com.solvilin.client.onesignal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.google.gson.Gson
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.AboutUsActivity
import com.solvilin.client.view.activity.BannerDetailActivity
import com.solvilin.client.view.activity.BillingHistoryActivity
import com.solvilin.client.view.activity.BillingInfoActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.ChangePasswordActivity
import com.solvilin.client.view.activity.HelpActivity
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.view.activity.RedeemGiftCardActivity
import com.solvilin.client.view.activity.ReferAFriendActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.activity.SiteChangeActivity
import com.solvilin.client.view.activity.StatsActivity
import com.solvilin.client.view.activity.ViewProfileActivity
import com.solvilin.client.view.activity.VisitHistoryActivity
import com.solvilin.client.view.activity.cms.CMSCategoryListActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.CMSSubCategoryActivity
import com.solvilin.client.view.fragment.ExploreNotification
import com.solvilin.client.view.fragment.cms.CMSHomeFragment
import org.json.JSONObject

/**
 * Follows the links that banners and pushes carry into the app's screens: a package banner's link,
 * a Contentful banner's link, a link that opened the app (stored as "externalDeepLink"), or a push
 * notification's type (stored as "pushNotificationDeepLink", or the stored notification's pushData
 * JSON). A link naming a pushType (DynamicLinkParam.PUSH_TYPE) goes to that screen; a buddy invite
 * (DynamicLinkParam.BUDDY) is kept under "buddyHashMap" for Home to offer; any other web link of a
 * banner opens in BannerDetailActivity.
 */
object DeepLinkManager {

    private const val TAG = "DeepLinkManager"

    /**
     * A package banner's link: the name (or id) of a package on sale opens that package's detail
     * screen for the site; a web address opens in the browser; anything else does nothing.
     */
    fun handlePackageDeepLink(
        bannerLink: String,
        buyPackagesList: ArrayList<BuyPackagesInfo>,
        activity: Activity,
        title: String,
        siteID: String
    ) {
        // The link is logged before trimming, so stray spaces show up in the log.
        LogEx.d(TAG, "package banner \"$title\": $bannerLink")
        val link = bannerLink.trim()
        // The first package in list order wins. Names match ignoring case, ids only exactly; for
        // example, " Yoga 10 " trimmed matches a package named "yoga 10".
        val pkg = buyPackagesList.firstOrNull { it.name.equals(link, ignoreCase = true) || it.packageID == link }
        if (pkg != null) {
            val intent = Intent(activity, BuyPackageDetailActivity::class.java)
            intent.putExtra("packageID", pkg.packageID)
            intent.putExtra("siteID", siteID)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else if (link.startsWith("http://") || link.startsWith("https://")) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (e: ActivityNotFoundException) {
                LogEx.d(TAG, "no browser for $link")
            }
        } else {
            LogEx.d(TAG, "no package on sale matches $link")
        }
    }

    /** A banner's link (bannerLink) with its title. */
    fun handleContentfulDeepLink(activity: Activity, link: String, title: String) {
        LogEx.d(TAG, "banner link $link")
        val uri = Uri.parse(link)
        // Android's Uri throws on query lookups for non-hierarchical links such as mailto:, so
        // each lookup here is guarded by isHierarchical.
        val pushType = (if (uri.isHierarchical) uri.getQueryParameter(DynamicLinkParam.PUSH_TYPE) else null) ?: ""
        // Order matters: a pushType wins over a buddy parameter, and only a link with neither
        // opens as a web page. startsWith("http") also admits https, and any other link does
        // nothing.
        when {
            pushType.isNotEmpty() -> openPushType(activity, pushType, queryMap(uri))
            uri.isHierarchical && uri.getQueryParameter(DynamicLinkParam.BUDDY) != null -> keepBuddyInvite(activity, uri)
            link.startsWith("http") -> {
                val intent = Intent(activity, BannerDetailActivity::class.java)
                intent.putExtra("bannerLink", link)
                intent.putExtra("title", title)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /** A link that opened the app. */
    fun handleExternalDeepLink(activity: Activity, uri: Uri) {
        LogEx.d(TAG, "external link $uri")
        val pushType = uri.getQueryParameter(DynamicLinkParam.PUSH_TYPE) ?: ""
        // Unlike banner links, here a buddy parameter wins over pushType. A link with neither does
        // nothing, and there is no web fallback.
        when {
            uri.getQueryParameter(DynamicLinkParam.BUDDY) != null -> keepBuddyInvite(activity, uri)
            pushType.isNotEmpty() -> openPushType(activity, pushType, queryMap(uri))
        }
    }

    /**
     * A push's target: its pushType value, or the push's data (JSON with pushType and the values
     * the target needs, e.g. siteID).
     */
    fun handlePushNotificationDynamicLink(activity: Activity, pushTypeOrData: String) {
        LogEx.d(TAG, "push $pushTypeOrData")
        // Stays empty for a plain push type, so openPushType gets no ids and takes the site from
        // recentSiteID.
        val data = HashMap<String, String>()
        var pushType = pushTypeOrData
        // Data is told apart from a bare push type by a leading brace after trimming.
        if (pushTypeOrData.trim().startsWith("{")) {
            try {
                val json = JSONObject(pushTypeOrData)
                // Every value is kept as a string through optString, numbers included. A JSON with
                // no pushType leaves it empty, which openPushType sends to the Home tab.
                json.keys().forEach { key -> data[key] = json.optString(key) }
                pushType = data[DynamicLinkParam.PUSH_TYPE] ?: ""
            } catch (e: Exception) {
                LogEx.d(TAG, "push data not JSON: $e")
                // Malformed JSON ends the handling here, with no navigation at all.
                return
            }
        }
        openPushType(activity, pushType, data)
    }

    private fun queryMap(uri: Uri): HashMap<String, String> {
        val map = HashMap<String, String>()
        // A key repeated in the query keeps its first value, as getQueryParameter returns; an
        // opaque link gives an empty map.
        if (uri.isHierarchical) uri.queryParameterNames.forEach { map[it] = uri.getQueryParameter(it) ?: "" }
        return map
    }

    /**
     * Keeps a buddy's invite (the link's parameters: invitedby, inviteLocation, sessionID,
     * sessionDate, ...) for Home, which offers it when it shows.
     */
    private fun keepBuddyInvite(activity: Activity, uri: Uri) {
        val prefs = PreferenceHelper.defaultPrefs(activity)
        // The whole query map is stored as one JSON string, so every parameter the link carries is
        // kept, not only the invite fields.
        PreferenceHelper.set(prefs, "buddyHashMap", Gson().toJson(queryMap(uri)))
    }

    /**
     * Opens the screen of a push type: a package, a session, an article, a content category or
     * subcategory or an instructor (by the ids in data, the site defaulting to the recent one)
     * opens its detail screen, and the other screens open as the More tab, Home and the profile
     * open them; the tabs are picked through BottomMenuTabsActivity, Explore on the page
     * ExploreFragment names (ExploreNotification); an unknown type goes to Home.
     */
    private fun openPushType(activity: Activity, pushType: String, data: Map<String, String>) {
        val prefs = PreferenceHelper.defaultPrefs(activity)
        // The site falls back to the stored recentSiteID when data has none or an empty one, and
        // to an empty string when that is missing too.
        val siteID = data[DynamicLinkParam.SITE_ID].orEmpty().ifEmpty { prefs.getString("recentSiteID", null) ?: "" }
        // Screens opened directly come first; a push type with no screen here falls through to the
        // tab choice below.
        val screen = when (pushType) {
            PushType.PackageDetail.value -> {
                // BuyPackageDetailActivity goes back to the tabs and shows errors as a link's
                // when it was opened from a push.
                PreferenceHelper.set(prefs, "parentBuyPackage", NavigatePackageType.PushNotification.ordinal)
                Intent(activity, BuyPackageDetailActivity::class.java)
                    .putExtra("packageID", data[DynamicLinkParam.PACKAGE_ID].orEmpty()).putExtra("siteID", siteID)
            }
            PushType.SessionDetail.value -> Intent(activity, SessionDetailActivity::class.java)
                .putExtra("sessionID", data[DynamicLinkParam.SESSION_ID].orEmpty())
                .putExtra("sessionDate", data[DynamicLinkParam.SESSION_DATE].orEmpty()).putExtra("siteID", siteID)
            // CMS_FROM_DEEPLINK marks the article and subcategory screens as opened from a link.
            PushType.NewsDetail.value -> Intent(activity, CMSDetailActivity::class.java)
                .putExtra("cmsArticleId", data[DynamicLinkParam.ARTICLE_ID].orEmpty())
                .putExtra(IntentsConstants.CMS_FROM_DEEPLINK, true)
            // The category screens also get the active package names from the preferences
            // (possibly null) and the content types as JSON.
            PushType.NewsCategoryDetail.value -> Intent(activity, CMSCategoryListActivity::class.java)
                .putExtra("cmsActivePackageNamesListString", prefs.getString("activePackageNames", null))
                .putExtra("newsCategoryTitle", data[DynamicLinkParam.CATEGORY_NAME].orEmpty())
                .putExtra("cmsCategoryId", data[DynamicLinkParam.CATEGORY_ID].orEmpty())
                .putExtra("newsContentTypeArray", Gson().toJson(CMSHomeFragment.contentTypes))
            PushType.NewsSubCategoryDetail.value -> Intent(activity, CMSSubCategoryActivity::class.java)
                .putExtra("cmsActivePackageNamesListString", prefs.getString("activePackageNames", null))
                .putExtra("cmsSubCategoryId", data[DynamicLinkParam.SUB_CATEGORY_ID].orEmpty())
                .putExtra(IntentsConstants.CMS_FROM_DEEPLINK, true)
                .putExtra("newsContentTypeArray", Gson().toJson(CMSHomeFragment.contentTypes))
            // CLEAR_TOP closes the activities above an instructor profile already in the task; a
            // missing instructorScreenType defaults to the session detail kind.
            PushType.InstructorProfile.value -> Intent(activity, InstructorProfileActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("instructorID", data[DynamicLinkParam.INSTRUCTOR_ID].orEmpty())
                .putExtra("instructorScreenType", data[DynamicLinkParam.INSTRUCTOR_TYPE].orEmpty().ifEmpty { InstructorScreenType.SessionDetail.value })
                .putExtra(IntentsConstants.CMS_INSTRUCTOR_ID, data[DynamicLinkParam.CMS_INSTRUCTOR_ID].orEmpty())
                .putExtra(IntentsConstants.INSTRUCTOR_FROM_DEEPLINK, true)
            PushType.BuyPackage.value -> {
                // as SiteChangeActivity opens it for a push: back returns as from the More tab
                PreferenceHelper.set(prefs, "parentBuyPackage", NavigatePackageType.More.ordinal)
                // CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance instead of
                // stacking a second one.
                Intent(activity, BuyPackageActivity::class.java).putExtra("giftCardScreenType", "more")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            // Gift cards open with the More screen type, the same as BuyPackage.
            PushType.BuyGiftCard.value -> Intent(activity, BuyAGiftCardActivity::class.java).putExtra("giftCardScreenType", "more")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            PushType.RedeemGiftCard.value -> Intent(activity, RedeemGiftCardActivity::class.java).putExtra("giftCardScreenType", "more")
            PushType.EditProfile.value -> Intent(activity, PropertiesActivity::class.java).putExtra("screenType", "editProfile")
            PushType.MyPackage.value -> Intent(activity, MyPackagesActivity::class.java)
            PushType.BillingHistory.value -> Intent(activity, BillingHistoryActivity::class.java)
            PushType.VisitHistory.value -> Intent(activity, VisitHistoryActivity::class.java)
            PushType.Stats.value -> Intent(activity, StatsActivity::class.java)
            PushType.ReferFriend.value -> Intent(activity, ReferAFriendActivity::class.java)
            PushType.BillingInformation.value -> Intent(activity, BillingInfoActivity::class.java)
            PushType.Help.value -> Intent(activity, HelpActivity::class.java)
            PushType.AboutUs.value -> Intent(activity, AboutUsActivity::class.java)
            PushType.ViewProfile.value -> Intent(activity, ViewProfileActivity::class.java)
            PushType.Sites.value -> Intent(activity, SiteChangeActivity::class.java)
            PushType.ChangePassword.value -> Intent(activity, ChangePasswordActivity::class.java)
            else -> null
        }
        // When a screen is found it starts at once with the forward animation, and the tab step is
        // skipped.
        if (screen != null) {
            LogEx.d(TAG, "push type $pushType ${data.keys}")
            activity.startActivity(screen)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            return
        }
        // Any type not listed here, whether empty or unknown, selects Home; for example, a JSON
        // push with no pushType ends on Home.
        val tab = when (pushType) {
            // The three Explore types differ only in the page stored; a Sessions push stores the
            // Sessions page.
            PushType.Sessions.value, PushType.Workshops.value, PushType.Privates.value -> {
                val page = when (pushType) {
                    PushType.Workshops.value -> ExploreNotification.Workshops
                    PushType.Privates.value -> ExploreNotification.Privates
                    else -> ExploreNotification.Sessions
                }
                // The page and the reload flag are written before the tabs activity is started.
                PreferenceHelper.set(prefs, "notificationType", page.value)
                PreferenceHelper.set(prefs, "reloadExplore", true)
                R.string.tabExplore
            }
            PushType.MyBooking.value -> {
                PreferenceHelper.set(prefs, "reloadMyBooking", true)
                R.string.tabMyBookings
            }
            PushType.NewsHome.value, PushType.AllVideos.value -> R.string.tabDigital
            PushType.More.value -> R.string.tabMore
            else -> R.string.tabHome
        }
        LogEx.d(TAG, "push type $pushType ${data.keys}")
        val intent = Intent(activity, BottomMenuTabsActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses the tabs activity already in the task, closing the
        // screens above it, and delivers this intent to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The tab is passed as its string's text in the current language, not as the resource id.
        intent.putExtra(IntentsConstants.RELOAD_SCREEN, activity.getString(tab))
        activity.startActivity(intent)
    }
}
