/*
 * Handles one finished task, given by the "extra_id" extra. Two independent loads start in
 * onCreate: the event lookup goes to TaskFinishedCallback, and the task lookup fills taskBrief,
 * reveals the download button and plays the Lottie animation when there is one. The listener
 * classes let the event dialogs open the follow-up poster task in this activity.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.ActionDialog
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.CallbackAdapter
import com.ixvonix.lib.EventRepository
import com.ixvonix.lib.FragmentUtils
import com.ixvonix.lib.StoragePaths
import com.ixvonix.lib.FuriousRacingEventDialog
import com.ixvonix.lib.PuzzleEventDialog
import com.ixvonix.lib.TaskFinishedCallback
import com.norsalix.art.model.FuriousRacingEventInfo
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * After the task "extra_id" is finished: TaskFinishedCallback loads the event it belongs to, and
 * TaskFinishedObserver then credits it to the running events and shows their dialogs. Once the task
 * is found, an animated one replays its colouring, and a finished animation can be downloaded.
 */
class TaskFinishedWithRecommendListActivity : BaseActivity() {
    /**
     * Both flags start false with every new instance of the activity.
     */
    @JvmField
    var isPuzzleDialogShown = false

    @JvmField
    var isRacingDialogShown = false

    /** The finished task, once it is found. */
    @JvmField
    var taskBrief: PaintingTaskBrief? = null
    private var loading: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an id the activity finishes before any layout is set.
        val taskId = intent.getStringExtra("extra_id") ?: return finish()
        setContentView(R.layout.activity_task_finished)
        // The event lookup runs on its own and does not wait for the task to load.
        EventRepository.eventOf(taskId).subscribe(TaskFinishedCallback(this, taskId))
        val download = findViewById<View>(R.id.tv_download_gif)
        // Only the confirmation dialog opens here. What a confirmed download does is left to the
        // CallbackAdapter.
        download.setOnClickListener { ActionDialog(this, getString(R.string.download_gif_message), CallbackAdapter(this, 2)).show() }
        loading = PaintingTaskActivity.loadTask(this, taskId).subscribe({
            taskBrief = it
            // The download button stays hidden unless the animation file is already on the device.
            if (File(PaintingTask.getAnimGif(this, it.id)).exists()) download.visibility = View.VISIBLE
            playAnimation(it)
        }, { FragmentUtils.logWarning("TaskFinished", "$taskId: ${it.message}") })
    }

    override fun onDestroy() {
        // Disposing stops a late task result from touching the views of a destroyed activity.
        loading?.dispose()
        super.onDestroy()
    }

    /** An animated task's colouring: anim.json in the task's folder, its images beside it. */
    private fun playAnimation(task: PaintingTaskBrief) {
        // Without anim.json in the task's folder, the animation view stays hidden and nothing
        // plays.
        val json = File(File(StoragePaths.getRootPath(this), task.id), "anim.json").takeIf { it.exists() } ?: return
        findViewById<LottieAnimationView>(R.id.lav_anim).apply {
            visibility = View.VISIBLE
            // The folder path ends with a separator, so image file names can be appended to it
            // directly.
            setImageAssetDelegate(CallbackAdapter(json.parent + File.separator, 0))
            // The task id is the cache key, so the same task's animation is parsed only once.
            setAnimation(json.inputStream(), task.id)
            playAnimation()
        }
    }

    /** Once every piece of the puzzle is found: colours its poster. */
    class PuzzleFinishListener(private val activity: TaskFinishedWithRecommendListActivity, private val posterId: String) :
        PuzzleEventDialog.Listener {
        /**
         * The poster opens as an ordinary painting task, with "puzzle_event" as its origin.
         */
        override fun onPuzzleFinished() = activity.startActivity(PaintingTaskActivity.createIntent(activity, posterId, "puzzle_event"))
    }

    /** Once every racing task is finished: colours the gift. */
    class RacingFinishListener(private val activity: TaskFinishedWithRecommendListActivity) : FuriousRacingEventDialog.Listener {
        /**
         * Every racing event finishes on the same fixed poster id.
         */
        override fun onRacingFinished() =
            activity.startActivity(PaintingTaskActivity.createIntent(activity, FuriousRacingEventInfo.POSTER_ID, "furious_racing_event"))
    }
}
