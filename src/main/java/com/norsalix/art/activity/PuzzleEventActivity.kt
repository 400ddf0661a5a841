/*
 * Shows a puzzle event: it loads an event by the id in the launching intent, binds up to six task
 * views from the event's resource list, uncovers one puzzle piece per finished task, and opens the
 * final poster for coloring once all tasks are done. onCreate observes EventRepository.loadEvent,
 * resolves PuzzleEventInfo, binds every view, loads the decorative images and calls bindTasks,
 * which records finished tasks, picks the current brief and refreshes the lock and preview state.
 * puzzleEventInfo and currentBrief are shared by nearly every method, and most methods return
 * early until they are set. processingTaskIds and unlockTasks are kept current by LiveData
 * observers and gate what onTaskClick allows. onResume runs refreshPuzzleState and
 * updateColorButton again, so the screen catches up after the user returns from painting.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdManagerFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.DeviceFeatures
import com.ixvonix.lib.EventRepository
import com.ixvonix.lib.EventViewModel
import com.ixvonix.lib.FileUtils
import com.ixvonix.lib.FragmentUtils
import com.ixvonix.lib.ImageLoader
import com.ixvonix.lib.LogUtils
import com.ixvonix.lib.ProcessingTaskSetViewModel
import com.ixvonix.lib.ImageLoadUtils
import com.ixvonix.lib.RewardUnlockConfig
import com.ixvonix.lib.TaskDetailDialog
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.UnlockTaskViewModel
import com.ixvonix.lib.BackgroundTarget
import com.ixvonix.lib.AppViewModelFactory
import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.view.PuzzleEventTaskView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class PuzzleEventActivity : BaseActivity() {
    /**
     * Ids of tasks currently being processed, mirrored from ProcessingTaskSetViewModel; the whole
     * set is replaced on each emission. startPaintingTask and onTaskClick refuse to act on any id
     * in it.
     */
    val processingTaskIds = LinkedHashSet<String>()

    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    /**
     * Latest list from UnlockTaskViewModel; a brief whose taskId appears here skips the reward
     * gate in onTaskClick.
     */
    var unlockTasks: List<UnlockTaskInfo> = listOf()

    /**
     * Shows the rewarded ads in onTaskClick; onPause and onResume keep isForeground in step with
     * the lifecycle, and onDestroy releases it.
     */
    var eventController: AdManager = AdManagerFactory.create()

    /**
     * The last brief from bindTasks, shown in the poster preview and opened by both the color
     * button and a tap on the preview.
     */
    var currentBrief: PaintingTaskBrief? = null
    var puzzleEventInfo: PuzzleEventInfo? = null

    /**
     * Shared by all six task views; the cast needs each clicked view's tag to be a
     * PaintingTaskBrief and throws if the tag is missing or of another type.
     */
    val taskClickListener = View.OnClickListener {
        onTaskClick(it.tag as PaintingTaskBrief)
    }

    /**
     * These views are assigned only inside onCreate's load observer, so touching them before the
     * event loads throws UninitializedPropertyAccessException.
     */
    lateinit var clContainer: ConstraintLayout
    lateinit var ivBanner: AppCompatImageView
    lateinit var ivTitle: AppCompatImageView
    lateinit var ivDescription: AppCompatImageView

    lateinit var clTasks: ConstraintLayout
    lateinit var taskView1: PuzzleEventTaskView
    lateinit var taskView2: PuzzleEventTaskView
    lateinit var taskView3: PuzzleEventTaskView
    lateinit var taskView4: PuzzleEventTaskView
    lateinit var taskView5: PuzzleEventTaskView
    lateinit var taskView6: PuzzleEventTaskView

    lateinit var clPoster: ConstraintLayout
    lateinit var ivPosterBorder: AppCompatImageView
    lateinit var ivLock1: AppCompatImageView
    lateinit var ivLock2: AppCompatImageView
    lateinit var ivLock3: AppCompatImageView
    lateinit var ivLock4: AppCompatImageView
    lateinit var ivLock5: AppCompatImageView
    lateinit var ivLock6: AppCompatImageView
    lateinit var ivPuzzle1: AppCompatImageView
    lateinit var ivPuzzle2: AppCompatImageView
    lateinit var ivPuzzle3: AppCompatImageView
    lateinit var ivPuzzle4: AppCompatImageView
    lateinit var ivPuzzle5: AppCompatImageView
    lateinit var ivPuzzle6: AppCompatImageView
    lateinit var ivPostPreview: AppCompatImageView

    lateinit var ivColorButton: AppCompatImageView
    lateinit var ivClose: AppCompatImageView
    lateinit var loadingView: View

    /**
     * Maps poster slots 0 to 5 to their lock masks; any other index gives null, so callers use ?.
     * and may loop past the last slot.
     */
    fun getLockView(index: Int): AppCompatImageView? {
        return when(index) {
            0 -> ivLock1
            1 -> ivLock2
            2 -> ivLock3
            3 -> ivLock4
            4 -> ivLock5
            5 -> ivLock6
            else -> null
        }
    }

    /**
     * Same slot mapping as getLockView, but for the uncovered puzzle pieces.
     */
    fun getPuzzleView(index: Int): AppCompatImageView? {
        return when(index) {
            0 -> ivPuzzle1
            1 -> ivPuzzle2
            2 -> ivPuzzle3
            3 -> ivPuzzle4
            4 -> ivPuzzle5
            5 -> ivPuzzle6
            else -> null
        }
    }

    /**
     * Launches the painting screen for a brief unless its id is in processingTaskIds, in which
     * case it only logs.
     */
    fun startPaintingTask(brief: PaintingTaskBrief) {
        val taskId = brief.id
        if (processingTaskIds.contains(taskId)) {
            LogUtils.logMessage("Task ", taskId, " is in processing.", "PuzzleEventActivity")
            return
        }

        // Sets the preview data before the activity starts; a null gifPreview or designerName
        // becomes an empty string, and the last argument is true only for taskType 1.
        PaintingApplication.setPaintingPreview(
            brief.gifPreview ?: "",
            brief.getPreview(false, false),
            brief.designerName ?: "",
            brief.taskType == 1
        )
        // Runs after the preview has been set; when the device is restricted the method throws
        // here instead of launching, and nothing in this method catches it.
        if (DeviceFeatures.isRestricted()) {
            throw RuntimeException("Should not be here")
        }
        startActivity(PaintingTaskActivity.createIntent(
            this,
            taskId,
            "puzzle_event"
        ))
    }

    /**
     * Acts only when both currentBrief and puzzleEventInfo are set and every puzzle task is
     * finished; the poster then goes through the same gating as any task.
     */
    fun onGiftPosterClick() {
        val brief = currentBrief ?: return
        val info = puzzleEventInfo ?: return
        if (!info.isFinishedAllTasks) {
            return
        }
        onTaskClick(brief)

        // The analytics event is logged after the click is handled, and only when the event has a
        // non-null id.
        var id = info.id ?: return
        val params = Bundle()
        params.putString("eventKey", id)
        params.putString("button", "color")
        Analytics.logEvent(params, "RacingEvent_GiftPoster_onClick")
    }

    /**
     * Chooses one of four outcomes. A Done brief opens the detail dialog unless it is still
     * processing. A brief is started directly when locking is off, it is already in unlockTasks,
     * it is the current poster brief, or the debugging flag is on. The first other locked brief is
     * free once. Every later one needs a rewarded ad. Example: with locking on and unlockFirstPic
     * false, tapping a locked task records the free unlock and starts it; the next locked task
     * shows an ad.
     */
    fun onTaskClick(brief: PaintingTaskBrief) {
        val info = puzzleEventInfo ?: return

        if (brief.executeStatus == ExecuteStatus.Done) {
            val taskId: String = brief.id
            if (processingTaskIds.contains(taskId)) {
                LogUtils.logMessage("Task ", taskId, " is in processing.", "PuzzleEventActivity")
            } else {
                // Show task detail dialog
                TaskDetailDialog.newInstance(taskId, brief, 2).apply {
                    // setCancelable(false) keeps the dialog from being dismissed by back or by an
                    // outside touch.
                    setCancelable(false)
                }.run {
                    show(supportFragmentManager, "task_detail_dialog")
                }
            }
        } else if (!RewardUnlockConfig.lockEnabled || unlockTasks.any { it.taskId == brief.id } ||
            currentBrief?.id == brief.id || EventItem.debuggingAllPuzzleEvent) {
            startPaintingTask(brief)
        } else {
            // The free unlock applies only while unlockFirstPic is false, and recordUnlockFirstPic
            // is called before the task starts.
            if (!info.puzzleEventSaveInfo.unlockFirstPic) {
                info.recordUnlockFirstPic()
                startPaintingTask(brief)
            } else {
                // The loading view covers the screen until the ad callback runs; only that
                // callback hides it and starts the task.
                loadingView.visibility = View.VISIBLE
                eventController.showRewardedAd(this) {
                    loadingView.visibility = View.GONE
                    startPaintingTask(brief)
                }
            }
        }
    }

    /**
     * Clears the old image first so a stale preview is not shown while the new one loads; post
     * defers the load until the view's queued work on the UI thread has run.
     */
    fun showPostPreview(taskType: Int, url: String?) {
        ivPostPreview.run {
            setImageResource(0)
            post {
                ImageLoader.load(this, url, null)
            }
        }
    }

    /**
     * The button is enabled only when every task is finished and the poster brief is not yet Done.
     * Example: 6 of 6 finished with the poster in None gives enabled; 4 of 6 finished gives
     * disabled; 6 of 6 finished with the poster Done gives disabled.
     */
    fun updateColorButton() {
        val info = puzzleEventInfo ?: return
        var enable = if (info.isFinishedAllTasks) {
            currentBrief?.executeStatus != ExecuteStatus.Done
        } else {
            false
        }
        ivColorButton.isEnabled = enable
        // Picks the image for the enabled or disabled state; if that URL is null the method
        // returns and the button keeps its previous background.
        val buttonUrl = when(enable) {
            true -> info.getPuzzleColorButton()
            false -> info.getPuzzleColorButtonUnable()
        } ?: return
        ivColorButton.run {
            // Loads the button image as a background through Glide with full disk caching, but
            // only while the context is still valid.
            if (FragmentUtils.isValidContext(context)) {
                val target = BackgroundTarget(this)
                (ImageLoadUtils.applyDefaultOptions(
                    Glide.with(this.context)
                        .asDrawable()
                        .load(buttonUrl)
                ) as RequestBuilder<Drawable>)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(target)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad manager after the base class has torn down.
        eventController.destroy()
    }

    override fun onPause() {
        super.onPause()
        eventController.isForeground = false
    }

    override fun onResume() {
        super.onResume()

        // Marks the ad manager as foreground again, then redraws the puzzle and button, since
        // tasks may have finished while the user was away.
        eventController.isForeground = true

        refreshPuzzleState()
        updateColorButton()
    }

    /**
     * Updates the six poster slots and the poster preview from the saved progress. Does nothing
     * until puzzleEventInfo is set; the preview part also needs currentBrief.
     */
    fun refreshPuzzleState() {
        val info = puzzleEventInfo ?: return

        // Only the number of finished ids matters, not which tasks they are: slots fill from index
        // 0 in order.
        val unlockedCount = info.puzzleEventSaveInfo.finishedTaskIdSet.size

        if (info.isFinishedAllTasks) {
            // All puzzle tasks are painted.
            for (index in 0 until 6) {
                getLockView(index)?.visibility = View.INVISIBLE
                getPuzzleView(index)?.visibility = View.GONE
            }
        } else {
            // Slots below the finished count show their piece and the rest show a lock. Example:
            // with 2 finished, slots 0 and 1 show pieces and slots 2 to 5 show locks.
            for (index in 0 until 6) {
                if (index >= unlockedCount) {
                    getLockView(index)?.visibility = View.VISIBLE
                    getPuzzleView(index)?.visibility = View.GONE
                } else {
                    getLockView(index)?.visibility = View.INVISIBLE
                    getPuzzleView(index)?.visibility = View.VISIBLE
                }
            }
        }

        val brief = currentBrief ?: return
        // The preview depends on the poster's status. None shows the remote preview. Processing
        // prefers the local preview file, if it exists, so partial painting is shown. Done prefers
        // previewFinish. Any other status leaves the current image in place.
        if (info.isFinishedAllTasks) {
            // All puzzle tasks are painted.
            when (brief.executeStatus) {
                ExecuteStatus.None -> {
                    val url = brief.getPreview(false, false)
                    showPostPreview(brief.taskType, url)
                }
                ExecuteStatus.Processing -> {
                    // takeIf turns a path whose file does not exist into null, so the remote
                    // preview is used instead.
                    val previewPath = PaintingTask.getPreviewPath(this, brief.id).takeIf {
                        FileUtils.exists(it)
                    }
                    if (previewPath != null) {
                        var url = previewPath
                        ivPostPreview.run {
                            setImageResource(0)
                            post {
                                ImageLoader.load(this, url, null)
                            }
                        }
                    } else {
                        showPostPreview(brief.taskType, brief.getPreview(false, false))
                    }
                }
                ExecuteStatus.Done -> {
                    val url = brief.previewFinish ?: brief.getPreview(false, false)
                    showPostPreview(brief.taskType, url)
                }
                else -> {
                }
            }
        } else {
            // Until every task is finished, the poster always shows its plain preview whatever its
            // status.
            val url = brief.getPreview(false, false)
            showPostPreview(brief.taskType, url)
        }
    }

    /**
     * Binds briefs to the six task views by position and syncs saved progress. A null list or
     * missing event does nothing. An empty list binds nothing, leaves currentBrief unchanged and
     * loads no task background.
     */
    fun bindTasks(briefList: List<PaintingTaskBrief>?) {
        val info = puzzleEventInfo ?: return

        val list = briefList ?: return
        var index = 0

        list.forEach {
            // Brings the saved progress up to date with tasks finished elsewhere; the poster id is
            // excluded, so it never counts toward uncovered pieces.
            if (it.executeStatus == ExecuteStatus.Done
                && it.id != info.posterId
                && !info.puzzleEventSaveInfo.finishedTaskIdSet.contains(it.id)) {
                // Record the finished task to the save info.
                info.recordTaskDone(it.id)
            }

            // index++ is a post-increment, so the first brief goes to taskView1. Briefs past the
            // sixth get no view, but their Done status is still recorded above.
            val taskView = when (index++) {
                0 -> taskView1
                1 -> taskView2
                2 -> taskView3
                3 -> taskView4
                4 -> taskView5
                5 -> taskView6
                else -> null
            }

            taskView?.run {
                setTask(it)
                setPuzzleEvent(info)
                setOnClickListener(taskClickListener)
            }
        }

        // Stores the full id list in list order, including briefs beyond the six shown.
        info.updateTaskIdList(list.map { it.id })

        // The last brief becomes the poster brief, and the screen is refreshed right away rather
        // than waiting for onResume.
        val currentTask = list.lastOrNull()
        if (currentTask != null) {
            currentBrief = currentTask
            refreshPuzzleState()
            updateColorButton()
        }

        // The first brief's taskType chooses the task-area background: 0 gives the square image, 1
        // the wallpaper image, and anything else gives no background.
        val tasksBg = list.firstOrNull()?.run {
            when(taskType) {
                0 -> {
                    info.getPuzzleBgAreaSquare()
                }
                1 -> {
                    info.getPuzzleBgAreaWallpaper()
                }
                else -> {
                    null
                }
            }
        }
        tasksBg?.run {
            clTasks.run {
                if (FragmentUtils.isValidContext(context)) {
                    val target = BackgroundTarget(this)
                    (ImageLoadUtils.applyDefaultOptions(
                        Glide.with(this.context)
                            .asDrawable()
                            .load(tasksBg)
                    ) as RequestBuilder<Drawable>)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(target)
                }
            }
        }
    }

    /**
     * Finishes at once when the intent has no id; otherwise all setup waits for the event to load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_puzzle_event)

        val id = intent?.getStringExtra("id")
        if (id != null) {
            ViewModelProvider(this, AppViewModelFactory(application, 1)).get(EventViewModel::class.java)
            EventRepository.loadEvent(id).observe(this, Observer { resource ->
                // 0: the event is loaded, 1: loading failed
                when (resource.status.ordinal) {
                    // Status ordinal 0 means loaded; an id the event lookup cannot resolve also
                    // closes the screen.
                    0 -> {
                        puzzleEventInfo = PuzzleEventInfo.getEvent(id)
                        if (puzzleEventInfo == null) {
                            finish()
                        } else {
                            // The show event is logged only when extra_from is present;
                            // EventIntentLauncher sets it to "event".
                            intent.getStringExtra("extra_from")?.let {
                                Analytics.logEvent(Bundle().apply {
                                    putString("eventKey", id)
                                    putString("from", it)
                                }, "PuzzleEvent_show")
                            }
                            // Inside this block, unqualified calls such as getPuzzleBg resolve
                            // against the PuzzleEventInfo first, which is why the activity is
                            // named explicitly further down.
                            puzzleEventInfo?.run {
                                recordShownGuideDialog()

                                // Views are bound only after the event resolves, which is why the
                                // other methods return early while puzzleEventInfo is null.
                                clContainer = findViewById(R.id.cl_container)
                                ivBanner = findViewById(R.id.iv_banner)
                                ivTitle = findViewById(R.id.iv_title)
                                ivDescription = findViewById(R.id.iv_description)
                                clTasks = findViewById(R.id.cl_tasks)
                                taskView1 = findViewById(R.id.puzzle_event_task_1)
                                taskView2 = findViewById(R.id.puzzle_event_task_2)
                                taskView3 = findViewById(R.id.puzzle_event_task_3)
                                taskView4 = findViewById(R.id.puzzle_event_task_4)
                                taskView5 = findViewById(R.id.puzzle_event_task_5)
                                taskView6 = findViewById(R.id.puzzle_event_task_6)
                                clPoster = findViewById(R.id.cl_poster)
                                ivPosterBorder = findViewById(R.id.iv_poster_border)
                                ivLock1 = findViewById(R.id.iv_lock_1)
                                ivLock2 = findViewById(R.id.iv_lock_2)
                                ivLock3 = findViewById(R.id.iv_lock_3)
                                ivLock4 = findViewById(R.id.iv_lock_4)
                                ivLock5 = findViewById(R.id.iv_lock_5)
                                ivLock6 = findViewById(R.id.iv_lock_6)
                                ivPuzzle1 = findViewById(R.id.iv_puzzle_1)
                                ivPuzzle2 = findViewById(R.id.iv_puzzle_2)
                                ivPuzzle3 = findViewById(R.id.iv_puzzle_3)
                                ivPuzzle4 = findViewById(R.id.iv_puzzle_4)
                                ivPuzzle5 = findViewById(R.id.iv_puzzle_5)
                                ivPuzzle6 = findViewById(R.id.iv_puzzle_6)
                                ivPostPreview = findViewById(R.id.iv_post_preview)
                                ivColorButton = findViewById(R.id.iv_button)
                                ivClose = findViewById(R.id.iv_close)
                                loadingView = findViewById(R.id.loading)

                                // Each decorative image is optional; a null URL just skips that
                                // load.
                                getPuzzleBg()?.let { url ->
                                    clContainer.run {
                                        if (FragmentUtils.isValidContext(context)) {
                                            val target = BackgroundTarget(this)
                                            (ImageLoadUtils.applyDefaultOptions(
                                                Glide.with(this.context)
                                                    .asDrawable()
                                                    .load(url)
                                            ) as RequestBuilder<Drawable>)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(target)
                                        }
                                    }
                                }

                                getPuzzleTopBg()?.let {
                                    ImageLoader.load(ivBanner, it, null)
                                }

                                getPuzzleImgTitleDate()?.let {
                                    ImageLoader.load(ivTitle, it, null)
                                }

                                getPuzzleImgDesc()?.let {
                                    ImageLoader.load(ivDescription, it, null)
                                }

                                getPuzzleBgArea()?.let { url ->
                                    clPoster.run {
                                        if (FragmentUtils.isValidContext(context)) {
                                            val target = BackgroundTarget(this)
                                            (ImageLoadUtils.applyDefaultOptions(
                                                Glide.with(this.context)
                                                    .asDrawable()
                                                    .load(url)
                                            ) as RequestBuilder<Drawable>)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(target)
                                        }
                                    }
                                }
                                getPuzzleImgBorderOverall()?.let {
                                    ImageLoader.load(ivPosterBorder, it, null)
                                }
                                // Masks alternate by slot: even slots take the left masks and odd
                                // slots take the right masks, pairing slots 0 and 1, 2 and 3, and
                                // 4 and 5. Index 6 matches no branch, so both lookups give null
                                // and nothing loads for it.
                                for (index in 0..6) {
                                    // Masks
                                    when(index) {
                                        0 -> getPuzzleMaskLeft1()
                                        1 -> getPuzzleMaskRight1()
                                        2 -> getPuzzleMaskLeft2()
                                        3 -> getPuzzleMaskRight2()
                                        4 -> getPuzzleMaskLeft3()
                                        5 -> getPuzzleMaskRight3()
                                        else -> null
                                    }?.let { url ->
                                        getLockView(index)?.let { view ->
                                            ImageLoader.load(view, url, null)
                                        }
                                    }

                                    // Pictures
                                    when(index) {
                                        0 -> getPuzzleUnlockLeft1()
                                        1 -> getPuzzleUnlockRight1()
                                        2 -> getPuzzleUnlockLeft2()
                                        3 -> getPuzzleUnlockRight2()
                                        4 -> getPuzzleUnlockLeft3()
                                        else -> null
                                    }?.let { url ->
                                        getPuzzleView(index)?.let { view ->
                                            ImageLoader.load(view, url, null)
                                        }
                                    }
                                }
                                // Binding tasks also sets currentBrief and the lock, preview and
                                // button state.
                                bindTasks(puzzleEventInfo?.getResList())

                                ivClose.setOnClickListener {
                                    finish()
                                }
                                // The color button opens the poster through onGiftPosterClick,
                                // which does nothing until every task is finished.
                                ivColorButton.setOnClickListener {
                                    onGiftPosterClick()
                                }
                                // Tapping the preview opens the current brief with the same gating
                                // as a task tap, without the all-finished check.
                                ivPostPreview.setOnClickListener {
                                    currentBrief?.run {
                                        onTaskClick(this)
                                    }
                                }

                                // LiveData delivers its current value on observe, so the
                                // processing set fills as soon as this registers.
                                ViewModelProvider(this@PuzzleEventActivity).get(ProcessingTaskSetViewModel::class.java)
                                    .processingTasks.observe(this@PuzzleEventActivity, Observer {
                                        processingTaskIds.clear()
                                        processingTaskIds.addAll(it)
                                    })

                                unlockTaskViewModel = ViewModelProvider(this@PuzzleEventActivity).get(UnlockTaskViewModel::class.java)
                                // The list is replaced whole on each emission; onTaskClick reads
                                // it when deciding whether to skip the reward gate.
                                unlockTaskViewModel.unlockTasks().observe(this@PuzzleEventActivity, Observer {
                                    unlockTasks = it
                                })
                            }
                            bindTasks(puzzleEventInfo?.getResList())
                        }
                    }
                    // Status ordinal 1 means the load failed: the user sees a toast and the screen
                    // closes.
                    1 -> {
                        ToastHelper.makeText(
                            this@PuzzleEventActivity,
                            R.string.toast_message_failed_to_fetch_picture,
                            Toast.LENGTH_LONG
                        ).show()
                        finish()
                    }
                }
            })
        } else {
            finish()
        }
    }

    /**
     * Every touch is first passed to DetectTouchUtils, then dispatched normally; the return value
     * comes from the base class.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds the intent onCreate expects: "id" selects the event, and "extra_from" is logged as
     * the "from" value of PuzzleEvent_show.
     */
    object EventIntentLauncher {
        @JvmStatic
        fun createIntent(context: FragmentActivity, event: EventItem) = Intent(context, PuzzleEventActivity::class.java).apply {
            putExtra("id", event.id)
            putExtra("extra_from", "event")
        }
    }
}
