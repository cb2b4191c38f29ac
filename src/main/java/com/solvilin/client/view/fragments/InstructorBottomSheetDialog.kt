package com.solvilin.client.view.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.extensions.getColorCompat

/**
 * A sheet listing a session's instructors (photo and name); the list comes as JSON, as
 * InstructorHelper.getBody builds it.
 */
class InstructorBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "InstructorBottomSheetDialog"
        private const val IS_CONTENT = "isContent"
        private const val INSTRUCTORS = "instructors"

        fun newInstance(isContent: Boolean, instructorsJson: String) = InstructorBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putBoolean(IS_CONTENT, isContent)
                putString(INSTRUCTORS, instructorsJson)
            }
        }
    }

    private var instructors = ArrayList<SessionDetailInstructor>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(INSTRUCTORS)?.let {
            val type = object : TypeToken<ArrayList<SessionDetailInstructor>>() {}.type
            instructors = Gson().fromJson(it, type) ?: ArrayList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val density = resources.displayMetrics.density
        val padding = (16 * density).toInt()
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(context.getColorCompat(R.color.bgColor1))
        }
        list.addView(TextView(context).apply {
            text = getString(R.string.labelInstructors)
            textSize = 18f
            setTextColor(context.getColorCompat(R.color.grey80))
        })
        for (instructor in instructors) {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, padding / 2, 0, padding / 2)
            }
            val photo = ImageView(context)
            row.addView(photo, LinearLayout.LayoutParams((40 * density).toInt(), (40 * density).toInt()))
            if (instructor.instructorProfile.isNotEmpty()) {
                Glide.with(this).load(instructor.instructorProfile).placeholder(R.drawable.no_img).into(photo)
            } else {
                photo.setImageResource(R.drawable.no_img)
            }
            row.addView(TextView(context).apply {
                text = instructor.instructorName
                textSize = 16f
                setTextColor(context.getColorCompat(R.color.grey64))
                setPadding(padding, 0, 0, 0)
            })
            list.addView(row)
        }
        return list
    }
}
