/*
 * Lists the instructors passed in one Serializable list extra and hands them to InstructorsAdapter
 * split by element type. The list is filtered into separate SessionDetailInstructor and
 * ArticleInstructorInfo lists, so an item of neither type is dropped. screenType, which defaults
 * to the session-detail value, tells the adapter which list applies.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.InstructorsAdapter

/**
 * The instructors of a session or of a content item (extra "instructorList": a list of
 * SessionDetailInstructor from session detail, of ArticleInstructorInfo from content detail;
 * "instructorScreenType" says which). A row opens that instructor's profile, whose classes lead
 * back to a session's detail (sessionID, sessionDate, siteID).
 */
class InstructorsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "InstructorsActivity"
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructors)
        statusBarColor(this, window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val screenType = intent.getStringExtra("instructorScreenType") ?: InstructorScreenType.SessionDetail.value
        // A missing extra, or one that is not a List, becomes an empty list.
        val list = (intent.getSerializableExtra("instructorList") as? List<*>).orEmpty()
        // filterIsInstance checks each element at runtime, so two session instructors and one
        // article instructor split into lists of two and one.
        val sessionInstructors = ArrayList(list.filterIsInstance<SessionDetailInstructor>())
        val feedInstructors = ArrayList(list.filterIsInstance<ArticleInstructorInfo>())

        findViewById<RecyclerView>(R.id.rvInstructorsList).apply {
            layoutManager = LinearLayoutManager(this@InstructorsActivity)
            adapter = InstructorsAdapter(this@InstructorsActivity, screenType, sessionInstructors, feedInstructors)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes with the back transition but still returns super's result.
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
        return super.onOptionsItemSelected(item)
    }
}
