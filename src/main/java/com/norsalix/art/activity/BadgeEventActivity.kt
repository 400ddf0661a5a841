/*
 * Shows one badge event screen: the event id comes from the launching intent, and the event is
 * loaded through an observed repository result. On success the screen finds its views, paints
 * optional background images from the event's urls, and wires share, download and close actions.
 * It binds up to six tasks to task views and keeps the event's saved done-set in step with each
 * task's status. Share and download are enabled only once all tasks are finished. The companion
 * builds the launch intent, runs sharing, loads a poster bitmap and starts activities after
 * reporting the intent to the brand safety tracker.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdManagerFactory
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BackgroundTarget
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.BundleFactory
import com.ixvonix.lib.ColorItClickListener
import com.ixvonix.lib.DeviceFeatures
import com.ixvonix.lib.DownloadClickListener
import com.ixvonix.lib.EventRepository
import com.ixvonix.lib.EventViewModel
import com.ixvonix.lib.FragmentUtils
import com.ixvonix.lib.AppViewModelFactory
import com.ixvonix.lib.ImageLoadUtils
import com.ixvonix.lib.LogUtils
import com.ixvonix.lib.ProcessingObserverAdapter
import com.ixvonix.lib.ProcessingTaskObserver
import com.ixvonix.lib.ProcessingTaskSetViewModel
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.ShareClickListener
import com.ixvonix.lib.TaskClickListener
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.UnlockObserverAdapter
import com.ixvonix.lib.UnlockTaskObserver
import com.ixvonix.lib.UnlockTaskViewModel
import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.BadgeEventTaskView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * All view fields are lateinit and are assigned only when the event loads successfully, so code
 * that reads them must run after that point or be guarded by a non-null badgeEvent.
 */
class BadgeEventActivity : BaseActivity() {

    lateinit var clContainer: ConstraintLayout
    lateinit var vBanner: View
    lateinit var vBadge: View
    lateinit var vShare: View
    lateinit var vDownload: View

    lateinit var clTasks: ConstraintLayout
    lateinit var taskView1: BadgeEventTaskView
    lateinit var taskView2: BadgeEventTaskView
    lateinit var taskView3: BadgeEventTaskView
    lateinit var taskView4: BadgeEventTaskView
    lateinit var taskView5: BadgeEventTaskView
    lateinit var taskView6: BadgeEventTaskView

    lateinit var vClose: View
    lateinit var loadingView: View

    lateinit var unlockTaskViewModel: UnlockTaskViewModel

    /**
     * This stays null until a successful load finds the event, and updateButtons does nothing
     * while it is null.
     */
    var badgeEvent: BadgeEventInfo? = null

    /**
     * openTask refuses to open any task whose id is in this set and only logs it instead.
     */
    val processingTaskIds = mutableSetOf<String>()
    var unlockTasks: List<UnlockTaskInfo> = ArrayList()

    /**
     * A single listener instance is shared by all six task views.
     */
    val taskClickListener = TaskClickListener(this, 2)

    /**
     * The pause and resume callbacks keep this controller's foreground flag in step with the
     * activity, and onDestroy destroys it.
     */
    var controller: AdManager = AdManagerFactory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_badge_event)

        // A missing "id" extra finishes the activity and returns before any observer is
        // registered, so nothing else in onCreate runs.
        val key = intent?.getStringExtra("id") ?: run {
            finish()
            return
        }

        ViewModelProvider(
            this,
            AppViewModelFactory(application, 1)
        )[EventViewModel::class.java]

        // Only SUCCESS and ERROR are acted on, and any other status is ignored. Each SUCCESS
        // emission re-runs the whole setup, including registering new observers on both view
        // models.
        EventRepository.loadEvent(key).observe(this) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    // The event is looked up by key from BadgeEventInfo rather than taken from the
                    // resource, and a null result finishes the screen.
                    badgeEvent = BadgeEventInfo.getEvent(key)
                    if (badgeEvent == null) {
                        finish()
                    } else {
                        // Analytics
                        intent?.getStringExtra("extra_from")?.let { from ->
                            Analytics.logEvent(BundleFactory.bundleOf("eventKey", key, "from", from), "BadgeEvent_show")
                        }

                        // Inside this block the receiver is the BadgeEventInfo, so the activity
                        // must be named as this@BadgeEventActivity, while a bare this passed to
                        // the listeners is the event.
                        badgeEvent?.run {
                            // Record guide dialog shown
                            recordShownGuideDialog()

                            clContainer = findViewById(R.id.cl_container)

                            vBanner = findViewById(R.id.v_banner)
                            vBadge = findViewById(R.id.v_badge)

                            vShare = findViewById(R.id.v_share)
                            vDownload = findViewById(R.id.v_download)

                            clTasks = findViewById(R.id.cl_tasks)
                            taskView1 = findViewById(R.id.badge_event_task_1)
                            taskView2 = findViewById(R.id.badge_event_task_2)
                            taskView3 = findViewById(R.id.badge_event_task_3)
                            taskView4 = findViewById(R.id.badge_event_task_4)
                            taskView5 = findViewById(R.id.badge_event_task_5)
                            taskView6 = findViewById(R.id.badge_event_task_6)

                            vClose = findViewById(R.id.v_close)
                            loadingView = findViewById(R.id.loading)

                            // Each background url is optional, and a null url leaves that view's
                            // background as the layout set it.
                            badgeBg?.let { url ->
                                clContainer.loadFromUrl(url)
                            }
                            badgeTopBg?.let { url ->
                                vBanner.loadFromUrl(url)
                            }
                            badgeBgArea?.let { url ->
                                clTasks.loadFromUrl(url)
                            }

                            vShare.setOnClickListener(ShareClickListener(2, this@BadgeEventActivity, this))
                            vDownload.setOnClickListener(DownloadClickListener(0, this@BadgeEventActivity, this))
                            vClose.setOnClickListener(ColorItClickListener(this@BadgeEventActivity, 4))

                            val processingTaskSetViewModel = ViewModelProvider(this@BadgeEventActivity)[ProcessingTaskSetViewModel::class.java]
                            processingTaskSetViewModel.processingTasks.observe(
                                this@BadgeEventActivity,
                                ProcessingObserverAdapter(0, ProcessingTaskObserver(this@BadgeEventActivity))
                            )

                            unlockTaskViewModel = ViewModelProvider(this@BadgeEventActivity)[UnlockTaskViewModel::class.java]
                            unlockTaskViewModel.unlockTasks().observe(
                                this@BadgeEventActivity,
                                UnlockObserverAdapter(0, UnlockTaskObserver(this@BadgeEventActivity))
                            )
                        }
                        // The loading view is hidden only on success, because the error branch
                        // finishes the activity instead.
                        hideLoadingView()
                        badgeEvent?.run {
                            // Task list
                            resList.forEachIndexed { index, task ->
                                // Mapping task state
                                if (task.executeStatus == ExecuteStatus.Done && badgeEventSaveInfo.finishedTaskIdSet.contains(task.id).not()) {
                                    recordTaskDone(task.id)
                                }
                                // Mapping task view
                                val view = when (index) {
                                    0 -> taskView1
                                    1 -> taskView2
                                    2 -> taskView3
                                    3 -> taskView4
                                    4 -> taskView5
                                    5 -> taskView6
                                    else -> null
                                }
                                view?.setTask(task)
                                view?.setBadgeEvent(this)
                                view?.setOnClickListener(taskClickListener)
                            }
                            // Update task id list
                            updateTaskIdList(resList.map { it.id })
                        }
                        // This call is needed because the onResume call ran before the event
                        // existed and did nothing then.
                        updateButtons()
                    }
                }
                ResultStatus.ERROR -> {
                    // On failure the user sees a toast and the screen closes without hiding the
                    // loading view.
                    ToastHelper.makeText(this@BadgeEventActivity, R.string.toast_message_failed_to_fetch_picture, 1).show()
                    finish()
                }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        controller.destroy()
    }

    override fun onPause() {
        super.onPause()

        controller.isForeground = false
    }

    override fun onResume() {
        super.onResume()

        // Buttons are refreshed on every resume, so a change to isFinishedAllTasks made while
        // another screen was open shows up on return.
        controller.isForeground = true

        updateButtons()
    }

    // The event loads after the first onResume, so its success updates the buttons too
    private fun updateButtons() {
        // Each of the three images picks a url by the same flag. For example, when all tasks are
        // finished, share gets badgeStartButton and the badge gets badgeTopImgBright. A null url
        // skips loading and keeps the previous image.
        badgeEvent?.let { badgeEvent ->
            val isFinishedAllTasks = badgeEvent.isFinishedAllTasks

            // Toggle Buttons
            vShare.isEnabled = isFinishedAllTasks
            vDownload.isEnabled = isFinishedAllTasks

            if (isFinishedAllTasks) {
                badgeEvent.badgeStartButton
            } else {
                badgeEvent.badgeStartButtonUnable
            }?.also { url ->
                vShare.loadFromUrl(url)
            }

            if (isFinishedAllTasks) {
                badgeEvent.badgeDownloadButton
            } else {
                badgeEvent.badgeDownloadButtonUnable
            }?.also { url ->
                vDownload.loadFromUrl(url)
            }

            if (isFinishedAllTasks) {
                badgeEvent.badgeTopImgBright
            } else {
                badgeEvent.badgeTopImgGray
            }?.also { url ->
                vBadge.loadFromUrl(url)
            }
        }
    }

    /**
     * Every touch is reported to DetectTouchUtils under the "bolts" tag before normal dispatch.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    fun openTask(task: PaintingTaskBrief) {
        val taskId = task.id

        if (processingTaskIds.contains(taskId)) {
            LogUtils.logMessage("Task ", taskId, " is in processing.", "BadgeEventActivity")
        } else {
            // The preview data is stored before launch. A null gif or designer name becomes empty,
            // and the last argument is true only when taskType is 1.
            PaintingApplication.setPaintingPreview(task.gifPreview.orEmpty(), task.getPreview(false, false), task.designerName.orEmpty(), task.taskType == 1)

            // On a restricted device this throws instead of launching the task.
            if (DeviceFeatures.isRestricted()) {
                throw RuntimeException("Should not be here")
            }

            // The task screen is opened with "badge_event" as its source, and the intent is
            // reported before it is started.
            startActivityWithBrandSafety(
                this,
                PaintingTaskActivity.Launcher.createIntent(
                    context = this@BadgeEventActivity,
                    id = taskId,
                    from = "badge_event",
                )
            )
        }
    }

    private fun hideLoadingView() {
        loadingView.visibility = View.GONE
    }

    // Loads the image at the given url into this view while its context is still usable
    private fun View.loadFromUrl(url: String) {
        // Glide.with throws for a destroyed activity, so loading is skipped once the context is no
        // longer alive. DiskCacheStrategy.ALL caches both the source and the transformed image.
        if (FragmentUtils.isAlive(context)) {
            val target = BackgroundTarget(this)
            ImageLoadUtils.applyDefaultOptions(Glide.with(context).asDrawable().load(url))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target)
        }
    }

    companion object Launcher {
        fun createIntent(context: FragmentActivity, event: EventItem, from: String?): Intent {
            val intent = Intent(context, BadgeEventActivity::class.java)
            // These are the two extras onCreate reads. If from is null, getStringExtra returns
            // null there and the show event is not logged.
            intent.putExtra("id", event.id)
            intent.putExtra("extra_from", from)
            return intent
        }

        suspend fun share(activity: FragmentActivity, shareId: String?) {
            // A non-AppCompatActivity or a null shareId only shows a failure toast.
            if (activity !is AppCompatActivity || shareId == null) {
                ToastHelper.makeText(activity, R.string.toast_message_share_fail, 0).show()
            } else {
                // The dialog launcher is called on the IO dispatcher, and this function suspends
                // until that call returns.
                withContext(Dispatchers.IO) {
                    ColorItSysDlg.Launcher.show(
                        activity = activity,
                        mine = false,
                        shareId = shareId,
                        from = "badge_event",
                    )
                }
            }
        }

        fun showPoster(activity: Activity, url: String, onLoaded: (View) -> Unit, onFailed: () -> Unit) {
            // The poster layout is inflated without a parent and handed to PosterTarget, which
            // reports through onLoaded or onFailed.
            val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_badge_event_poster, null, false)

            val target = PosterTarget(contentView, onLoaded, onFailed)
            // Casting to Context selects Glide's Context overload of with(), and override requests
            // the bitmap at 600 by 800 pixels.
            Glide.with(activity as Context).asBitmap().load(url).override(600, 800).into(target)
        }

        // Starts the activity after reporting the intent to the brand safety tracker
        @JvmStatic
        fun startActivityWithBrandSafety(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent returns before anything is reported or started.
            if (intent == null) {
                return
            }
            // The intent is reported to the tracker first, then started on the given context.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
