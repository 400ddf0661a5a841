/*
 * Click listeners for the event dialog's buttons. Start and Get More dispatch on the concrete
 * fragment type: they act for PrincessEventFragment and SwimEventFragment and do nothing for any
 * other fragment. Close dismisses whatever dialog it holds.
 */
package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.FragmentActivity

/** Start of the princess and swim events: spends what the event collects on a locked task. */
class StartClickListener(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val fragment: BaseDialogFragment,
    @Suppress("unused") private val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(view: View) = when (fragment) {
        is PrincessEventFragment -> fragment.unlockNextTask()
        is SwimEventFragment -> fragment.spendShell()
        else -> {}
    }
}

/** Get More of the princess and swim events: a rewarded ad brings hearts, or unlocks a card. */
class GetMoreClickListener(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val fragment: BaseDialogFragment,
    private val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(view: View) = when (fragment) {
        is PrincessEventFragment -> fragment.watchAdForHearts(activity)
        is SwimEventFragment -> fragment.nextLockedCard()?.let { SwimEventFragment.unlockCard(fragment, it) } ?: Unit
        else -> {}
    }
}

/** Closes the event dialog. */
class CloseClickListener(private val fragment: BaseDialogFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : View.OnClickListener {
    /**
     * dismissAllowingStateLoss closes the dialog even after the host's state has been saved, where
     * a plain dismiss would throw.
     */
    override fun onClick(view: View) = fragment.dismissAllowingStateLoss()
}
