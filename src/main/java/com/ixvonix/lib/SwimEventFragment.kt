/*
 * Runs the swim-event dialog: a grid of nine picture cards, the event's date range, a shell count,
 * purchase buttons and ad-based card unlocking. onCreate dispatches a request for event data.
 * onViewCreated binds the views, loads a rewarded ad, and observes a paged task list that fills
 * the cards, a shell-count stream and an activity-scoped billing ViewModel. Unlock and finish
 * progress is kept in shared preferences as sets of task ids, which are read when the list arrives
 * and again in onResume. Purchase results come back through onSkuPurchased, which refuses a
 * subscription or unlimited-hints product the user already owns.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

/**
 * A full-screen dialog whose views are all lateinit and bound in onViewCreated, so any member that
 * touches a view must run after that point.
 */
class SwimEventFragment : BaseDialogFragment() {

    companion object {
        val TAG = SwimEventFragment::class.java.simpleName

        /**
         * Picks one of four drawables from two flags. For example, (true, false) gives the enabled
         * small button and (false, true) gives the disabled big one.
         */
        fun setButtonBackground(view: TextView, isPurchaseAvailable: Boolean, isBig: Boolean) {
            view.setBackgroundResource(
                    if (isPurchaseAvailable) {
                        if (isBig) {
                            R.drawable.btn_enable_big
                        } else {
                            R.drawable.btn_enable_small
                        }
                    } else {
                        if (isBig) {
                            R.drawable.btn_not_enable_big
                        } else {
                            R.drawable.btn_not_enable_small
                        }
                    })
        }

        /**
         * The nine card fields are listed in index order, so index 0 maps to card1 and index 8
         * maps to card9.
         */
        fun getCardView(pi: SwimEventFragment, index: Int): View {
            val views = listOf(
                    pi.card1,
                    pi.card2,
                    pi.card3,
                    pi.card4,
                    pi.card5,
                    pi.card6,
                    pi.card7,
                    pi.card8,
                    pi.card9)
            // Indices outside the nine cards fall back to the first card
            return views.getOrElse(index) { pi.card1 }
        }

        /**
         * Returns false when the fragment has no activity. When the "unlock" flag enables the new
         * ad path, it asks UnlockAdManager whether an ad is ready; otherwise it checks whether the
         * shared rewarded ad id has loaded.
         */
        fun isUnlockAvailable(pi: SwimEventFragment): Boolean {
            return pi.activity?.let {
                if (AdHelper.isNewAdEnabled("unlock")) {
                    UnlockAdManager.isAdReady("unlock")
                } else {
                    AdHelper.isRewardedAdLoaded(it, PaintingTaskListFragment.rewardedAdId)
                }
            } ?: false
        }

        /**
         * Takes one of three paths and does nothing without an activity. On the new ad path it
         * shows either a reward dialog first or the reward video directly, and only the direct
         * video path logs the request and the show event. Otherwise it falls back to AdHelper with
         * AdUnlockCallback.
         */
        fun unlockCard(pi: SwimEventFragment, brief: PaintingTaskBrief) {
            pi.activity?.let {
                if (AdHelper.isNewAdEnabled("unlock")) {
                    if (RewardVideoLoadingDialog.isUnlockImageDialogEnabled(it)) {
                        UnlockAdManager.dialogHelper.showRewardDialog(RewardDialogCallback(pi, brief, it), "unlock", false)
                    } else {
                        UnlockAdManager.showRewardVideo(RewardVideoListener(it, RewardFlag(), pi, brief), "unlock", true)
                        FragmentUtils.logAdRequest("unlock")
                        Analytics.logEvent("RewardVideo_SpecialCard_show")
                    }
                } else {
                    AdHelper.showRewardedAd(pi, "unlock", PaintingTaskListFragment.rewardedAdId, AdUnlockCallback(pi, brief))
                }
            }
        }

        /**
         * Adds the task id to the stored set of tasks that have shown the enter ad, writes the set
         * back and flags shared preferences as changed for syncing. Nothing happens when
         * RemoteFlags.enterAdEnabled is off or the fragment has no activity.
         */
        fun saveShownAdTask(pi: SwimEventFragment, id: String) {
            pi.activity?.let {
                if (RemoteFlags.enterAdEnabled) {
                    val prefTaskIdSetShownEnterAd = PrefUtils.getStringSet(it, "prefTaskIdSetShownEnterAd")
                    prefTaskIdSetShownEnterAd.add(id)
                    PrefUtils.putStringSet(it, "prefTaskIdSetShownEnterAd", prefTaskIdSetShownEnterAd)
                    DataSyncManager.notifyDataChanged(it, "type_shared_preference")
                }
            }
        }

        /**
         * The event is active when the start is strictly before now and now is strictly before the
         * end. Both ends are exclusive.
         */
        fun isSwimEventActive(): Boolean {
            // Stored values are in seconds and are scaled to milliseconds. A stored 0 is treated
            // as "no value" and is replaced by a default below.
            val startTime = PrefUtils.getLong("prefSwimEventStartAt") * 1000
            val endTime = PrefUtils.getLong("prefSwimEventEndAt") * 1000

            val sta = Calendar.getInstance()
            // The default start is month index 5 (Calendar months are zero-based) on day 1 at
            // 00:00:00 of the current year. Milliseconds are left as they were.
            if (startTime == 0L) {
                sta.set(Calendar.MONTH, 5)
                sta.set(Calendar.DATE, 1)
                sta.set(Calendar.HOUR_OF_DAY, 0)
                sta.set(Calendar.MINUTE, 0)
                sta.set(Calendar.SECOND, 0)
            } else {
                sta.timeInMillis = startTime
            }
            // The default end is 00:00:00 on day 7 of the same month. With both defaults the
            // window covers days 1 through 6, and day 7 is already outside it.
            val end = Calendar.getInstance()
            if (endTime == 0L) {
                end.set(Calendar.MONTH, 5)
                end.set(Calendar.DATE, 7)
                end.set(Calendar.HOUR_OF_DAY, 0)
                end.set(Calendar.MINUTE, 0)
                end.set(Calendar.SECOND, 0)
            } else {
                end.timeInMillis = endTime
            }

            val now = Date()
            val staDate = sta.time
            val endDate = end.time

            // This is !(now >= end || start >= now). For example, with start at day 1 00:00 and
            // end at day 7 00:00, a time of day 3 at noon gives !(false || false), which is true.
            return !(endDate != null && !now.before(endDate) || staDate != null && !staDate.before(now))
        }
    }

    var loaded = false
    /**
     * Set in onResume once nine finished tasks are recorded. It stops onResume from repeating the
     * unlock handling.
     */
    var allUnlocked = false
    /**
     * Bound to the activity-scoped CouponViewModel in onViewCreated and then used by
     * onSkuPurchased, so purchases must not start before the view exists.
     */
    lateinit var mBillingViewModel: CouponViewModel

    /**
     * Holds the cards that are still locked, paired with their briefs. It is rebuilt inside a
     * synchronized block on itself whenever the task list loads.
     */
    val cardItems = arrayListOf<BriefCache<PaintingTaskBrief, View>>()

    /**
     * Created with the fragment, loaded in onViewCreated, marked foreground or background by
     * onResume and onPause, and destroyed in onDestroyView.
     */
    val rewardedAd: AdManager = AdManagerFactory.create()
    lateinit var scrollView: ScrollView
    lateinit var loadingView: View

    /**
     * True while the card list is being rebuilt, and set back to false once every card has been
     * bound.
     */
    var isLoadingTasks = true
    /**
     * Read by shakeButton: values below 300 shake the get-more block, and 300 or more shake the
     * start block.
     */
    var scrollY = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        initDialog()
        val list = arrayListOf<SwimEventRequest>()
        // The event request is only dispatched while the fragment is attached. The host wraps the
        // fragment in a WeakReference, so the dispatcher does not keep it alive.
        if (activity != null) {
            list += SwimEventRequest()
            RequestDispatcher.dispatch(FragmentHost(WeakReference(this)), list)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.layout_swim, container, false)

    /**
     * Releases the rewarded ad together with the view that uses it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rewardedAd.destroy()
    }

    override fun onPause() {
        super.onPause()
        rewardedAd.isForeground = false
    }

    /**
     * Rechecks finished progress each time the dialog returns to the foreground, for example after
     * a painting is completed.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            rewardedAd.isForeground = true
            // This reads the finished-task set, which is a different preference key from the
            // unlock set used in onViewCreated.
            if (!allUnlocked) {
                val prefTaskUnlockIdSet = PrefUtils.getStringSet(it, "prefSwimTaskFinishedIdSet")
                val prefSwimGetReward = PrefUtils.getBoolean(it, "prefKeySwimGetReward", false)
                // Exactly nine finished tasks mark the event complete and switch all three buy
                // buttons to the enabled look, because allUnlocked is true at this point.
                if (prefTaskUnlockIdSet.size == 9) {
                    allUnlocked = true
                    setButtonBackground(buyUnlimited, true, false)
                    setButtonBackground(buyYear, allUnlocked, false)
                    setButtonBackground(buyMonth, allUnlocked, false)
                    // The preference flag makes the scroll to the reward section happen once
                    // across sessions, while the unlock event is logged on every such resume.
                    if (!prefSwimGetReward) {
                        scrollView.post(ScrollRunnable(this, 13))
                        PrefUtils.putBoolean(it, "prefKeySwimGetReward", true)
                    }
                    Analytics.logEvent(Bundle(), "BikiniEvent_RewardsPart_Unlock")
                }
            }
        }
    }

    lateinit var btnClose: ImageView
    lateinit var unlimitedPrice: TextView
    lateinit var tvUnlimitedPriceOrigin: TextView

    /**
     * Returns early when the fragment is detached, so every lateinit view below stays unset in
     * that case.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        scrollView = view.findViewById(R.id.scroll_view)
        loadingView = view.findViewById(R.id.loading)
        tvShellCount = view.findViewById(R.id.tv_shell_count)
        tvGetMore = view.findViewById(R.id.tv_get_more)
        tvStart = view.findViewById(R.id.tv_start)
        tvCongrats = view.findViewById(R.id.tv_congrats)
        clStart = view.findViewById(R.id.cl_start)
        clGetMore = view.findViewById(R.id.cl_get_more)
        buyUnlimited = view.findViewById(R.id.buy_unlimited)
        buyYear = view.findViewById(R.id.buy_year)
        buyMonth = view.findViewById(R.id.buy_month)
        eventTime = view.findViewById(R.id.event_time)
        tvYearPrice = view.findViewById(R.id.year_price)
        tvYearPriceOrigin = view.findViewById(R.id.year_price_origin)
        tvMonthPrice = view.findViewById(R.id.month_price)
        tvMonthPriceOrigin = view.findViewById(R.id.month_price_origin)
        unlimitedPrice = view.findViewById(R.id.unlimited_price)
        tvUnlimitedPriceOrigin = view.findViewById(R.id.unlimited_price_origin)
        // Adds the strike-through flag to the original prices and keeps the other paint flags.
        tvYearPriceOrigin.paintFlags = tvYearPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvMonthPriceOrigin.paintFlags = tvMonthPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvUnlimitedPriceOrigin.paintFlags = tvUnlimitedPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        this.activity?.let {
            rewardedAd.load(it, null)
        }

        // Computes the same dates as isSwimEventActive and shows them as month/day. With the
        // defaults the label reads "6 / 1 - 6 / 7", because the zero-based month index 5 plus 1
        // gives 6.
        eventTime.run {
            val startTime = PrefUtils.getLong("prefSwimEventStartAt") * 1000
            val endTime = PrefUtils.getLong("prefSwimEventEndAt") * 1000

            val sta = Calendar.getInstance()
            if (startTime == 0L) {
                sta.set(Calendar.MONTH, 5)
                sta.set(Calendar.DATE, 1)
                sta.set(Calendar.HOUR_OF_DAY, 0)
                sta.set(Calendar.MINUTE, 0)
                sta.set(Calendar.SECOND, 0)
            } else {
                sta.timeInMillis = startTime
            }
            val end = Calendar.getInstance()
            if (endTime == 0L) {
                end.set(Calendar.MONTH, 5)
                end.set(Calendar.DATE, 7)
                end.set(Calendar.HOUR_OF_DAY, 0)
                end.set(Calendar.MINUTE, 0)
                end.set(Calendar.SECOND, 0)
            } else {
                end.timeInMillis = endTime
            }
            text = "${sta.get(Calendar.MONTH) + 1} / ${sta.get(Calendar.DATE)} - ${end.get(Calendar.MONTH) + 1} / ${end.get(Calendar.DATE)}"
        }


        card1 = view.findViewById(R.id.swim_card_item_1)
        card2 = view.findViewById(R.id.swim_card_item_2)
        card3 = view.findViewById(R.id.swim_card_item_3)
        card4 = view.findViewById(R.id.swim_card_item_4)
        card5 = view.findViewById(R.id.swim_card_item_5)
        card6 = view.findViewById(R.id.swim_card_item_6)
        card7 = view.findViewById(R.id.swim_card_item_7)
        card8 = view.findViewById(R.id.swim_card_item_8)
        card9 = view.findViewById(R.id.swim_card_item_9)

        val prefTaskUnlockIdSet = PrefUtils.getStringSet(activity, "prefSwimTaskUnlockIdSet")

        // While the event is open, the get-more block starts animating after layout. After the
        // event, nine or more unlocked tasks give the get-more button the disabled big look.
        if (isSwimEventActive()) {
            clGetMore.post(AnimationRunnable(this, 3))
        } else {
            if (prefTaskUnlockIdSet.size >= 9) {
                setButtonBackground(tvGetMore, isPurchaseAvailable = false, isBig = true)
            }
        }

        btnClose = view.findViewById(R.id.btn_back)

        // The numeric arguments are passed to the listener classes as they stand.
        buyUnlimited.setOnClickListener(BuyUnlimitedClickListener(12, this, activity))
        buyYear.setOnClickListener(BuyYearClickListener(6, this, activity))
        buyMonth.setOnClickListener(BuyMonthClickListener(15, this, activity))

        // Create the ViewModel
        val factory = PaintingListViewModelFactory(activity.application, "ovHt2bYTjV", "")
        // The ViewModel is scoped to this fragment, so the paged list is reloaded for each new
        // dialog instance.
        val viewModel = ViewModelProvider(this, factory).get(PaintingListViewModel::class.java)

        // Handles SUCCESS results only; every other status is ignored.
        viewModel.pagedList().observe(viewLifecycleOwner, Observer { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    // Saves the ids of the loaded tasks. Below Android O it writes through
                    // PrefUtils, and on O and above it writes the set directly into the
                    // "misc_prefs" preferences.
                    result.data?.snapshot()?.let { list ->
                        list.map { it.id }.toSet().let {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                PrefUtils.putStringSet(it, "prefSwimTaskIdSet")
                            } else {
                                val spUtilSetStringSet: SharedPreferences = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                                spUtilSetStringSet.edit().putStringSet("prefSwimTaskIdSet", it as MutableSet<String>).apply()
                            }
                        }
                    }
                    isLoadingTasks = true
                    // Clearing and refilling cardItems under the lock keeps other readers from
                    // seeing a half-built list.
                    synchronized(cardItems) {
                        cardItems.clear()
                        // The unlock set is copied into a new HashSet, so the membership checks
                        // below do not work on the instance returned by SharedPreferences.
                        val prefTaskUnlockIdSet = HashSet(activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getStringSet("prefSwimTaskUnlockIdSet", LinkedHashSet())!!)
                        // When the number of unlocked ids equals the number of loaded tasks, the
                        // start and get-more blocks are hidden and the congratulations text is
                        // shown. A null list never matches.
                        if (prefTaskUnlockIdSet.size == result.data?.size) {
                            clStart.visibility = View.GONE
                            clGetMore.visibility = View.GONE
                            tvCongrats.visibility = View.VISIBLE
                        }
                        // Cards are matched to tasks by position. A tenth task or any later one
                        // would be bound onto card1 again, through getCardView's fallback.
                        result.data?.forEachIndexed { index, brief ->
                            val cardView = getCardView(this@SwimEventFragment, index)
                            val previewView = cardView.findViewById<ImageView>(R.id.iv_preview)
                            val borderView = cardView.findViewById<ImageView>(R.id.iv_border)
                            // The lock icon and the border are exact opposites: locked cards show
                            // the lock, and unlocked cards show the border.
                            cardView.findViewById<ImageView>(R.id.iv_lock).visibility = if (prefTaskUnlockIdSet.contains(brief.id)) View.GONE else View.VISIBLE
                            borderView.visibility = if (prefTaskUnlockIdSet.contains(brief.id)) View.VISIBLE else View.GONE
                            if (!prefTaskUnlockIdSet.contains(brief.id)) {
                                cardItems.add(BriefCache(brief, cardView))
                            }

                            // Prefer the saved preview, then the contour image, when the file exists
                            val filePath = this@SwimEventFragment.activity?.let {
                                val previewPath = PaintingTask.getPreviewPath(it, brief.id)
                                val contourImagePath = PaintingTask.getContourImagePath(it, brief.id)
                                if (!TextUtils.isEmpty(previewPath) && File(previewPath).exists()) {
                                    previewPath
                                } else if (!TextUtils.isEmpty(contourImagePath) && File(contourImagePath).exists()) {
                                    contourImagePath
                                } else {
                                    null
                                }
                            }
                            // Glide is only called while the fragment is alive.
                            if (FragmentUtils.isAlive(this@SwimEventFragment)) {
                                // Done tasks show the finished preview. Processing tasks show the
                                // local preview or contour file if it exists, otherwise the clean
                                // preview. None shows the clean preview, and any other status
                                // loads nothing.
                                when (brief.executeStatus) {
                                    ExecuteStatus.Done -> {
                                        Glide.with(this).load(brief.previewFinish).into(previewView)
                                    }
                                    ExecuteStatus.Processing -> {
                                        if (filePath != null && File(filePath).exists()) {
                                            Glide.with(this).load(filePath).into(previewView)
                                        } else {
                                            Glide.with(this).load(brief.previewClean).into(previewView)
                                        }
                                    }
                                    ExecuteStatus.None -> {
                                        Glide.with(this).load(brief.previewClean).into(previewView)
                                    }
                                    else -> Unit
                                }
                            }

                            // Only unlocked cards are enabled. Locked ones still get a listener,
                            // but a disabled view does not deliver clicks.
                            cardView.isEnabled = prefTaskUnlockIdSet.contains(brief.id)
                            cardView.setOnClickListener(CardClickListener(11, this@SwimEventFragment, brief))
                        }
                    }
                    // This is reached only on success, so after a non-success result the flag
                    // keeps its last value.
                    isLoadingTasks = false
                }
                else -> Unit
            }
        })
        val shellViewModelFactory = ShellViewModelFactory(activity.application, 3)
        shellViewModel = ViewModelProviders.of(this, shellViewModelFactory).get(ShellViewModel::class.java)
        // This observes against the fragment rather than viewLifecycleOwner, so the observer lives
        // until the fragment is destroyed.
        shellViewModel.shellCount.observe(this, ShellCountObserver(this@SwimEventFragment, 8))

        tvStart.setOnClickListener(StartClickListener(6, this, activity))
        tvGetMore.setOnClickListener(GetMoreClickListener(12, this, activity))
        btnClose.setOnClickListener(CloseClickListener(this, 1))

        this.activity?.run {
            // Scoped to the activity, so this billing ViewModel is shared with other fragments of
            // that activity; the observers are tied to this dialog's view.
            mBillingViewModel = ViewModelProvider(this).get(CouponViewModel::class.java).apply {
                skuList.observe(viewLifecycleOwner, skuListObserver)
                purchased.observe(viewLifecycleOwner, purchasedObserver)
            }
        }

        // Logs the show event with the "from" argument, or an empty string when the argument is
        // missing.
        Analytics.logEvent(BundleFactory.bundleOf("from", arguments?.getString("from") ?: ""), "BikiniEvent_show")
    }

    /**
     * Shakes one block up and down by 6 dp, three times each way, and repeats endlessly with a 500
     * ms pause between runs.
     */
    fun shakeButton() {
        val view = if (scrollY < 300) clGetMore else clStart
        val scope = viewLifecycleOwner.lifecycleScope
        // Thirteen keyframes over 1300 ms give 12 equal steps of about 108 ms each, and a linear
        // interpolator keeps the speed even.
        ObjectAnimator.ofFloat(view, "translationY",
                0f,
                DimenUtils.dpToPx(-6f),
                0f,
                DimenUtils.dpToPx(6f),
                0f,
                DimenUtils.dpToPx(-6f),
                0f,
                DimenUtils.dpToPx(6f),
                0f,
                DimenUtils.dpToPx(-6f),
                0f,
                DimenUtils.dpToPx(6f),
                0f
        ).apply {
            duration = 1300
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit
                // Each run schedules the next one 500 ms after it ends, switching back to the main
                // thread because it moves a view. The view's scope ends the chain with the view.
                override fun onAnimationEnd(animation: Animator) {
                    scope.launch {
                        delay(500)
                        withContext(Dispatchers.Main) {
                            shakeButton()
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit
            })
        }.start()
    }

    /**
     * Does nothing when TaskLaunchGuard blocks the id or the fragment has no activity.
     */
    fun openTask(brief: PaintingTaskBrief) {
        val id = brief.id

        if (TaskLaunchGuard.instance.isBlocked(id)) {
            return
        }

        activity?.let {
            // Stores the preview data for the painting screen before it opens. A missing gif or
            // designer name becomes an empty string, and taskType 1 sets the last flag.
            PaintingApplication.setPaintingPreview(brief.gifPreview ?: "", brief.getPreview(false, false), brief.designerName
                    ?: "", brief.taskType == 1)
            // On a restricted device this throws instead of opening the painting screen.
            if (DeviceFeatures.isRestricted()) {
                throw RuntimeException("Should not be here")
            } else {
                // Opens the painting screen with the source tag "swim_event" and the brief's theme
                // and module data.
                it.startActivity(PaintingTaskActivity.createIntent(it, id, "swim_event", brief.themeKey,
                        brief.themeName,
                        brief.themeBrief,
                        brief.themePreview,
                        brief.moduleKey))
            }
        }
    }

    lateinit var tvShellCount: TextView
    lateinit var tvGetMore: TextView
    lateinit var tvStart: TextView
    lateinit var tvCongrats: TextView
    lateinit var clStart: View
    lateinit var clGetMore: View
    lateinit var buyUnlimited: TextView
    lateinit var buyYear: TextView
    lateinit var buyMonth: TextView
    lateinit var eventTime: TextView

    lateinit var card1: View
    lateinit var card2: View
    lateinit var card3: View
    lateinit var card4: View
    lateinit var card5: View
    lateinit var card6: View
    lateinit var card7: View
    lateinit var card8: View
    lateinit var card9: View

    lateinit var tvYearPrice: TextView
    lateinit var tvYearPriceOrigin: TextView

    lateinit var tvMonthPrice: TextView
    lateinit var tvMonthPriceOrigin: TextView

    lateinit var shellViewModel: ShellViewModel

    var rewardClaimed: Boolean = false

    /**
     * Passed to an unlock dialog as its action. It shows the fragment's rewarded ad if it has
     * loaded and closes the dialog; otherwise it shows an unlock-failed toast and leaves the
     * dialog open.
     */
    class UnlockAdCallback constructor(
            private val fragment: SwimEventFragment,
            private val dialog: UnlockCardDialog,
            private val activity: FragmentActivity
    ) : () -> Unit {
        override fun invoke() {
            if (fragment.rewardedAd.isLoaded()) {
                fragment.activity?.let { activity ->
                    fragment.rewardedAd.show(activity, UnlockRewardListener(fragment))
                }
                // The dialog is dismissed even when the fragment has lost its activity and no ad
                // was shown.
                dialog.dismissAllowingStateLoss()
            } else {
                ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The purchased and sku-list observers are created with the fragment and attached to the
     * billing ViewModel in onViewCreated.
     */
    val purchasedObserver = PurchasedObserver(this, 8)

    val skuListObserver = SkuListObserver(this, 10)

    /**
     * Starts a purchase for the chosen product. Nothing happens when the fragment is detached or
     * when either the sku or the sku type is null or empty.
     */
    fun onSkuPurchased(purchase: SkuPurchase) {
        FragmentUtils.log(TAG, "notifySkuPurchased, purchase: $purchase")
        val activity = activity ?: return
        var purchaseType: String? = null
        var skuType: String? = null
        if (!TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.skuType)) {
            purchaseType = purchase.sku!!
            skuType = purchase.skuType!!
            // A subscription product is refused, and the dialog closed, when the user is already
            // subscribed.
            if (SkuConfig.getSubscriptionSkus().contains(purchaseType)) {
                if (mBillingViewModel.isSubscribed()) {
                    ToastHelper.makeText(activity, R.string.toast_message_already_subscribe, Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                    return
                }
            } else if (SkuConfig.isUnlimitedHintsSku(purchaseType)) {
                // An unlimited-hints product is refused in the same way when unlimited hints are
                // already owned.
                if (mBillingViewModel.hasUnlimitedHints()) {
                    ToastHelper.makeText(activity, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                    return
                }
            }
            // Any other product, or one not yet owned, goes straight to the billing flow with its
            // sku and type.
            mBillingViewModel.purchase(activity, purchaseType, skuType)
        }
    }
}
