/*
 * Holds the badge event screen's click listeners, and the observers that copy the processing task
 * ids and the unlocked tasks into the activity's fields at each emission. The kind arguments
 * change nothing.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.BadgeEventActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.view.BadgeEventTaskView
import kotlinx.coroutines.launch
import java.io.File

/** A tap on a task view of the badge event opens its task. */
class TaskClickListener(private val activity: BadgeEventActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : View.OnClickListener {
    /**
     * Other kinds of view make this cast throw; a view with no task does nothing.
     */
    override fun onClick(view: View) {
        (view as BadgeEventTaskView).task?.let { activity.openTask(it) }
    }
}

/** Shares the earned badge through the app's share dialog. */
class ShareClickListener(@Suppress("UNUSED_PARAMETER") kind: Int, private val activity: BadgeEventActivity, private val info: BadgeEventInfo) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Sharing runs in the activity's lifecycle scope, so it is cancelled if the activity is
        // destroyed first.
        activity.lifecycleScope.launch { BadgeEventActivity.share(activity, info.badgeTopImgBright) }
    }
}

/**
 * Saves the earned badge, drawn on its poster, as a picture in the app's pictures folder; without a
 * badge event, the constellations event's artwork.
 */
class DownloadClickListener private constructor(private val activity: FragmentActivity, private val info: BadgeEventInfo?) :
    View.OnClickListener {
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int, activity: BadgeEventActivity, info: BadgeEventInfo) : this(activity, info)

    /**
     * Used by screens with no badge info, which leads onClick to the constellations download.
     */
    constructor(activity: FragmentActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : this(activity, null)

    override fun onClick(view: View) {
        if (info == null) {
            activity.lifecycleScope.launch { ConstellationsFragment.downloadImage(activity) }
            return
        }
        // A badge with no bright top image shows the failure toast at once.
        val url = info.badgeTopImgBright ?: return fail()
        // The first lambda gets the poster view, with fail as the other callback; createBitmap
        // below throws for a width or height of 0.
        BadgeEventActivity.showPoster(activity, url, { poster ->
            val bitmap = Bitmap.createBitmap(poster.width, poster.height, Bitmap.Config.ARGB_8888)
            poster.draw(Canvas(bitmap))
            // Named by the badge item's id, so saving the same badge again overwrites the file.
            val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "badge_${info.item.id}.png")
            // An exception while writing and compress returning false both give saved false, and
            // so the failure toast.
            val saved = runCatching { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.getOrDefault(false)
            if (saved) ToastHelper.makeText(activity, R.string.toast_message_download_success, Toast.LENGTH_SHORT).show() else fail()
        }, ::fail)
    }

    private fun fail() = ToastHelper.makeText(activity, R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
}

/** Keeps the badge event's set of tasks in processing up to date. */
class ProcessingTaskObserver(private val activity: BadgeEventActivity) : (Set<String>) -> Unit {
    override fun invoke(ids: Set<String>) {
        // Clearing first makes the set match the latest emission, dropping ids no longer in
        // processing.
        activity.processingTaskIds.clear()
        activity.processingTaskIds.addAll(ids)
    }
}

class UnlockTaskObserver(private val activity: BadgeEventActivity) : (List<UnlockTaskInfo>) -> Unit {
    override fun invoke(tasks: List<UnlockTaskInfo>) {
        activity.unlockTasks = tasks
    }
}
