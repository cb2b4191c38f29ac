/*
 * Loads the member's packages at the recent site. As a side effect of every successful load, it
 * rewrites several preference entries that other screens read. On success, getMyPackages first
 * stores the distinct names and categories of Active packages, then calls saveContentAccess to
 * store the tags and names of active packages with content access, and only then posts the list.
 * Because the preferences are written before the LiveData changes, an observer reacting to the
 * list already sees the updated entries. All of these preference values are JSON arrays written
 * with Gson.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.MyPackagesInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.PackageStatusType
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the member's packages (MyPackagesActivity and the Digital tab, CMSHomeFragment;
* SiteChangeActivity asks for the active ones of a newly chosen site).
* */
class MyPackagesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "MyPackagesViewModel"
    }

    /**
     * Only ever set with a non-null list; when the server sends null data, the list arrives empty.
     */
    private val myPackagesData = MutableLiveData<ArrayList<MyPackagesInfo>?>()
    fun getMyPackagesLiveData(): LiveData<ArrayList<MyPackagesInfo>?> = myPackagesData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * The member's packages at the recent site, all of them ("") or only the active ones
     * ("active"). The names and categories of the active ones are kept ("activePackageBannerNames",
     * "activePackageBannerCategories") for the package banners meant for their holders, and what
     * opens digital content is saved (saveContentAccess). No
     * package at all shows the no-data layout.
     */
    fun getMyPackages(status: String) {
        // When offline, the flag is cleared, a NoInternetLayout error is posted and no request is
        // made.
        if (!MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        val clientID = prefs.getString("clientID", null) ?: ""
        // Missing IDs are sent as empty strings.
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        // The status argument is passed to the request unchanged.
        getRepository.getMyPackages(clientID, siteID, status).enqueue(object : Callback<NetworkResponseArray<MyPackagesInfo>> {
            override fun onResponse(call: Call<NetworkResponseArray<MyPackagesInfo>>, response: Response<NetworkResponseArray<MyPackagesInfo>>) {
                _isViewLoading.postValue(false)
                if (!response.isSuccessful) {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    return
                }
                // A 2xx response with a null body changes neither the preferences nor the
                // LiveData.
                response.body()?.run {
                    if (success) {
                        LogEx.d(TAG, "my packages $data")
                        val packages = data ?: ArrayList()
                        // Active is matched here through PackageStatusType.Active.value with no
                        // access condition. saveContentAccess instead compares with the literal
                        // "Active" and also needs cmsAccess, so an Active package without
                        // cmsAccess appears in these banner lists but not in "tags" or
                        // "activePackageNames".
                        val active = packages.filter { it.packageStatus == PackageStatusType.Active.value }
                        // distinct keeps the order of first occurrence. With no active package, an
                        // empty JSON array is written, which replaces any names stored by an
                        // earlier load.
                        PreferenceHelper.set(prefs, "activePackageBannerNames", Gson().toJson(active.map { it.packageName }.distinct()))
                        PreferenceHelper.set(prefs, "activePackageBannerCategories", Gson().toJson(active.map { it.packageCategory }.distinct()))
                        // Runs before the list is posted, so the preferences are current when
                        // observers react.
                        saveContentAccess(packages)
                        myPackagesData.value = packages
                    } else {
                        // A logic failure leaves every preference entry as it was and falls back
                        // to NoDataLayout; if the mapper returns null, nothing is posted.
                        NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)?.let { _onMessageError.value = it }
                    }
                }
            }

            override fun onFailure(call: Call<NetworkResponseArray<MyPackagesInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    /** The tags ("tags") and active package names ("activePackageNames") that open digital content. */
    private fun saveContentAccess(myPackagesInfo: ArrayList<MyPackagesInfo>) {
        // The preferences are fetched again here rather than passed in from getMyPackages.
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        var tagList = arrayListOf<String>()
        // Tags come only from packages that are both cmsAccess and "Active"; "All" is
        // always appended last, so an empty or all-inactive result still stores a
        // one-element list ["All"].
        if (myPackagesInfo.size > 0) {
            // Example: packages (Yoga, Active, cmsAccess), (Yoga, Active, cmsAccess) and (Swim,
            // Expired, cmsAccess) leave two entries, which become the tags ["Yoga", "All"].
            val activePackages =
                myPackagesInfo.filter { items -> (items.cmsAccess && items.packageStatus == "Active") }
            // The cast relies on toMutableList returning an ArrayList, which is what the
            // Kotlin standard library returns here.
            tagList = activePackages.map { items -> items.packageCategory }.distinct()
                    .toMutableList() as ArrayList<String>
            tagList.add("All")
            // Names are taken from the same filtered packages as the tags, so both lists follow
            // the cmsAccess and "Active" rule.
            val activeNameList =
                activePackages.map { items -> items.packageName }.distinct()
                    .toCollection(ArrayList())
            // The active name list is written on every result; an empty one stores an
            // empty list.
            if (activeNameList.size > 0) {
                val activePackageNames = Gson().toJson(activeNameList)
                PreferenceHelper.set(
                    prefs,
                    "activePackageNames",
                    activePackageNames
                )
            } else {
                PreferenceHelper.set(prefs, "activePackageNames", Gson().toJson(arrayListOf<String>()))
            }
        } else {
            tagList.add("All")
            // With no packages at all, the tags become ["All"] and the names an empty JSON array.
            PreferenceHelper.set(prefs, "activePackageNames", Gson().toJson(arrayListOf<String>()))
        }

        // Always true here because "All" is added on both branches; the tags preference is
        // rewritten on every successful result.
        if (tagList.size > 0) {
            // Serialised with Gson, so "All" appears as the last element of the stored array.
            val tags = Gson().toJson(tagList)
            PreferenceHelper.set(prefs, "tags", tags)
        }
    }
}
