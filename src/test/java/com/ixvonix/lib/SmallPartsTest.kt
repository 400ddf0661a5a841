/*
 * Exercises small widgets and helpers inside a running Robolectric activity. CardNavLayout and
 * TouchTrackingLayout are built the way layout inflation builds them, and the tests check card
 * ordering and touch pass-through. The dialog tests check that DialogDismissListener tolerates a
 * second call and that PaintingTaskDismissListener shows the event-lock guide at most once. The
 * last test drives AdManager only through the InterstitialAd interface and records the order of
 * listener events.
 */
package com.ixvonix.lib

import android.app.Activity
import android.app.Dialog
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norsalix.art.MainActivity
import com.norsalix.art.idle
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.model.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmallPartsTest {
    /**
     * Each call builds a fresh MainActivity, so tests that call it twice get two unrelated
     * activities.
     */
    private fun activity(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The view as Android inflates it from a layout: through its (Context, AttributeSet) constructor. */
    private fun inflate(activity: Activity, name: String): View =
        LayoutInflater.from(activity).createView(name, null, Robolectric.buildAttributeSet().build())

    @Test
    fun cardNavLayoutKeepsCardsByDescendingPriorityAndReportsThem() {
        val layout = inflate(activity(), "com.ixvonix.lib.CardNavLayout") as CardNavLayout
        val added = mutableListOf<String>()
        layout.setListener(object : CardNavLayout.CardNavListener {
            override fun onCardAdded(id: String) { added += id }
            override fun onCardChanged(id: String, value: String) {}
            override fun onCardClicked(id: String) {}
            override fun onCardMoved(id: String, value: String) {}
            override fun onCardRemoved(id: String) {}
        })
        // The priorities are 1, 9, 5 and 5. They sort descending to top, mid, mid2 and low, and
        // the two 5s keep their input order. The listener is expected to report the adds in that
        // same sorted order.
        layout.setCardList(listOf(Card("low", 1), Card("top", 9), Card("mid", 5), Card("mid2", 5)))
        val order = listOf("top", "mid", "mid2", "low")
        assertEquals(order, layout.cardList.map { it.id })
        assertEquals(order, added)
    }

    @Test
    fun touchTrackingLayoutPassesTouchesToItsChildren() {
        val activity = activity()
        val layout = inflate(activity, "com.ixvonix.lib.TouchTrackingLayout") as TouchTrackingLayout
        var clicks = 0
        // The child is 100 by 100 at the origin, so the touch at (50, 50) falls inside it.
        layout.addView(View(activity).apply { setOnClickListener { clicks++ } }, ViewGroup.LayoutParams(100, 100))
        activity.setContentView(layout)
        // Lets the layout pass run, so the child has bounds before the touch is sent.
        idle()
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point 10 ms apart form a tap. One click reaching the child
        // shows the layout does not consume the touch.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50f, 50f, 0))
        idle()
        assertEquals(1, clicks)
    }

    @Test
    fun dialogDismissListenerDismissesTheHostsDialogOnce() {
        val dialog = AlertDialog.Builder(activity()).setMessage("m").show()
        val host = DialogHost().apply { this.dialog = dialog }
        val listener = DialogDismissListener(host)
        // The first click dismisses the dialog and clears host.dialog.
        listener.onClick(null)
        assertFalse(dialog.isShowing)
        assertNull(host.dialog)
        // By now host.dialog is null, so this call only has to return without throwing.
        listener.onClick(null)
    }

    @Test
    fun aClosingDialogOpensTheEventLockGuideWhenTheHelperSaysSo() {
        val activity = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        fun closeADialog() {
            // Showing and then dismissing fires the dismiss listener, which decides whether to add
            // the guide fragment.
            Dialog(activity).apply { setOnDismissListener(PaintingTaskDismissListener(activity)); show(); dismiss() }
            idle()
        }
        fun guide() = activity.supportFragmentManager.findFragmentByTag("event_lock_guide") as DialogFragment?

        activity.eventGuideDisabled = true
        closeADialog()
        assertNull(guide())

        activity.eventGuideDisabled = false
        closeADialog()
        val shown = guide()!!
        // The guide must be an EventLockGuideDialog that cannot be cancelled and is on screen.
        assertTrue(shown is EventLockGuideDialog && !shown.isCancelable && shown.dialog!!.isShowing)
        shown.dismiss()
        idle()

        // The guide was already shown once, so this third close must not bring it back.
        closeADialog()
        assertNull("the guide shows once", guide())
    }

    @Test
    fun adManagerIsTheInterstitialContract() {
        val activity = activity()
        val events = mutableListOf<String>()
        val listener = object : AdManager.AdListener() {
            override fun onAdLoaded(ad: Any?) { events += "loaded" }
            override fun onAdFailedToLoad(error: String?) { events += "failed" }
            override fun onAdClosed() { events += "closed" }
        }
        val manager = AdManager("interstitial")
        // Everything below goes through the interface, which proves AdManager satisfies it.
        val ad: InterstitialAd = manager
        ad.load(activity, listener)
        idle()
        // The expected sequence pairs the load with "loaded", this background show with "failed",
        // and the foreground show with "closed".
        manager.isForeground = false
        ad.show(activity, listener)
        manager.isForeground = true
        ad.show(activity, listener)
        idle()
        assertEquals(listOf("loaded", "failed", "closed"), events)
        // This load is pending when destroy runs, and the count staying at 3 shows no callback
        // reaches the listener afterwards.
        ad.load(activity, listener)
        manager.destroy()
        idle()
        assertEquals("a destroyed manager tells no one", 3, events.size)
    }
}
