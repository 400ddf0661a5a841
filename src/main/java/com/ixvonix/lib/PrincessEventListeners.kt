/*
 * Runs the princess event fragment's behaviour. Small listener classes and extension functions
 * unlock tasks with hearts, earn hearts from rewarded ads and sell an unlock-all purchase. They
 * also fill the seven task views from the loaded list and keep the locks, buttons and Start pulse
 * in step. State lives in PrincessEventInfo.princessEventInfo, and RefreshListener redraws from it
 * after each change.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PrincessEventInfo

typealias EventCountDownTimer = CountDownTimer

/** Start: with enough hearts, spends them on a locked task, highlights it and shows it unlocked. */
internal fun PrincessEventFragment.unlockNextTask() {
    val info = PrincessEventInfo.princessEventInfo
    // Stops before spending anything when every task is open or the hearts are fewer than
    // UNLOCK_HEARTS.
    if (info.isAllUnlocked || info.heartCount < PrincessEventInfo.UNLOCK_HEARTS) return
    // Searches only the seven task views and skips null views or briefs; if no locked task is
    // left, it returns without spending.
    val task = (0 until 7).mapNotNull { getPrincessTaskView(it)?.taskBrief }
        .filter { it.id !in info.unlockedTaskIdList }.randomOrNull() ?: return
    info.unlock(task.id)
    // The stored state changes first, so this redraw shows the new lock before the task is
    // highlighted and the dialog opens.
    refreshListener.run()
    highlightTask(task.id)
    showUnlockDialog(task.id)
}

/** Get More: a rewarded ad brings hearts. */
internal fun PrincessEventFragment.watchAdForHearts(activity: FragmentActivity) {
    eventTracker.show(activity, object : AdManager.AdListener() {
        // Hearts are added when the reward arrives; the views are refreshed only when the ad
        // closes.
        override fun onRewarded(amount: Int, type: String?) =
            PrincessEventInfo.princessEventInfo.addHearts(PrincessEventInfo.HEARTS_PER_AD)

        override fun onAdClosed() {
            // The next ad is loaded on close and on failure alike, so a later tap has one to show.
            eventTracker.load(activity, null)
            refreshListener.run()
        }

        override fun onAdFailedToLoad(error: String?) {
            ToastHelper.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            eventTracker.load(activity, null)
        }
    })
}

/** Shows each task's lock and the buttons as the stored state has them. */
class RefreshListener(private val fragment: PrincessEventFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() {
        val unlocked = PrincessEventInfo.princessEventInfo.unlockedTaskIdList
        // A view with a null brief gets a null id, which is not in the list, so it shows as
        // locked.
        for (i in 0 until 7) fragment.getPrincessTaskView(i)?.let { it.setLock(it.taskBrief?.id !in unlocked) }
        fragment.updateButtonStates()
    }
}

/** Scales the Start button with the pulse. */
class ButtonPulseUpdateListener(private val fragment: PrincessEventFragment, @Suppress("UNUSED_PARAMETER") kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does, or this cast
        // throws ClassCastException.
        val scale = animation.animatedValue as Float
        fragment.vgStart.scaleX = scale
        fragment.vgStart.scaleY = scale
    }
}

/**
 * animationRunning is true from start to end; onAnimationEnd also runs after a cancel, so the flag
 * is cleared either way.
 */
class ButtonPulseAnimatorListener(private val fragment: PrincessEventFragment) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        fragment.animationRunning = true
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.animationRunning = false
    }
}

/** Shows the price of the event's product. */
class BillingProductsHandler(private val fragment: PrincessEventFragment) : (Map<String, ProductPrice?>) -> Unit {
    override fun invoke(prices: Map<String, ProductPrice?>) {
        // With no price for the SKU, the text is set to null and the view shows nothing.
        fragment.tvPrice.text = prices[PrincessEventInfo.SKU]?.formattedPrice()
    }
}

/** A paid purchase unlocks every task. */
class PurchaseStateHandler(private val fragment: PrincessEventFragment) : (Int) -> Unit {
    override fun invoke(state: Int) {
        // Every other purchase state is ignored.
        if (state == CouponViewModel.PURCHASED) {
            PrincessEventInfo.princessEventInfo.unlockAll()
            fragment.refreshListener.run()
        }
    }
}

class PurchaseClickListener(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val fragment: PrincessEventFragment,
    private val activity: FragmentActivity
) : View.OnClickListener {
    /**
     * "inapp" marks a one-time product, as opposed to a subscription.
     */
    override fun onClick(view: View) = fragment.billingViewModel.purchase(activity, PrincessEventInfo.SKU, "inapp")
}

/** Puts the theme's first seven tasks into the task views (the hidden one first) with their locks. */
class PrincessTaskListObserver(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val fragment: PrincessEventFragment,
    private val activity: FragmentActivity
) : Observer<Resource<PagedList<PaintingTaskBrief>>> {
    override fun onChanged(value: Resource<PagedList<PaintingTaskBrief>>) {
        when (value.status) {
            ResultStatus.SUCCESS -> {
                // With fewer than seven tasks, the remaining views keep what they showed.
                val tasks = value.data.snapshot().take(7)
                tasks.forEachIndexed { index, task -> fragment.getPrincessTaskView(index)?.setTask(task) }
                PrincessEventInfo.princessEventInfo.updateTaskIdList(tasks.map { it.id })
                fragment.hideLoadingView()
                fragment.refreshListener.run()
            }
            // ERROR closes the whole event dialog; LOADING and any other status change nothing.
            ResultStatus.ERROR -> {
                ToastHelper.makeText(activity, R.string.toast_message_failed_to_fetch_picture, Toast.LENGTH_SHORT).show()
                fragment.dismissAllowingStateLoss()
            }
            else -> {}
        }
    }
}

class ProcessingTaskHandler(private val fragment: PrincessEventFragment) : (Set<String>) -> Unit {
    override fun invoke(ids: Set<String>) {
        // The set's contents are replaced, not the set itself, so every holder of
        // processingTaskIds sees the new ids.
        fragment.processingTaskIds.clear()
        fragment.processingTaskIds.addAll(ids)
    }
}

class UnlockTaskHandler(private val fragment: PrincessEventFragment) : (List<UnlockTaskInfo>) -> Unit {
    override fun invoke(tasks: List<UnlockTaskInfo>) {
        fragment.unlockTasks = tasks
    }
}
