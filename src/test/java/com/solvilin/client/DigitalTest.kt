/*
 * Runs the Digital tab and its content screens under Robolectric, reaching each screen by taps
 * from a logged-in tab activity, then checking what is on screen and what the server recorded. The
 * helpers form a chain: digitalTab logs in and selects the tab, allOf opens a full content list
 * from one of its buttons, and detailFrom opens one item's detail from such a list. rowTitles and
 * cellTitles read the titles of the RecyclerView rows laid out at that moment, so they see only
 * what fits in the 411dp by 1600dp window. status reads the server's contentStatuses entries for
 * client "100", and tests that view, complete, add or play content wait on it before asserting.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.framework.CastContext
import com.google.gson.JsonObject
import com.jwplayer.pub.api.PlayerState
import com.jwplayer.pub.view.JWPlayerView
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.cms.CMSCategoryListActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.CMSListActivity
import com.solvilin.client.view.activity.cms.CMSMyListActivity
import com.solvilin.client.view.activity.cms.CMSSubCategoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/**
 * The Digital tab and the content screens against the stand-in server (its Contentful content and
 * the member's content status), reached as the app joins them: log in, the Digital tab, then a
 * category, a subcategory, all videos with their filters and sort, an article, a recipe and a video,
 * marking complete, adding to the list and the member's list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class DigitalTest : ScreenTest() {
    /** The titles of a list's rows on screen, in order. */
    private fun rowTitles(a: Activity, listId: Int, titleId: Int = R.id.articleTitle): List<String> {
        // Layout comes first so the RecyclerView has attached its rows; childCount counts only
        // attached rows, not the adapter's items, so rows beyond the window are not returned.
        layout(a)
        val list = a.findViewById<RecyclerView>(listId)
        // Every row must hold a TextView with titleId; a row without one makes the lookup null and
        // the test fails there.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(titleId).text.toString() }
    }

    /**
     * Each call asks run.server again and returns null while no entry exists, which is why tests
     * call it inside run.waitFor until the screen's write arrives.
     */
    private fun status(contentID: String): JsonObject? = run.server.array("contentStatuses").map { it.asJsonObject }
        .firstOrNull { it.get("clientID").asString == "100" && it.get("contentID").asString == contentID }

    /**
     * From the app's start: log in as Ann, whose active content package (Monthly unlimited,
     * category Memberships) gives the tags the tab saves from her packages, then the Digital tab.
     */
    private fun digitalTab(): Activity {
        val tabs = logIn()
        // The item id 3 is what these tests treat as the Digital tab; the wait that follows holds
        // until the category list has an adapter, meaning its categories were bound.
        tabs.binding.bottomNavigation.selectedItemId = 3
        run.waitFor { tabs.findViewById<RecyclerView>(R.id.rvCategories)?.adapter != null }
        return tabs
    }

    /** The horizontal row of the category named [category] on the Digital tab. */
    private fun categoryRow(tabs: Activity, category: String): RecyclerView {
        layout(tabs)
        // Only category rows attached after layout are searched; first throws when no row's
        // categoryTitle equals the name, which fails the test.
        val rows = tabs.findViewById<RecyclerView>(R.id.rvCategories)
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.categoryTitle).text.toString() == category }
        // The nested horizontal list inside that category row is returned, not the outer list.
        return row.findViewById(R.id.rvCategoriesList)
    }

    /**
     * This does no layout of its own, so it relies on categoryRow having just laid out the tab.
     */
    private fun cellTitles(row: RecyclerView): List<String> =
        (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.articleTitle).text.toString() }

    /** All videos (or articles, recipes) from the Digital tab. */
    private fun allOf(tabs: Activity, buttonId: Int): CMSListActivity {
        tap(tabs, buttonId)
        val list = next(CMSListActivity::class.java) as CMSListActivity
        // Elvis binds tighter than the comparison, so this reads (itemCount ?: 0) > 0: with no
        // adapter yet it is 0 > 0, false, and the wait goes on.
        run.waitFor { list.findViewById<RecyclerView>(R.id.rvCmsList).adapter?.itemCount ?: 0 > 0 }
        return list
    }

    /** The detail of the row titled [title] of a content list. */
    private fun detailFrom(list: Activity, title: String): CMSDetailActivity {
        tap(list, title)
        val detail = next(CMSDetailActivity::class.java) as CMSDetailActivity
        // markCompleteAddListLayout turning visible is taken as the sign that the detail has
        // finished loading, so no test reads the screen before that.
        run.waitFor { detail.findViewById<View>(R.id.markCompleteAddListLayout).visibility == View.VISIBLE }
        return detail
    }

    // --- tests ---

    @Test
    fun digitalTabListsTheCategoriesTheMemberMayOpen() {
        // right after log in: the tab saves what Ann's packages open
        val tabs = digitalTab()
        // The tags are stored as a JSON array string: the package's category "Memberships"
        // followed by "All".
        assertEquals("[\"Memberships\",\"All\"]", prefs.getString("tags", null))
        shows(tabs, "Training")
        shows(tabs, "Nutrition")
        // the Training row: its subcategory first, then its single pieces by sort order; the video
        // for the Riverside region (VIC) is not shown at Ann's site (NSW)
        assertEquals(listOf("Strength basics", "Warm up right", "Sleep and recovery", "Evening stretch"), cellTitles(categoryRow(tabs, "Training")))
        // The count of pieces in the Strength basics subcategory, shown on its cell.
        shows(tabs, "2 items")
        assertFalse(texts(tabs).any { it.contains("Riverside run club") })
        // a category for another package is offered locked, with the way to buy access
        shows(tabs, "Coaching Pro")
        tap(tabs, "Purchase access")
        val buy = started(BuyPackageActivity::class.java)
        // Only the intent for BuyPackageActivity is checked; its tagsArray extra carries the
        // locked category's tag as a one-element list.
        assertEquals(arrayListOf("Pro"), buy.getSerializableExtra("tagsArray"))
    }

    @Test
    fun aCategoryListsItsSubcategoriesAndContent() {
        val tabs = digitalTab()
        // The tab is laid out before the tap, so that the Nutrition row is on screen to be tapped.
        layout(tabs)
        tap(tabs, "Nutrition")
        val category = next(CMSCategoryListActivity::class.java)
        shows(category, "Nutrition")
        // Rows are read only after the adapter is set; before that rowTitles would return an empty
        // list.
        run.waitFor { category.findViewById<RecyclerView>(R.id.rvCategoryList).adapter != null }
        assertEquals(listOf("Overnight oats", "Chicken salad"), rowTitles(category, R.id.rvCategoryList))
        shows(category, "Recipe")
    }

    @Test
    fun aSubcategoryShowsItsDescriptionAndItsVideos() {
        val tabs = digitalTab()
        tap(tabs, "Strength basics")
        val sub = next(CMSSubCategoryActivity::class.java)
        shows(sub, "Strength basics")
        shows(sub, "The lifts every programme starts with")
        shows(sub, "2 items")
        // The subcategory lists its videos in this order; the instructor name checked next comes
        // from one of these rows.
        assertEquals(listOf("Squat technique", "Core blast"), rowTitles(sub, R.id.rvSubCatArticleList))
        shows(sub, "Anna Cole")
    }

    @Test
    fun allVideosAreFilteredAndSorted() {
        val list = allOf(digitalTab(), R.id.allVideosButton)
        shows(list, "All videos")
        // With no filter yet, the list holds all three videos.
        assertEquals(listOf("Squat technique", "Core blast", "Evening stretch"), rowTitles(list, R.id.rvCmsList))

        // filter by focus: the sheet offers the videos' focuses; Core keeps the two core videos
        tap(list, R.id.allFocusLayout)
        // The latest dialog is the focus sheet that the tap on allFocusLayout just opened.
        val sheet = ShadowDialog.getLatestDialog()
        // Only the option labels, found by the filterCommonName id, are taken from the sheet's
        // views, in the order they appear.
        val options = views(sheet.window!!.decorView).filterIsInstance<TextView>().filter { it.id == R.id.filterCommonName }.map { it.text.toString() }
        assertEquals(listOf("Legs", "Core", "Mobility"), options)
        tap(views(sheet.window!!.decorView).filterIsInstance<TextView>().first { it.id == R.id.filterCommonName && it.text.toString() == "Core" })
        tap(sheet.findViewById<View>(R.id.btnViewResults))
        // The wait holds until the three rows shrink to the two Core videos.
        run.waitFor { rowTitles(list, R.id.rvCmsList).size == 2 }
        assertEquals(listOf("Squat technique", "Core blast"), rowTitles(list, R.id.rvCmsList))
        // The label counts the chosen options: one focus picked gives "1 focuses selected".
        shows(list, "1 focuses selected")

        // sort Z to A, the filter kept
        tap(list, R.id.mostRecentLayout)
        val sort = ShadowDialog.getLatestDialog()
        tap(views(sort.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Z to A" })
        // The wait needs both the reordered first row and the updated sort label. Z to A puts
        // "Squat technique" before "Core blast" because S comes after C.
        run.waitFor { rowTitles(list, R.id.rvCmsList).firstOrNull() == "Squat technique" && list.findViewById<TextView>(R.id.mostRecentTextView).text == "Z to A" }
        assertEquals(listOf("Squat technique", "Core blast"), rowTitles(list, R.id.rvCmsList))
        assertEquals("Z to A", list.findViewById<TextView>(R.id.mostRecentTextView).text.toString())
    }

    @Test
    fun aFilterThatMatchesNothingSaysSoAndKeepsTheFilters() {
        val list = allOf(digitalTab(), R.id.allVideosButton)
        tap(list, R.id.allLengthLayout)
        val sheet = ShadowDialog.getLatestDialog()
        tap(views(sheet.window!!.decorView).filterIsInstance<TextView>().first { it.id == R.id.filterCommonName && it.text.toString() == "Less than 10 min" })
        tap(sheet.findViewById<View>(R.id.btnViewResults))
        // Only videos of 10 minutes or more exist, so "Less than 10 min" matches none and the
        // not-found text appears.
        shows(list, list.getString(R.string.recordNotFound))
        // on screen: laid out in the window as the phone shows it
        val title = list.findViewById<TextView>(R.id.noInternetTitle)
        title.requestLayout()
        // The condition is never true, so this call is used only to let 200 pass after
        // requestLayout, so the new layout takes effect before the visibility check.
        run.waitFor(200) { false }
        // getGlobalVisibleRect returns true only when some part of the title falls inside the
        // window.
        assertTrue(title.getGlobalVisibleRect(Rect()))
        assertEquals(View.GONE, list.findViewById<View>(R.id.cmsLayout).visibility)
        // The list area is hidden while the filter tabs stay visible, so the member can change the
        // filters that matched nothing.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tabsLayout).visibility)
        shows(list, "1 lengths selected")
    }

    @Test
    fun anArticleShowsItsMarkdownAndIsRecordedAsViewed() {
        val detail = detailFrom(allOf(digitalTab(), R.id.allArticlesButton), "Warm up right")
        shows(detail, "Why warm up")
        // The markdown's list item is rendered with a "•" bullet.
        shows(detail, "• Raise your heart rate")
        shows(detail, "A good warm up gets you ready to move.")
        assertEquals("Mark as complete", detail.findViewById<TextView>(R.id.markCompleteTextView).text.toString())
        // with no status stored yet the screen records the article as viewed
        run.waitFor { status("dig-art-warmup") != null }
        assertTrue(status("dig-art-warmup")!!.get("viewed").asBoolean)
        // The record also carries the content type, "article" here.
        assertEquals("article", status("dig-art-warmup")!!.get("contentType").asString)
    }

    @Test
    fun aRecipeShowsItsMacrosIngredientsAndDirections() {
        val detail = detailFrom(allOf(digitalTab(), R.id.allRecipesButton), "Overnight oats")
        shows(detail, "10 min")
        shows(detail, "2 servings")
        shows(detail, "Breakfast")
        // A macro share rendered as a percentage with one decimal.
        shows(detail, "55.0%")
        // ingredients first, then the directions tab
        shows(detail, "Rolled oats")
        shows(detail, "1 cup")
        // The directions are not shown while the ingredients tab is open; after the tap the two
        // swap.
        assertFalse(texts(detail).contains("• Leave in the fridge overnight"))
        tap(detail, R.id.directionsBtnLayout)
        shows(detail, "• Leave in the fridge overnight")
        assertFalse(texts(detail).contains("Rolled oats"))
    }

    @Test
    fun aVideoPlaysOnTheYouTubePlayerWithItsDetailsAndMoreVideos() {
        val detail = detailFrom(allOf(digitalTab(), R.id.allVideosButton), "Core blast")
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.youTubePlayerView).visibility)
        shows(detail, "25min")
        shows(detail, "High")
        shows(detail, "Ben Ortiz")
        shows(detail, "Twenty-five minutes of core work.")
        // the other videos of the list
        assertEquals(listOf("Squat technique", "Evening stretch"), rowTitles(detail, R.id.rvMoreVideosList))
    }

    @Test
    fun aVideosInstructorWithoutAStudioIdShowsTheirAboutAndVideos() {
        val detail = detailFrom(allOf(digitalTab(), R.id.allVideosButton), "Core blast")
        tap(detail, R.id.instructorViewLayout)
        val profile = next(InstructorProfileActivity::class.java)
        shows(profile, "Ben Ortiz")
        shows(profile, "Mobility coach")
        // The instructor's video list fills in later than the profile text, so the test waits for
        // its two rows.
        run.waitFor { rowTitles(profile, R.id.rvWorkoutArticlesList).size == 2 }
        assertEquals(listOf("Core blast", "Evening stretch"), rowTitles(profile, R.id.rvWorkoutArticlesList))
    }

    /**
     * Cast can't load under Robolectric (CastContext.getSharedInstance throws): here it answers
     * that there is none, as on a device without Play services.
     */
    @Implements(CastContext::class)
    class NoCastContext {
        companion object {
            @Implementation @JvmStatic fun getSharedInstance(context: Context): CastContext? = null
        }
    }

    @Test
    @Config(shadows = [NoCastContext::class], instrumentedPackages = ["com.google.android.gms.cast.framework"])
    fun aJwPlayerVideoPlaysItsMediaAndSavesWhereItWasLeft() {
        val detail = detailFrom(allOf(digitalTab(), R.id.allVideosButton), "Squat technique")
        val player = detail.findViewById<JWPlayerView>(R.id.JWPlayerView).player
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.JWPlayerView).visibility)
        // The playlist holds exactly one item; single fails on zero or several.
        assertEquals("https://content.jwplatform.com/videos/sq12abcd-solvilin.mp4", player.playlist.single().file)
        // The player is already playing once the detail has loaded, with no tap on play.
        assertEquals(PlayerState.PLAYING, player.state)
        shows(detail, "Anna Cole")
        shows(detail, "Legs, Core")
        // leaving part way through saves the position as progress
        player.seek(95.0)
        detail.onBackPressed()
        // Seeking to 95.0 and going back should store seekTime 95. The wait is on that value, not
        // on any entry, because the entry may already exist as viewed.
        run.waitFor { status("dig-vid-squat")?.get("seekTime")?.asInt == 95 }
        assertTrue(status("dig-vid-squat")!!.get("progress").asBoolean)
        assertEquals(95, status("dig-vid-squat")!!.get("seekTime").asInt)
        // Leaving part way through counts as progress and never as completed.
        assertFalse(status("dig-vid-squat")!!.get("completed").asBoolean)
    }

    @Test
    fun markingCompleteIsStoredAndShownInTheList() {
        val list = allOf(digitalTab(), R.id.allArticlesButton)
        val detail = detailFrom(list, "Warm up right")
        tap(detail, R.id.markCompleteLayout)
        // The label changes on the tap itself; the server's entry is checked after the wait.
        assertEquals("Completed", detail.findViewById<TextView>(R.id.markCompleteTextView).text.toString())
        run.waitFor { status("dig-art-warmup")?.get("completed")?.asBoolean == true }
        assertTrue(status("dig-art-warmup")!!.get("completed").asBoolean)
        // opened again, the article shows completed
        val again = detailFrom(list, "Warm up right")
        run.waitFor { again.findViewById<TextView>(R.id.markCompleteTextView).text.toString() == "Completed" }
        assertEquals("Completed", again.findViewById<TextView>(R.id.markCompleteTextView).text.toString())
        // and taken back, it is only viewed
        tap(again, R.id.markCompleteLayout)
        run.waitFor { status("dig-art-warmup")?.get("completed")?.asBoolean == false }
        // A second tap clears completed on the server and puts the label back.
        assertEquals("Mark as complete", again.findViewById<TextView>(R.id.markCompleteTextView).text.toString())
    }

    @Test
    fun addedContentIsInMyListAndCanBeRemoved() {
        val tabs = digitalTab()
        val detail = detailFrom(allOf(tabs, R.id.allRecipesButton), "Chicken salad")
        tap(detail, R.id.addToListTextView)
        assertEquals("Added", detail.findViewById<TextView>(R.id.addToListTextView).text.toString())
        run.waitFor { status("dig-rec-salad")?.get("added")?.asBoolean == true }

        // The tap goes to the tab activity under the detail, where myListButton sits on the
        // Digital tab.
        tap(tabs, R.id.myListButton)
        val myList = next(CMSMyListActivity::class.java)
        shows(myList, "My list")
        run.waitFor { myList.findViewById<RecyclerView>(R.id.rvMyList).adapter != null }
        // My list holds only the added recipe.
        assertEquals(listOf("Chicken salad"), rowTitles(myList, R.id.rvMyList))

        // the row's sheet removes it
        tap(myList, R.id.verticalMore)
        val sheet = ShadowDialog.getLatestDialog()
        tap(views(sheet.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Remove from list" })
        shows(myList, "Nothing in your list yet")
        // The entry was written when the recipe was added, so it exists here, and removal sets
        // added to false.
        assertFalse(status("dig-rec-salad")!!.get("added").asBoolean)
    }
}
