/*
 * Shows a bottom-sheet dialog with a single list of filter options of one kind, chosen by an
 * integer sheet type from 0 to 6, and lets the user clear selections, cancel, or ask for results.
 * A companion factory packs the type, the option strings, the current selection map and a title
 * into the fragment arguments, and onCreate reads them back. onCreateView sizes the list and the
 * collapsed peek height from the screen height and the option count. It then wires a
 * FilterCommonAdapter, the Clear, Cancel and View Results controls, and a scroll listener that
 * expands the sheet and plays a one-time scale animation. onViewCreated, once the dialog is shown,
 * resets the peek height to the sheet's measured height and stops the sheet from being swiped
 * hidden.
 */
package com.solvilin.client.view.fragment.cms

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.FragmentFilterBottomSheetsDialogBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.view.adapters.cms.FilterCommonAdapter
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener

/**
 * Relies on the Fragment lifecycle order: onAttach takes the listeners from the host, onCreate
 * restores the arguments, onCreateView reads both to build the list, and onViewCreated adjusts the
 * dialog once it is shown.
 */
class FilterBottomSheetsDialogFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFilterBottomSheetsDialogBinding
    /**
     * Gates the scale animation so it runs on the first upward scroll only; every type branch
     * resets it to false before adding its scroll listener.
     */
    private var firstTimeScroll = false
    /**
     * All three listener fields are filled from the host context in onAttach, not from the factory
     * parameters.
     */
    private var newsFeedFilterListener: NewsFeedFiltersListener? = null
    private var mostRecentRecyclerListener: MostRecentRecyclerClickListener? = null
    private var viewResultClick: ViewResultsListener? = null
    /**
     * Set inside the dialog's show listener, so it stays null until the dialog is actually on
     * screen.
     */
    private var bottomSheet: View? = null

    /**
     * The four argument keys below must hold the same strings that the companion factories write
     * as literals, or onCreate reads null and its casts fail.
     */
    private val BOTTOM_SHEET_TYPE = "bottomSheetType"
    /**
     * Picks the branch in onCreateView; -1 stays only when no arguments were given, which matches
     * no branch, so no adapter or click handlers are installed.
     */
    private var bottomSheetType = -1
    /**
     * Height unit for one list row, derived as a fifteenth of the screen height; it feeds the
     * initial sizing and every scroll-time resize.
     */
    private var cellDynamicHeight = 0
    /**
     * Screen height in pixels read in onCreateView; scroll handlers use it both as a cap (minus
     * 440) and as the expanded peek height.
     */
    private var heightInPixels = 0
    /**
     * Filled once in onCreateView, before any adapter is attached or any layout pass has run.
     */
    private var firstVisibleInListview = 0
    /**
     * Appended after the localized title label, separated by one space.
     */
    private var filterTitle: String = ""
    private val FILTER_ITEMS_LIST = "categoryList"
    /**
     * Number of entries here selects the sizing branch; the same list instance is handed to the
     * adapter.
     */
    private var filterList: ArrayList<String> = ArrayList()
    private val FILTER_TITLE = "filterTitle"
    private val SELECTED_LISTENER = "selectedListener"
    private val SELECTED_FILTERS = "selectedFilters"
    /**
     * Maps a filter-kind key to the selected values; each branch checks only its own key to decide
     * the Clear label color, and the whole map goes to the adapter.
     */
    private var selectedFilters: HashMap<String, ArrayList<String>> = HashMap()

    /**
     * Each callback only writes a log line; the ones that return a value return true, reporting
     * the event as handled.
     */
    class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        // Returning true from onDown is what lets a GestureDetector go on to report scrolls,
        // flings and taps for the same gesture.
        override fun onDown(event: MotionEvent): Boolean {
            Log.d("TAG", "onDown: ")
            return true
        }

        override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            Log.d("TAG", "onFling: ")
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Log.i("TAG", "onSingleTapConfirmed: ")
            return true
        }

        // onLongPress has no return value in SimpleOnGestureListener, so it can only log.
        override fun onLongPress(e: MotionEvent) {
            Log.i("TAG", "onLongPress: ")
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            Log.i("TAG", "onDoubleTap: ")
            return true
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Log.i("TAG", "onScroll: ")
            return true
        }
    }

    /**
     * The host must implement NewsFeedFiltersListener, ViewResultsListener and
     * MostRecentRecyclerClickListener; a host missing any of them makes the matching cast throw
     * ClassCastException during attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        newsFeedFilterListener = context as NewsFeedFiltersListener
        viewResultClick = context as ViewResultsListener
        mostRecentRecyclerListener = context as MostRecentRecyclerClickListener
    }

    /**
     * Restores the four values the factory stored; without arguments, every field keeps its
     * default: type -1, empty list, empty map, empty title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getSerializable returns null for a missing key, and the cast to non-null Int then
            // throws, so all four keys must be present whenever arguments exist.
            bottomSheetType = requireArguments().getSerializable(BOTTOM_SHEET_TYPE) as Int
            // The generic casts are unchecked: only the outer collection type is verified here,
            // and a wrong element type surfaces later when an element is read.
            filterList = requireArguments().getSerializable(FILTER_ITEMS_LIST) as ArrayList<String>
            selectedFilters = requireArguments().getSerializable(SELECTED_FILTERS) as HashMap<String, ArrayList<String>>
            filterTitle = requireArguments().getSerializable(FILTER_TITLE) as String
        }
    }

    /**
     * Builds the view and configures the already created BottomSheetDialog; DialogFragment makes
     * the dialog before inflating the view, which is why dialog can be read and cast here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = activity as Activity
        binding = FragmentFilterBottomSheetsDialogBinding.inflate(layoutInflater, container, false)
        // Color.parseColor throws IllegalArgumentException if the helper's string is not a color
        // it can parse.
        binding.tvCancel.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))

        binding.tvTitle.text = activity.resources.getString(R.string.labelFilterTitle) + " " + filterTitle
        val btnViewResults = binding.btnViewResults
        // Styles the View Results button through the project's extension on Activity.
        activity.setContainedButton(btnViewResults)

        val layoutManager = LinearLayoutManager(activity)
        binding.rcActionRecyclerView.layoutManager = layoutManager
        binding.rcActionRecyclerView.itemAnimator = DefaultItemAnimator()
        // Nothing has been laid out yet, so LinearLayoutManager reports RecyclerView.NO_POSITION
        // (-1) here.
        firstVisibleInListview = layoutManager.findFirstVisibleItemPosition()
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // getMetrics fills the passed DisplayMetrics in place; only heightPixels is used
        // afterwards.
        heightInPixels = displayMetrics.heightPixels
        LogEx.d("CMSHomeContentTypeBlockAdapter", "heightInPixels=$heightInPixels")
        // Integer division truncates: a 2340 px screen gives 156, a 1920 px screen gives 128.
        cellDynamicHeight = heightInPixels / 15
        LogEx.d("CMSHomeContentTypeBlockAdapter", "cellDynamicHeight=$cellDynamicHeight")
        // Throws ClassCastException if the fragment's dialog is not a BottomSheetDialog, for
        // example when shown embedded rather than as a dialog.
        val bottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetDialog.behavior.isDraggable = true
        // Four or more options all get the same list height: with a 156 px cell that is 156*4+260
        // = 884 px and a peek of 1124 px; items beyond the fourth are reached by scrolling.
        if (filterList.size >= 4) {
            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
            params.height = cellDynamicHeight * 4 + 260
            binding.rcActionRecyclerView.layoutParams = params
            bottomSheetDialog.behavior.peekHeight = cellDynamicHeight * 4 + 260 + 240 //initial height show in dialog
        } else if (filterList.size == 3) {
            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
            params.height = 195 + filterList.size * cellDynamicHeight
            binding.rcActionRecyclerView.layoutParams = params
            bottomSheetDialog.behavior.peekHeight = 195 + filterList.size * cellDynamicHeight + 240 //initial height show in dialog
        } else if (filterList.size == 2) {
            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
            params.height = 130 + filterList.size * cellDynamicHeight
            binding.rcActionRecyclerView.layoutParams = params
            bottomSheetDialog.behavior.peekHeight = 130 + filterList.size * cellDynamicHeight + 240 //initial height show in dialog
        } else {
            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
            params.height = 65 + filterList.size * cellDynamicHeight
            binding.rcActionRecyclerView.layoutParams = params
            bottomSheetDialog.behavior.peekHeight = 65 + filterList.size * cellDynamicHeight + 240 //initial height show in dialog
        }
        // Each of the seven branches repeats the same setup and differs only in the selection key
        // checked for the Clear color and, for types 2 and 3, in the scroll-height formula.
        when (bottomSheetType) {
            // Type 0, keyed by ContentfulType.Category in the selection map.
            0 -> {
                firstTimeScroll = false
                // The listener is added on every call of onCreateView, so a recreated view gets a
                // fresh listener with firstTimeScroll just reset.
                binding.rcActionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // A positive dy means the content moved up, i.e. the user scrolled toward
                        // later items; any other event only logs.
                        if (dy > 0) {
                            var scrollHeight = 0
                            // Worked values with a 156 px cell: 10 options give 1560, 5 options
                            // give 240+780 = 1020, 2 options give 120+312 = 432.
                            scrollHeight = if (filterList.size > 8) {
                                filterList.size * cellDynamicHeight
                            } else if (filterList.size > 2) {
                                240 + filterList.size * cellDynamicHeight
                            } else {
                                120 + filterList.size * cellDynamicHeight
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll Height= $scrollHeight")
                            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
                            // Caps the list at the screen height minus 440: on a 2340 px screen
                            // the cap is 1900, so 14 options (2184) are clipped to 1900 while 10
                            // options (1560) keep 1560.
                            if (scrollHeight > heightInPixels - 440) {
                                params.height = heightInPixels - 440
                                binding.rcActionRecyclerView.layoutParams = params
                                // Both sides of the cap expand the sheet and raise the peek height
                                // to the full screen height, so a later collapse still leaves the
                                // sheet at full height.
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            } else {
                                params.height = scrollHeight
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll up!11 ")
                            // Runs only on the first upward scroll after the view was built; later
                            // scrolls resize but do not re-animate.
                            if (!firstTimeScroll) {
                                // Looks up the Material bottom-sheet container inside the dialog;
                                // if it is absent the animation is skipped but the flag is still
                                // set.
                                val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                                if (bottomSheetInternal != null) {
                                    scaleView(bottomSheetInternal, 0.90f, 1.0f)
                                }
                                firstTimeScroll = true
                            }
                        } else {
                            LogEx.d("RecyclerView scrolled: ", "scroll down!11 ")
                        }
                    }
                })

                // Built only when both listeners exist; otherwise the list gets a null adapter and
                // shows nothing, and Clear does nothing.
                val commonAdapter =
                    if (newsFeedFilterListener != null && viewResultClick != null) {
                        FilterCommonAdapter(
                            newsFeedFilterListener!!,
                            viewResultClick!!,
                            filterList,
                            activity,
                            selectedFilters,
                            binding.tvClear,
                            bottomSheetType
                        )
                    } else {
                        null
                    }

                // The adapter receives the Clear label and the sheet type as well, so it can act
                // on them itself.
                binding.rcActionRecyclerView.adapter = commonAdapter
                // Cancel closes the sheet without calling any listener.
                binding.tvCancel.setOnClickListener { dismiss() }

                // Whether the Category list is non-empty, empty or null, the Clear label gets the
                // same color; only a missing key leaves the label's layout color untouched.
                if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                    if (selectedFilters[ContentfulType.Category.value] != null) {
                        if ((selectedFilters[ContentfulType.Category.value])!!.size > 0) {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        } else {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        }
                    } else {
                        binding.tvClear.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blackAndWhiteColor
                            )
                        )
                    }
                }

                // Asks the adapter to drop all selections, then recolors the label; with a null
                // adapter only the recolor happens.
                binding.tvClear.setOnClickListener {
                    commonAdapter?.unselectAll()
                    binding.tvClear.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.blackAndWhiteColor
                        )
                    )
                }

                // Notifies the host before dismissing, so the callback runs while the fragment is
                // still attached.
                binding.btnViewResults.setOnClickListener {
                    viewResultClick?.onViewResultsClick()
                    dismiss()
                }
            }
            // Type 1, keyed by ContentfulType.Meals; the scroll sizing matches type 0.
            1 -> {
                firstTimeScroll = false
                binding.rcActionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dy > 0) {
                            var scrollHeight = 0
                            scrollHeight = if (filterList.size > 8) {
                                filterList.size * cellDynamicHeight
                            } else if (filterList.size > 2) {
                                240 + filterList.size * cellDynamicHeight
                            } else {
                                120 + filterList.size * cellDynamicHeight
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll Height= $scrollHeight")
                            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
                            if (scrollHeight > heightInPixels - 440) {
                                params.height = heightInPixels - 440
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            } else {
                                params.height = scrollHeight
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll up!11 ")
                            if (!firstTimeScroll) {
                                val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                                if (bottomSheetInternal != null) {
                                    scaleView(bottomSheetInternal, 0.90f, 1.0f)
                                }
                                firstTimeScroll = true
                            }
                        } else {
                            LogEx.d("RecyclerView scrolled: ", "scroll down!11 ")
                        }
                    }
                })

                val commonAdapter =
                    if (newsFeedFilterListener != null && viewResultClick != null) {
                        FilterCommonAdapter(
                            newsFeedFilterListener!!,
                            viewResultClick!!,
                            filterList,
                            activity,
                            selectedFilters,
                            binding.tvClear,
                            bottomSheetType
                        )
                    } else {
                        null
                    }

                binding.rcActionRecyclerView.adapter = commonAdapter
                binding.tvCancel.setOnClickListener { dismiss() }

                // Same three color outcomes as the other types, checked against the Meals key.
                if (selectedFilters.containsKey(ContentfulType.Meals.value)) {
                    if (selectedFilters[ContentfulType.Meals.value] != null) {
                        if ((selectedFilters[ContentfulType.Meals.value])!!.size > 0) {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        } else {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        }
                    } else {
                        binding.tvClear.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blackAndWhiteColor
                            )
                        )
                    }
                }

                // Same clear behavior as type 0: adapter reset first, label recolor second.
                binding.tvClear.setOnClickListener {
                    commonAdapter?.unselectAll()
                    binding.tvClear.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.blackAndWhiteColor
                        )
                    )
                }

                // The host is told first, then the sheet closes.
                binding.btnViewResults.setOnClickListener {
                    viewResultClick?.onViewResultsClick()
                    dismiss()
                }
            }
            // Type 2, keyed by ContentfulType.Length; the scroll sizing here has no separate case
            // for more than 8 options.
            2 -> {
                firstTimeScroll = false
                binding.rcActionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dy > 0) {
                            var scrollHeight = 0
                            // Without the over-8 case, 10 options with a 156 px cell give 240+1560
                            // = 1800 rather than 1560, which is still under a 1900 cap.
                            scrollHeight = if (filterList.size > 2) {
                                240 + filterList.size * cellDynamicHeight
                            } else {
                                120 + filterList.size * cellDynamicHeight
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll Height= $scrollHeight")
                            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
                            if (scrollHeight > heightInPixels - 440) {
                                params.height = heightInPixels - 440
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            } else {
                                params.height = scrollHeight
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll up!11 ")
                            if (!firstTimeScroll) {
                                val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                                if (bottomSheetInternal != null) {
                                    scaleView(bottomSheetInternal, 0.90f, 1.0f)
                                }
                                firstTimeScroll = true
                            }
                        } else {
                            LogEx.d("RecyclerView scrolled: ", "scroll down!11 ")
                        }
                    }
                })
                val commonAdapter =
                    if (newsFeedFilterListener != null && viewResultClick != null) {
                        FilterCommonAdapter(
                            newsFeedFilterListener!!,
                            viewResultClick!!,
                            filterList,
                            activity,
                            selectedFilters,
                            binding.tvClear,
                            bottomSheetType
                        )
                    } else {
                        null
                    }

                binding.rcActionRecyclerView.adapter = commonAdapter
                binding.tvCancel.setOnClickListener { dismiss() }

                // Clear color is decided from the Length entry of the selection map.
                if (selectedFilters.containsKey(ContentfulType.Length.value)) {
                    if (selectedFilters[ContentfulType.Length.value] != null) {
                        if ((selectedFilters[ContentfulType.Length.value])!!.size > 0) {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        } else {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        }
                    } else {
                        binding.tvClear.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blackAndWhiteColor
                            )
                        )
                    }
                }

                binding.tvClear.setOnClickListener {
                    commonAdapter?.unselectAll()
                    binding.tvClear.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.blackAndWhiteColor
                        )
                    )
                }

                binding.btnViewResults.setOnClickListener {
                    viewResultClick?.onViewResultsClick()
                    dismiss()
                }
            }
            // Type 3, keyed by ContentfulType.Focus; the uncapped resize here subtracts 240 from
            // the computed height.
            3 -> {
                firstTimeScroll = false
                binding.rcActionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dy > 0) {
                            var scrollHeight = 0
                            scrollHeight = if (filterList.size > 8) {
                                filterList.size * cellDynamicHeight
                            } else if (filterList.size > 2) {
                                240 + filterList.size * cellDynamicHeight
                            } else {
                                120 + filterList.size * cellDynamicHeight
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll Height= $scrollHeight")
                            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
                            if (scrollHeight > heightInPixels - 440) {
                                params.height = heightInPixels - 440
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            } else {
                                // With a 156 px cell: 5 options give 240+780-240 = 780; 10 options
                                // give 1560-240 = 1320; 2 options give 120+312-240 = 192.
                                params.height = scrollHeight - 240
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll up!11 ")
                            if (!firstTimeScroll) {
                                val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                                if (bottomSheetInternal != null) {
                                    scaleView(bottomSheetInternal, 0.90f, 1.0f)
                                }
                                firstTimeScroll = true
                            }
                        } else {
                            LogEx.d("RecyclerView scrolled: ", "scroll down!11 ")
                        }
                    }
                })

                val commonAdapter =
                    if (newsFeedFilterListener != null && viewResultClick != null) {
                        FilterCommonAdapter(
                            newsFeedFilterListener!!,
                            viewResultClick!!,
                            filterList,
                            activity,
                            selectedFilters,
                            binding.tvClear,
                            bottomSheetType
                        )
                    } else {
                        null
                    }
                binding.rcActionRecyclerView.adapter = commonAdapter
                binding.tvCancel.setOnClickListener { dismiss() }

                // Clear color is decided from the Focus entry of the selection map.
                if (selectedFilters.containsKey(ContentfulType.Focus.value)) {
                    if (selectedFilters[ContentfulType.Focus.value] != null) {
                        if ((selectedFilters[ContentfulType.Focus.value])!!.size > 0) {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        } else {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        }
                    } else {
                        binding.tvClear.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blackAndWhiteColor
                            )
                        )
                    }
                }

                binding.tvClear.setOnClickListener {
                    commonAdapter?.unselectAll()
                    binding.tvClear.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.blackAndWhiteColor
                        )
                    )
                }

                binding.btnViewResults.setOnClickListener {
                    viewResultClick?.onViewResultsClick()
                    dismiss()
                }
            }
            // Type 4, keyed by ContentfulType.Intensity; scroll sizing and controls match type 0.
            4 -> {
                firstTimeScroll = false
                binding.rcActionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dy > 0) {
                            var scrollHeight = 0
                            scrollHeight = if (filterList.size > 8) {
                                filterList.size * cellDynamicHeight
                            } else if (filterList.size > 2) {
                                240 + filterList.size * cellDynamicHeight
                            } else {
                                120 + filterList.size * cellDynamicHeight
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll Height= $scrollHeight")
                            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
                            if (scrollHeight > heightInPixels - 440) {
                                params.height = heightInPixels - 440
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            } else {
                                params.height = scrollHeight
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll up!11 ")
                            if (!firstTimeScroll) {
                                val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                                if (bottomSheetInternal != null) {
                                    scaleView(bottomSheetInternal, 0.90f, 1.0f)
                                }
                                firstTimeScroll = true
                            }
                        } else {
                            LogEx.d("RecyclerView scrolled: ", "scroll down!11 ")
                        }
                    }
                })
                val commonAdapter =
                    if (newsFeedFilterListener != null && viewResultClick != null) {
                        FilterCommonAdapter(
                            newsFeedFilterListener!!,
                            viewResultClick!!,
                            filterList,
                            activity,
                            selectedFilters,
                            binding.tvClear,
                            bottomSheetType
                        )
                    } else {
                        null
                    }
                binding.rcActionRecyclerView.adapter = commonAdapter
                binding.tvCancel.setOnClickListener { dismiss() }

                // Clear color is decided from the Intensity entry of the selection map.
                if (selectedFilters.containsKey(ContentfulType.Intensity.value)) {
                    if (selectedFilters[ContentfulType.Intensity.value] != null) {
                        if ((selectedFilters[ContentfulType.Intensity.value])!!.size > 0) {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        } else {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        }
                    } else {
                        binding.tvClear.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blackAndWhiteColor
                            )
                        )
                    }
                }

                binding.tvClear.setOnClickListener {
                    commonAdapter?.unselectAll()
                    binding.tvClear.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.blackAndWhiteColor
                        )
                    )
                }

                binding.btnViewResults.setOnClickListener {
                    viewResultClick?.onViewResultsClick()
                    dismiss()
                }
            }
            // Type 5, keyed by ContentfulType.Equipment; scroll sizing and controls match type 0.
            5 -> {
                firstTimeScroll = false
                binding.rcActionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dy > 0) {
                            var scrollHeight = 0
                            scrollHeight = if (filterList.size > 8) {
                                filterList.size * cellDynamicHeight
                            } else if (filterList.size > 2) {
                                240 + filterList.size * cellDynamicHeight
                            } else {
                                120 + filterList.size * cellDynamicHeight
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll Height= $scrollHeight")
                            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
                            if (scrollHeight > heightInPixels - 440) {
                                params.height = heightInPixels - 440
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            } else {
                                params.height = scrollHeight
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll up!11 ")

                            if (!firstTimeScroll) {
                                val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                                if (bottomSheetInternal != null) {
                                    scaleView(bottomSheetInternal, 0.90f, 1.0f)
                                }
                                firstTimeScroll = true
                            }
                        } else {
                            LogEx.d("RecyclerView scrolled: ", "scroll down!11 ")
                        }
                    }
                })
                val commonAdapter =
                    if (newsFeedFilterListener != null && viewResultClick != null) {
                        FilterCommonAdapter(
                            newsFeedFilterListener!!,
                            viewResultClick!!,
                            filterList,
                            activity,
                            selectedFilters,
                            binding.tvClear,
                            bottomSheetType
                        )
                    } else {
                        null
                    }
                binding.rcActionRecyclerView.adapter = commonAdapter
                binding.tvCancel.setOnClickListener { dismiss() }

                // Clear color is decided from the Equipment entry of the selection map.
                if (selectedFilters.containsKey(ContentfulType.Equipment.value)) {
                    if (selectedFilters[ContentfulType.Equipment.value] != null) {
                        if ((selectedFilters[ContentfulType.Equipment.value])!!.size > 0) {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        } else {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        }
                    } else {
                        binding.tvClear.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blackAndWhiteColor
                            )
                        )
                    }
                }

                binding.tvClear.setOnClickListener {
                    commonAdapter?.unselectAll()
                    binding.tvClear.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.blackAndWhiteColor
                        )
                    )
                }

                binding.btnViewResults.setOnClickListener {
                    viewResultClick?.onViewResultsClick()
                    dismiss()
                }
            }
            // Type 6, keyed by ContentfulType.Instructors; scroll sizing and controls match type
            // 0.
            6 -> {
                firstTimeScroll = false
                binding.rcActionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dy > 0) {
                            var scrollHeight = 0
                            scrollHeight = if (filterList.size > 8) {
                                filterList.size * cellDynamicHeight
                            } else if (filterList.size > 2) {
                                240 + filterList.size * cellDynamicHeight
                            } else {
                                120 + filterList.size * cellDynamicHeight
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll Height= $scrollHeight")
                            val params: ViewGroup.LayoutParams = binding.rcActionRecyclerView.layoutParams
                            if (scrollHeight > heightInPixels - 440) {
                                params.height = heightInPixels - 440
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            } else {
                                params.height = scrollHeight
                                binding.rcActionRecyclerView.layoutParams = params
                                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetDialog.behavior.peekHeight = heightInPixels
                            }
                            LogEx.d("RecyclerView scrolled: ", "scroll up!11 ")
                            if (!firstTimeScroll) {
                                val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                                if (bottomSheetInternal != null) {
                                    scaleView(bottomSheetInternal, 0.90f, 1.0f)
                                }
                                firstTimeScroll = true
                            }
                        } else {
                            LogEx.d("RecyclerView scrolled: ", "scroll down!11 ")
                        }
                    }
                })

                val commonAdapter =
                    if (newsFeedFilterListener != null && viewResultClick != null) {
                        FilterCommonAdapter(
                            newsFeedFilterListener!!,
                            viewResultClick!!,
                            filterList,
                            activity,
                            selectedFilters,
                            binding.tvClear,
                            bottomSheetType
                        )
                    } else {
                        null
                    }
                binding.rcActionRecyclerView.adapter = commonAdapter
                binding.tvCancel.setOnClickListener { dismiss() }

                // Clear color is decided from the Instructors entry of the selection map.
                if (selectedFilters.containsKey(ContentfulType.Instructors.value)) {
                    if (selectedFilters[ContentfulType.Instructors.value] != null) {
                        if ((selectedFilters[ContentfulType.Instructors.value])!!.size > 0) {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        } else {
                            binding.tvClear.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.blackAndWhiteColor
                                )
                            )
                        }
                    } else {
                        binding.tvClear.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.blackAndWhiteColor
                            )
                        )
                    }
                }

                binding.tvClear.setOnClickListener {
                    commonAdapter?.unselectAll()
                    binding.tvClear.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.blackAndWhiteColor
                        )
                    )
                }

                binding.btnViewResults.setOnClickListener {
                    viewResultClick?.onViewResultsClick()
                    dismiss()
                }
            }
        }
        // The root view is returned for every type, including one that matched no branch.
        return binding.root
    }

    /**
     * Dialog tweaks that need the view to exist; the peek-height reset waits for the show event
     * because the sheet has no measured height before that.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the dialog is shown and overrides the peek height chosen in onCreateView
        // with the sheet's measured height.
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            // Lets back press and outside taps dismiss the dialog.
            d.setCancelable(true)
            bottomSheet = d.findViewById(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                // With hiding turned off, dragging down stops at the peek height instead of
                // closing the sheet.
                behavior.isHideable = false
                // Using the sheet's own height as peek height makes the collapsed state show the
                // whole sheet as first laid out.
                d.behavior.peekHeight = bottomSheet!!.height
                // Requests a fresh layout two levels above the sheet so the new peek height takes
                // effect at once.
                bottomSheet!!.parent.parent.requestLayout()
            }
        }
        // Both lookups are null-safe, so nothing happens when the dialog or its window is missing.
        val window = dialog?.window
        val wlp: WindowManager.LayoutParams? = window?.attributes
        wlp?.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Scales only vertically from startScale to endScale with the pivot at the view's bottom edge,
     * so the view appears to grow upward; X stays at 1.
     */
    fun scaleView(v: View, startScale: Float, endScale: Float) {
        val anim: Animation = ScaleAnimation(
            1f, 1f,  // Start and end values for the X axis scaling
            startScale, endScale,  // Start and end values for the Y axis scaling
            Animation.RELATIVE_TO_SELF, 0f,  // Pivot point of X scaling
            Animation.RELATIVE_TO_SELF, 1f
        ) // Pivot point of Y scaling
        anim.fillAfter = true // Needed to keep the result of the animation
        // 500 milliseconds; with 0.90 to 1.0 the view gains its last tenth of height over that
        // time.
        anim.duration = 500
        v.startAnimation(anim)
    }

    /**
     * Holds the log tag, the type numbers for the video filter sheets, and seven factories that
     * build identical argument bundles.
     */
    companion object {
        /**
         * Public tag, usable when showing or finding the fragment through a FragmentManager.
         */
        const val TAG = "FilterBottomSheetsDialogFragment"

        /** The bottomSheetType of each video filter sheet (0 is categories, 1 meals). */
        const val ALL_LENGTH = 2
        const val ALL_FOCUS = 3
        const val ALL_INTENSITY = 4
        const val ALL_EQUIPMENT = 5
        const val ALL_INSTRUCTORS = 6

        /**
         * Stores the type, the list, the selection map and the title under the keys onCreate
         * reads; the two listener parameters are not stored, since the fragment takes its
         * listeners from the host in onAttach.
         */
        fun newInstanceForCategory(
            bottomSheetType: Int,
            feedCategories: ArrayList<String>,
            newsFeedFiltersListener: NewsFeedFiltersListener,
            viewResultClick: ViewResultsListener,
            selectedFilters: HashMap<String, ArrayList<String>>,
            categoryTitle: String,
        ): FilterBottomSheetsDialogFragment {
            val fragment = FilterBottomSheetsDialogFragment()
            val args = Bundle()
            // These literal keys must match the private key fields of the fragment.
            args.putSerializable("bottomSheetType", bottomSheetType)
            args.putSerializable("categoryList", feedCategories)
            args.putSerializable("selectedFilters", selectedFilters)
            args.putSerializable("filterTitle", categoryTitle)
            // Arguments must be set before the fragment is attached so onCreate can read them.
            fragment.arguments = args
            return fragment
        }

        /**
         * Same bundle as the category factory; the caller's bottomSheetType, not the method name,
         * decides which branch runs.
         */
        fun newInstanceForMeals(
            bottomSheetType: Int,
            feedCategories: ArrayList<String>,
            newsFeedFiltersListener: NewsFeedFiltersListener,
            viewResultClick: ViewResultsListener,
            selectedFilters: HashMap<String, ArrayList<String>>,
            categoryTitle: String,
        ): FilterBottomSheetsDialogFragment {
            val fragment = FilterBottomSheetsDialogFragment()
            val args = Bundle()
            args.putSerializable("bottomSheetType", bottomSheetType)
            args.putSerializable("categoryList", feedCategories)
            args.putSerializable("selectedFilters", selectedFilters)
            args.putSerializable("filterTitle", categoryTitle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Pass ALL_LENGTH as the type to get the Length branch; this method does not enforce it.
         */
        fun newInstanceForLength(
            bottomSheetType: Int,
            feedCategories: ArrayList<String>,
            newsFeedFiltersListener: NewsFeedFiltersListener,
            viewResultClick: ViewResultsListener,
            selectedFilters: HashMap<String, ArrayList<String>>,
            categoryTitle: String,
        ): FilterBottomSheetsDialogFragment {
            val fragment = FilterBottomSheetsDialogFragment()
            val args = Bundle()
            args.putSerializable("bottomSheetType", bottomSheetType)
            args.putSerializable("categoryList", feedCategories)
            args.putSerializable("selectedFilters", selectedFilters)
            args.putSerializable("filterTitle", categoryTitle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Pass ALL_FOCUS as the type to get the Focus branch, with its reduced uncapped scroll
         * height.
         */
        fun newInstanceForFocus(
            bottomSheetType: Int,
            feedCategories: ArrayList<String>,
            newsFeedFiltersListener: NewsFeedFiltersListener,
            viewResultClick: ViewResultsListener,
            selectedFilters: HashMap<String, ArrayList<String>>,
            categoryTitle: String,
        ): FilterBottomSheetsDialogFragment {
            val fragment = FilterBottomSheetsDialogFragment()
            val args = Bundle()
            args.putSerializable("bottomSheetType", bottomSheetType)
            args.putSerializable("categoryList", feedCategories)
            args.putSerializable("selectedFilters", selectedFilters)
            args.putSerializable("filterTitle", categoryTitle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Pass ALL_INTENSITY as the type to get the Intensity branch.
         */
        fun newInstanceForIntensity(
            bottomSheetType: Int,
            feedCategories: ArrayList<String>,
            newsFeedFiltersListener: NewsFeedFiltersListener,
            viewResultClick: ViewResultsListener,
            selectedFilters: HashMap<String, ArrayList<String>>,
            categoryTitle: String,
        ): FilterBottomSheetsDialogFragment {
            val fragment = FilterBottomSheetsDialogFragment()
            val args = Bundle()
            args.putSerializable("bottomSheetType", bottomSheetType)
            args.putSerializable("categoryList", feedCategories)
            args.putSerializable("selectedFilters", selectedFilters)
            args.putSerializable("filterTitle", categoryTitle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Pass ALL_EQUIPMENT as the type to get the Equipment branch.
         */
        fun newInstanceForEquipment(
            bottomSheetType: Int,
            feedCategories: ArrayList<String>,
            newsFeedFiltersListener: NewsFeedFiltersListener,
            viewResultClick: ViewResultsListener,
            selectedFilters: HashMap<String, ArrayList<String>>,
            categoryTitle: String,
        ): FilterBottomSheetsDialogFragment {
            val fragment = FilterBottomSheetsDialogFragment()
            val args = Bundle()
            args.putSerializable("bottomSheetType", bottomSheetType)
            args.putSerializable("categoryList", feedCategories)
            args.putSerializable("selectedFilters", selectedFilters)
            args.putSerializable("filterTitle", categoryTitle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Pass ALL_INSTRUCTORS as the type to get the Instructors branch.
         */
        fun newInstanceForInstructor(
            bottomSheetType: Int,
            feedCategories: ArrayList<String>,
            newsFeedFiltersListener: NewsFeedFiltersListener,
            viewResultClick: ViewResultsListener,
            selectedFilters: HashMap<String, ArrayList<String>>,
            categoryTitle: String,
        ): FilterBottomSheetsDialogFragment {
            val fragment = FilterBottomSheetsDialogFragment()
            val args = Bundle()
            args.putSerializable("bottomSheetType", bottomSheetType)
            args.putSerializable("categoryList", feedCategories)
            args.putSerializable("selectedFilters", selectedFilters)
            args.putSerializable("filterTitle", categoryTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
