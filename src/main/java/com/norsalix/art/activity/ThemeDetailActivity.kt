/*
 * Shows one theme: header text, banner and rewards at the top, and below them a grid of painting
 * tasks that CollectLoader callbacks fill from ThemeTaskViewModel. A tap on a task goes through
 * taskClickListener, which chooses among the detail dialog, a diamond purchase, several ad flows
 * or opening the painting directly; every path that opens a painting goes through openPainting.
 * Several view models feed shared fields (unlockedTasks, processingTaskIds, rewards) that these
 * click paths read. Ad waits use unlockTimer together with isResumed and the loading overlay.
 * onCreate must run first, because the click and ad paths use the lateinit views and view models
 * it assigns.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdPlacementManager
import com.ixvonix.lib.AdTicketViewModel
import com.ixvonix.lib.AdTicketViewModelFactory
import com.ixvonix.lib.AdUnit
import com.ixvonix.lib.AdUnits
import com.ixvonix.lib.ActionDialog
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AppViewModelFactory
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.CallbackAdapter
import com.ixvonix.lib.CollectLoader
import com.ixvonix.lib.CouponViewModel
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.DateTimeViewModel
import com.ixvonix.lib.DeviceFeatures
import com.ixvonix.lib.DiamondStore
import com.ixvonix.lib.DiamondConfirmDialog
import com.ixvonix.lib.DiamondUnlockListener
import com.ixvonix.lib.DiamondViewModel
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.FragmentUtils
import com.ixvonix.lib.PaintingTaskListAdapter
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.ProcessingTaskSetViewModel
import com.ixvonix.lib.PromotionStoreDialog
import com.ixvonix.lib.RemoteFlags
import com.ixvonix.lib.RewardAdLoader
import com.ixvonix.lib.RewardIconTarget
import com.ixvonix.lib.RewardVideoLoadingDialog
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.TaskPreviewDialog
import com.ixvonix.lib.TaskRepository
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.ThemeTaskViewModel
import com.ixvonix.lib.ThemeTaskViewModelFactory
import com.ixvonix.lib.ThemeViewModel
import com.ixvonix.lib.ThemeViewModelFactory
import com.ixvonix.lib.UnlockAdListener
import com.ixvonix.lib.UnlockAdPolicy
import com.ixvonix.lib.UnlockAdTimer
import com.ixvonix.lib.UnlockTaskViewModel
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Theme
import com.norsalix.art.model.ThemeReward
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class ThemeDetailActivity : BaseActivity() {

    /**
     * Helpers here take the activity as an explicit argument; CollectStatusCallback and
     * TaskListCallback call refreshVisibleItems this way.
     */
    companion object {
        /**
         * 启动Activity入参Key
         */
        private const val EXTRA_THEME_ID = "extra_theme_id"

        /**
         * Resolved once, when the companion is first used, and shared by unlockTask and
         * showAdmobUnlock.
         */
        val unlockAdLocations: List<AdUnit> = AdUnits.forLocation("ad_location_unlock")

        /**
         * Computed once at class init: true when any one of the listed skin checks is true, and
         * then fixed for the process. onCreate picks light or dark header colors from it.
         */
        val DEFAULT_DARK: Boolean =
            DeviceFeatures.isNightSkin() || DeviceFeatures.isGalaxySkin() || DeviceFeatures.isNeonSkin() ||
                    DeviceFeatures.isMidnightSkin() || DeviceFeatures.isSpaceSkin() || DeviceFeatures.isCosmicSkin() ||
                    DeviceFeatures.isShadowSkin() || DeviceFeatures.isOceanSkin() || DeviceFeatures.isStarrySkin() ||
                    DeviceFeatures.isNoirSkin() || DeviceFeatures.isDuskSkin() || DeviceFeatures.isEclipseSkin() ||
                    DeviceFeatures.isAuroraSkin() || DeviceFeatures.isOnyxSkin() || DeviceFeatures.isCarbonSkin() ||
                    DeviceFeatures.isObsidianSkin() || DeviceFeatures.isVelvetSkin() || DeviceFeatures.isInkSkin() ||
                    DeviceFeatures.isMoonSkin()

        /**
         * 刷新列表中完整可见的item
         */
        @JvmStatic
        fun refreshVisibleItems(activity: ThemeDetailActivity) {
            // Each branch sets this; only the staggered and the plain grid managers allow a
            // refresh.
            val isAbleRefresh: Boolean
            val lm = activity.rvTaskList.layoutManager
            val (start: Int, end: Int) = when (lm) {
                is StaggeredGridLayoutManager -> {
                    isAbleRefresh = true
                    // Takes the first span's first fully visible position and the last span's last
                    // one. With two spans reporting [0, 1] and [6, 7], the range is 0 to 7; an
                    // empty array gives NO_POSITION.
                    lm.findFirstCompletelyVisibleItemPositions(null).run {
                        (firstOrNull() ?: RecyclerView.NO_POSITION) to
                                (lm.findLastCompletelyVisibleItemPositions(null).lastOrNull()
                                        ?: RecyclerView.NO_POSITION)
                    }
                }
                is GridLayoutManager -> {
                    isAbleRefresh = true
                    lm.run {
                        findFirstCompletelyVisibleItemPosition() to findLastCompletelyVisibleItemPosition()
                    }
                }
                else -> {
                    // Any other manager, including a plain LinearLayoutManager, skips the refresh.
                    isAbleRefresh = false
                    RecyclerView.NO_POSITION to RecyclerView.NO_POSITION
                }
            }
            // Nothing refreshes while either end is NO_POSITION, as happens when no item is fully
            // visible, or when the adapter is not a PaintingTaskListAdapter.
            if (isAbleRefresh && start != RecyclerView.NO_POSITION && end != RecyclerView.NO_POSITION) {
                (activity.rvTaskList.adapter as? PaintingTaskListAdapter)?.run {
                    updateVideoPreviewRange(start, end)
                }
            }
        }

        /**
         * 看广告解锁任务，需要时先弹出看广告提示框
         */
        @JvmStatic
        fun unlockWithAd(activity: ThemeDetailActivity, task: PaintingTaskBrief) {
            // When the policy says this task's placement needs no ad, the task opens at once.
            if (!UnlockAdPolicy.shouldShowAd(activity, activity.getUnlockAdPlacement(task), true)) {
                activity.openPainting(task, true)
            } else {
                // Goes straight to the ad only when the loading dialog is off, an ad is ready and
                // the user holds no ad ticket. Every other case shows RewardVideoLoadingDialog
                // with an UnlockAdDialogListener. Both branches call recordTaskClick first.
                if (!RewardVideoLoadingDialog.isUnlockImageDialogEnabled(activity) && activity.canShowUnlockAd() &&
                        !activity.adTicketViewModel.hasTicket()
                ) {
                    activity.recordTaskClick(task.id)
                    activity.unlockTask(task)
                    return
                }
                activity.recordTaskClick(task.id)
                val fm = activity.supportFragmentManager
                val dialog = RewardVideoLoadingDialog.newInstance("unlock_pics")
                dialog.listener = UnlockAdDialogListener(activity, task, fm)
                dialog.show(fm, "watch_ad_to_unlock")
            }
        }

        /**
         * 弹出钻石解锁确认框
         */
        @JvmStatic
        fun showDiamondConfirm(activity: ThemeDetailActivity, price: Int, task: PaintingTaskBrief) {
            // price is the amount to charge, already worked out by the caller (halved when
            // isHalfPrice is set); DiamondUnlockListener receives the same value.
            val dialog = DiamondConfirmDialog.newInstance(price)
            dialog.listener = DiamondUnlockListener(activity, price, task)
            dialog.show(activity.supportFragmentManager, "diamond_confirm")
        }
    }

    /****************界面布局****************/
    //根布局
    lateinit var rootContainer: ViewGroup

    //长按Dialog容器
    lateinit var longClickContainer: ViewGroup
    /**
     * Both are looked up in onCreate, so they are null if the layout lacks them; the drag callback
     * passes them on and toggles the body view.
     */
    var notHighlightArea: View? = null
    var notHighlightAreaBody: View? = null

    //主题标题
    lateinit var tvTitle: AppCompatTextView
    //主题描述
    lateinit var tvDescription: AppCompatTextView

    //时间icon
    lateinit var ivDuration: AppCompatImageView
    //时间文案
    lateinit var tvDuration: AppCompatTextView

    //主题banner
    lateinit var bannerImage: AppCompatImageView

    //礼物图标
    lateinit var ivGift: AppCompatImageView
    //奖励文案
    lateinit var tvReward: AppCompatTextView

    //奖励容器1
    lateinit var clReward1: ConstraintLayout
    //奖励图标
    lateinit var ivReward1: AppCompatImageView
    //奖励数量
    lateinit var tvReward1: AppCompatTextView

    //奖励容器2
    lateinit var clReward2: ConstraintLayout
    //奖励图标
    lateinit var ivReward2: AppCompatImageView
    //奖励数量
    lateinit var tvReward2: AppCompatTextView

    //任务列表
    lateinit var rvTaskList: RecyclerView

    //任务列表加载中
    lateinit var loadingView: ProgressBar

    //任务列表为空
    lateinit var emptyView: View

    //广告loading
    lateinit var loadingAdView: LoadingView

    //收藏动画特效
    lateinit var collectAnimation: ItemClickCollectView


    /****************数据****************/
    /**
     * 处理任务列表的adapter
     */
    lateinit var paintingTaskAdapter: PaintingTaskListAdapter
    /**
     * 任务列表item点击、长按等事件监听器
     */
    private val taskClickListener = object : PaintingTaskListAdapter.PaintingItemListener {
        // Retry, load-more, clear, refresh and dismiss requests are ignored on this screen.
        override fun onRetry() {
        }

        override fun onLoadMore() {
        }

        override fun onClearRequested() {
        }

        override fun onRefreshRequested() {
        }

        override fun onDismissed() {
        }

        // Passes the drag state and views to TaskPreviewDialog.showHighlight, and shows the body
        // overlay only while a drag is in progress.
        override fun onItemDragStateChanged(
                isDragging: Boolean, source: View?, target: View?
        ) {
            TaskPreviewDialog.showHighlight(isDragging, source, target, rvTaskList, notHighlightArea, longClickContainer)
            this@ThemeDetailActivity.notHighlightAreaBody?.visibility = if (isDragging) View.VISIBLE else View.GONE
        }

        override fun onZoomChanged(x: Float, y: Float) {
            // Sizes the collect animation to a 52 dp square, using layout params of the same class
            // as its parent.
            val designSize = DimenUtils.dpToPx(52f).toInt()
            collectAnimation.layoutParams = when (collectAnimation.parent) {
                is ConstraintLayout -> ConstraintLayout.LayoutParams(designSize, designSize)
                is CoordinatorLayout -> CoordinatorLayout.LayoutParams(designSize, designSize)
                else -> ViewGroup.LayoutParams(designSize, designSize)
            }
            // Centers the square on (x, y), then shifts it 13 dp right and down. At density 2,
            // designSize is 104 px and 13 dp is 26 px, so x = 300 gives 300 - 52 + 26 = 274.
            val tempX = x - designSize.div(2).toFloat() + DimenUtils.dpToPx(13f).toInt()
            val tempY = y - designSize.div(2).toFloat() + DimenUtils.dpToPx(13f).toInt()
            collectAnimation.x = tempX
            collectAnimation.y = tempY
            collectAnimation.visibility = View.VISIBLE
            collectAnimation.prepare()
            collectAnimation.play()
            // Half a second after the animation starts, the ad loading overlay is hidden.
            Handler().postDelayed({
                showLoadingAd(false)
            }, 500)
        }

        override fun onPaintingOpened(
                coverImage: IntArray?,
                task: PaintingTaskBrief,
                index: Int,
                frame: Boolean,
                cachedbBitmap: Bitmap?,
                pressed: Boolean
        ) {
            // The dialog reports back to this same listener, and gets the cached bitmap and cover
            // position for its preview.
            val taskChooserDialog = TaskPreviewDialog.newInstance(pressed)
            taskChooserDialog.coverPosition = coverImage
            taskChooserDialog.setTask(task, index, frame)
            taskChooserDialog.itemListener = this
            taskChooserDialog.setCoverBitmap(cachedbBitmap)
            // When the preview dialog is destroyed, the drag highlight is cleared, so the list
            // does not stay in its drag state after dismissal.
            taskChooserDialog.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    onItemDragStateChanged(false, null, null)
                }
            })
            taskChooserDialog.show(supportFragmentManager, "")
        }

        // Decides what a tap does: finished tasks show details, diamond tasks need an earlier
        // unlock or a purchase, and free tasks may first go through an ad. The analytics below are
        // logged after whichever branch runs.
        override fun onItemCollectClicked(position: Int, task: PaintingTaskBrief) {
            if (task.executeStatus == ExecuteStatus.Done) {
                showTaskDetailDialog(task.id)
            } else task.run {
                // Inside task.run, this is the task. Halloween tasks open directly whenever
                // mBillingViewModel.isPremium() is true.
                if (isCertainTask("Halloween") && mBillingViewModel.isPremium()) {
                    openPainting(task, true)
                } else {
                    if (diamondPrice > 0) {
                        // A task listed in unlockedTasks opens without another charge.
                        val unlockInfo = unlockedTasks.find { it.taskId == task.id }
                        if (unlockInfo != null) {
                            openPainting(task, true)
                        } else {
                            // Integer division: a price of 15 halves to 7, and a price of 1 halves
                            // to 0.
                            val taskPriceActual =
                                    if (isHalfPrice) task.diamondPrice / 2 else task.diamondPrice
                            // A null diamondViewModel counts as not enough diamonds.
                            if (diamondViewModel?.hasEnoughDiamonds(taskPriceActual) == true) {
                                showDiamondConfirm(
                                        this@ThemeDetailActivity,
                                        taskPriceActual,
                                        this
                                )
                            } else {
                                // The insufficient toast shows whether or not the promotion store
                                // dialog can be shown.
                                if (PromotionStoreDialog.canShow(this@ThemeDetailActivity)) {
                                    PromotionStoreDialog.newInstance("purchase")
                                            .show(supportFragmentManager, "promotion_store_dialog")
                                }
                                ToastHelper.makeText(
                                        this@ThemeDetailActivity,
                                        R.string.diamond_insufficient,
                                        Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } else {
                        // Free tasks go to the ad flow only while ads are enabled and this task
                        // has no enter-ad record; otherwise they open directly.
                        if (AdManager.isAdEnabled && !isEnterAdShown(task.id, false)) {
                            // subScript 6 opens the promotion screen instead of any ad unless
                            // RemoteFlags marks the user premium; the task itself is not opened on
                            // that path.
                            if (subScript == 6 && AdManager.isAdEnabled && !RemoteFlags.isPremiumUser) {
                                startActivitySafely(this@ThemeDetailActivity, ChristmasPromotionActivity
                                        .createIntent(
                                                this@ThemeDetailActivity,
                                                false,
                                                "4.99usd_week", null, "vip"
                                        ))
                            } else if (FirebaseRemoteConfigManager.getInstance(this@ThemeDetailActivity)
                                            .isContinueAdEnabled() && isEnterAdShown(task.id, true)
                            ) {
                                // This branch is reached only with RemoteFlags.enterAdEnabled off.
                                // With it on, both isEnterAdShown calls read the same stored set,
                                // so the outer false result makes the inner call false too. If the
                                // continue placement is not ready, the task opens without an ad.
                                if (AdPlacementManager.isReady("continue")) {
                                    val listener = ContinueAdListener(this@ThemeDetailActivity, this)
                                    AdPlacementManager.show(listener, "continue", false)
                                } else {
                                    openPainting(task, true)
                                }
                            } else {
                                // Same policy check as unlockWithAd, using the placement that
                                // getUnlockAdPlacement picks.
                                if (UnlockAdPolicy.shouldShowAd(
                                                this@ThemeDetailActivity,
                                                getUnlockAdPlacement(task),
                                                true
                                        )
                                ) {
                                    if (!RewardVideoLoadingDialog.isUnlockImageDialogEnabled(this@ThemeDetailActivity) && canShowUnlockAd() && !adTicketViewModel.hasTicket()) {
                                        recordTaskClick(task.id)
                                        // Mediation uses the placement-based flow; otherwise the
                                        // loader-based one runs.
                                        if (RewardAdLoader.usesMediation("unlock")) {
                                            showRewardVideoUnlock(this@ThemeDetailActivity, task)
                                        } else {
                                            showAdmobUnlock(this@ThemeDetailActivity, task)
                                        }
                                    } else {
                                        // Otherwise the loading dialog takes over the ad, as in
                                        // unlockWithAd.
                                        recordTaskClick(task.id)
                                        val fm = supportFragmentManager
                                        val dialog = RewardVideoLoadingDialog.newInstance("unlock_pics")
                                        dialog.listener = UnlockAdDialogListener(
                                                this@ThemeDetailActivity,
                                                task,
                                                fm
                                        )
                                        dialog.show(fm, "watch_ad_to_unlock")
                                    }
                                } else {
                                    openPainting(task, true)
                                }
                            }
                        } else openPainting(task, true)
                    }
                }
            }

            // themeId may be null and is stored as null in the bundle.
            val themeId = getThemeId()
            Analytics.logEvent(Bundle().apply {
                putString("themeKey", themeId)
                putString("cardName", task.id)
            }, "Theme_Image_onClick")
            Analytics.logEvent(Bundle().apply {
                putString("from", "module")
            }, "Image_onClick")
            task.id.run {
                Analytics.logCardClick(this)
            }
        }

        // Handles the unlock button. It works like onItemCollectClicked but has no Halloween or
        // continue-ad branch, and diamond tasks that are already unlocked or processing open
        // directly.
        override fun onTaskUnlockClicked(position: Int, task: PaintingTaskBrief) {
            if (task.executeStatus == ExecuteStatus.Done) {
                showTaskDetailDialog(task.id)
            } else {
                task.run {
                    if (diamondPrice > 0) {
                        val unlockInfo = unlockedTasks.find { it.taskId == task.id }
                        // A task with an unlock record, or one marked Processing, skips the price
                        // check and goes to openPainting, which still refuses ids in
                        // processingTaskIds.
                        if (unlockInfo == null && executeStatus != ExecuteStatus.Processing) {
                            val taskPriceActual =
                                    if (isHalfPrice) task.diamondPrice / 2 else task.diamondPrice
                            if (diamondViewModel?.hasEnoughDiamonds(taskPriceActual) == true) {
                                showDiamondConfirm(
                                        this@ThemeDetailActivity,
                                        taskPriceActual,
                                        this
                                )
                            } else {
                                if (PromotionStoreDialog.canShow(this@ThemeDetailActivity)) {
                                    PromotionStoreDialog.newInstance("purchase")
                                            .show(supportFragmentManager, "promotion_store_dialog")
                                }
                                ToastHelper.makeText(
                                        this@ThemeDetailActivity,
                                        R.string.diamond_insufficient,
                                        Toast.LENGTH_LONG
                                )
                                        .show()
                            }
                        } else {
                            openPainting(task, true)
                        }
                    } else {
                        // Ad-enabled tasks without an enter-ad record go through unlockWithAd. The
                        // lite-build checks on these paths call unsupportedTask, which throws.
                        if (AdManager.isAdEnabled && !isEnterAdShown(task.id, false)) {
                            if (DeviceFeatures.isLiteBuild() && isAdUnlockEnabled) {
                                if (isEnterAdShown(task.id, false)) {
                                    if (task.executeStatus != ExecuteStatus.Processing) unsupportedTask(task)
                                    openPainting(task, false)
                                } else {
                                    unlockWithAd(this@ThemeDetailActivity, this)
                                }
                            } else {
                                if (DeviceFeatures.isLiteBuild() && isAdUnlockEnabled && task.executeStatus != ExecuteStatus.Processing) unsupportedTask(task)
                                unlockWithAd(this@ThemeDetailActivity, this)
                            }
                        } else {
                            if (DeviceFeatures.isLiteBuild() && isAdUnlockEnabled && task.executeStatus != ExecuteStatus.Processing) unsupportedTask(task)
                            openPainting(task, true)
                        }
                    }
                }
            }

            // This path logs Explorer_Image_onClick with moduleName and themeName, unlike the
            // Theme_Image_onClick event of the collect path.
            val themeId = getThemeId()
            Analytics.logEvent(Bundle().apply {
                putString("cardName", task.id)
                putString("moduleName", themeId)
                putString("themeName", themeId)
            }, "Explorer_Image_onClick")
            Analytics.logEvent(Bundle().apply {
                putString("from", "module")
            }, "Image_onClick")
            task.id.run {
                Analytics.logCardClick(this)
            }
        }

        // Ids in processingTaskIds get no dialog, only a debug log.
        private fun showTaskDetailDialog(id: String) {
            if (processingTaskIds.contains(id)) {
                Log.d("ThemeDetailActivity", "Task $id is in processing.")
                return
            }
            TaskDetailDialog.newInstance(id).run {
                // Not cancelable, so back presses and outside taps do not dismiss it.
                isCancelable = false
                show(supportFragmentManager, "task_detail_dialog")
            }
        }

        // Deselection does nothing; selection asks the model to refresh that task.
        override fun onTaskSelectionChanged(task: PaintingTaskBrief, selected: Boolean) {
            if (selected) {
                model.refreshTask(task.id)
            }
        }
    }

    /**
     * Assigned in onCreate; recordTaskClick, openPainting and the selection callback use it, so
     * none of them may run before that.
     */
    private lateinit var model: ThemeTaskViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * Nullable; every use goes through ?. and treats null as not enough diamonds.
     */
    private var diamondViewModel: DiamondViewModel? = null
    private lateinit var adTicketViewModel: AdTicketViewModel
    /**
     * Mirrors ProcessingTaskSetViewModel.processingTasks and is cleared and refilled on each emission.
     * openPainting and the detail dialog refuse these ids.
     */
    val processingTaskIds = mutableSetOf<String>()   //正在处理中的任务
    /**
     * While true, each onResume reloads the theme.
     */
    var pendingRefresh = false
    /**
     * The JVM getter is renamed to isScreenResumed so it does not clash with Activity.isResumed().
     * It is set in onResume and cleared in onPause, and the ad wait timers read it.
     */
    @get:JvmName("isScreenResumed") var isResumed = false
    private lateinit var mBillingViewModel: CouponViewModel
    /**
     * Holds the latest ad wait timer started by unlockTask or by the two unlock-ad methods;
     * onDestroy cancels it.
     */
    private var unlockTimer: CountDownTimer? = null
    /**
     * onActivityResult uses it once, for request 104 with RESULT_OK.
     */
    var pendingActivityResultTask: PaintingTaskBrief? = null
    /**
     * Set by openPainting after it starts the painting screen; CollectStatusCallback clears it
     * when a reloaded page ends with this id.
     */
    var pendingTaskId: String? = null

    /**
     * 已解锁任务信息
     */
    var unlockedTasks = listOf<UnlockTaskInfo>()

    var pendingTasks = ArrayList<Any>()

    /**
     * When true, both click handlers charge half the diamond price, rounded down.
     */
    var isHalfPrice = false

    var lastTask: PaintingTaskBrief? = null

    /**
     * 超时时间
     */
    private val unlockTimeoutMs = 7000L

    /**
     * Both the theme observer and the purchase observer pass this to bindRewards as its
     * isSubscriber flag.
     */
    var rewardsVisible: Boolean = false

    /**
     * Last reward list built from the theme; the purchase observer rebinds it without recomputing
     * it.
     */
    var rewards = listOf<ThemeReward>()

    var isSwipeEnabled = false

    /**
     * While true, showLoadingState keeps the spinner hidden; the empty and content states reset it
     * to false.
     */
    var isInitialLoading = false

    /**
     * Always true, so the lite-build checks that read it depend only on the build flag, isLocked
     * and the task status.
     */
    private val isAdUnlockEnabled = true

    lateinit var swipeLayout: SwipeRefreshLayout//列表刷新

    private val unlockFlowHelper = UnlockFlowHelper()

    /**
     * Animation tasks always use ad_unlock_anim; other tasks use ad_unlock_inter when interstitial
     * unlock is on, and ad_special_card otherwise. The same name goes to shouldShowAd before the
     * ad and to onAdShown after a reward.
     */
    fun getUnlockAdPlacement(task: PaintingTaskBrief) =
            if (task.isAnimTask) "ad_unlock_anim"
            else if (FirebaseRemoteConfigManager.getInstance().useInterstitialUnlock()) "ad_unlock_inter"
            else "ad_special_card"

    /**
     * Only newIntent is exposed; it puts the theme id under EXTRA_THEME_ID, the key onCreate
     * requires.
     */
    class IntentBuilder private constructor() {
        companion object {
            @JvmStatic
            fun newIntent(context: Context, themeId: String): Intent =
                    Intent(context, ThemeDetailActivity::class.java).apply {
                        putExtra(EXTRA_THEME_ID, themeId)
                    }
        }
    }

    /**
     * 获取主题id
     */
    fun getThemeId(): String? = intent.getStringExtra(EXTRA_THEME_ID)

    /**
     * 打开任务涂色界面
     */
    fun openPainting(task: PaintingTaskBrief, isLocked: Boolean) {
        // On lite builds, a locked task not marked Processing goes to unsupportedTask, which
        // throws, so nothing below runs for it.
        if (DeviceFeatures.isLiteBuild() && isAdUnlockEnabled && isLocked &&
                task.executeStatus != ExecuteStatus.Processing
        ) {
            unsupportedTask(task)
        }

        val taskId = task.id
        // Ids in processingTaskIds are refused with only a log: nothing starts and pendingTaskId
        // keeps its old value.
        if (processingTaskIds.contains(taskId)) {
            Log.d("ThemeDetailActivity", "Task $taskId is in processing.")
            return
        }

        // The model refreshes the task before the painting screen starts.
        model.refreshTask(task.id)
        // Jigsaw tasks and embedded builds end in a RuntimeException here, so only other tasks
        // reach startActivitySafely.
        if (task.isJigsaw) {
            task.jigsawIsLandscape
            throw RuntimeException("Should not be here")
        }
        if (DeviceFeatures.isEmbeddedBuild()) {
            getThemeId()
            throw RuntimeException("Should not be here")
        }
        val themeId = getThemeId()
        // A null theme id is sent as an empty string.
        startActivitySafely(
                this, PaintingTaskActivity.createIntent(
                this, task.id, "theme_detail",
                themeId ?: ""
        )
        )

        // Set only after a start; CollectStatusCallback decides when it is cleared.
        pendingTaskId = taskId
    }

    /**
     * 该任务是否已经展示过进入广告
     */
    fun isEnterAdShown(taskId: String, disableAd: Boolean): Boolean {
        // With the enter-ad flag off, only a call with disableAd true reads the stored set; all
        // others get false.
        if (!RemoteFlags.enterAdEnabled && !disableAd) {
            return false
        }
        val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        val visited = sharedPreferences.getStringSet("prefTaskIdSetShownEnterAd", emptySet()) ?: emptySet()
        // A missing set reads as empty, so an unseen id gives false; the set is copied before the
        // lookup and never modified here.
        return HashSet(visited).contains(taskId)
    }

    /**
     * Logs the call and passes the intent to BrandSafetyUtils.detectAdClick before startActivity;
     * a null intent starts nothing.
     */
    private fun startActivitySafely(
            context: Context, intent: Intent?
    ) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) return
        BrandSafetyUtils.detectAdClick(intent, "bolts")
        context.startActivity(intent)
    }

    /**
     * 通过广告解锁任务
     */
    fun unlockTask(task: PaintingTaskBrief) {
        // Three routes. Mediation with interstitial unlock shows the interstitial or waits for it;
        // mediation without it uses showRewardVideoUnlock; otherwise RewardAdLoader shows a
        // rewarded ad directly.
        if (RewardAdLoader.usesMediation("unlock")) {
            if (FirebaseRemoteConfigManager.getInstance(this).useInterstitialUnlock()) {
                val listener = UnlockAdListener(this, task, this)
                if (AdPlacementManager.isReady("unlock")) {
                    AdPlacementManager.show(listener, "unlock", false)
                } else {
                    FragmentUtils.loadAd(this, "unlock")
                    // UnlockAdTimer runs for 7000 ms with 700 ms ticks, one tenth of the timeout,
                    // while the loading overlay shows.
                    unlockTimer = UnlockAdTimer(this, listener, this, unlockTimeoutMs, unlockTimeoutMs / 10)
                    unlockTimer?.start()
                    showLoadingAd(true)
                }
            } else {
                showRewardVideoUnlock(this, task)
            }
        } else {
            RewardAdLoader.show(
                    this, "unlock", unlockAdLocations,
                    object : AdManager.AdListener() {
                        // Only onRewarded sets this, so closing the ad before a reward does not
                        // open the task.
                        var rewarded = false

                        override fun onAdClosed() {
                            showLoadingAd(false)
                            if (rewarded) {
                                // onAdShown for the placement and openPainting run only after a
                                // reward; without one, closing just hides the overlay.
                                UnlockAdPolicy.onAdShown(getUnlockAdPlacement(task))
                                openPainting(task, true)
                            }
                        }

                        override fun onRewarded(code: Int, message: String?) {
                            rewarded = true
                            saveEnterAdShown(task.id, false)
                        }
                    }
            )
        }
    }

    /**
     * Readiness follows the same mediation switch as unlockTask: the placement must be ready under
     * mediation, or else a reward ad must be loaded at the fragment's reward locations.
     */
    fun canShowUnlockAd(): Boolean {
        return if (RewardAdLoader.usesMediation("unlock")) {
            AdPlacementManager.isReady("unlock")
        } else {
            RewardAdLoader.isLoaded(this, PaintingTaskListFragment.rewardAdLocations)
        }
    }

    /**
     * Passes model.appContext and the id to TaskRepository.markUnlocking; the ad unlock paths call
     * it before showing anything.
     */
    fun recordTaskClick(id: String) {
        TaskRepository.markUnlocking(model.appContext, id)
    }

    /** Asks to unlock every task of the list, DiamondStore.count diamonds each; CallbackAdapter unlocks them. */
    fun showUnlockAll() {
        // A null current list counts as zero tasks. With 12 tasks and a DiamondStore.count of 20,
        // the price is 240.
        val count = paintingTaskAdapter.currentList?.size ?: 0
        val price = DiamondStore.count * count
        // A null diamondViewModel also gets the insufficient toast and no dialog.
        if (diamondViewModel?.hasEnoughDiamonds(price) != true) {
            ToastHelper.makeText(this, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
            return
        }
        // The message receives both the task count and the total price.
        ActionDialog(this, getString(R.string.unlock_all_message, count, price), CallbackAdapter(this, 0)).show()
    }

    fun refreshTheme() {
        val themeId = getThemeId()
        // The reload argument is true only for a non-empty theme id.
        model.reload(!TextUtils.isEmpty(themeId))
    }

    /**
     * Used by the ad wait flows and by the collect animation callback.
     */
    fun showLoadingAd(showOrNot: Boolean) {
        loadingAdView.visibility = if (showOrNot) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // For request 104 with RESULT_OK, the stored task is cleared first so a repeated
                // result cannot open it twice, then opened as locked.
                104 -> {
                    pendingActivityResultTask?.let {
                        pendingActivityResultTask = null
                        openPainting(it, true)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themeId = getThemeId()
        // Without a theme id the activity closes before any view is bound. An empty id still
        // passes here and leads to TaskListCallback and a non-theme reload.
        if (themeId == null) {
            finish()
            return
        }

        setContentView(R.layout.activity_theme_datail)
        rootContainer = findViewById(R.id.cl_container)
        longClickContainer = findViewById(R.id.long_click_container)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        notHighlightAreaBody = findViewById(R.id.not_highlight_area_body)
        tvTitle = findViewById(R.id.tv_title)
        tvDescription = findViewById(R.id.tv_description)
        tvDuration = findViewById(R.id.tv_duration)
        ivDuration = findViewById(R.id.iv_duration)
        bannerImage = findViewById(R.id.iv_banner)
        ivGift = findViewById(R.id.iv_gift)
        tvReward = findViewById(R.id.tv_reward)
        clReward1 = findViewById(R.id.cl_reward_1)
        ivReward1 = findViewById(R.id.iv_reward_1)
        tvReward1 = findViewById(R.id.tv_reward_count_1)
        clReward2 = findViewById(R.id.cl_reward_2)
        ivReward2 = findViewById(R.id.iv_reward_2)
        tvReward2 = findViewById(R.id.tv_reward_count_2)
        //主题暗黑模式
        if (DEFAULT_DARK) {
            // Dark skins get light text and dark reward backgrounds; the else branch mirrors this
            // with light resources.
            tvTitle.setTextColor(Color.WHITE)
            tvDescription.setTextColor(Color.parseColor("#99FFFFFF"))
            tvDuration.setTextColor(Color.WHITE)
            ivDuration.setImageResource(R.drawable.ic_theme_clock_dark)
            clReward1.setBackgroundResource(R.drawable.bg_theme_reward_dark)
            clReward2.setBackgroundResource(R.drawable.bg_theme_reward_dark)
            tvReward1.setTextColor(getColorStateList(R.color.theme_reward_test_color_dark))
            tvReward2.setTextColor(getColorStateList(R.color.theme_reward_test_color_dark))
        } else {
            tvTitle.setTextColor(Color.BLACK)
            tvDescription.setTextColor(Color.parseColor("#99000000"))
            tvDuration.setTextColor(Color.BLACK)
            ivDuration.setImageResource(R.drawable.ic_theme_clock_light)
            clReward1.setBackgroundResource(R.drawable.bg_theme_reward_light)
            clReward2.setBackgroundResource(R.drawable.bg_theme_reward_light)
            tvReward1.setTextColor(getColorStateList(R.color.theme_reward_test_color_light))
            tvReward2.setTextColor(getColorStateList(R.color.theme_reward_test_color_light))
        }


        rvTaskList = findViewById(R.id.task_list)
        getThemeId()
        paintingTaskAdapter = PaintingTaskListAdapter(
                applicationContext,
                false,
                true,
                true,
                true,
                RemoteFlags.enableCollect,
                0,
                false,
                0,
                this,
                RemoteFlags.enableModule,
                false,
                false,
                false
        )
        // All list clicks, drags and selections go to taskClickListener.
        paintingTaskAdapter.listener = taskClickListener
        // The adapter builds its own layout manager; refreshVisibleItems refreshes only if it is a
        // grid or staggered grid.
        val lm =
                paintingTaskAdapter.createLayoutManager(paintingTaskAdapter, true, false)
        rvTaskList.run {
            layoutManager = lm
            adapter = paintingTaskAdapter
            addItemDecoration(paintingTaskAdapter.createItemDecoration(resources))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Video previews refresh once scrolling stops, not on every scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        refreshVisibleItems(this@ThemeDetailActivity)
                    }
                }
            })
        }

        val app = application
        // The factory gets the theme id; themeTasks emits PagedLists, which go to CollectLoader
        // with a callback picked below.
        model = ViewModelProviders.of(this, ThemeTaskViewModelFactory(app, themeId, 1)).get(ThemeTaskViewModel::class.java)
        // Non-empty ids use CollectStatusCallback, which also clears pendingTaskId; empty ids use
        // TaskListCallback.
        if (!TextUtils.isEmpty(themeId)) {
            model.themeTasks.observe(this) { list ->
                CollectLoader.load(this, CollectStatusCallback(this, list))
            }
        } else {
            model.themeTasks.observe(this) { list ->
                CollectLoader.load(this, TaskListCallback(this, list))
            }
        }

        unlockTaskViewModel =
                ViewModelProviders.of(this, AppViewModelFactory(app, 2)).get(UnlockTaskViewModel::class.java)
        // Each emission replaces unlockedTasks for the click handlers and updates the adapter.
        unlockTaskViewModel.unlockTasks().observe(this) {
            unlockedTasks = it
            paintingTaskAdapter.setUnlockTasks(it)
        }

        diamondViewModel =
                ViewModelProvider(this, AppViewModelFactory(app, 1)).get(DiamondViewModel::class.java)
        adTicketViewModel =
                ViewModelProvider(this, AdTicketViewModelFactory(app, 0)).get(AdTicketViewModel::class.java)
        // Uses the default factory, unlike the other view models here.
        val processingTaskSetViewModel = ViewModelProviders.of(this).get(ProcessingTaskSetViewModel::class.java)
        processingTaskSetViewModel.processingTasks
                .observe(this) {
                    processingTaskIds.clear()
                    processingTaskIds.addAll(it)
                }
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Unlock-all checks the diamond balance before it asks for confirmation.
        findViewById<View>(R.id.tv_unlock_all).setOnClickListener { showUnlockAll() }
        loadingView = findViewById(R.id.loading)
        emptyView = findViewById(R.id.empty)
        loadingAdView = findViewById(R.id.loading_ad)

        // Preloads reward ads for unlock_new only when ads are enabled.
        if (AdManager.isAdEnabled) {
            RewardAdLoader.load(this, "unlock_new", PaintingTaskListFragment.unlockNewAdLocations, false)
        }

        collectAnimation = findViewById<ItemClickCollectView>(R.id.collect_view)
        swipeLayout = findViewById(R.id.refresh_layout)
        // showEmptyState turns pull-to-refresh on and showContentState turns it off, so a refresh
        // is possible only from the empty state.
        swipeLayout.setOnRefreshListener {
            refreshTheme()
        }
        swipeLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Binds the header from a Theme. Rewards are built from the negated subscription and
        // ticket flags, and a null ticket state counts as no ticket.
        val onTheme = { theme: Theme ->
            tvTitle.text = theme.title
            tvDescription.text = theme.description
            tvDuration.text = theme.displayDuration
            val isSubscriber = mBillingViewModel.isSubscribed()
            val hasAdTicket = adTicketViewModel.ticketState.value ?: false
            rewards = theme.getRewardList(
                    !isSubscriber, !hasAdTicket,
                    CardEventInfo.activateEvent?.isEnableCollecting ?: false
            )
            bindRewards(rewards, rewardsVisible)
            if (FragmentUtils.isAlive(this)) {
                // The banner loads only while FragmentUtils.isAlive reports the activity alive.
                Glide.with(this)
                        .asBitmap()
                        .load(theme.bannerImage)
                        .into(BannerImageTarget(this))
            }
        }


        val theme = getThemeId()
        // Inside run, this is the theme id string, so the activity has to be named with its label.
        theme?.run {
            val factory = ThemeViewModelFactory(application, this, 2)
            ViewModelProvider(this@ThemeDetailActivity, factory)
                    .get(ThemeViewModel::class.java).theme.observe(this@ThemeDetailActivity) { onTheme(it) }
        }
        // creating the instance of BillingViewModel
        mBillingViewModel = ViewModelProvider(this).get(CouponViewModel::class.java)
        // The theme observer above reads mBillingViewModel, which is assigned only just before
        // this; that works because LiveData delivers nothing until the activity is started. A
        // purchase change rebinds the stored rewards without recomputing them.
        mBillingViewModel.purchaseState.observe(this) { bindRewards(rewards, rewardsVisible) }
        val dateTimeViewModel = ViewModelProvider(this).get(DateTimeViewModel::class.java)
        // Each emission of the current date redraws every list item.
        dateTimeViewModel.currentDateTime().observe(this) {
            paintingTaskAdapter.notifyDataSetChanged()
        }
        //预先加载广告
        if (FirebaseRemoteConfigManager.getInstance(this).isContinueAdEnabled()) {
            // Preloads the continue ad only when the continue-ad config is on;
            // onItemCollectClicked shows it if it is ready.
            FragmentUtils.loadAd(this, "continue")
        }

        // Logs the page view, with an empty string for a missing theme id.
        Bundle().apply {

            val themeId = getThemeId()
            putString("themeKey", themeId ?: "")
            Analytics.logEvent(this, "Theme_DetailPage_show")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending ad wait so that it cannot fire on a destroyed activity.
        unlockTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the immersive full-screen flags on each resume, keeping any flags already
        // set.
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        isResumed = true
        // pendingRefresh is not cleared here, so every resume reloads while it stays true.
        if (pendingRefresh) {
            refreshTheme()
        }
    }

    /**
     * Returns Nothing: it always throws a RuntimeException, so no caller continues past it.
     */
    fun unsupportedTask(task: PaintingTaskBrief): Nothing {
        supportFragmentManager
        throw RuntimeException("Should not be here")
    }

    /**
     * List and spinner are hidden, the refresh indicator stops and pull-to-refresh is enabled.
     */
    fun showEmptyState() {
        rvTaskList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = true
        isInitialLoading = false
    }

    fun showLoadingState() {
        rvTaskList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        // The spinner stays hidden while isInitialLoading is true.
        if (!isInitialLoading) {
            loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the spinner and the empty view, stops the refresh indicator and disables further
     * pull-to-refresh.
     */
    fun showContentState() {
        rvTaskList.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.GONE
        swipeLayout.isRefreshing = false
        swipeLayout.isEnabled = false
        isInitialLoading = false
    }

    fun saveEnterAdShown(taskId: String, disableAd: Boolean) {
        // Writes only if the enter-ad flag, disableAd or the continue-ad config is on; otherwise
        // nothing is recorded.
        if (!(RemoteFlags.enterAdEnabled || disableAd
                        || FirebaseRemoteConfigManager
                        .getInstance(this)
                        .isContinueAdEnabled())
        ) {
            return
        }
        val visited = PrefUtils.getStringSet(
                this, "prefTaskIdSetShownEnterAd"
        )
        // Adding an id that is already present leaves the set unchanged. The set is then written
        // back, and DataSyncManager is told that shared preferences changed.
        visited.add(taskId)
        PrefUtils.putStringSet(
                this,
                "prefTaskIdSetShownEnterAd",
                visited
        )
        DataSyncManager.notifyDataChanged(this, "type_shared_preference")
    }

    /**
     * isSubscriber decides the enabled state and whether reward 2 shows its real icon and count.
     * When it is true, ThemeRewardActivity also starts whenever the theme id is not in
     * prefThemeRewardIdSet.
     */
    private fun bindRewards(
            rewards: List<ThemeReward>,
            isSubscriber: Boolean
    ) {
        // An empty list hides the whole reward block. With a single reward, clReward2 keeps
        // whatever visibility it had before.
        if (rewards.isEmpty()) {
            ivGift.visibility = View.GONE
            tvReward.visibility = View.GONE
            clReward1.visibility = View.GONE
            clReward2.visibility = View.GONE
        } else {
            ivGift.visibility = View.VISIBLE
            tvReward.visibility = View.VISIBLE
            //奖励1
            val reward1 = rewards.getOrNull(0)
            reward1?.run {
                clReward1.visibility = View.VISIBLE
                // Type 2 loads the active event's icon through Glide, or nothing if there is no
                // event or icon. Type 1 shows the ticket, type 0 the hint, and any other type
                // clears the image with resource 0.
                if (rewardType == 2) {
                    CardEventInfo.activateEvent?.topGatherPropsIcon?.let {
                        if (FragmentUtils.isAlive(this@ThemeDetailActivity)) {
                            Glide.with(this@ThemeDetailActivity)
                                    .asBitmap()
                                    .load(it)
                                    .into(RewardIconTarget(ivReward1, isSubscriber))
                        }
                    }
                } else {
                    ivReward1.setImageResource(
                            when (rewardType) {
                                1 -> R.drawable.ic_ad_ticket_select
                                0 -> R.drawable.ic_hint_select
                                else -> 0
                            }
                    )
                }
                tvReward1.text = getString(R.string.multiply_n, rewardCount)

                // Reward 1 always shows its real icon and count; only its enabled state follows
                // the flag.
                clReward1.isEnabled = isSubscriber
                ivReward1.isEnabled = isSubscriber
                tvReward1.isEnabled = isSubscriber
            }
            //奖励2
            val reward2 = rewards.getOrNull(1)
            reward2?.run {
                clReward2.visibility = View.VISIBLE
                // Without the flag, reward 2 shows a gift icon and an unknown count instead of its
                // real type and amount.
                if (!isSubscriber) {
                    ivReward2.setImageResource(R.drawable.ic_theme_reward_gift)
                } else {
                    if (reward2.rewardType == 2) {
                        CardEventInfo.activateEvent?.topGatherPropsIcon?.let {
                            if (FragmentUtils.isAlive(this@ThemeDetailActivity)) {
                                Glide.with(this@ThemeDetailActivity)
                                        .asBitmap()
                                        .load(it)
                                        .into(RewardIconTarget(ivReward2, isSubscriber))
                            }
                        }
                    } else {
                        ivReward2.setImageResource(
                                when (reward2.rewardType) {
                                    1 -> R.drawable.ic_ad_ticket_select
                                    0 -> R.drawable.ic_hint_select
                                    else -> 0
                                }
                        )
                    }
                }
                tvReward2.text = if (isSubscriber) getString(R.string.multiply_n, reward2.rewardCount)
                else getString(R.string.multiply_unknown)
                clReward2.isEnabled = isSubscriber
                ivReward2.isEnabled = isSubscriber
                tvReward2.isEnabled = isSubscriber
            }
        }
        if (isSubscriber) {
            val sharedPreferences = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            // Copied into a HashSet and only read.
            val rewardThemeIdSet = HashSet(
                    sharedPreferences.getStringSet(
                            "prefThemeRewardIdSet",
                            emptySet()
                    ) ?: emptySet()
            )
            val themeId = getThemeId()
            // A null theme id, or one already in the set, starts nothing.
            if (themeId != null && !rewardThemeIdSet.contains(themeId)) {
                val intent = Intent(this, ThemeRewardActivity::class.java).apply {
                    putExtra(EXTRA_THEME_ID, themeId)
                }
                startActivitySafely(this, intent)
            }
        }
    }

    /**
     * Shows the mediation unlock ad, or loads it and waits up to 7000 ms, and opens the task only
     * after a reward. canOpen is local to each call, so each call tracks its own reward.
     */
    fun showRewardVideoUnlock(activity: Activity, task: PaintingTaskBrief) {
        //记录是否能打开涂色
        var canOpen = false
        val listener = object : AdManager.AdListener() {
            override fun onAdClosed() {
                showLoadingAd(false)
                // After every close, a new unlock ad is requested for the next time.
                FragmentUtils.loadAd(activity, "unlock")
                if (canOpen) {
                    openPainting(task, true)
                }
            }

            override fun onRewarded(code: Int, message: String?) {
                canOpen = true
                saveEnterAdShown(task.id, false)
                UnlockAdPolicy.onAdShown(getUnlockAdPlacement(task))
            }

            override fun onAdShown() {
                Analytics.setAdFrom("theme_pic")
            }

        }
        // The listener is attached in both branches before any show, so the reward reaches this
        // call's canOpen.
        if (AdPlacementManager.isReady("unlock")) {
            AdPlacementManager.setListener(listener, "unlock", true)
            FragmentUtils.showAd("unlock")
            Analytics.logEvent("RewardVideo_SpecialCard_show")
        } else {
            FragmentUtils.loadAd(activity, "unlock")
            AdPlacementManager.setListener(listener, "unlock", true)
            // Ticks every 700 ms for 7000 ms while the loading overlay shows.
            unlockTimer =
                    object : CountDownTimer(unlockTimeoutMs, unlockTimeoutMs / 10) {
                        override fun onFinish() {
                            // The loading overlay goes at timeout. If the activity is paused
                            // then, nothing else happens and the task stays locked.
                            showLoadingAd(false)
                            if (!isResumed) return
                            // At timeout, a ready ad is shown; otherwise a failure toast and an
                            // error event follow.
                            if (AdPlacementManager.isReady("unlock")) {
                                FragmentUtils.showAd("unlock")
                                Analytics.logEvent("RewardVideo_SpecialCard_show")
                            } else {
                                ToastHelper.makeText(
                                        activity,
                                        R.string.toast_message_unlock_fail,
                                        Toast.LENGTH_SHORT
                                )
                                        .show().run {
                                            val errorEvent =
                                                    Bundle().apply { putString("type", "Ad is not ready") }
                                            Analytics.logEvent(errorEvent, "ErrorMessage_onCreate")
                                        }
                            }
                            cancel()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            if (this@ThemeDetailActivity.isResumed && AdPlacementManager.isReady("unlock")) cancel()
                            // A tick that finds the ad ready shows it, hides the overlay and
                            // cancels the timer; this check does not look at isResumed.
                            if (AdPlacementManager.isReady("unlock")) {
                                FragmentUtils.showAd("unlock")
                                Analytics.logEvent("RewardVideo_SpecialCard_show")
                                showLoadingAd(false)
                                cancel()
                            }
                        }
                    }
            unlockTimer?.start()
            showLoadingAd(true)

        }
    }

    /**
     * Unlocks through RewardAdLoader, the route used when mediation is off. It follows the same
     * wait pattern as showRewardVideoUnlock and logs analytics for each ad stage.
     */
    fun showAdmobUnlock(activity: Activity, task: PaintingTaskBrief) {
        //记录是否能打开涂色
        var canOpen = false
        // activity must be a ThemeDetailActivity, or this cast throws ClassCastException.
        val hostActivity = activity as ThemeDetailActivity
        val listener = object : AdManager.AdListener() {
            override fun onAdClosed() {
                showLoadingAd(false)
                RewardAdLoader.reloadAfterClose(
                        hostActivity, "unlock", PaintingTaskListFragment.rewardAdLocations
                )
                // The close event splits on canOpen into rewarded and not-rewarded analytics; only
                // the rewarded case opens the task.
                if (canOpen) {
                    openPainting(task, true)
                    val event = Bundle().apply {
                        putString("adType", "admob")
                    }
                    Analytics.logEvent(event, "RV_SpecialCard_Close_Rewarded")
                } else {
                    val event = Bundle().apply {
                        putString("adType", "admob")
                    }
                    Analytics.logEvent(event, "RV_SpecialCard_Close_No_Rewarded")
                }
            }

            override fun onRewarded(code: Int, message: String?) {
                canOpen = true
                saveEnterAdShown(task.id, false)
                UnlockAdPolicy.onAdShown(getUnlockAdPlacement(task))
                val event = Bundle().apply {
                    putString("adType", "admob")
                }
                Analytics.logEvent(event, "RV_SpecialCard_Finish")
            }

            override fun onAdFailedToLoad(error: String?) {
                val event = Bundle().apply {
                    putString("result", "fail")
                    putString("adType", "admob")
                }
                Analytics.logEvent(event, "RV_SpecialCard_Request")
            }

            override fun onAdLoaded(ad: Any?) {
                val event = Bundle().apply {
                    putString("result", "success")
                    putString("adType", "admob")
                }
                Analytics.logEvent(event, "RV_SpecialCard_Request")
            }

            override fun onAdShown() {
                val event = Bundle().apply {
                    putString("adType", "admob")
                }
                Analytics.logEvent(event, "RV_SpecialCard_Show")
                Analytics.setAdFrom("theme_pic")
            }

        }
        // A loaded ad shows at once; otherwise a load starts, together with a native ad preload
        // and the wait timer.
        if (RewardAdLoader.isLoaded(
                        this, PaintingTaskListFragment.rewardAdLocations
                )
        ) {
            RewardAdLoader.show(activity, "unlock", unlockAdLocations, listener)
            Analytics.logEvent("RewardVideo_SpecialCard_show")

        } else {
            RewardAdLoader.load(activity, "unlock", PaintingTaskListFragment.rewardAdLocations, false)
            // AdManager.instance.value must be an AdManager.Holder, or this cast throws.
            val nativeAdHelper = (AdManager.instance.value as AdManager.Holder).nativeAds
            val lan = AdUnits.forLocation("admob_native_ad_enter_detail_sepcial")
            nativeAdHelper.preload(activity, lan, false)

            // Same 7000 ms timeout and 700 ms ticks as the mediation wait.
            unlockTimer =
                    object : CountDownTimer(unlockTimeoutMs, unlockTimeoutMs / 10) {
                        override fun onFinish() {
                            // Same wait as showRewardVideoUnlock: the overlay goes at timeout;
                            // if resumed, the ad is shown or a toast appears.
                            showLoadingAd(false)
                            if (!isResumed) return
                            // At timeout, a loaded ad is shown with the same listener; otherwise
                            // the failure toast and the error event follow.
                            if (RewardAdLoader.isLoaded(hostActivity, PaintingTaskListFragment.rewardAdLocations)) {
                                RewardAdLoader.show(hostActivity, "unlock", unlockAdLocations, listener)
                                Analytics.logEvent("RewardVideo_SpecialCard_show")

                            } else {
                                ToastHelper.makeText(
                                        hostActivity,
                                        R.string.toast_message_unlock_fail,
                                        Toast.LENGTH_SHORT
                                )
                                        .show().run {
                                            val errorEvent =
                                                    Bundle().apply { putString("type", "Ad is not ready") }
                                            Analytics.logEvent(errorEvent, "ErrorMessage_onCreate")
                                        }
                            }
                            cancel()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            if (this@ThemeDetailActivity.isResumed) {
                                if (RewardAdLoader.isLoaded(
                                                hostActivity, PaintingTaskListFragment.rewardAdLocations
                                        )
                                ) cancel()
                            }
                            // Shows the ad and ends the wait on the first tick that finds it
                            // loaded, as in showRewardVideoUnlock.
                            if (RewardAdLoader.isLoaded(
                                            hostActivity, PaintingTaskListFragment.rewardAdLocations
                                    )
                            ) {
                                RewardAdLoader.show(hostActivity, "unlock", unlockAdLocations, listener)
                                Analytics.logEvent("RewardVideo_SpecialCard_show")
                                showLoadingAd(false)
                                cancel()
                            }
                        }
                    }
            unlockTimer?.start()
            showLoadingAd(true)
        }
    }

    /**
     * Every touch is reported to DetectTouchUtils before normal dispatch, and the framework's
     * result is returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

}
