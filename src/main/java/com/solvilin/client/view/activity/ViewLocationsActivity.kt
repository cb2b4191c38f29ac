/*
 * Lists the sites where a package can be used. onCreate reads the package id from the intent and
 * wires the view model's locations, loading and error streams to the list, the progress bar and
 * the empty-state text. It then requests the locations. The private adapter turns each SiteInfo
 * into a name and address row. An empty list and a "no data" error both show the empty-state text:
 * the first with the fixed not-found text, the second with the server's message.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PackageDetailViewModel

/**
 * The sites a package can be used at (extra "packageID"), as the studio lists them.
 */
class ViewLocationsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ViewLocationsActivity"
    }

    /**
     * This stays empty when the intent carries no "packageID", and the empty id is still sent with
     * the request.
     */
    private var packageID = ""
    private lateinit var viewModel: PackageDetailViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var noLocations: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_locations)
        statusBarColor(this, window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        recyclerView = findViewById(R.id.recyclerViewLocations)
        progressBar = findViewById(R.id.progressBar)
        noLocations = findViewById(R.id.noLocations)
        recyclerView.layoutManager = LinearLayoutManager(this)
        intent.getStringExtra("packageID")?.let { packageID = it }

        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[PackageDetailViewModel::class.java]
        viewModel.locationsLiveData.observe(this, renderLocations)
        viewModel.isViewLoading.observe(this, Observer { progressBar.visibility = if (it) View.VISIBLE else View.GONE })
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        // This runs last, after every observer is attached.
        viewModel.getPackageLocations(packageID)
    }

    /**
     * Property initializers run when the activity is constructed, so this observer and the error
     * observer below already exist when onCreate passes them to observe.
     */
    private val renderLocations = Observer<ArrayList<SiteInfo>> { sites ->
        LogEx.d(TAG, "locations $sites")
        recyclerView.adapter = LocationsAdapter(sites)
        // The not-found text is set either way, but it only shows when the list is empty.
        noLocations.visibility = if (sites.isEmpty()) View.VISIBLE else View.GONE
        noLocations.text = resources.getString(R.string.recordNotFound)
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType indexes NetworkErrorType. NoDataLayout uses the same empty-state line, but
        // with the server's message instead of the fixed not-found text.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            NetworkErrorType.NoInternetLayout, NetworkErrorType.NoInternetMessage ->
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataLayout -> {
                noLocations.text = it.msg
                noLocations.visibility = View.VISIBLE
            }
            else -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The up arrow calls this too, so the back slide plays on both paths.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Holds the list it was built with; a new emission creates a new adapter rather than changing
     * this one.
     */
    private class LocationsAdapter(private val sites: ArrayList<SiteInfo>) : RecyclerView.Adapter<LocationsAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.locationName)
            val address: TextView = view.findViewById(R.id.locationAddress)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.view_location_row, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val site = sites[position]
            holder.name.text = site.siteName
            // A null address falls back to the country; an empty address string is shown as it is.
            holder.address.text = site.siteAddress ?: site.siteCountry
        }

        override fun getItemCount(): Int = sites.size
    }
}
