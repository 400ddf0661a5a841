/*
 * Callbacks of the constellations screen, each tied to a ConstellationsFragment or its activity.
 * The task observer binds tasks to views by sign and unlocks the redeemed ones. The draw task
 * redeems a random sign and animates the pick. An ad callback unlocks special cards, and small
 * listeners share or save the poster. Shared state lives in the fragment (processingIds,
 * unlockTasks, the loading view) and in the ConstellationInfo singleton.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.ColorItSysDlg
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** The address of the constellations event's artwork, the poster earned by finishing every task. */
private fun artworkUrl(context: Context) = "android.resource://${context.packageName}/${R.drawable.img_constellation_banner}"

/** Offers the event's artwork in the app's share dialog. */
class ShareArtworkBlock(private val activity: AppCompatActivity, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The share id is the android.resource URI of the banner drawable, built from the package name
     * and resource id, so nothing is copied to storage first.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        ColorItSysDlg.Launcher.show(activity = activity, mine = false, shareId = artworkUrl(activity), from = "constellations")
}

/** Saves the event's artwork as a picture in the app's pictures folder. */
class DownloadArtworkBlock(private val activity: AppCompatActivity, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A fixed file name, so each save overwrites the last one.
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "constellations_2023.png")
        // Any exception, from decoding or writing, counts as a failed save; otherwise the result
        // is whatever compress reports.
        val saved = runCatching {
            val bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.img_constellation_banner)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.getOrDefault(false)
        // The work above may run off the main thread; the toast is switched to Main.
        withContext(Dispatchers.Main) {
            ToastHelper.makeText(activity, if (saved) R.string.toast_message_download_success else R.string.toast_message_download_fail, Toast.LENGTH_SHORT).show()
        }
    }
}

/** A special card opens after its rewarded ad; the ad unlocks it for later. */
class SpecialCardAdCallback(
    private val fragment: ConstellationsFragment,
    private val activity: FragmentActivity,
    private val brief: PaintingTaskBrief,
) : AdManager.AdListener() {
    /**
     * Set only by onRewarded, so closing the ad early opens nothing.
     */
    private var rewarded = false

    override fun onAdLoaded(ad: Any?) = fragment.adLoader.show(activity, this)

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
        // The unlock is stored at reward time, before the ad closes, so it holds even if the
        // screen goes away first.
        TaskRepository.recordUnlock(brief.id)
    }

    override fun onAdClosed() {
        fragment.loadingView.visibility = View.GONE
        // Opening waits for the ad to close, and only a rewarded view opens the task.
        if (rewarded) fragment.openTaskDirectly(brief)
    }

    override fun onAdFailedToLoad(error: String?) {
        fragment.loadingView.visibility = View.GONE
        ToastHelper.makeText(activity, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show()
    }
}

/** No taps on the reward card while it appears. */
class CardAppearAnimatorListener(private val view: ConstellationsRewardTaskAnimationView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // Together with CardFlipAnimatorListener, the button stays disabled from the appear
        // animation's start until the flip ends.
        view.actionView.isEnabled = false
    }
}

/** The reward card's paint button works once the card shows its front. */
class CardFlipAnimatorListener(private val view: ConstellationsRewardTaskAnimationView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.actionView.isEnabled = true
    }
}

/**
 * Redeems one of the constellations left, picked at random, then lights them in turn around the
 * sky, twice and on to the pick, and reveals its card.
 */
class ConstellationDrawTask(private val fragment: ConstellationsFragment, private val candidates: List<ConstellationType>) {
    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        // random() throws on an empty list, so candidates must hold at least one sign.
        val pick = candidates.random()
        // Redeemed before the animation runs, so the pick stays redeemed even if the view goes
        // away mid-draw.
        ConstellationInfo.getConstellationInfo().redeem(pick)
        // The light runs around the list twice, then on to the pick. With 3 candidates and the
        // pick at index 1, last is 3·2+1 = 7, so the steps light indices 0,1,2,0,1,2,0,1 and the
        // final lit one is the pick.
        step(0, candidates.size * 2 + candidates.indexOf(pick), pick)
    }

    private fun step(index: Int, last: Int, pick: ConstellationType) {
        // Stops the chain once the fragment's view is gone, so no view of a destroyed screen is
        // touched.
        if (fragment.view == null) return
        // Turns off the one lit by the previous step before lighting the next.
        if (index > 0) fragment.getConstellationView(candidates[(index - 1) % candidates.size].ordinal)?.setState(0)
        if (index <= last) {
            fragment.getConstellationView(candidates[index % candidates.size].ordinal)?.setState(1)
            handler.postDelayed({ step(index + 1, last, pick) }, STEP_MS)
        } else {
            // Index last+1: the pick, lit last, is turned off above and then set to 2, the state
            // FragmentObservers gives a redeemed sign. In the example this is step 8, posted 8 ×
            // 80 = 640 ms after start.
            fragment.getConstellationView(pick.ordinal)?.setState(2)
            fragment.playRewardAnimation(pick)
        }
    }

    private companion object {
        const val STEP_MS = 80L
    }
}

/** Closes the dialog. */
class FragmentClickListeners(private val fragment: DialogFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = fragment.dismiss()
}

/** Shares the constellations event's artwork. */
class ActivityClickListeners(private val activity: FragmentActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // lifecycleScope cancels the share if the activity is destroyed.
        activity.lifecycleScope.launch { ConstellationsFragment.shareImage(activity) }
    }
}

/** The "get more stars" hint: asks for more stars as the star view does. */
class FragmentActivityClickListeners(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val fragment: ConstellationsFragment,
    @Suppress("UNUSED_PARAMETER") activity: Activity,
) : View.OnClickListener {
    override fun onClick(view: View) = fragment.constellationsStarView.requestMoreStars()
}

/**
 * Binds the event's tasks to the twelve task views, in the constellations' order: each is locked
 * until its constellation is redeemed, and a tap on an unlocked one opens it. Records the finished
 * tasks, then hides the loading view.
 */
class FragmentObservers(private val fragment: ConstellationsFragment, @Suppress("UNUSED_PARAMETER") kind: Int) :
    Observer<List<PaintingTaskBrief>> {
    override fun onChanged(tasks: List<PaintingTaskBrief>) {
        val info = ConstellationInfo.getConstellationInfo()
        val types = ConstellationType.values()
        // Only the first twelve tasks get views, with position i paired to
        // ConstellationType.values()[i]; updateTaskIdList below still gets every task's id.
        tasks.take(types.size).forEachIndexed { index, brief ->
            val redeemed = info.isRedeemed(types[index])
            fragment.getConstellationView(index)?.setState(if (redeemed) 2 else 0)
            fragment.getTaskView(index)?.run {
                setTask(brief)
                setLock(!redeemed)
                // isLocked is read at tap time, so a later setLock(false) opens the task without
                // rebinding.
                setOnClickListener { if (!isLocked) fragment.onTaskClicked(brief) }
            }
            if (brief.executeStatus == ExecuteStatus.Done) info.recordTaskDone(brief.id)
        }
        info.updateTaskIdList(tasks.map { it.id })
        fragment.loadingView.visibility = View.GONE
        fragment.updateButtons()
    }
}

/** Keeps the constellations event's set of tasks in processing up to date. */
class OnProcessingTasksChanged(private val fragment: ConstellationsFragment) : (Set<String>) -> Unit {
    override fun invoke(ids: Set<String>) {
        // Clear then addAll keeps the same set object, so every holder of processingIds sees the
        // new contents.
        fragment.processingIds.clear()
        fragment.processingIds.addAll(ids)
    }
}

/**
 * Replaces the fragment's unlockTasks list with each new one.
 */
class OnUnlockTasksChanged(private val fragment: ConstellationsFragment) : (List<UnlockTaskInfo>) -> Unit {
    override fun invoke(tasks: List<UnlockTaskInfo>) {
        fragment.unlockTasks = tasks
    }
}
