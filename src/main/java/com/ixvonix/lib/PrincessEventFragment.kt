/*
 * Shows the princess event as a full-screen dialog with seven task views (one hidden, six
 * visible), three floating buttons and a date range read from its arguments. onCreate loads the ad
 * manager and subscribes to billing data. onViewCreated binds the views, sets the click listeners
 * and observes the painting list, the shared processing-task set and the unlock tasks. onResume
 * refreshes the buttons and lock flags from the shared PrincessEventInfo singleton, and onPause
 * cancels the countdown and marks the page as paused. openPaintingTask launches a task, and
 * showUnlockDialog puts that launch behind an unlock dialog.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PrincessEventInfo
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import com.norsalix.art.view.PrincessEventTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger

class PrincessEventFragment : BaseDialogFragment() {

    companion object {
        val TAG: String = PrincessEventFragment::class.java.simpleName

        // Starts the activity through SafeDK's ad click detection.
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            // A null intent returns here without error, so nothing is started and the caller is
            // not told.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // The intent goes through click detection before the activity starts.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }

    /**
     * Set to true in onResume and false in onPause, so it tells whether the page is currently in
     * the foreground.
     */
    var isPageResumed: Boolean = false
    lateinit var billingViewModel: CouponViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * Assigned elsewhere. onPause cancels it, and it is not restarted in this class.
     */
    var countDownTimer: EventCountDownTimer? = null
    var animationRunning: Boolean = false
    /**
     * openPaintingTask refuses any ID held here. The set drops duplicates and keeps insertion
     * order.
     */
    val processingTaskIds: MutableSet<String> = LinkedHashSet()
    var unlockTasks: List<UnlockTaskInfo>? = ArrayList()
    var eventTracker: AdManager = AdManagerFactory.create()
    /**
     * Created lazily on its first start in updateButtonStates. The seven values make three
     * shrink-and-return pulses of about 333 ms each, run once after a 500 ms delay.
     */
    private val startButtonAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1.0F, 0.9F, 1.0F, 0.9F, 1.0F, 0.9F, 1.0F)
            .apply {
                addUpdateListener(ButtonPulseUpdateListener(this@PrincessEventFragment, 3))
                addListener(ButtonPulseAnimatorListener(this@PrincessEventFragment))
                repeatCount = 0
                startDelay = 500
                duration = 1000
            }
    }
    val refreshListener = RefreshListener(this, 3)

    lateinit var tvDate: AppCompatTextView
    lateinit var princessTaskView1: PrincessEventTaskView
    lateinit var princessTaskView2: PrincessEventTaskView
    lateinit var princessTaskView3: PrincessEventTaskView
    lateinit var princessTaskView4: PrincessEventTaskView
    lateinit var princessTaskView5: PrincessEventTaskView
    lateinit var princessTaskView6: PrincessEventTaskView
    lateinit var princessTaskViewHidden: PrincessEventTaskView
    lateinit var ivClose: AppCompatImageView
    lateinit var vgGetMore: ViewGroup
    lateinit var tvGetMore: AppCompatTextView
    lateinit var vgStart: ViewGroup
    lateinit var tvStart: AppCompatTextView
    lateinit var tvX: AppCompatTextView
    lateinit var tvStartCount: AppCompatTextView
    lateinit var vgPurchase: ViewGroup
    lateinit var tvPrice: AppCompatTextView
    lateinit var rewardTaskAnimationView: ConstellationsRewardTaskAnimationView;
    lateinit var loadingView: View;

    /**
     * Index 0 is the hidden task and 1 to 6 are the visible ones. Any other index gives null,
     * which is why every loop runs 0 until 7 and checks for null.
     */
    fun getPrincessTaskView(taskIndex: Int): PrincessEventTaskView? {
        return when (taskIndex) {
            0 -> princessTaskViewHidden
            1 -> princessTaskView1
            2 -> princessTaskView2
            3 -> princessTaskView3
            4 -> princessTaskView4
            5 -> princessTaskView5
            6 -> princessTaskView6
            else -> null
        }
    }

    /**
     * Returns early when the fragment is detached or the task is already being processed.
     * Otherwise it sets the preview and then launches the painting screen.
     */
    fun openPaintingTask(brief: PaintingTaskBrief) {
        val activity = activity ?: return
        val id = brief.id
        if (processingTaskIds.contains(id)) {
            LogUtils.logMessage("Task ", id, " is in processing.", TAG)
            return
        }
        // A null gif preview or designer name becomes an empty string. The last argument is true
        // only when taskType is 1.
        PaintingApplication.setPaintingPreview(
            brief.gifPreview ?: "",
            brief.getPreview(false, false),
            brief.designerName ?: "",
            brief.taskType == 1
        )
        // On a restricted device this throws instead of launching, so callers must not reach this
        // point there.
        if (DeviceFeatures.isRestricted()) {
            throw RuntimeException("Should not be here")
        }
        startActivitySafely(activity, PaintingTaskActivity.createIntent(activity, id, "princess_event"))
        // The reward animation is hidden only after the launch call returns.
        rewardTaskAnimationView.visibility = View.GONE
    }

    fun hideLoadingView() {
        loadingView.visibility = View.GONE
    }

    /**
     * Scans all seven views for the ID. If several match, the last one's preview and type win, and
     * the type falls back to 1 when the brief is missing. With no match, no dialog is shown and
     * the highlight is left unchanged.
     */
    fun showUnlockDialog(taskId: String) {
        var taskType = 1
        var previewUrl: String? = null
        for (i in 0 until 7) {
            val view = getPrincessTaskView(i)
            if (view != null && view.taskBrief?.id == taskId) {
                previewUrl = view.taskBrief?.getPreview(false, false)
                taskType = view.taskBrief?.taskType ?: 1
            }
        }
        if (previewUrl != null) {
            val dialog = PrincessEventUnlockDialog()
            // Not cancelable, so the only way out is through the dialog itself.
            dialog.isCancelable = false
            val bundle = bundleOf("preview_url" to previewUrl, "task_id" to taskId)
            bundle.putInt("task_type", taskType)
            dialog.arguments = bundle
            // Scans the views again when the unlock fires, so it opens whatever brief the views
            // hold at that moment rather than the one found above.
            dialog.onUnlockListener = {
                for (i in 0 until 7) {
                    val view = getPrincessTaskView(i)
                    if (view != null) {
                        val taskBrief = view.taskBrief
                        if (taskBrief != null && taskBrief.id == taskId) {
                            openPaintingTask(taskBrief)
                        }
                    }
                }
            }
            dialog.show(childFragmentManager, "princess_event_unlock")
            // Passing null clears the highlight on every task once the dialog is up.
            highlightTask(null)
        }
    }

    /**
     * Example: 250 hearts gives an inactive start button. 300 or more with tasks still locked
     * activates it and restarts the pulse on every call.
     */
    fun updateButtonStates() {
        val canGetMore = !PrincessEventInfo.princessEventInfo.isAllUnlocked
        vgGetMore.isEnabled = canGetMore
        tvGetMore.isEnabled = canGetMore
        val allUnlocked = PrincessEventInfo.princessEventInfo.isAllUnlocked
        // Starting needs at least 300 hearts.
        val canStart = PrincessEventInfo.princessEventInfo.heartCount >= 300 && !allUnlocked
        vgStart.isActivated = canStart
        if (canStart) {
            startButtonAnimator.start()
        }
        // When all tasks are unlocked, the start label and count are hidden and tvX shows the
        // unlocked-all text, so the count is left stale.
        if (allUnlocked) {
            tvStart.visibility = View.GONE
            tvStartCount.visibility = View.GONE
            tvX.text = getString(R.string.princess_event_unlocked_all)
        } else {
            tvStartCount.isEnabled = canStart
            tvStartCount.text = PrincessEventInfo.princessEventInfo.heartCount.toString()
        }
        val canPurchase = !PrincessEventInfo.princessEventInfo.isAllUnlocked
        vgPurchase.isEnabled = canPurchase
        tvPrice.isEnabled = canPurchase
    }

    /**
     * A null taskId clears the highlight on every view, because a match needs a non-null ID.
     */
    fun highlightTask(taskId: String?) {
        for (i in 0 until 7) {
            val view = getPrincessTaskView(i)
            if (view != null) {
                val id = view.taskBrief?.id
                view.setHighlight(taskId != null && id == taskId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for it to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)

        // The ad manager is loaded only if an activity is attached.
        activity?.let {
            eventTracker.load(it, null)
        }

        billingViewModel = ViewModelProvider(this).get(CouponViewModel::class.java)
        // Both observers are bound to the fragment's lifecycle rather than the view's.
        billingViewModel.productsLiveData.observe(this, Observer(BillingProductsHandler(this)))
        billingViewModel.purchaseLiveData.observe(this, Observer(PurchaseStateHandler(this)))

        // The show event is logged only when the caller supplied a source.
        arguments?.getString("extra_from")?.let {
            Analytics.logEvent(bundleOf("from" to it), "PrincessEvent_show")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_princess_event, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ad manager is destroyed together with the view, while it was loaded in onCreate.
        eventTracker.destroy()
    }

    override fun onPause() {
        super.onPause()
        isPageResumed = false
        countDownTimer?.cancel()
        animationRunning = false
        // The ad manager is told the page has left the foreground, matching the true set in
        // onResume.
        eventTracker.isForeground = false
    }

    override fun onResume() {
        super.onResume()
        isPageResumed = true
        // Recomputed on every resume, so changes made to the unlock state while paused appear on
        // return.
        updateButtonStates()
        for (i in 0 until 7) {
            getPrincessTaskView(i)?.let { view ->
                val unlockedTaskIdList = PrincessEventInfo.princessEventInfo.unlockedTaskIdList
                // A view with no brief passes a null ID, which is not in the list, so that view
                // shows as locked.
                view.setLock(!unlockedTaskIdList.contains(view.taskBrief?.id))
            }
        }
        eventTracker.isForeground = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When detached, this returns before any view is bound, and the lateinit fields stay
        // unset.
        val activity = activity ?: return

        tvDate = view.findViewById(R.id.tv_date)
        princessTaskView1 = view.findViewById(R.id.princess_task_1)
        princessTaskView2 = view.findViewById(R.id.princess_task_2)
        princessTaskView3 = view.findViewById(R.id.princess_task_3)
        princessTaskView4 = view.findViewById(R.id.princess_task_4)
        princessTaskView5 = view.findViewById(R.id.princess_task_5)
        princessTaskView6 = view.findViewById(R.id.princess_task_6)
        princessTaskViewHidden = view.findViewById(R.id.princess_task_hidden)
        vgGetMore = view.findViewById(R.id.cl_floating_button_left)
        tvGetMore = view.findViewById(R.id.tv_get_more)
        vgStart = view.findViewById(R.id.cl_floating_button_center)
        tvStart = view.findViewById(R.id.tv_start)
        tvX = view.findViewById(R.id.tv_x)
        tvStartCount = view.findViewById(R.id.tv_start_count)
        vgPurchase = view.findViewById(R.id.ll_floating_button_right)
        tvPrice = view.findViewById(R.id.tv_price)
        ivClose = view.findViewById(R.id.iv_close)
        rewardTaskAnimationView = view.findViewById(R.id.reward_animation_view)
        loadingView = view.findViewById(R.id.loading)

        val startDate = arguments?.getString("extra_start_date") ?: "2023/4/28"
        val endDate = arguments?.getString("extra_end_date") ?: "2023/5/5"
        // The date splits on "/" into three integers and the first is dropped. Fewer than three
        // parts or a non-numeric part throws here.
        val (_, st_month, st_day) = startDate.split("/").map { it.toInt() }
        val (_, en_month, en_day) = endDate.split("/").map { it.toInt() }
        tvDate.text =
            getString(R.string.easter_date, st_month, st_day, en_month, en_day)

        vgGetMore.setOnClickListener(GetMoreClickListener(12, this, activity))
        vgStart.setOnClickListener(StartClickListener(8, this, activity))
        vgPurchase.setOnClickListener(PurchaseClickListener(9, this, activity))
        ivClose.setOnClickListener(CloseClickListener(this, 5))

        // The painting list is scoped to this fragment. The processing-task and unlock view models
        // are scoped to the activity, so they are shared with other screens of that activity.
        this.activity?.let { parentActivity ->
            val viewModel = ViewModelProvider(
                this,
                PaintingListViewModelFactory(parentActivity.application, "5iKwYwQcOQ", "")
            )
                .get(PaintingListViewModel::class.java)
            viewModel.pagedList().observe(this, PrincessTaskListObserver(3, this, parentActivity))

            ViewModelProvider(parentActivity).get(ProcessingTaskSetViewModel::class.java).processingTasks
                .observe(this, Observer(ProcessingTaskHandler(this)))

            unlockTaskViewModel =
                ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)
            unlockTaskViewModel.unlockTasks()
                .observe(this, Observer(UnlockTaskHandler(this)))
        }
    }

    /**
     * newInstance builds a non-cancelable fragment. It uses the same argument keys that onCreate
     * and onViewCreated read.
     */
    object Factory {
        @JvmStatic
        fun newInstance(event: EventItem, from: String) = PrincessEventFragment().apply {
            isCancelable = false
            arguments = Bundle().apply {
                putString("extra_start_date", event.startDate)
                putString("extra_end_date", event.endDate)
                putString("extra_from", from)
            }
        }
    }

    /**
     * A dismiss listener that does nothing when called.
     */
    class NoOpListener : BaseEventDialog.OnDismissListener {
        override fun onDismiss() {}
    }
}
