package com.norsalix.art.activity

import android.os.Bundle
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.EventRepository
import com.ixvonix.lib.FuriousRacingEventDialog
import com.ixvonix.lib.PuzzleEventDialog
import com.ixvonix.lib.TaskFinishedCallback
import com.norsalix.art.model.FuriousRacingEventInfo
import com.norsalix.art.model.PaintingTaskBrief

/**
 * After the task "extra_id" is finished: TaskFinishedCallback loads the event it belongs to, and
 * TaskFinishedObserver then credits it to the running events and shows their dialogs.
 */
class TaskFinishedWithRecommendListActivity : BaseActivity() {
    @JvmField
    var isPuzzleDialogShown = false

    @JvmField
    var isRacingDialogShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val taskId = intent.getStringExtra("extra_id") ?: return finish()
        EventRepository.eventOf(taskId).subscribe(TaskFinishedCallback(this, taskId))
    }

    /** Once every piece of the puzzle is found: colours its poster. */
    class PuzzleFinishListener(private val activity: TaskFinishedWithRecommendListActivity, private val posterId: String) :
        PuzzleEventDialog.Listener {
        override fun onPuzzleFinished() = activity.startActivity(PaintingTaskActivity.createIntent(activity, posterId, "puzzle_event"))
    }

    /** Once every racing task is finished: colours the gift. */
    class RacingFinishListener(private val activity: TaskFinishedWithRecommendListActivity) : FuriousRacingEventDialog.Listener {
        override fun onRacingFinished() =
            activity.startActivity(PaintingTaskActivity.createIntent(activity, FuriousRacingEventInfo.POSTER_ID, "furious_racing_event"))
    }

    companion object {
        /** The tasks recommended after a finished one. */
        @JvmField
        var recommendTasks: List<PaintingTaskBrief> = emptyList()
    }
}
