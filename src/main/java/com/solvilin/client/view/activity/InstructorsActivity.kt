package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.extensions.statusBarColor

/**
 * The instructors of a session or of a content item (extra "instructorList": a list of
 * SessionDetailInstructor or ArticleInstructorInfo; "instructorScreenType" says which screen sent
 * it): a row with photo and name for each.
 */
class InstructorsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "InstructorsActivity"
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructors)
        statusBarColor(this, window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // name and photo of each instructor, whichever screen sent the list
        val instructors: List<Pair<String, String>> = (intent.getSerializableExtra("instructorList") as? List<*>).orEmpty().mapNotNull {
            when (it) {
                is SessionDetailInstructor -> it.instructorName to it.instructorProfile
                is ArticleInstructorInfo -> it.instructorName to it.profileImage
                else -> null
            }
        }
        val list = findViewById<LinearLayout>(R.id.instructorList)
        for ((name, photo) in instructors) {
            val row = layoutInflater.inflate(R.layout.instructors_row, list, false)
            row.findViewById<TextView>(R.id.instructorName).text = name
            val image = row.findViewById<ImageView>(R.id.instructorImageView)
            if (photo.isNotEmpty()) Glide.with(this).load(photo).placeholder(R.drawable.no_img).into(image)
            else image.setImageResource(R.drawable.no_img)
            list.addView(row)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
        return super.onOptionsItemSelected(item)
    }
}
