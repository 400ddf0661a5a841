/*
 * Hosts a non-cancelable dialog for a twelve-constellation event, showing the event dates, twelve
 * constellation views with matching task cards, a star redeem control, and share, download and
 * gift buttons. Redeeming picks an unredeemed ConstellationType, whose ordinal indexes both rows
 * of views, and plays a card-reveal animation. Tapping a task goes through onTaskClicked, which
 * opens a detail dialog, loads an ad first, or starts PaintingTaskActivity. Task data comes from
 * three sources observed in onViewCreated. The star view, get-more-stars hint and buttons are
 * refreshed on resume, after redeeming and after a video reward. Every view field is lateinit and
 * can only be used once onViewCreated has run.
 */
package com.ixvonix.lib

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ConstellationView
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import com.norsalix.art.view.ConstellationsStarView
import com.norsalix.art.view.ConstellationsTaskView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConstellationsFragment : BaseDialogFragment() {

    companion object {
        private val TAG: String = ConstellationsFragment::class.java.simpleName
        /**
         * Evaluated on first access only, so the special mode stays fixed for the rest of the
         * process; it selects the dark or light layout and the gift image variant.
         */
        private val specialModeLazy: Lazy<Boolean> = lazy(ExcludedModesCheck)
        fun isSpecialEnabled(): Boolean = specialModeLazy.value

        /**
         * The dialog cannot be dismissed by back or outside taps, and the three argument keys set
         * here are read back in onCreate and onViewCreated.
         */
        fun newInstance(event: EventItem, from: String): ConstellationsFragment {
            return ConstellationsFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putString("extra_start_date", event.startDate)
                    putString("extra_end_date", event.endDate)
                    putString("extra_from", from)
                }
            }
        }

        /**
         * Sharing needs an AppCompatActivity, and the share block then runs on the IO dispatcher;
         * any other activity type only gets a failure toast.
         */
        suspend fun shareImage(activity: FragmentActivity) {
            if (activity is AppCompatActivity) {
                withContext(Dispatchers.IO, ShareArtworkBlock(activity, null))
            } else {
                ToastHelper.makeText(activity, R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Follows the same pattern as shareImage, using the download block and the
         * download-failure toast.
         */
        suspend fun downloadImage(activity: FragmentActivity) {
            if (activity is AppCompatActivity) {
                withContext(Dispatchers.IO, DownloadArtworkBlock(activity, null))
            } else {
                ToastHelper.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Emptied by clearCache, which onDestroyView calls.
     */
    private val cache: MutableMap<Any, Any> = mutableMapOf()
    private lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * One ad loader per fragment instance. It is preloaded in onCreate, loaded again with a
     * callback for locked tasks in onTaskClicked, told the foreground state in onResume and
     * onPause, and destroyed in onDestroyView.
     */
    internal val adLoader: AdManager = AdManagerFactory.create()
    private lateinit var tvDate: AppCompatTextView
    private lateinit var constellationsView1: ConstellationView
    private lateinit var constellationsView2: ConstellationView
    private lateinit var constellationsView3: ConstellationView
    private lateinit var constellationsView4: ConstellationView
    private lateinit var constellationsView5: ConstellationView
    private lateinit var constellationsView6: ConstellationView
    private lateinit var constellationsView7: ConstellationView
    private lateinit var constellationsView8: ConstellationView
    private lateinit var constellationsView9: ConstellationView
    private lateinit var constellationsView10: ConstellationView
    private lateinit var constellationsView11: ConstellationView
    private lateinit var constellationsView12: ConstellationView
    internal lateinit var constellationsStarView: ConstellationsStarView
    private lateinit var constellationsTaskView1: ConstellationsTaskView
    private lateinit var constellationsTaskView2: ConstellationsTaskView
    private lateinit var constellationsTaskView3: ConstellationsTaskView
    private lateinit var constellationsTaskView4: ConstellationsTaskView
    private lateinit var constellationsTaskView5: ConstellationsTaskView
    private lateinit var constellationsTaskView6: ConstellationsTaskView
    private lateinit var constellationsTaskView7: ConstellationsTaskView
    private lateinit var constellationsTaskView8: ConstellationsTaskView
    private lateinit var constellationsTaskView9: ConstellationsTaskView
    private lateinit var constellationsTaskView10: ConstellationsTaskView
    private lateinit var constellationsTaskView11: ConstellationsTaskView
    private lateinit var constellationsTaskView12: ConstellationsTaskView
    private lateinit var ivGiftImage: AppCompatImageView
    private lateinit var tvShare: AppCompatTextView
    private lateinit var tvDownload: AppCompatTextView
    private lateinit var ivClose: AppCompatImageView
    private lateinit var tvGetMoreStars: AppCompatTextView
    private lateinit var rewardTaskAnimationView: ConstellationsRewardTaskAnimationView
    /**
     * Ids of tasks currently being processed; tapping one of these only logs a message instead of
     * opening it.
     */
    internal val processingIds: MutableSet<String> = mutableSetOf()
    internal lateinit var loadingView: View
    /**
     * Tasks already unlocked; a locked task whose id appears here opens without an ad.
     */
    internal var unlockTasks: List<UnlockTaskInfo> = emptyList()
    /**
     * Follows onResume and onPause so the get-more-stars animation only runs while the fragment is
     * resumed.
     */
    private var isResumed = false
    /**
     * The running hint animator, kept so each update can cancel it before starting another one or
     * hiding the hint.
     */
    private var getMoreStarsAnimator: ObjectAnimator? = null

    /**
     * Maps a ConstellationType ordinal from 0 to 11 to its view, so the enum order must match the
     * layout order; any other index gives null. Calling it before onViewCreated throws, because
     * the fields are lateinit.
     */
    fun getConstellationView(i: Int): ConstellationView? = when (i) {
        0 -> constellationsView1
        1 -> constellationsView2
        2 -> constellationsView3
        3 -> constellationsView4
        4 -> constellationsView5
        5 -> constellationsView6
        6 -> constellationsView7
        7 -> constellationsView8
        8 -> constellationsView9
        9 -> constellationsView10
        10 -> constellationsView11
        11 -> constellationsView12
        else -> null
    }

    /**
     * Uses the same ordinal-to-view mapping for the task cards; playRewardAnimation reads the task
     * to reveal from here.
     */
    fun getTaskView(i: Int): ConstellationsTaskView? = when (i) {
        0 -> constellationsTaskView1
        1 -> constellationsTaskView2
        2 -> constellationsTaskView3
        3 -> constellationsTaskView4
        4 -> constellationsTaskView5
        5 -> constellationsTaskView6
        6 -> constellationsTaskView7
        7 -> constellationsTaskView8
        8 -> constellationsTaskView9
        9 -> constellationsTaskView10
        10 -> constellationsTaskView11
        11 -> constellationsTaskView12
        else -> null
    }

    /**
     * Opens the painting screen for a task unless its id is in processingIds. The preview, GIF
     * preview and designer name go to PaintingApplication first, with the last flag true only when
     * taskType is 1.
     */
    fun openTaskDirectly(brief: PaintingTaskBrief) {
        val activity = activity ?: return
        val id = brief.id
        if (processingIds.contains(id)) {
            LogUtils.logMessage("Task ", id, " is in processing.", TAG)
        } else {

            // Store the preview info before the task screen opens
            val gifPreview = brief.gifPreview ?: ""
            val preview = brief.getPreview(false, false)
            val designerName = brief.designerName ?: ""
            PaintingApplication.setPaintingPreview(gifPreview, preview, designerName, brief.taskType == 1)
            // On restricted devices the method throws a RuntimeException rather than opening the
            // task.
            if (DeviceFeatures.isRestricted()) {
                throw RuntimeException("Should not be here")
            } else {
                // Start PaintingTaskActivity directly
                activity.startActivity(PaintingTaskActivity.createIntent(activity, id, "constellations"))
                // The reward card is hidden once the task screen is launched, so it is gone when
                // the user comes back.
                rewardTaskAnimationView.setVisibility(View.GONE)
                return
            }
        }
    }

    /**
     * Routes a task tap. For example, a task that is not Done, with reward ads on, its id absent
     * from unlockTasks and the ad_special_card placement enabled, shows loadingView and loads an
     * ad whose callback gets the brief. If the placement is disabled, the id is already unlocked,
     * or reward ads are off, the task opens directly.
     */
    fun onTaskClicked(brief: PaintingTaskBrief) {
        val activity = activity ?: return
        // A finished task opens a detail dialog instead, and only while the fragment is added,
        // because the dialog is shown through childFragmentManager.
        if (brief.executeStatus == ExecuteStatus.Done) {
            if (isAdded) {
                val id = brief.id
                if (processingIds.contains(id)) {
                    LogUtils.logMessage("Task ", id, " is in processing.", TAG)
                    return
                }
                val taskDetailDialog = TaskDetailDialog.newInstance(id, brief, 2)
                taskDetailDialog.isCancelable = false
                taskDetailDialog.show(childFragmentManager, "task_detail_dialog")
            }
        } else {
            if (AdFlags.rewardAdsEnabled) {
                val matched = unlockTasks.any { it.taskId == brief.id }
                if (!matched) {
                    if (!AdPlacements.isAdEnabled(activity, "ad_special_card", true)) {
                        openTaskDirectly(brief)
                        return
                    }
                    val activity1 = getActivity() ?: return
                    // The spinner is shown before the load starts, and nothing in this method
                    // hides it again.
                    loadingView.setVisibility(View.VISIBLE)
                    adLoader.load(activity1, SpecialCardAdCallback(this, activity1, brief))
                    return
                }
            }
            openTaskDirectly(brief)
        }
    }

    /**
     * Reveals the task card for a newly redeemed constellation. It unlocks the task view, fills
     * the reward overlay with the constellation and task, and runs a three-phase card animation.
     * It returns early if the ordinal has no task view or that view has no task yet.
     */
    fun playRewardAnimation(constellation: ConstellationType) {
        val view = getTaskView(constellation.ordinal) ?: return
        val taskBrief = view.taskBrief ?: return
        view.setLock(false)
        rewardTaskAnimationView.setConstellation(constellation)
        rewardTaskAnimationView.setTask(taskBrief)
        rewardTaskAnimationView.backgroundView.setVisibility(View.VISIBLE)
        rewardTaskAnimationView.lightView.setVisibility(View.VISIBLE)
        // Pivots are converted from dp to pixels so the scale origin falls at the same point at
        // any screen density.
        rewardTaskAnimationView.cardBackView.setPivotX(DimenUtils.dpToPx(174.0f))
        rewardTaskAnimationView.cardBackView.setPivotY(DimenUtils.dpToPx(174.0f))
        rewardTaskAnimationView.cardBackView.setScaleX(1.0f)
        rewardTaskAnimationView.cardFrontView.setPivotX(DimenUtils.dpToPx(120.0f))
        // The front card starts collapsed and the title and action start invisible for the
        // animation below to bring in. The back card's scaleX of 1 is replaced by the first phase,
        // which starts both scales at 0.
        rewardTaskAnimationView.cardFrontView.setScaleX(0.0f)
        rewardTaskAnimationView.titleView.setAlpha(0.0f)
        rewardTaskAnimationView.actionView.setAlpha(0.0f)
        rewardTaskAnimationView.setVisibility(View.VISIBLE)

        // Phase 1, lasting 1000 ms: the back card grows from nothing in both axes while fading
        // from half to full opacity.
        val animator = ObjectAnimator.ofFloat(rewardTaskAnimationView.cardBackView, "alpha", 0.5f, 1.0f)
        animator.setDuration(1000L)

        val animator2 = ObjectAnimator.ofFloat(rewardTaskAnimationView.cardBackView, "scaleX", 0.0f, 1.0f)
        animator2.setDuration(1000L)

        val animator4 = ObjectAnimator.ofFloat(rewardTaskAnimationView.cardBackView, "scaleY", 0.0f, 1.0f)
        animator4.setDuration(1000L)

        val set = AnimatorSet()
        set.playTogether(animator, animator2, animator4)
        set.addListener(CardAppearAnimatorListener(rewardTaskAnimationView))

        // Phase 2, lasting 500 ms: the back card collapses horizontally, the first half of the
        // flip.
        val animator6 = ObjectAnimator.ofFloat(rewardTaskAnimationView.cardBackView, "scaleX", 1.0f, 0.0f)
        animator6.setDuration(500L)
        // Phase 3, lasting 500 ms: the front card expands horizontally, while the title and action
        // fade in over 250 ms after a 250 ms delay, so all three finish together.
        val animator8 = ObjectAnimator.ofFloat(rewardTaskAnimationView.cardFrontView, "scaleX", 0.0f, 1.0f)
        animator8.setDuration(500L)
        val animator10 = ObjectAnimator.ofFloat(rewardTaskAnimationView.titleView, "alpha", 0.0f, 1.0f)
        animator10.setDuration(250L)
        animator10.setStartDelay(250L)
        val animator12 = ObjectAnimator.ofFloat(rewardTaskAnimationView.actionView, "alpha", 0.0f, 1.0f)
        animator12.setDuration(250L)
        animator12.setStartDelay(250L)

        val set1 = AnimatorSet()
        set1.playTogether(animator8, animator10, animator12)
        set1.addListener(CardFlipAnimatorListener(rewardTaskAnimationView))

        // Runs the phases one after another, taking 1000 + 500 + 500 = 2000 ms in total; the
        // listeners on phases 1 and 3 receive the overlay view.
        val set2 = AnimatorSet()
        set2.playSequentially(set, animator6, set1)
        set2.start()

        // Analytics
        val bundle = Bundle()
        // The task is read back from the overlay; the card name falls back to an empty string if
        // there is no task.
        val task = rewardTaskAnimationView.taskBrief
        val id = task?.id ?: ""
        bundle.putString("cardName", id)
        Analytics.logEvent(bundle, "GachaEvent_GetImageDialog_show")
        // Re-enables the redeem control that onRedeemClick disabled, and recomputes the buttons
        // against the updated event state.
        constellationsStarView.setEnabled(true)
        updateButtons()
    }

    /**
     * Shows the hint with a repeating translation of up to 50 px every 600 ms only when all of
     * these hold: the fragment is resumed, hasEnoughStar(400) is false, the event is in its
     * interval, and not everything is redeemed. In every other case it cancels the animator and
     * hides the hint.
     */
    internal fun updateGetMoreStarsAnimation() {
        val info = ConstellationInfo.Companion.getConstellationInfo()
        if (info.hasEnoughStar(400) || !isResumed) {
            getMoreStarsAnimator?.cancel()
            tvGetMoreStars.setVisibility(View.GONE)
        } else if (info.isInInterval() && !info.isAllRedeemed()) {
            val view = tvGetMoreStars
            // Cancelling first keeps at most one hint animator alive, since this runs on every
            // resume, pause and redeem.
            getMoreStarsAnimator?.cancel()
            val animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, 50.0f)
            animator.setDuration(600L)
            animator.setRepeatCount(-1)
            animator.setRepeatMode(2)
            animator.start()
            getMoreStarsAnimator = animator
            tvGetMoreStars.setVisibility(View.VISIBLE)
        } else {
            getMoreStarsAnimator?.cancel()
            tvGetMoreStars.setVisibility(View.GONE)
        }
    }

    /**
     * Share and download are enabled, and the gift image switches to the banner, only once
     * isAllFinished reports true; until then the gift image follows the special mode.
     */
    internal fun updateButtons() {
        if (ConstellationInfo.Companion.getConstellationInfo().isAllFinished()) {
            tvShare.setEnabled(true)
            tvDownload.setEnabled(true)
            ivGiftImage.setImageResource(R.drawable.img_constellation_banner)
        } else {
            tvShare.setEnabled(false)
            tvDownload.setEnabled(false)
            ivGiftImage.setImageResource(if (isSpecialEnabled()) R.drawable.img_constellations_gift else R.drawable.img_constellations_gift_light)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Applies the transparent theme before initDialog builds the dialog.
        setStyle(1, R.style.TransparentTheme)
        initDialog()
        val activity = getActivity()
        if (activity != null) {
            // Starts an ad load with no callback as soon as the fragment is created.
            adLoader.load(activity, null)
        }
        // The show event is logged only when the caller passed extra_from.
        arguments?.getString("extra_from")?.let { from ->
            val fromBundle = BundleFactory.bundleOf("from", from)
            Analytics.logEvent(fromBundle, "GachaEvent_show")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Both layouts must contain every id that onViewCreated looks up.
        val i = if (isSpecialEnabled()) R.layout.fragment_constellations_dark else R.layout.fragment_constellations_light
        return inflater.inflate(i, group, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ad loader is released along with the view, even though the field itself lives as
        // long as the fragment instance.
        adLoader.destroy()
        clearCache()
    }

    override fun onPause() {
        super.onPause()
        // isResumed is cleared before the update, so the hint animation stops and the hint is
        // hidden.
        isResumed = false
        updateGetMoreStarsAnimation()
        adLoader.isForeground = false
    }

    override fun onResume() {
        super.onResume()
        // This is set before updateGetMoreStarsAnimation runs, because that method shows the hint
        // only while it is true.
        isResumed = true
        constellationsStarView.refresh()
        updateGetMoreStarsAnimation()
        updateButtons()
        adLoader.isForeground = true
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Without an activity nothing is bound and the lateinit views stay unset.
        val activity = getActivity() ?: return

        // Get all views
        tvDate = view.findViewById(R.id.tv_date)
        constellationsView1 = view.findViewById(R.id.constellation_view_1)
        constellationsView2 = view.findViewById(R.id.constellation_view_2)
        constellationsView3 = view.findViewById(R.id.constellation_view_3)
        constellationsView4 = view.findViewById(R.id.constellation_view_4)
        constellationsView5 = view.findViewById(R.id.constellation_view_5)
        constellationsView6 = view.findViewById(R.id.constellation_view_6)
        constellationsView7 = view.findViewById(R.id.constellation_view_7)
        constellationsView8 = view.findViewById(R.id.constellation_view_8)
        constellationsView9 = view.findViewById(R.id.constellation_view_9)
        constellationsView10 = view.findViewById(R.id.constellation_view_10)
        constellationsView11 = view.findViewById(R.id.constellation_view_11)
        constellationsView12 = view.findViewById(R.id.constellation_view_12)
        constellationsStarView = view.findViewById(R.id.constellation_star)
        constellationsTaskView1 = view.findViewById(R.id.constellation_task_1)
        constellationsTaskView2 = view.findViewById(R.id.constellation_task_2)
        constellationsTaskView3 = view.findViewById(R.id.constellation_task_3)
        constellationsTaskView4 = view.findViewById(R.id.constellation_task_4)
        constellationsTaskView5 = view.findViewById(R.id.constellation_task_5)
        constellationsTaskView6 = view.findViewById(R.id.constellation_task_6)
        constellationsTaskView7 = view.findViewById(R.id.constellation_task_7)
        constellationsTaskView8 = view.findViewById(R.id.constellation_task_8)
        constellationsTaskView9 = view.findViewById(R.id.constellation_task_9)
        constellationsTaskView10 = view.findViewById(R.id.constellation_task_10)
        constellationsTaskView11 = view.findViewById(R.id.constellation_task_11)
        constellationsTaskView12 = view.findViewById(R.id.constellation_task_12)
        ivGiftImage = view.findViewById(R.id.iv_gift)
        tvShare = view.findViewById(R.id.tv_share)
        tvDownload = view.findViewById(R.id.tv_download)
        ivClose = view.findViewById(R.id.iv_close)
        tvGetMoreStars = view.findViewById(R.id.iv_get_more_stars)
        rewardTaskAnimationView = view.findViewById(R.id.reward_animation_view)
        loadingView = view.findViewById(R.id.loading)

        // Date
        val startDate = arguments?.getString("extra_start_date") ?: "2023/4/28"
        val endDate = arguments?.getString("extra_end_date") ?: "2023/5/5"
        // When an argument is missing, a built-in default string is parsed instead. Each date is
        // split on "/" and every part is parsed as an Int, so for a value a/b/c the month is b and
        // the day is c. A non-numeric part throws NumberFormatException, and fewer than three
        // parts throw an index exception.
        val startParts = startDate.split("/").map { it.toInt() }
        val startMonth = startParts[1]
        val startDay = startParts[2]
        val endParts = endDate.split("/").map { it.toInt() }
        val endMonth = endParts[1]
        val endDay = endParts[2]
        tvDate.setText(getString(R.string.easter_date, startMonth, startDay, endMonth, endDay))

        // Callbacks
        constellationsStarView.setListener(object : ConstellationsStarView.Listener {
            override fun onRedeemClick() {
                // Ignores taps once everything is redeemed.
                if (ConstellationInfo.Companion.getConstellationInfo().isAllRedeemed()) {
                    return
                }
                // Disabled so repeated taps cannot start another redeem while this one runs;
                // playRewardAnimation enables it again.
                constellationsStarView.setEnabled(false)
                Analytics.logEvent("GachaEvent_Start")
                // Every ConstellationType not yet redeemed.
                val list = ConstellationType.values().filter { q -> !ConstellationInfo.Companion.getConstellationInfo().isRedeemed(q) }
                // With several candidates, ConstellationDrawTask takes the list. With exactly one,
                // it is redeemed here, revealed, and its constellation view set to state 2. An
                // empty list does nothing more.
                if (list.size > 1) {
                    ConstellationDrawTask(this@ConstellationsFragment, list).start()
                } else {
                    val constellation = list.firstOrNull()
                    if (constellation != null) {
                        ConstellationInfo.Companion.getConstellationInfo().redeem(constellation)
                        playRewardAnimation(constellation)
                        val view = getConstellationView(constellation.ordinal)
                        view?.setState(2)
                    }
                }
                updateGetMoreStarsAnimation()
            }

            override fun onMoreStarsClick() {
                val dialog = ConstellationsVideoDialog()
                dialog.setCancelable(false)
                // After a reward, RedeemRewardListener refreshes the star view, the hint and the
                // buttons.
                dialog.rewardListener = RedeemRewardListener(this@ConstellationsFragment)
                dialog.show(childFragmentManager, "constellations_event_video")
            }
        })

        // Views callbacks
        ivClose.setOnClickListener(FragmentClickListeners(this, 21))
        tvShare.setOnClickListener(ActivityClickListeners(activity, 18))
        tvDownload.setOnClickListener(DownloadClickListener(activity, 0))
        // Tapping the revealed card goes through onTaskClicked, so the same ad and unlock rules
        // apply.
        rewardTaskAnimationView.setListener {
            val taskBrief = rewardTaskAnimationView.taskBrief
            if (taskBrief != null) {
                onTaskClicked(taskBrief)
            }
        }
        tvGetMoreStars.setOnClickListener(FragmentActivityClickListeners(3, this, activity))
        ivGiftImage.setOnClickListener(GiftClickListener(activity, 0))

        // ViewModels
        val activity1 = getActivity()
        if (activity1 != null) {
            val application = activity1.getApplication()
            val factory = TaskSetViewModelFactory(application, "G23Y4ePCef")
            // The task set view model is scoped to this fragment, while the processing and unlock
            // view models come from the activity's ViewModelProvider and are shared with anything
            // else using it. All three observers use the fragment as their lifecycle owner.
            val model = ViewModelProvider(this, factory).get(TaskSetViewModel::class.java)
            model.getTaskSet().observe(this, FragmentObservers(this, 9))
            val processingTaskSetViewModel = ViewModelProvider(activity1).get(ProcessingTaskSetViewModel::class.java)
            val processingTasks = processingTaskSetViewModel.processingTasks
            val processingObserver = OnProcessingTasksChanged(this)
            processingTasks.observe(this, ProcessingObserverAdapter(6, processingObserver))
            unlockTaskViewModel = ViewModelProvider(activity1).get(UnlockTaskViewModel::class.java)
            val data = unlockTaskViewModel.unlockTasks()
            val unlockObserver = OnUnlockTasksChanged(this)
            data.observe(this, ProcessingObserverAdapter(7, unlockObserver))
        }
    }

    override fun clearCache() {
        cache.clear()
    }
}
