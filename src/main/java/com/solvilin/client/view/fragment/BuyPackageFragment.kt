/*
 * Shows the package-purchase screen. It reads site and navigation state from shared preferences
 * and from fragment arguments, then asks BuyPackageViewModel for packages, first fetching feeds
 * when the isNewsFeedAvailable resource is true, and draws whatever its four LiveData observers
 * receive. Packages go into a sectioned list grouped by category, intro offers into a horizontal
 * list with page dots, and banners into a ConcatAdapter stack built from lists that the banner
 * observer fills. The toolbar, location row and bottom navigation are restyled on creation and
 * whenever the fragment is shown again. A site change or a set reload flag triggers a fresh fetch.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackageBannerInfo
import com.solvilin.client.data.response.BuyPackageFilterInfo
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageBannerInfo
import com.solvilin.client.databinding.FragmentBuyPackageBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.NavigatePackageType
import com.solvilin.client.view.activity.SiteChangeActivity
import com.solvilin.client.view.adapters.BuyPackagesAdapter
import com.solvilin.client.view.adapters.BuyPackagesBannerAdapter
import com.solvilin.client.view.adapters.BuyPackagesSmallCarouselAdapter
import com.solvilin.client.view.adapters.BuyPkgIntroOfferAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.BuyPackageViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.lang.reflect.Type

/**
 * Besides the title from newInstance, setupUI reads the string arguments packageName,
 * sessionTypeID, buyPackageScreenType and tagsArray.
 */
class BuyPackageFragment : Fragment() {

  /**
   * Filled from the arguments in onCreate.
   */
  private var title: String? = null
  /**
   * Grows by each packages list passed to showPackages. The same list object is handed to every
   * banner and carousel adapter built in displayBuyPackagesBanners.
   */
  private var buyPackagesArray: ArrayList<BuyPackagesInfo> = ArrayList()
  private lateinit var viewModel: BuyPackageViewModel
  private lateinit var binding: FragmentBuyPackageBinding
  private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
  /**
   * Sent with every fetch. It stays empty unless the arguments carry sessionTypeID.
   */
  private var sessionTypeID: String = ""
  /**
   * Set by populateIntroOfferData and read by changeScrollDots, which rebuilds three dot views per
   * offer.
   */
  private var introCount: Int = 0
  private var siteName: String? = ""
  /**
   * Read with a default of -1, so it is normally non-null. Only the value 1 hides the location
   * row.
   */
  private var siteCount: Int? = null
  private var siteID: String = ""
  private var pkgName: String = ""
  /**
   * Compared with NavigatePackageType ordinals to tell how the screen was opened. It becomes 0 if
   * the preference read returns null.
   */
  private var parentBuyPackage: Int = 0
  /**
   * Emptied and refilled by renderBuyPackageBanner and read by showPackages. If packages arrive
   * before any banner data, this list and the next are still empty and the banner list is hidden.
   */
  private var buyPackagesBannersList: ArrayList<PackageBannerInfo>? = null
  private var packagesHomeCarouselGroupBanners: ArrayList<ArrayList<PackageBannerInfo>>? = null
  /**
   * Stays null until setupUI runs, and renderBuyPackage ignores every result while it is null. A
   * non-empty list switches empty results to the no-data layout.
   */
  private var tagsArray: ArrayList<String>? = null
  /**
   * Holds a BuyPackageScreenType value string. WithTabs hides the back button, colours the toolbar
   * with the primary colour and shows the bottom navigation.
   */
  private var buyPackageScreenType: String = BuyPackageScreenType.WithOutTabs.value

  companion object {
    const val TAG = "BuyPackageFragment"
    private const val TITLE = "title"
    fun newInstance(title: String): BuyPackageFragment {
      val fragment = BuyPackageFragment()
      val bundle = Bundle()
      // The title is stored as a Serializable and read back the same way in onCreate.
      bundle.putSerializable(TITLE, title)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (arguments != null) {
      title = arguments?.getSerializable(TITLE) as String?
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Order matters: setupUI fills sessionTypeID and tagsArray, and setupViewModel initialises the
    // lateinit viewModel, both before setUpCall uses them.
    binding = FragmentBuyPackageBinding.inflate(layoutInflater, container, false)
    setupUI()
    setClickEvents()
    setupViewModel()
    setUpCall()
    return binding.root
  }

  /**
   * Every step runs only while the fragment is attached to an activity. onActivityResult calls
   * this again after a site change so that the new site name and count from preferences are shown.
   */
  private fun setupUI() {
    activity?.let { activity ->
      (PreferenceHelper.defaultPrefs(OFSApplication.context)).apply {
        // get returns a nullable value, so a stored null falls back to 0 while a missing key
        // yields -1.
        parentBuyPackage = get("parentBuyPackage", -1) ?: 0
        siteName = get("siteName", null)
        siteCount = get("siteCount", -1)
        siteID = get<String>("recentSiteID", null) ?: ""
        if (parentBuyPackage == NavigatePackageType.PushNotification.ordinal) {
          // Only a screen opened from a push notification uses a package name, with encoded spaces
          // restored: "Gold%20Pass" becomes "Gold Pass" for the exact name match in showPackages.
          arguments?.getString("packageName")?.let {
            pkgName = it.replace("%20", " ")
          }
        }
      }
      arguments?.getString("sessionTypeID")?.let {
        sessionTypeID = it
      }
      arguments?.getString("buyPackageScreenType")?.let {
        buyPackageScreenType = it
      }
      tagsArray = ArrayList()
      arguments?.getString("tagsArray")?.let { tagsArrayString ->
        val tagsArrayToken: Type? = object : TypeToken<ArrayList<String?>?>() {}.getType()
        tagsArray = Gson().fromJson(tagsArrayString, tagsArrayToken) as ArrayList<String>
      }
      activity.setSecondaryColorContainedButton(binding.btnTryagain)
      binding.change.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
      // Fresh empty lists are created here, so banner lists filled before a rerun are dropped.
      buyPackagesArray = ArrayList()
      buyPackagesBannersList = ArrayList()
      packagesHomeCarouselGroupBanners = ArrayList()
      binding.siteName.text = siteName
      // A push-notification entry hides the location row and the toolbar until showPackages
      // decides what to show. A single site or a session entry hides only the location row.
      if (parentBuyPackage == NavigatePackageType.PushNotification.ordinal) {
        binding.locationLayout.visibility = View.GONE
        binding.view1.visibility = View.GONE
        binding.toolbar.visibility = View.GONE
      } else if ((siteCount != null && siteCount == 1) || parentBuyPackage == NavigatePackageType.Session.ordinal
      ) {
        binding.locationLayout.visibility = View.GONE
        binding.view1.visibility = View.GONE
        binding.toolbar.visibility = View.VISIBLE
      }
      if (buyPackageScreenType == BuyPackageScreenType.WithTabs.value) {
        // This is written after parentBuyPackage was read above. The current pass keeps the old
        // value, and later reads see Home.
        PreferenceHelper.defaultPrefs(OFSApplication.context)
          .set("parentBuyPackage", NavigatePackageType.Home.ordinal)
        binding.backButton.visibility = View.GONE
        binding.buyPackageTitle.setTextColor(Color.WHITE)
        binding.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
        (activity as AppCompatActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation)
          ?.apply { setVisibility(View.VISIBLE) }
      } else {
        binding.backButton.visibility = View.VISIBLE
        binding.buyPackageTitle.setTextColor(ContextCompat.getColor(activity, R.color.grey80))
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.bgColor1))
        (activity as AppCompatActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation)
          ?.apply { setVisibility(View.GONE) }
      }
    }
  }

  private fun setClickEvents() {
    // Retrying hides the offline layout and repeats the same fetch with the current sessionTypeID
    // and tags.
    binding.btnTryagain.setOnClickListener {
      binding.noInternetLayout.visibility = View.GONE
      setUpCall()
    }
    binding.change.setOnClickListener {
      // Request code 2001 is matched in onActivityResult, which reloads on RESULT_OK.
      startActivityForResult(Intent(activity, SiteChangeActivity::class.java), 2001)
      activity?.overridePendingTransition(
          R.anim.activity_in,
          R.anim.activity_out
      )
    }
    // The dots update only when a scroll settles, using the first visible offer as the current
    // page.
    binding.recyclerViewIntroOffer.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          val layoutManager = binding.recyclerViewIntroOffer.layoutManager as LinearLayoutManager
          val pos = layoutManager.findFirstVisibleItemPosition()
          changeScrollDots(pos)
        }
      }
    })
    // The back button is shown only outside tab mode. The cast expects BuyPackageActivity as the
    // host.
    binding.backButton.setOnClickListener { (activity as BuyPackageActivity).onBackPressed() }
  }

  private fun setupViewModel() {
    // The ViewModel is scoped to this fragment, but the observers use the activity as lifecycle
    // owner, so they stay registered while the activity lives.
    activity?.let { activity ->
      viewModel = ViewModelProvider(
          this,
          MyViewModelFactory(activity.application)
      ).get(
          BuyPackageViewModel::class.java
      )
      with(viewModel) {
        buyPackagesLiveData.observe(activity, renderBuyPackage)
        buyPackagesBannerLiveData.observe(activity, renderBuyPackageBanner)
        isViewLoading.observe(activity, isViewLoadingObserver)
        onMessageError.observe(activity, onMessageErrorObserver)
      }
    }
  }

  private fun setUpCall() {
    activity?.let { activity ->
      if (resources.getBoolean(R.bool.isNewsFeedAvailable)) {
        viewModel.getFeeds(activity, sessionTypeID, tagsArray)
      } else {
        viewModel.getBuyPackages(sessionTypeID, tagsArray)
      }
    }
  }

  /**
   * Null results and results that arrive while tagsArray is null are ignored. With a tag filter
   * active, a result with neither sections nor intro offers shows the no-data layout instead of
   * empty lists.
   */
  private val renderBuyPackage = Observer<BuyPackageFilterInfo?> {
    LogEx.d(TAG, "Buy Package Filter Info $it")
    it?.let {
      tagsArray?.let { ta ->
        if (ta.size > 0) {
          if (it.sectionsList.size > 0 || it.introOfferList.size > 0) {
            showPackages(it)
          } else {
            // Old dots are removed so no page indicator remains over the hidden offer list.
            binding.introOfferCountDots.removeAllViews()
            binding.recyclerViewIntroOffer.visibility = View.GONE
            binding.recyclerViewBuyPackages.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE
            binding.mainLayout.visibility = View.GONE
            binding.noDataLayout.visibility = View.VISIBLE
          }
        } else {
          showPackages(it)
        }
      }
    }
  }

  /**
   * Copies the banner data into the fragment's lists and then requests packages. showPackages
   * draws these banners when the package result arrives.
   */
  private val renderBuyPackageBanner = Observer<BuyPackageBannerInfo?> {
    LogEx.d(TAG, "Buy Package Banner Data $it")
    it?.let { data ->
      buyPackagesBannersList?.let { list ->
        list.clear()
        list.addAll(data.buyPackagesBannersList)
      }
      packagesHomeCarouselGroupBanners?.let { list ->
        list.clear()
        list.addAll(data.packagesHomeCarouselGroupBanners)
      }
      viewModel.getBuyPackages(sessionTypeID, tagsArray)
    }
  }

  /**
   * While loading, FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches until the
   * loading flag turns false.
   */
  private val isViewLoadingObserver = Observer<Boolean> {
    LogEx.d(TAG, "isViewLoading $it")
    val visibility = if (it) {
      activity?.window?.setFlags(
          WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
          WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
      )
      View.VISIBLE
    } else {
      activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
      View.GONE
    }
    binding.progressBar.visibility = visibility
  }

  private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
    LogEx.d(TAG, "error $it")
    activity?.let { activity ->
      when (NetworkErrorType.values()[it.errorType]) {
        NetworkErrorType.NoResponse -> Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
        // A server error opens the logout dialog rather than a message.
        NetworkErrorType.ServerError -> MethodHelper.logoutDialog(activity)
        NetworkErrorType.NoInternetMessage -> {
          Toast.makeText(
              activity,
              context?.resources?.getString(R.string.noInternetLongText) ?: "",
              Toast.LENGTH_SHORT
          ).show()
        }
        // Lists and the no-data view are hidden so only the retry layout, wired in setClickEvents,
        // remains.
        NetworkErrorType.NoInternetLayout -> {
          binding.recyclerViewIntroOffer.visibility = View.GONE
          binding.recyclerViewBuyPackages.visibility = View.GONE
          binding.noDataLayout.visibility = View.GONE
          binding.noInternetLayout.visibility = View.VISIBLE
        }
        NetworkErrorType.NoDataMessage -> Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
        // Old dots are removed along with the hidden lists.
        NetworkErrorType.NoDataLayout -> {
          binding.introOfferCountDots.removeAllViews()
          binding.recyclerViewIntroOffer.visibility = View.GONE
          binding.recyclerViewBuyPackages.visibility = View.GONE
          binding.noDataLayout.visibility = View.VISIBLE
          binding.noInternetLayout.visibility = View.GONE
        }
        NetworkErrorType.LogicError -> Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
        else -> {
        }
      }
    }
  }

  /**
   * Banners are drawn first from whatever renderBuyPackageBanner stored, and the lists are then
   * made visible. Both branches below end by filling the offer and package lists.
   */
  private fun showPackages(it: BuyPackageFilterInfo) {
    buyPackagesBannersList?.let { bannerList ->
      packagesHomeCarouselGroupBanners?.let { groupList ->
        displayBuyPackagesBanners(
            bannerList,
            groupList
        )
      }
    }
    activity?.let { activity ->
      buyPackagesArray.addAll(it.buyPackagesList)
      binding.mainLayout.visibility = View.VISIBLE
      binding.recyclerViewIntroOffer.visibility = View.VISIBLE
      binding.recyclerViewBuyPackages.visibility = View.VISIBLE
      binding.noDataLayout.visibility = View.GONE
      binding.noInternetLayout.visibility = View.GONE
      if (parentBuyPackage == NavigatePackageType.PushNotification.ordinal) {
        // The first package whose name exactly equals pkgName is opened in the detail screen with
        // its packageID and the current siteID. If none matches, the location row follows the site
        // count as in the normal path.
        val list = it.buyPackagesList.filter { it.name == pkgName }
        if (list.isNotEmpty()) {
          val packageID = list[0].packageID
          val packageDetailIntent = Intent(activity, BuyPackageDetailActivity::class.java)
          packageDetailIntent.putExtra("packageID", packageID)
          packageDetailIntent.putExtra("siteID", siteID)
          startActivity(packageDetailIntent)
          // Passing 0 and 0 switches to the detail screen without a transition animation.
          activity.overridePendingTransition(0, 0)
        } else if (siteCount != null && siteCount == 1) {
          binding.locationLayout.visibility = View.GONE
          binding.view1.visibility = View.GONE
        } else {
          binding.locationLayout.visibility = View.VISIBLE
          binding.view1.visibility = View.VISIBLE
        }
        binding.toolbar.visibility = View.VISIBLE
        populateIntroOfferData(it.introOfferList)
        populateBuyPackagesData(it.buyPackagesList, it.sectionsList)
      } else {
        if (siteCount != null && siteCount == 1) {
          binding.locationLayout.visibility = View.GONE
          binding.view1.visibility = View.GONE
        } else {
          binding.locationLayout.visibility = View.VISIBLE
          binding.view1.visibility = View.VISIBLE
        }
        binding.toolbar.visibility = View.VISIBLE
        populateIntroOfferData(it.introOfferList)
        populateBuyPackagesData(it.buyPackagesList, it.sectionsList)
      }
    }
  }

  /**
   * Builds the offer list and its page dots. With no offers, the list and dots are hidden. With
   * one offer, the dots are hidden.
   */
  private fun populateIntroOfferData(introOfferList: ArrayList<BuyPackagesInfo>) {
    activity?.let { activity ->
      if (introOfferList.size > 0) {
        introCount = introOfferList.size
        binding.recyclerViewIntroOffer.visibility = View.VISIBLE
        binding.introOfferCountDots.visibility = View.VISIBLE
        binding.recyclerViewIntroOffer.adapter = BuyPkgIntroOfferAdapter(activity, introOfferList)
        if (introOfferList.size > 1) {
          binding.introOfferCountDots.removeAllViews()
          // Each offer adds three views: one introdots view followed by two emptydots views. For 4
          // offers this gives 12 views, and only the first view is tinted, marking page 0.
          for (i in introOfferList.indices) {
            val firstImageView = ImageView(activity)
            firstImageView.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
            if (i == 0) {
              setColorDots(firstImageView)
            }
            binding.introOfferCountDots.addView(firstImageView)
            val secondImageView = ImageView(activity)
            secondImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(secondImageView)
            val thirdImageView = ImageView(activity)
            thirdImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(thirdImageView)
          }
        } else {
          binding.introOfferCountDots.visibility = View.GONE
        }
      } else {
        binding.recyclerViewIntroOffer.visibility = View.GONE
        binding.introOfferCountDots.visibility = View.GONE
      }
    }
  }

  /**
   * mutate() gives this view its own drawable state, so tinting it does not recolour other views
   * built from the same resource. The cast requires the introdots resource to be a
   * GradientDrawable.
   */
  private fun setColorDots(dotsButton: ImageView) {
    val gradientDrawable: GradientDrawable = dotsButton.background.mutate() as GradientDrawable
    gradientDrawable.setColor(Color.parseColor(ColorHelper.primaryColor))
    dotsButton.background = gradientDrawable
  }

  /**
   * Rebuilds all dot views and tints only the introdots view of the offer at position. Both
   * branches produce the same result: for introCount 3 and position 2, the seventh of nine views
   * is tinted.
   */
  private fun changeScrollDots(position: Int) {
    activity?.let { activity ->
      binding.introOfferCountDots.removeAllViews()
      for (i in 0..introCount - 1) {
        if (position == 0) {
          if (position == i) {
            val firstImageView = ImageView(activity)
            firstImageView.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
            setColorDots(firstImageView)
            binding.introOfferCountDots.addView(firstImageView)
            val secondImageView = ImageView(activity)
            secondImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(secondImageView)
            val thirdImageView = ImageView(activity)
            thirdImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(thirdImageView)
          } else {
            val firstImageView = ImageView(activity)
            firstImageView.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
            binding.introOfferCountDots.addView(firstImageView)
            val secondImageView = ImageView(activity)
            secondImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(secondImageView)
            val thirdImageView = ImageView(activity)
            thirdImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(thirdImageView)
          }
        } else {
          if (i == position) {
            val firstImageView = ImageView(activity)
            firstImageView.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
            setColorDots(firstImageView)
            binding.introOfferCountDots.addView(firstImageView)
            val secondImageView = ImageView(activity)
            secondImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(secondImageView)
            val thirdImageView = ImageView(activity)
            thirdImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(thirdImageView)
          } else {
            val firstImageView = ImageView(activity)
            firstImageView.background = ContextCompat.getDrawable(activity, R.drawable.introdots)
            binding.introOfferCountDots.addView(firstImageView)
            val secondImageView = ImageView(activity)
            secondImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(secondImageView)
            val thirdImageView = ImageView(activity)
            thirdImageView.background = ContextCompat.getDrawable(activity, R.drawable.emptydots)
            binding.introOfferCountDots.addView(thirdImageView)
          }
        }
      }
    }
  }

  /**
   * A new sectioned adapter replaces the previous one on every call.
   */
  private fun populateBuyPackagesData(
    buyPackagesList: ArrayList<BuyPackagesInfo>,
    sectionsList: ArrayList<String>
  ) {
    activity?.let { activity ->
      sectionAdapter = SectionedRecyclerViewAdapter()
      // Sections follow the order of sectionsList. A package joins a section when its category
      // matches the section name ignoring case, so "gold" lands in "Gold". Packages whose category
      // matches no section are not shown, and empty sections are skipped.
      sectionsList.forEach { name ->
        val tempList: ArrayList<BuyPackagesInfo> = ArrayList()
        buyPackagesList.forEach { info ->
          if (info.category.equals(name, ignoreCase = true)) {
            tempList.add(info)
          }
        }
        if (tempList.size > 0) {
          sectionAdapter.addSection(BuyPackagesAdapter(activity, name, tempList))
        }
      }
      val mLayoutManager =
        LinearLayoutManager(activity)
      binding.recyclerViewBuyPackages.layoutManager = mLayoutManager
      binding.recyclerViewBuyPackages.itemAnimator = DefaultItemAnimator()
      binding.recyclerViewBuyPackages.adapter = sectionAdapter
    }
  }

  /**
   * Hides the banner list when both inputs are empty. Otherwise it stacks the adapters vertically
   * in one ConcatAdapter.
   */
  private fun displayBuyPackagesBanners(
    buyPackagesBannersList: ArrayList<PackageBannerInfo>,
    packagesHomeCarouselGroupBanners: ArrayList<ArrayList<PackageBannerInfo>>
  ) {
    activity?.let { activity ->
      if (buyPackagesBannersList.size == 0 && packagesHomeCarouselGroupBanners.size == 0) {
        binding.recyclerViewBuyPackagesBanners.visibility = View.GONE
      } else {
        binding.recyclerViewBuyPackagesBanners.visibility = View.VISIBLE
        // The stack holds one top banner adapter when plain banners exist, then one carousel
        // adapter per group. For example, 2 groups plus banners give 3 adapters.
        var adapter = ConcatAdapter()
        if (buyPackagesBannersList.size > 0) {
          adapter.addAdapter(
              BuyPackagesBannerAdapter(
                  activity,
                  buyPackagesBannersList, buyPackagesArray
              )
          )
        }
        if (packagesHomeCarouselGroupBanners.size > 0) {
          packagesHomeCarouselGroupBanners.forEach {
            adapter.addAdapter(
                BuyPackagesSmallCarouselAdapter(
                    activity,
                    it, buyPackagesArray
                )
            )
          }
        }
        val mLayoutManager =
          LinearLayoutManager(activity)
        binding.recyclerViewBuyPackagesBanners.layoutManager = mLayoutManager
        binding.recyclerViewBuyPackagesBanners.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewBuyPackagesBanners.adapter = adapter
      }
    }
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled results are ignored, and codes other than 2001 are only logged.
    if (resultCode == Activity.RESULT_OK) {
      try {
        when (requestCode) {
          2001 -> {
            // After a site change, these flags tell other screens to reload. setupUI then rereads
            // the site from preferences, and setUpCall refetches for it.
            PreferenceHelper.defaultPrefs(OFSApplication.context).apply {
              set("reloadMyBooking", true)
              set("reloadExplore", true)
              set("reloadHome", true)
            }
            setupUI()
            setUpCall()
          }
          else -> {
            LogEx.d(TAG, "else")
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * When the fragment is shown again, the toolbar is restyled as in setupUI. Outside tab mode, the
   * toolbar background here is white rather than bgColor1.
   */
  override fun onHiddenChanged(hidden: Boolean) {
    if (!hidden) {
      val preferenceHelper = PreferenceHelper.defaultPrefs(OFSApplication.context)
      // Set elsewhere to ask for a refresh. It is cleared before fetching, so one request triggers
      // one reload.
      val reloadData = preferenceHelper.get("reloadPurchase", false) ?: false
      // The view may not exist yet if the fragment is shown before onCreateView, so restyling is
      // skipped then.
      if (::binding.isInitialized) {
        binding.toolbar.title = ""
        activity?.let { activity ->
          if (buyPackageScreenType == BuyPackageScreenType.WithTabs.value) {
            PreferenceHelper.defaultPrefs(OFSApplication.context)
              .set("parentBuyPackage", NavigatePackageType.Home.ordinal)
            binding.backButton.visibility = View.GONE
            binding.buyPackageTitle.setTextColor(Color.WHITE)
            binding.toolbar.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
            (activity as AppCompatActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation)
              ?.apply { setVisibility(View.VISIBLE) }
          } else {
            binding.backButton.visibility = View.VISIBLE
            binding.buyPackageTitle.setTextColor(ContextCompat.getColor(activity, R.color.grey80))
            binding.toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            (activity as AppCompatActivity).findViewById<BottomNavigationView>(R.id.bottom_navigation)
              ?.apply { setVisibility(View.GONE) }
          }
        }
      }
      if (reloadData) {
        PreferenceHelper.defaultPrefs(OFSApplication.context).set("reloadPurchase", false)
        // The ViewModel may not exist yet. A provider for this same owner returns the instance
        // setupViewModel later gets, but no observers are attached here.
        if (!::viewModel.isInitialized) {
          activity?.let { activity ->
            viewModel = ViewModelProvider(
                this, MyViewModelFactory(activity.application)
            ).get(
                BuyPackageViewModel::class.java
            )
          }
        }
        viewModel.getBuyPackages(sessionTypeID, tagsArray)
      }
      LogEx.d(TAG, "BuyPackageFragment shown")
    } else {
      LogEx.d(TAG, "BuyPackageFragment hidden")
    }
  }
}
