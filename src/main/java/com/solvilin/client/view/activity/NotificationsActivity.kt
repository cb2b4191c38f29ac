/*
 * Reads stored push notifications from NotificationDb on a background thread and shows them in a
 * list built by a private inner adapter. The result comes back through runOnUiThread, where
 * showNotifications ignores it if the activity is finishing. Otherwise it toggles the empty-state
 * text and installs a new adapter. Tapping a row hands its pushData, or else its pushType, to
 * DeepLinkManager, and a row with neither does nothing.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.database.NotificationData
import com.solvilin.client.database.NotificationDb
import com.solvilin.client.databinding.ActivityNotificationsBinding
import com.solvilin.client.databinding.NotificationRowBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.onesignal.DeepLinkManager

/**
 * The push notifications the app received (NotificationDb), newest first; a notification that
 * names a screen (its pushType) opens it when tapped.
 */
class NotificationsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "NotificationsActivity"
    }

    lateinit var binding: ActivityNotificationsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.recyclerViewNotifications.layoutManager = LinearLayoutManager(this)
        // Loaded once per onCreate, so the list does not refresh while the screen stays open.
        loadNotifications()
    }

    /** The store is read off the main thread. */
    private fun loadNotifications() {
        // The DAO is obtained here; only getNotifications runs on the new thread.
        val dao = NotificationDb.getDatabase(this).notificationDao()
        // The thread holds the dao and the activity until the query returns, then posts the result
        // back to the main thread.
        Thread {
            val notifications = dao.getNotifications()
            runOnUiThread { showNotifications(notifications) }
        }.start()
    }

    private fun showNotifications(notifications: List<NotificationData>) {
        // The query can finish after the user has left the screen; a finishing activity skips
        // binding.
        if (isFinishing) return
        // An empty list still gets an adapter with zero rows, with the empty-state text showing.
        binding.noNotificationsText.visibility = if (notifications.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerViewNotifications.adapter = NotificationsAdapter(notifications)
    }

    private inner class NotificationsAdapter(private val notifications: List<NotificationData>) :
        RecyclerView.Adapter<NotificationsAdapter.RowHolder>() {
        inner class RowHolder(val row: NotificationRowBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(NotificationRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = notifications.size

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val notification = notifications[position]
            holder.row.pushText.text = notification.pushText
            // pushTime is converted from the DateFormat13 pattern to DateFormat4 for display.
            holder.row.pushTime.text = convertDate(notification.pushTime, DateFormat.DateFormat13.value, DateFormat.DateFormat4.value)
            // The listener is set on every bind and captures the notification at this position, so
            // a recycled row acts on its current item.
            holder.row.notificationRow.setOnClickListener {
                when {
                    // pushData comes first; pushType is used only when pushData is empty, so a
                    // notification that has both opens its pushData link.
                    notification.pushData.isNotEmpty() ->
                        DeepLinkManager.handlePushNotificationDynamicLink(this@NotificationsActivity, notification.pushData)
                    notification.pushType.isNotEmpty() ->
                        DeepLinkManager.handlePushNotificationDynamicLink(this@NotificationsActivity, notification.pushType)
                }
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
