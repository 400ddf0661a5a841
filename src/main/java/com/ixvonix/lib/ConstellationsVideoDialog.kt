/*
 * Rewarded-video dialog of the constellations event. The watch button loads one ad, whose reward
 * adds VIDEO_STARS through ConstellationInfo and tells rewardListener. The ad's close dismisses
 * the dialog whether or not it paid.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.ConstellationInfo

/** Offers stars of the constellations event for a rewarded video; closes once it has paid them. */
class ConstellationsVideoDialog : BaseDialogFragment() {

    interface RewardListener {
        fun onReward()
    }

    var rewardListener: RewardListener? = null

    /**
     * One ad per dialog instance, released in onDestroy.
     */
    private val ad = AdManagerFactory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_constellations_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_message).text = getString(R.string.constellations_video_message, ConstellationInfo.VIDEO_STARS)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        val watch = view.findViewById<View>(R.id.tv_watch)
        watch.setOnClickListener {
            // Disabled until a load fails, so repeated taps don't start more loads.
            watch.isEnabled = false
            val activity = requireActivity()
            ad.load(activity, object : AdManager.AdListener() {
                override fun onAdLoaded(ad: Any?) = this@ConstellationsVideoDialog.ad.show(activity, this)

                override fun onRewarded(amount: Int, type: String?) {
                    ConstellationInfo.getConstellationInfo().addStars(ConstellationInfo.VIDEO_STARS)
                    rewardListener?.onReward()
                }

                // dismissAllowingStateLoss, since the close can come after the activity has saved
                // its state, where dismiss would throw.
                override fun onAdClosed() = dismissAllowingStateLoss()

                override fun onAdFailedToLoad(error: String?) {
                    // Re-enabled so the user can try again.
                    watch.isEnabled = true
                    ToastHelper.makeText(activity, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ad.destroy()
    }
}
