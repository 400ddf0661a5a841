/*
 * Shows the events tab. When the view is created it reads a remote-config flag, which picks one of
 * two layouts. It fills a first-card showcase, a first-theme showcase and two horizontal lists
 * from EventViewModel.eventItems, and rebinds only when the sequence of ids changes. In the new UI
 * it also shows one of two things: a single recommended event with a draggable floating coupon
 * button, or a recommend pager that merges the card list and the full list and scrolls itself on a
 * Timer that onStart starts and onStop cancels. Launch arguments can name an event that opens once
 * it appears in the data, and every open in this class goes through the private openEvent, which
 * does nothing while the lock overlay is visible.
 */
package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.activity.BadgeEventActivity
import com.norsalix.art.activity.CardEventActivity
import com.norsalix.art.activity.PuzzleEventActivity
import com.norsalix.art.activity.ScratchcardEventActivity
import com.norsalix.art.model.Event
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventType
import com.norsalix.art.model.ScratchcardInfo
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EventFragment : BaseFragment() {

    /**
     * Non-null only while a schedule is running. startAutoScroll creates at most one Timer, and
     * onStop cancels it and sets this back to null, because a cancelled java.util.Timer cannot
     * accept new tasks and the next start must build a fresh one.
     */
    private var autoScrollTimer: Timer? = null
    /**
     * Current pager position. The page-change callback writes the selected page here, each timer
     * tick pre-increments it, and logRecommendedEvents restores the pager to it after the adapter
     * data changes.
     */
    private var autoScrollIndex = 0

    override fun scrollToTop() {
        // scrollView is lateinit and assigned in onViewCreated, so before view creation reading it
        // would throw UninitializedPropertyAccessException. This check makes the call a no-op
        // instead.
        if (!::scrollView.isInitialized) return
        scrollView.fullScroll(View.FOCUS_UP)
    }

    /**
     * Runs after every successful eventItems emission. It reads an optional target event id from
     * the fragment arguments and either opens it directly or waits for it to appear in one of the
     * two item lists. It then removes the target keys, so later calls find no target and add no
     * further observers.
     */
    private fun handleLaunchArguments() {
        val activity = activity ?: return
        arguments?.let { args ->
            var from = args.getString("key_from") ?: defaultFrom ?: "event"
            var targetEventId = args.getString("key_move_to_subpage_key")
            val targetValue = args.getString("targetValue")
            // A "targetValue" argument overrides the subpage key and forces the source to "push".
            // For example, a subpage key "a" with targetValue "b" opens "b" with from = "push".
            if (targetValue != null) {
                targetEventId = targetValue
                from = "push"
            }
            // The scratchcard event is matched against ScratchcardInfo.eventItem and opened at
            // once, without waiting for either list to load.
            if (targetEventId == ScratchcardInfo.eventItem.id) {
                openEvent(ScratchcardInfo.eventItem, from)
            } else if (targetEventId != null) {
                // 0 is the default when the argument is missing and means the launch did not come
                // from a widget.
                val widgetId = args.getInt("widget_id", 0)
                // Observers are tied to the activity, not the fragment view, and are added once
                // per target. Whichever list first contains the target id opens it, once. A
                // non-zero widget_id reports the source as "widget" instead of from.
                eventViewModel?.currentEventItems?.observe(activity, {
                    if (it.status == ResultStatus.SUCCESS) {
                        it.data?.eventItemList?.firstOrNull { item -> item.id == targetEventId }?.let { item ->
                            targetEventId = null
                            if (widgetId != 0) {
                                Analytics.logEvent("widget_homepage_Event_onClick")
                                openEvent(item, "widget")
                            } else {
                                openEvent(item, from)
                            }
                        }
                    }
                })
                eventViewModel?.currentEventAllItemList?.observe(activity, {
                    if (it.status == ResultStatus.SUCCESS) {
                        it.data?.eventItemList?.firstOrNull { item -> item.id == targetEventId }?.let { item ->
                            targetEventId = null
                            if (widgetId != 0) {
                                Analytics.logEvent("widget_homepage_Event_onClick")
                                openEvent(item, "widget")
                            } else {
                                openEvent(item, from)
                            }
                        }
                    }
                })
            }
            // Only the target keys are removed. "key_from" and "widget_id" stay in the arguments,
            // but they are read only when a target id is present.
            args.remove("key_move_to_subpage_key")
            args.remove("targetValue")
        }
    }

    /**
     * This and the other lateinit views below are assigned in onViewCreated and must not be read
     * before it runs.
     */
    private lateinit var scrollView: ScrollView
    private lateinit var cardEventContainer: ConstraintLayout
    private lateinit var cardEventList: RecyclerView
    private lateinit var cardFirstContainer: ConstraintLayout
    /**
     * Nullable and used only through ?., so a layout without this id simply gets no listener.
     */
    private var moreCardIcon: AppCompatImageView? = null
    private lateinit var themeEventContainer: ConstraintLayout
    /**
     * Assigned only in the new-UI branch where the recommend pager is disabled, and read only
     * inside that branch.
     */
    private lateinit var recommendEventContainer: View
    private var recommendTitle: AppCompatTextView? = null
    private var recommendTag: AppCompatImageView? = null
    private lateinit var recommendPreview: AppCompatImageView
    private lateinit var themeEventList: RecyclerView
    private lateinit var loadingView: LoadingView
    private lateinit var eventLockView: View

    /**
     * Assigned in the same branch as recommendEventContainer. onDestroyView checks isInitialized
     * before it touches floatAnimator, which reads this view.
     */
    private lateinit var buyCouponFloatButton: AppCompatImageView
    private var recommendPager: ViewPager2? = null
    private var recommendAdapter: RecommendEventAdapter? = null
    private var cardEventAdapter: CardEventAdapter? = null
    private var themeEventAdapter: PuzzleEventAdapter? = null
    /**
     * Set in onViewCreated in both UI branches when an activity is attached. onStart triggers a
     * repository refresh only when this is non-null.
     */
    private var eventViewModel: EventViewModel? = null
    private var couponViewModel: CouponViewModel? = null
    /**
     * Scoped to this fragment through viewModels(). onViewCreated uses it once per view to decide
     * whether the lock overlay is visible.
     */
    private val lockViewModel: EventLockViewModel by viewModels()
    /**
     * Snapshot of the last list bound to the showcases and adapters. isEventListChanged compares
     * it by id sequence.
     */
    private val previousEventItems = ArrayList<EventItem>()
    /**
     * Lazy, so it reads buyCouponFloatButton only on first access. It must not be touched before
     * that lateinit view is assigned, and only the branch that assigns it starts it. It bounces
     * between the translationY seen at first access and 50px, 1.5 s each way, until the view is
     * destroyed.
     */
    private val floatAnimator: ObjectAnimator by lazy {
       ObjectAnimator.ofFloat(buyCouponFloatButton, "translationY", buyCouponFloatButton.translationY, 50f).apply {
            duration = 1500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }
    /**
     * Set on every onStart and read in onStop, so the logged duration covers one visible period.
     */
    private var startTimeMillis = 0L

    /**
     * Read from remote config in onCreateView, which runs before onViewCreated, so the layout
     * choice and the wiring branch always agree.
     */
    private var newEventUi : Boolean = false

    /**
     * Logs one "EventPage_Event_onCreate" event for each item in list whose id is in the adapter's
     * recommendIds. For example, recommendIds {a, c} with list [a, b, c] logs a and c. It then
     * restores the pager page.
     */
    private fun logRecommendedEvents(list: List<EventItem>, isCard: Boolean) {
        recommendAdapter?.let { adapter ->
            list.filter { adapter.recommendIds.contains(it.id) }.forEach { item ->
                Analytics.logEvent(Bundle().apply {
                    putString("eventKey", item.id)
                    putString("from", "recommend")
                    putString("type", if (isCard) "card" else "puzzle")
                }, "EventPage_Event_onCreate")
            }
        }
        // The page is restored only when the pager holds more than 2 items. post queues the call
        // behind the adapter update, and false jumps to the page without animation.
        if ((recommendAdapter?.items?.size ?: 0) > 2) {
            recommendPager?.post {
                recommendPager?.setCurrentItem(autoScrollIndex, false)
            }
        }
    }

    /**
     * Called when eventItems reports SUCCESS.
     */
    private fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Called when eventItems reports ERROR.
     */
    private fun dismissLoading() {
        loadingView.visibility = View.GONE
    }

    override fun onCreateView(LayoutInflater: LayoutInflater, ViewGroup: ViewGroup?, Bundle: Bundle?): View {
        val manager = FirebaseRemoteConfigManager.getInstance()
        // The fallback value comes from the manager's defaults map. The cast requires a Boolean
        // stored under this key, otherwise it throws.
        newEventUi = manager.getBoolean(
            "new_event_ui_enable",
            manager.defaults["new_event_ui_enable"] as Boolean
        )
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return LayoutInflater.inflate(if(newEventUi) R.layout.fragment_new_event else R.layout.fragment_event, ViewGroup, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // floatAnimator is lazy and reads buyCouponFloatButton on first access. Checking
        // isInitialized means the animator is only touched when the coupon branch ran, and in that
        // branch it has already been started.
        if (::buyCouponFloatButton.isInitialized) floatAnimator.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // defaultFrom lives in the companion and outlives the instance. Clearing it here means the
        // next EventFragment falls back to "tab" and "event" unless the value is set again.
        defaultFrom = null
    }

    override fun onStart() {
        super.onStart()

        // A no-op until the recommend adapter exists and has items. The pager observers call
        // startAutoScroll again when data arrives.
        startAutoScroll()

        startTimeMillis = System.currentTimeMillis()

        // Results come back through the LiveData observers registered in onViewCreated, not
        // through this call.
        if(eventViewModel != null) {
            DataRepository.eventRepository.refresh()
        }
    }

    override fun onStop() {
        super.onStop()
        // purge drops the cancelled task, and setting the field to null lets startAutoScroll
        // create a new Timer on the next onStart.
        autoScrollTimer?.cancel()
        autoScrollTimer?.purge()
        autoScrollTimer = null
        // Integer division truncates, so 2999 ms is logged as "1" and 999 ms as "0".
        var durationSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000
        Analytics.logEvent(Bundle().apply {
            putString("total", durationSeconds.toString())
        }, "event_page_duration")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Returns before any view is wired if the fragment is not attached to an activity.
        val activity = getActivity() ?: return
        scrollView = view.findViewById(R.id.scroll_view)
        cardEventContainer = view.findViewById(R.id.cl_card_event_container)
        cardEventList = view.findViewById(R.id.rv_card_event_list)
        cardFirstContainer = view.findViewById(R.id.cl_card_event_first_container)
        moreCardIcon = view.findViewById(R.id.iv_card_event_more)
        themeEventContainer = view.findViewById(R.id.cl_theme_event_container)
        themeEventList = view.findViewById(R.id.rv_theme_event_list)
        loadingView = view.findViewById(R.id.loading)
        eventLockView = view.findViewById(R.id.event_lock_view)
        //card_event
        view.findViewById<AppCompatTextView>(R.id.tv_more).setOnClickListener {
            if(newEventUi) {
                Analytics.logEvent("EventPage_CardEventMore_onClick")
                MoreEventListActivity.openList(
                    activity,
                    EventType.CARD.type
                )
            } else {
                MoreEventListActivity.openList(
                    activity,
                    EventType.CARD.type
                )
            }
        }
        cardEventAdapter = CardEventAdapter(activity).apply {
            onCardEventClickListener = object : CardEventAdapter.OnCardEventClickListener {
                override fun onCardEventClick(item: EventItem) {
                    // The event opens before the click is logged. If the lock overlay is visible,
                    // openEvent returns, but both analytics events are still logged.
                    openEvent(item, "event")
                    if(newEventUi){
                        Analytics.logEvent(Bundle().apply {
                            putString("eventName", item.id)
                        }, "EventPage_Historyevent_onClick")
                    }
                    Analytics.logEvent(Bundle().apply {
                        putString("eventKey", item.id)
                        putString("type", "card")
                        putString("from","history")
                    }, "EventPage_Event_onClick")
                }
            }
        }
        cardEventList.adapter = cardEventAdapter
        // A span count of 1 with HORIZONTAL orientation lays the items out in a single scrolling
        // row.
        cardEventList.layoutManager = GridLayoutManager(activity, 1).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        moreCardIcon?.setOnClickListener {
            MoreEventListActivity.openList(
                activity,
                EventType.CARD.type
            )
        }
        //theme_event
        themeEventAdapter = PuzzleEventAdapter(activity,newEventUi).apply {
            onPuzzleEventClickListener = object : PuzzleEventAdapter.OnPuzzleEventClickListener {
                override fun onPuzzleEventClick(item: EventItem) {
                    openEvent(item, "event")
                    if(newEventUi){
                        Analytics.logEvent(Bundle().apply {
                            putString("eventName", item.id)
                        }, "EventPage_Historyevent_onClick")
                    }
                    Analytics.logEvent(Bundle().apply {
                        putString("eventKey", item.id)
                        putString("type", "puzzle")
                        putString("from","history")
                    }, "EventPage_Event_onClick")
                }
            }
        }
        themeEventList.adapter = themeEventAdapter
        themeEventList.layoutManager = GridLayoutManager(activity, 1).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        // Logs the tab opening with defaultFrom, or "tab" when it is null.
        Analytics.logEvent(Bundle().apply{
            putString("from",defaultFrom ?: "tab")
        }, "TabEventPage_onCreate")

        if(newEventUi) {
            this.activity?.let { parentActivity ->
                val application = parentActivity.application
                val factory = AppViewModelFactory(application, 1)
                // ViewModelProvider with this fragment as owner returns the same EventViewModel
                // for this fragment across configuration changes.
                eventViewModel = ViewModelProvider(this,factory)[EventViewModel::class.java]
                view.findViewById<View>(R.id.iv_puzzle_event_more).setOnClickListener{
                    Analytics.logEvent("EventPage_Puzzleevent_onClick")
                    MoreEventListActivity.openList(parentActivity, EventType.PUZZLE.type)
                }
                view.findViewById<View>(R.id.tv_puzzle_more).setOnClickListener{
                    Analytics.logEvent("EventPage_Puzzleevent_onClick")
                    MoreEventListActivity.openList(parentActivity, EventType.PUZZLE.type)
                }
                // When the recommend pager is disabled, a single recommended event card and the
                // floating coupon button are shown. Otherwise the pager is shown and both of those
                // are hidden.
                if(!EventConfig.isRecommendPagerEnabled){
                    buyCouponFloatButton = view.findViewById(R.id.iv_buy_coupon_float_button)
                    couponViewModel = ViewModelProvider(this)[CouponViewModel::class.java]
                    recommendEventContainer = view.findViewById(R.id.cl_recommend_event_first_container)
                    recommendTitle = recommendEventContainer.findViewById(R.id.tv_title)
                    recommendTag = recommendEventContainer.findViewById(R.id.iv_tag)
                    recommendPreview = recommendEventContainer.findViewById(R.id.iv_preview)
                    if (eventViewModel != null) {
                        // first recommended event that is not completed yet, else the first one
                        val recommendKey = try {
                            // The key list can be empty, and then a fixed fallback key is used.
                            // With keys [k1, k2, k3], where k1 is completed and k2 is not, k2 is
                            // chosen. If all are completed, k1 is chosen.
                            val keys = FirebaseRemoteConfigManager.getInstance().getRecommendEventKeys()
                            var selectedKey = ""
                            if (keys.isNotEmpty()) {
                                for (key in keys) {
                                    if (!EventViewModel.isEventCompleted(key)) {
                                        selectedKey = key
                                        break
                                    }
                                }
                                if (selectedKey.isEmpty()) {
                                    selectedKey = keys[0]
                                }
                            } else {
                                selectedKey = "tNw9z9He_V"
                            }
                            selectedKey
                        } catch (e: Exception) {
                            // Any exception while reading the keys or checking completion is
                            // reported to Crashlytics, and the same fixed fallback key is used.
                            FirebaseCrashlytics.getInstance().recordException(e)
                            "tNw9z9He_V"
                        }
                        // liveData is nullable, so a loader without one leaves the recommend card
                        // blank with no click handler.
                        EventItemLoader(recommendKey).liveData?.observe(viewLifecycleOwner, { result ->
                            if (result.status == ResultStatus.SUCCESS) {
                                result.data?.let { item ->
                                    recommendTitle?.text = item.name ?: ""
                                    // Glide is started with the activity only while FragmentUtils
                                    // reports it alive.
                                    if (FragmentUtils.isAlive(parentActivity)) {
                                        Glide.with(parentActivity).load(item.banner).into(recommendPreview)
                                    }
                                    // Replaced on each successful emission, so a tap always opens
                                    // the most recently loaded item.
                                    recommendEventContainer.setOnClickListener {
                                        openEvent(item, "recommend")
                                    }
                                }
                            }
                        })
                    }
                    // Finger position at ACTION_DOWN. Both values are captured by the touch
                    // listener's closure and live as long as that listener.
                    var touchDownX = 0f
                    var touchDownY = 0f
                    // First access of the lazy floatAnimator. It happens after
                    // buyCouponFloatButton is assigned, so the animation starts from the view's
                    // current translationY and runs to 50px.
                    floatAnimator.start()
                    // While dragging, translationX follows the horizontal finger distance from the
                    // down point. The vertical distance is only stored in floatOffset, and
                    // translationY stays driven by floatAnimator.
                    buyCouponFloatButton.setOnTouchListener { v, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                touchDownX = event.rawX
                                touchDownY = event.rawY
                            }
                            MotionEvent.ACTION_MOVE -> {
                                v.translationX = event.rawX - touchDownX
                                floatOffset = event.rawY - touchDownY
                            }
                        }
                        // Returning false lets the view's own touch handling continue, so the
                        // click listener below still fires on a tap.
                        false
                    }
                    buyCouponFloatButton.setOnClickListener {
                        couponViewModel?.onFloatButtonClick(parentActivity)
                    }
                    if (FragmentUtils.isAlive(parentActivity)) {
                        // Loads the drawable as an animated GIF into the button, only while the
                        // activity is alive.
                        val builder: RequestBuilder<GifDrawable> = Glide.with(parentActivity).asGif()
                            .load(R.drawable.ic_float_button)
                        builder.into(buyCouponFloatButton)
                    }
                } else {
                    // The pager id is resolved by name at runtime. getIdentifier returns 0 when no
                    // such id exists, recommendPager then stays null, and every later ?. call on
                    // it does nothing.
                    val identifier = parentActivity.resources.getIdentifier(
                        "view_recommend",
                        "id",
                        parentActivity.packageName
                    )
                    if (identifier != 0) {
                        recommendPager = view.findViewById(identifier)
                    }
                    recommendPager?.visibility = View.VISIBLE
                    view.findViewById<View>(R.id.cl_recommend_event_first_container).visibility = View.GONE
                    view.findViewById<View>(R.id.iv_buy_coupon_float_button).visibility = View.GONE
                    if(EventConfig.isRecommendPagerEnabled) {
                        recommendAdapter = RecommendEventAdapter(parentActivity) { item ->
                            openEvent(item, "recommend")
                        }
                        recommendPager?.adapter = recommendAdapter
                        recommendPager?.clipToPadding = false
                        // Each page is shifted by -offsetPx × position, where offsetPx is 20dp +
                        // 80dp = 100dp. The page at position 1 moves 100dp left, the page at -1
                        // moves 100dp right, and a page at 0.5 moves 50dp left.
                        val translationWidth = DimenUtils.dpToPx(80f)
                        val pageMarginPx = DimenUtils.dpToPx(20f)
                        val offsetPx = pageMarginPx + translationWidth
                        val pageTransformer = ViewPager2.PageTransformer { page, position ->
                            page.translationX = -offsetPx * position
                        }
                        // Keeps up to 3 pages on each side of the current one laid out, so the
                        // shifted neighbours are present to be drawn.
                        recommendPager?.offscreenPageLimit = 3
                        recommendPager?.setPageTransformer(pageTransformer)
                        // The spacing is 20dp converted to px and rounded to the nearest whole
                        // pixel.
                        val itemDecoration = RecommendItemDecoration(DimenUtils.dpToPx(20f).roundToInt())
                        recommendPager?.addItemDecoration(itemDecoration)

                        // Collects both the card list and the full list, so the pager shows both
                        // sources together. The card list starts the items over, the full list
                        // appends, and a fresh copy is handed to the adapter each time.
                        val recommendItemTemp = ArrayList<EventItem>()
                        eventViewModel?.currentEventItems?.observe(viewLifecycleOwner, { result ->
                            if (result.status == ResultStatus.SUCCESS) {
                                result.data?.eventItemList?.let { items ->
                                    recommendItemTemp.clear()
                                    recommendItemTemp.addAll(items)
                                    logRecommendedEvents(items, true)
                                    recommendAdapter?.notifyDataSetChanges(ArrayList(recommendItemTemp))
                                    // A no-op when a timer is already running, so repeated
                                    // emissions do not stack schedules.
                                    startAutoScroll()
                                }
                            }
                        })
                        eventViewModel?.currentEventAllItemList?.observe(viewLifecycleOwner, { result ->
                            if (result.status == ResultStatus.SUCCESS) {
                                result.data?.eventItemList?.let { items ->
                                    recommendItemTemp.addAll(items)
                                    logRecommendedEvents(items, false)
                                    recommendAdapter?.notifyDataSetChanges(ArrayList(recommendItemTemp))
                                    startAutoScroll()
                                }
                            }
                        })
                        // Keeps autoScrollIndex in step with manual swipes, so the next tick
                        // advances from the page the user is on.
                        recommendPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                super.onPageSelected(position)
                                autoScrollIndex = position
                            }
                        })
                    }
                }
                // On SUCCESS it hides the loading view, rebinds only when the id sequence changed,
                // and then resolves any launch target. ERROR only hides loading, and other
                // statuses are ignored.
                eventViewModel?.eventItems?.observe(viewLifecycleOwner, { result ->
                    when (result.status) {
                        ResultStatus.SUCCESS -> {
                            hideLoading()
                            val items = result.data?.eventItemList ?: emptyList()
                            // A change means a different id sequence. A reorder counts as a
                            // change, but the same ids with changed names or dates do not rebind
                            // anything.
                            if (isEventListChanged(items)) {
                                previousEventItems.clear()
                                previousEventItems.addAll(items)
                                // The first item of each kind becomes the showcase, and the rest
                                // go to that kind's list. For example, [c1, p1, c2, p2, c3] shows
                                // c1 and p1, puts [c2, c3] in the card list and puts [p2] in the
                                // theme list. Every item whose type is not CARD counts as a theme
                                // item.
                                items.firstOrNull { it.type == EventType.CARD.type }?.let { bindEventCard(it, true) }
                                items.firstOrNull { it.type != EventType.CARD.type }?.let { bindEventCard(it, false) }
                                cardEventAdapter?.items = items.filter { it.type == EventType.CARD.type }.drop(1)
                                themeEventAdapter?.items = items.filter { it.type != EventType.CARD.type }.drop(1)
                            }
                            // Runs even when the list is unchanged, so a pending launch target is
                            // still checked on every successful emission.
                            handleLaunchArguments()
                        }
                        ResultStatus.ERROR -> dismissLoading()
                        else -> {}
                    }
                })
            }
        } else {
            this.activity?.let { parentActivity ->
                val application = parentActivity.application
                val factory = AppViewModelFactory(application, 1)
                eventViewModel = ViewModelProvider(this, factory)[EventViewModel::class.java]
                // The old UI binds the same showcases and lists, with no recommend section, puzzle
                // "more" buttons or coupon button.
                eventViewModel?.eventItems?.observe(viewLifecycleOwner, { result ->
                    when (result.status) {
                        ResultStatus.SUCCESS -> {
                            hideLoading()
                            val items = result.data?.eventItemList ?: emptyList()
                            if (isEventListChanged(items)) {
                                previousEventItems.clear()
                                previousEventItems.addAll(items)
                                items.firstOrNull { it.type == EventType.CARD.type }?.let { bindEventCard(it, true) }
                                items.firstOrNull { it.type != EventType.CARD.type }?.let { bindEventCard(it, false) }
                                cardEventAdapter?.items = items.filter { it.type == EventType.CARD.type }.drop(1)
                                themeEventAdapter?.items = items.filter { it.type != EventType.CARD.type }.drop(1)
                            }
                            handleLaunchArguments()
                        }
                        ResultStatus.ERROR -> dismissLoading()
                        else -> {}
                    }
                })
            }
        }

        // Consumes every touch, so while the overlay is visible the views under it receive none.
        eventLockView.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
        // Decided once per view creation. openEvent also checks this visibility before opening
        // anything.
        eventLockView.visibility = if (lockViewModel.isLocked(activity)) View.VISIBLE else View.GONE
    }

    /**
     * Needs a recommend adapter with at least one item. Once running, it advances the pager every
     * 3000 ms after an initial 3000 ms delay.
     */
    private fun startAutoScroll() {
        val adapter = recommendAdapter ?: return
        if (adapter.items.size == 0) return
        if (autoScrollTimer == null) {
            autoScrollTimer = Timer()
            autoScrollTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the Timer's own thread, so the pager update is
                    // moved to the main thread through the fragment's lifecycleScope.
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The pre-increment moves the index before the page change. At index 2,
                        // the pager animates to page 3.
                        recommendPager?.setCurrentItem(++autoScrollIndex, true)
                    }
                }

            }, 3000, 3000)
        }
    }

    private fun isEventListChanged(newEventItems: List<EventItem>): Boolean {
        // An empty snapshot counts as changed, so the first emission always binds, and so does any
        // emission that follows an empty one.
        if (previousEventItems.isEmpty()) return true
        // Only ids are compared, and in order. [a, b] against [b, a] is a change, while the same
        // ids with other field changes are not.
        val currentIds = newEventItems.map { it.id }
        val previousIds = previousEventItems.map { it.id }
        return currentIds != previousIds
    }

    /**
     * Every open in this fragment goes through here. childFragmentManager makes any dialog a child
     * of this fragment, and activities start through startFragmentActivity with this fragment.
     */
    private fun openEvent(eventItem: EventItem, from: String) {
        val activity = activity ?: return
        // Returns silently while the lock overlay is visible.
        if(eventLockView.visibility == View.VISIBLE) return
        openEvent(activity, childFragmentManager, eventItem, from) { startFragmentActivity(this, it) }
    }

    /**
     * Binds one showcase: cardFirstContainer for card events, or themeEventContainer for
     * everything else. The title is set only when the recommend pager is disabled.
     */
    private fun bindEventCard(eventItem: EventItem, isCard: Boolean) {
        val cardView: ConstraintLayout = if(isCard) cardFirstContainer else themeEventContainer
        if(!EventConfig.isRecommendPagerEnabled) {
            val titleTv: AppCompatTextView = cardView.findViewById(R.id.tv_title)
            titleTv.text = eventItem.name ?: ""
        }
        val previewImg: AppCompatImageView = cardView.findViewById(R.id.iv_preview)
        val durationTv: AppCompatTextView = cardView.findViewById(R.id.tv_duration)
        val tag: AppCompatImageView = cardView.findViewById(R.id.iv_event_tag)
        val labelLayout: View = cardView.findViewById(R.id.cl_state_in_progress)
        // Replaced on each bind, so the click always opens and logs the item bound last.
        cardView.setOnClickListener {
            openEvent(eventItem, if (isCard) "first_card_event" else "first_theme_event")
            if(isCard) {
                Analytics.logEvent(Bundle().apply {
                    putString("imageRes", eventItem.banner)
                }, "EventPage_CardImage_onClick")
                Analytics.logEvent(Bundle().apply {
                    putString("nameRes", eventItem.name)
                }, "EventPage_CardName_onClick")
            } else {
                Analytics.logEvent(Bundle().apply {
                    putString("imageRes", eventItem.banner)
                }, "EventPage_Puzzleimage_onClick")
                Analytics.logEvent(Bundle().apply {
                    putString("nameRes", eventItem.name)
                }, "EventPage_PuzzleName_onClick")
            }
        }
        // Card events show "start - end" through a string resource, with every occurrence of the
        // current year followed by "/" removed from the end date. With year Y, an end date
        // "Y/MM/DD" becomes "MM/DD". Theme events show only the start date.
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        durationTv.text = if (isCard) {
            getString(
                R.string.string_dash_string,
                eventItem.startDate,
                eventItem.endDate.replace("$currentYear/", "")
            )
        } else {
            eventItem.startDate
        }
        // Glide runs only while FragmentUtils reports the image view's context alive.
        if(FragmentUtils.isAlive(previewImg.context)) {
            Glide.with(previewImg.context).load(eventItem.banner).into(previewImg)
        }
        // Card and theme showcases get different tag and label drawables.
        if(isCard){
            tag.setImageResource(R.drawable.bg_card_label)
            labelLayout.setBackgroundResource(R.drawable.bg_recommend_event_label)
        } else {
            tag.setImageResource(R.drawable.bg_theme_label)
            labelLayout.setBackgroundResource(R.drawable.bg_first_theme_event_label)
        }
    }
    /**
     * Written only by the coupon button's drag handler, which stores the vertical drag distance
     * here.
     */
    private var floatOffset : Float = 0F
    companion object {
        @JvmField
        val TAG: String = EventFragment::class.java.simpleName

        @JvmField
        var defaultFrom: String? = null

        @JvmField
        var pendingTarget: String? = null

        /**
         * Opens the event as the event tab does: a special event's dialog on the fragment manager,
         * else its type's screen, whose intent goes to start.
         */
        @JvmStatic
        fun openEvent(activity: FragmentActivity, fragmentManager: FragmentManager, eventItem: EventItem, from: String, start: (Intent) -> Unit) {
            // The special-event checks on the event field come before the type checks. A special
            // event is therefore shown as its dialog whatever its type. An item that matches no
            // branch opens nothing.
            when {
                eventItem.event == Event.PRINCESS_EVENT -> {
                    val dialog = PrincessEventFragment.Factory.newInstance(eventItem, from)
                    dialog.onDismissListener = object : BaseEventDialog.OnDismissListener {
                        override fun onDismiss() {}
                    }
                    dialog.show(fragmentManager, "princess_event")
                }
                eventItem.event == Event.FURIOUS_RACING_EVENT -> {
                    val dialog = FuriousRacingEventDialog.newInstance(eventItem, from)
                    dialog.onDismissListener = object : BaseEventDialog.OnDismissListener {
                        override fun onDismiss() {}
                    }
                    dialog.show(fragmentManager, "furious_racing_event")
                }
                eventItem.event == Event.SWIM_EVENT -> {
                    val dialog = SwimEventFragment().apply {
                        // The swim dialog cannot be cancelled, and its arguments carry only the
                        // source, not the event item.
                        isCancelable = false
                        arguments = Bundle().apply {
                            putString("from", from)
                        }
                    }
                    dialog.onDismissListener = object : BaseEventDialog.OnDismissListener {
                        override fun onDismiss() {}
                    }
                    dialog.show(fragmentManager, "swim_event")
                }
                eventItem.event == Event.CONSTELLATIONS_2023 -> {
                    val dialog = ConstellationsFragment.newInstance(eventItem, from)
                    dialog.onDismissListener = object : BaseEventDialog.OnDismissListener {
                        override fun onDismiss() {}
                    }
                    dialog.show(fragmentManager, "constellations")
                }
                eventItem.event == Event.XMAS_JOURNEY_2022 -> {
                    val dialog = JourneyEventDialog().apply {
                        // Like the swim dialog, the journey dialog cannot be cancelled.
                        isCancelable = false
                        val bundle = Bundle()
                        bundle.putString("from", "event")
                        arguments = bundle
                    }
                    dialog.onDismissListener = object : BaseEventDialog.OnDismissListener {
                        override fun onDismiss() {}
                    }
                    dialog.show(fragmentManager, "journey")
                }
                eventItem.type == EventType.CARD.type -> {
                    // Each type branch builds an intent and hands it to start. From the fragment,
                    // start routes the intent through startFragmentActivity.
                    start(CardEventActivity.Launcher.createIntent(activity, eventItem, "event"))
                }
                eventItem.type == EventType.PUZZLE.type -> {
                    start(
                        PuzzleEventActivity.EventIntentLauncher.createIntent(
                            activity,
                            eventItem
                        )
                    )
                }
                eventItem.type == EventType.BADGE.type -> {
                    start(BadgeEventActivity.Launcher.createIntent(activity,eventItem, "event"))
                }
                eventItem.type == EventType.SCRATCHCARD.type -> {
                    // The scratchcard screen is started with no event item in the intent.
                    start(Intent(activity, ScratchcardEventActivity::class.java))
                }
            }
        }

        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            fragment.startActivity(intent)
        }
    }
}
