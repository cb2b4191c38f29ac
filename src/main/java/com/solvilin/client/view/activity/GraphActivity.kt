/*
 * Draws one Evolt measure across scans as a list of horizontal bars scaled to the largest value.
 * The scans come from a JSON extra that Gson decodes. "graphType" picks both a title and a
 * selector function that reads the measure from each scan, and an unknown or missing type falls
 * back to weight. The points are sorted by utcCreated, paired with their values, and bound through
 * an anonymous adapter that inflates GraphRowBinding rows.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.EvoltDataInfo
import com.solvilin.client.databinding.ActivityGraphBinding
import com.solvilin.client.databinding.GraphRowBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.fragment.EvoltType

/**
 * One Evolt result (extra "graphType": EvoltType's value) over the member's scans (extra
 * "evoltResultList", their JSON), oldest first, each as a bar against the largest value.
 */
class GraphActivity : AppCompatActivity() {

    companion object {
        const val TAG = "GraphActivity"
    }

    lateinit var binding: ActivityGraphBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGraphBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra gives an empty list, which leaves the graph with no rows.
        val scans: ArrayList<EvoltDataInfo> = intent.getStringExtra("evoltResultList")?.let {
            Gson().fromJson(it, object : TypeToken<ArrayList<EvoltDataInfo>>() {}.type)
        } ?: ArrayList()
        val graphType = intent.getStringExtra("graphType") ?: EvoltType.Weight.value
        // Each branch pairs a string resource with a selector lambda, and the pair is destructured
        // into title and value.
        val (title, value) = when (graphType) {
            EvoltType.BodyFat.value -> R.string.labelBodyFat to { s: EvoltDataInfo -> s.bodyFatPercentage }
            EvoltType.LBM.value -> R.string.labelLbm to { s: EvoltDataInfo -> s.leanBodyMassResult }
            EvoltType.VFL.value -> R.string.labelVfl to { s: EvoltDataInfo -> s.visceralFatLevel }
            else -> R.string.labelWeightKg to { s: EvoltDataInfo -> s.weightResult }
        }
        binding.graphTitle.text = resources.getString(title)
        // Each point is the pair of the scan's utcCreated and the selected measure, so the adapter
        // never needs the scans again.
        val points = scans.sortedBy { it.utcCreated }.map { it.utcCreated to value(it) }
        // No points, or a largest value of zero or below, gives 1.0, so the division in
        // onBindViewHolder never divides by zero.
        val max = points.maxOfOrNull { it.second }?.takeIf { it > 0 } ?: 1.0
        binding.recyclerViewGraph.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewGraph.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The holder is an empty anonymous subclass; the views are found again through
            // GraphRowBinding.bind on each bind.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(GraphRowBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

            override fun getItemCount() = points.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = GraphRowBinding.bind(holder.itemView)
                val (date, amount) = points[position]
                row.graphDate.text = convertDate(date, DateFormat.DateFormat13.value, DateFormat.DateFormat22.value)
                // The Double is printed as is, so 72.5 shows "72.5" and 80 shows "80.0".
                row.graphValue.text = amount.toString()
                // The bar is a percentage of the maximum, truncated: values 60 and 80 give a max
                // of 80, so the bars are 75 and 100, and 59.9 of 100 gives 59.
                row.graphBar.progress = (amount / max * 100).toInt()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes the activity first; backPressed then adds the reverse
        // transition.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}
