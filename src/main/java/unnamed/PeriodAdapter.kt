/*
 * Shows the period list as chips and keeps one selected index. Binding styles each chip from that
 * index. A tap moves the index, rebinds the old and new chips, and reports the new position.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable

/**
 * The period bar of the history screens: one chip per period, the chosen one filled in the
 * primary colour (the first one to begin with). A tap chooses that period and tells the screen
 * its position.
 */
class PeriodAdapter(
    private val activity: Activity,
    private val periods: ArrayList<PeriodItem>,
    private val onPeriodSelected: (Int) -> Unit
) : RecyclerView.Adapter<PeriodAdapter.PeriodViewHolder>() {

    /**
     * Index into periods of the filled chip. It is 0 until the first tap.
     */
    private var selectedPosition = 0

    class PeriodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val periodName: TextView = view.findViewById(R.id.periodName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeriodViewHolder =
        PeriodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.period_row, parent, false))

    override fun onBindViewHolder(holder: PeriodViewHolder, position: Int) {
        holder.periodName.text = periods[position].name
        if (position == selectedPosition) {
            holder.periodName.setRectangleContainedDrawable(Color.parseColor(ColorHelper.primaryColor), 50f)
            holder.periodName.setTextColor(Color.WHITE)
        } else {
            holder.periodName.setRectangleOutlinedDrawable(
                2, activity.getColorCompat(R.color.borderColor), activity.getColorCompat(R.color.bgColor1), 50f
            )
            holder.periodName.setTextColor(activity.getColorCompat(R.color.grey80))
        }
        holder.itemView.setOnClickListener {
            // The holder's position is read when the tap happens, not when the row was bound,
            // because a reused holder may now show another row. NO_POSITION means the row has left
            // the list, so the tap is ignored.
            val chosen = holder.adapterPosition
            if (chosen == RecyclerView.NO_POSITION) return@setOnClickListener
            val previous = selectedPosition
            selectedPosition = chosen
            // Both rows are rebound so the old chip returns to the outline style and the new one
            // fills. For example, tapping chip 2 while 0 is chosen rebinds 0 and 2. Tapping the
            // chosen chip rebinds it twice and still calls onPeriodSelected.
            notifyItemChanged(previous)
            notifyItemChanged(chosen)
            onPeriodSelected(chosen)
        }
    }

    override fun getItemCount(): Int = periods.size
}
