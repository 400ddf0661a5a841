/*
 * Shows a non-cancelable dialog that waits up to ten seconds for a rewarded video to become ready
 * before offering the reward options, and picks its layout and wording from the task preview
 * string passed to newInstance. onStart starts the countdown timer and a spinner, and onStop
 * cancels both. Each tick asks the host's RewardLoadingListener whether unlocking is possible,
 * then either switches to the done state or disables the watch buttons. Button clicks report
 * through the listener and the analytics helpers, and three watch-type buttons also start an 800
 * ms diamond animation. ViewModels observed in onCreate update diamond, ad ticket and remove-ad
 * views that onViewCreated finds by id or by resource name.
 */
package com.ixvonix.lib

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.utils.FirebaseRemoteConfigManager

class RewardVideoLoadingDialog : BaseDialogFragment() {

    /**
     * Holds the process-wide showing flag, the argument key and the four task preview values that
     * select layout, text and analytics events.
     */
    companion object {
        /**
         * Set to true in show and back to false in onDismiss, so it reflects only dialogs shown
         * through this class's show override.
         */
        var isShowing = false
        private val TAG = RewardVideoLoadingDialog::class.java.simpleName

        private const val KEY_TASK_PREVIEW = "task_preview"
        private const val TASK_PREVIEW_UNLOCK_PICS = "unlock_pics"
        private const val TASK_PREVIEW_HINT_WHEN_PAINTING = "get_hint_when_painting"
        private const val TASK_PREVIEW_HINT_STORE = "hint_store"
        private const val TASK_PREVIEW_EDGE_FIRST = "edge_first"

        /**
         * Reads the remote value first and uses the bundled default only when the remote value is
         * empty, so the default acts as a fallback and not as an override.
         */
        fun isUnlockImageDialogEnabled(context: Context): Boolean {
            val firebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance(context)
            val defaultValue =
                firebaseRemoteConfigManager.defaults["show_unlockimage_dialog"] as String
            val remoteValue = firebaseRemoteConfigManager.getRemoteValue(
                "show_unlockimage_dialog",
                defaultValue
            )
            // The comparison ignores case, so "ON" and "On" enable the dialog and every other text
            // disables it.
            return if (!TextUtils.isEmpty(remoteValue)) {
                "on".equals(remoteValue, ignoreCase = true)
            } else {
                "on".equals(defaultValue, ignoreCase = true)
            }
        }

        /**
         * The task preview is stored in the arguments rather than in a field, so it is restored
         * with the fragment, and every getter below reads it again from the arguments.
         */
        fun newInstance(taskPreview: String): RewardVideoLoadingDialog {
            val dialog = RewardVideoLoadingDialog().apply {
                // A non-cancelable dialog ignores back presses and outside touches, so the close
                // button and the timer's failure path are the ways the user leaves it.
                isCancelable = false
            }
            val bundle = Bundle()
            bundle.putString(KEY_TASK_PREVIEW, taskPreview)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Set by the host after creation and read on every tick, click and observer callback; each
     * call is null-safe, so a missing listener makes readiness checks return false.
     */
    var listener: RewardLoadingListener? = null

    /**
     * Ten-second countdown that polls every 500 ms for a ready reward, so readiness is checked
     * about 20 times. onStart clears reportedLow before it restarts the timer.
     */
    private val countDownTimer = object : CountDownTimer(10000, 500) {
        // Becomes true at most once per run, after the countdown falls below five seconds and only
        // when the extra reward source is enabled.
        var reportedLow = false
        // The first check has to pass while the fragment is resumed, so a tick that arrives while
        // paused cannot switch the dialog to its done state.
        override fun onTick(millisUntilFinished: Long) {
            if (isResumed && isRewardReady(reportedLow)) {
                showLoadingDone()
                trackResult(true)
                cancel()
                return
            }
            // Past the halfway mark the host is told to start loading, once; for example, at 4600
            // ms left the flag flips and later ticks may also try canUnlock(true).
            if (isAdmobRewardEnabled() && !reportedLow && millisUntilFinished < 5000) {
                reportedLow = true
                listener?.setLoading(true)
            }
            // Integer division floors the seconds, so 7400 ms shows "7" and the last tick under
            // one second shows "0".
            tvLoadingCountdown.text = "${millisUntilFinished / 1000}"
            tvLoadingCountdown.visibility = View.VISIBLE
            ivLoadingProgress.visibility = View.VISIBLE
            ivLoadingDone.visibility = View.INVISIBLE
            // The watch buttons stay disabled while loading and are enabled again only by
            // showLoadingDone.
            clWatchAd?.isEnabled = false
            ivWatchAd?.isEnabled = false
            tvWatchAd?.isEnabled = false
            clWatch?.isEnabled = false
            ivWatch?.isEnabled = false
            tvWatch?.isEnabled = false
        }

        // Gives readiness one last check when time runs out; if the dialog is detached or not
        // resumed, it returns early and logs nothing.
        override fun onFinish() {
            val context = activity ?: return
            if (!isResumed) {
                return
            }
            if (isRewardReady(reportedLow)) {
                showLoadingDone()
                trackResult(true)
            } else {
                // On failure the user sees a retry toast, the dialog closes, and a fail result is
                // logged under both error and result events.
                ToastHelper.makeText(context, R.string.toast_message_unlock_fail_try_again, 0).show()
                dismissAllowingStateLoss()
                Analytics.tracker.logEvent(
                    BundleFactory.bundleOf("type", "Ad is not ready"),
                    "ErrorMessage_onCreate"
                )
                trackResult(false)
            }
            cancel()
        }
    }

    /**
     * Runs one 800 ms eased pass from 0 to 1 after a watch or ticket button is clicked, and shows
     * the consumed diamond label for that duration.
     */
    private val animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
        interpolator = AccelerateDecelerateInterpolator()
        repeatCount = 0
        duration = 800L
        // These state holders are created once per dialog and handed only to
        // ProgressUpdateListener, which receives every animation frame; okPressed is also read
        // when the animation ends.
        val reportedCount = TouchState()
        val reportedColony = TouchState()
        val reportedRewardType = TouchState()
        val hasRewarded = TouchState()
        val testInstance = ToggleState()
        val okPressed = ToggleState()
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                tvConsumeDiamondCount?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                tvConsumeDiamondCount?.visibility = View.GONE
                // The reward callback fires only if the okPressed flag is enabled when the
                // animation ends, so an animation that ends with it off grants nothing.
                if (okPressed.enabled) {
                    listener?.onRewardEarned()
                }
                // The isAdded check avoids dismissing a fragment that the click handler has
                // already removed.
                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // ProgressUpdateListener gets this dialog and the state holders above, and it is called on
        // every animation frame.
        addUpdateListener(
            ProgressUpdateListener(
                reportedCount, reportedColony, this@RewardVideoLoadingDialog,
                reportedRewardType, hasRewarded, testInstance, okPressed
            )
        )
    }

    /**
     * Created only when RemoteFlags.iabDiamond is on, and scoped to the activity, so it shares its
     * diamond data with other screens of that activity.
     */
    private lateinit var diamondViewModel: DiamondViewModel
    /**
     * Scoped to this fragment; it is always created in onCreate, so the remove-ad click and
     * onSkuPurchased can use it after that point.
     */
    private lateinit var billingViewModel: CouponViewModel

    /**
     * Found by resource name, so it stays null in layouts that lack that id.
     */
    private var unlockContainer: View? = null
    /**
     * Looked up by id with no null handling, because the timer, onStart and onStop use these three
     * views directly; every layout chosen in onCreateView has to contain them.
     */
    private lateinit var tvLoadingCountdown: AppCompatTextView
    private lateinit var ivLoadingProgress: AppCompatImageView
    private lateinit var ivLoadingDone: AppCompatImageView

    private var tvTitle: AppCompatTextView? = null
    private var tvAdTicketTitle: AppCompatTextView? = null
    private var clWatchAd: View? = null
    private var ivWatchAd: AppCompatImageView? = null
    private var tvWatchAd: AppCompatTextView? = null
    private var clUnlockAll: View? = null
    private var clUseDiamond: View? = null
    private var clWatch: View? = null
    private var ivWatch: AppCompatImageView? = null
    private var tvWatch: AppCompatTextView? = null
    private var tvFloatingDiamondCount: AppCompatTextView? = null
    private var tvFloatingAdTicketCount: AppCompatTextView? = null
    private var clUseAdTicket: View? = null
    private var tvConsumeDiamondCount: AppCompatTextView? = null

    private var cardRemoveAdContainer: ViewGroup? = null
    private var clRemoveAd: ConstraintLayout? = null
    private var tvRemoveAdOriginalPrice: AppCompatTextView? = null

    /**
     * Null when the dialog was not built through newInstance; the layout, title and analytics
     * choices then fall back to their unlock or no-event defaults.
     */
    private val taskPreview: String?
        get() = arguments?.getString(KEY_TASK_PREVIEW)

    private val isUnlockPicsTask: Boolean
        get() = TASK_PREVIEW_UNLOCK_PICS == taskPreview

    /**
     * The host's contract: loading state, readiness queries, and one callback for each user
     * action.
     */
    interface RewardLoadingListener {
        fun setLoading(loading: Boolean)
        /**
         * The flag asks whether the additional reward source may count as ready; isRewardReady
         * passes true only after the halfway mark.
         */
        fun canUnlock(ignoreIncompleRewardVideo: Boolean): Boolean
        fun onUnlockAll(newlyEarned: Boolean)
        fun onDialogClose()
        fun onUseDiamond()
        fun onWatchAd()
        fun onRewardEarned()
        val isRemoveAdPurchased: Boolean
    }

    /**
     * Observers are registered here with the fragment as lifecycle owner, before any view exists;
     * every view they touch is a nullable field, so updates with no view simply do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = activity ?: return
        // setStyle takes effect only when called before the dialog is created, which is why the
        // transparent frameless style is applied here.
        if (isUnlockPicsTask) {
            setStyle(STYLE_NO_FRAME, R.style.TransparentTheme)
            Analytics.tracker.logEvent("RewardVideo_Window_onCreate")
        }
        initDialog()
        if (RemoteFlags.iabDiamond) {
            diamondViewModel = ViewModelProvider(context).get(
                DiamondViewModel::class.java
            )
            diamondViewModel.mDiamond.observe(this, Observer
            { diamond ->
                tvFloatingDiamondCount?.text = diamond.toString()
            })
        }
        // Ad ticket data is observed only for the unlock task, and only when the remote ticket
        // flag is on.
        if (RemoteFlags.enableAdTicket && isUnlockPicsTask) {
            val adTicketViewModel = ViewModelProvider(
                context,
                AdTicketViewModelFactory(
                    context.application
                )
            ).get(AdTicketViewModel::class.java)
            adTicketViewModel.adTicketCount.observe(this, Observer
            { count ->
                if (count > 0) {
                    // For example, with a count of 3 the badge shows the multiply_n string with 3,
                    // and the use-ticket button appears.
                    tvFloatingAdTicketCount?.visibility = View.VISIBLE
                    tvFloatingAdTicketCount?.text = getString(R.string.multiply_n, count)
                    clUseAdTicket?.visibility = View.VISIBLE
                    // With ticket titles enabled, the plain title is made INVISIBLE so it keeps
                    // its space while the ticket title is shown; otherwise it is removed from the
                    // layout.
                    if (DeviceFeatures.isAdTicketEnabled()) {
                        tvAdTicketTitle?.visibility = View.VISIBLE
                        tvTitle?.visibility = View.INVISIBLE
                    } else {
                        tvTitle?.visibility = View.GONE
                    }
                } else {
                    // A count of zero or less hides the ticket UI and brings back the plain title.
                    tvFloatingAdTicketCount?.visibility = View.GONE
                    clUseAdTicket?.visibility = View.GONE
                    tvTitle?.visibility = View.VISIBLE
                    if (DeviceFeatures.isAdTicketEnabled()) {
                        tvAdTicketTitle?.visibility = View.GONE
                    }
                }
            })
        }
        billingViewModel = ViewModelProvider(this).get(CouponViewModel::class.java)
        billingViewModel.removeAdStatePurchased.observe(this, Observer
        { value ->
            if (DeviceFeatures.isRemoveAdEnabled() && !DeviceFeatures.isRemoveAdFlow()) {
                // Skipped entirely when remove-ad is off or in its separate flow; otherwise, a
                // purchase hides the remove-ad card.
                cardRemoveAdContainer?.visibility = if (value) View.GONE else View.VISIBLE
                // For the unlock task, a completed purchase is handed to the host through the
                // diamond unlock callback, and the dialog closes.
                if (value && isUnlockPicsTask) {
                    listener?.onUseDiamond()
                    dismissAllowingStateLoss()
                }
            }
        })
        billingViewModel.productDetailMap.observe(this, Observer
        { detailHashMap ->
            for (productId in detailHashMap.keys) {
                // Only the remove-ads product's formatted price is shown; other products in the
                // map are ignored.
                if ("6.99_remove_ads" == productId) {
                    tvRemoveAdOriginalPrice?.text = detailHashMap[productId]?.formattedPrice()
                }
            }
        })
    }

    /**
     * Chooses one of four layouts by task preview; a missing or unknown preview gets the plain
     * unlock layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val preview = taskPreview
        var layoutRes = R.layout.dialog_reward_loading_unlock
        if (preview != null) {
            when (preview) {
                // Hint store and hint-while-painting share one layout; only their analytics and
                // title text differ.
                TASK_PREVIEW_HINT_STORE -> layoutRes = R.layout.dialog_reward_loading_hint
                TASK_PREVIEW_HINT_WHEN_PAINTING -> layoutRes =
                    R.layout.dialog_reward_loading_hint
                TASK_PREVIEW_UNLOCK_PICS -> {
                    layoutRes =
                        if (RemoteFlags.iabDiamond) R.layout.dialog_reward_loading_unlock_support_diamond else R.layout.dialog_reward_loading_unlock
                }
                TASK_PREVIEW_EDGE_FIRST -> layoutRes =
                    R.layout.dialog_reward_loading_edge_first
            }
        }
        // Inflated with the container as the given parent.
        val view = inflater.inflate(layoutRes, container)
        dialog?.window?.let { WindowHelper.applyWindowStyle(0, it, 1) }
        return view
    }

    /**
     * Clears the static flag on every dismissal, whatever the cause: timeout, close, click or
     * purchase.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
    }

    /**
     * Each start resets the host's loading state and reportedLow, so returning from the background
     * restarts a full ten-second wait instead of resuming the old one.
     */
    override fun onStart() {
        super.onStart()
        listener?.setLoading(false)
        countDownTimer.reportedLow = false
        countDownTimer.start()
        // The spin pivots on the view's centre and lasts ten seconds, matching the countdown
        // length, with a linear interpolator so its speed stays constant.
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 10L * 1000L
            interpolator = LinearInterpolator()
        }
        ivLoadingProgress.startAnimation(rotateAnimation)
    }

    /**
     * Stopping both here prevents ticks and the spin from running while the dialog is not visible.
     */
    override fun onStop() {
        super.onStop()
        countDownTimer.cancel()
        ivLoadingProgress.clearAnimation()
    }

    /**
     * Wires every button and sets which views are visible; views that exist only in some layouts
     * are looked up by resource name, and each such result is used null-safely.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity ?: return
        unlockContainer = findViewByName(context, resources, "cl_unlock_container", "id", view)

        tvLoadingCountdown = view.findViewById(R.id.tv_loading_countdown)
        ivLoadingProgress = view.findViewById(R.id.iv_loading_countdown_progress)
        ivLoadingDone = view.findViewById(R.id.iv_loading_done)

        tvTitle = view.findViewById(R.id.tv_title)
        tvAdTicketTitle =
            findViewByName(context, resources, "tv_ad_ticket_title", "id", view) as AppCompatTextView?

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            // Dismisses first and then tells the host, which gets onDialogClose even though the
            // dialog is already going away.
            trackClick("close_btn")
            dismissAllowingStateLoss()
            listener?.onDialogClose()
        }
        clWatchAd = view.findViewById(R.id.cl_watch_ad)
        // Tells the host to show the ad, starts the diamond animation and dismisses right away;
        // onAnimationEnd then checks isAdded before dismissing again.
        clWatchAd?.setOnClickListener {
            trackClick("watch_ad_btn")
            listener?.onWatchAd()
            animator.start()
            dismissAllowingStateLoss()
        }
        ivWatchAd = view.findViewById(R.id.iv_watch_ad)
        tvWatchAd = view.findViewById(R.id.tv_watch_ad)

        clUnlockAll = view.findViewById(R.id.cl_unlock_all)
        // Unlike the other buttons, unlock-all leaves the dialog open and lets the host decide
        // what happens next.
        clUnlockAll?.setOnClickListener {
            trackClick("unlock_all_btn")
            listener?.onUnlockAll(true)
        }
        clUseDiamond = view.findViewById(R.id.cl_use_diamond)
        // The handler runs only when the container is enabled.
        clUseDiamond?.setOnClickListener {
            if (clUseDiamond?.isEnabled == true) {
                trackClick("diamond_unlock_btn")
                listener?.onUseDiamond()
                dismissAllowingStateLoss()
            }
        }
        val tvUseDiamondCount =
            view.findViewById<AppCompatTextView>(R.id.tv_use_diamond_count)
        // The button label and the consumed label below both use the current DiamondStore.count;
        // for example, 20 gives the button string with 20 and "-20".
        tvUseDiamondCount?.text = getString(
            R.string.watch_ad_to_unlock_dialog_button_diamond_count, DiamondStore.count
        )

        // clWatch is disabled during each tick and enabled again by showLoadingDone, and this
        // handler runs only while it is enabled.
        clWatch = view.findViewById(R.id.cl_watch)
        clWatch?.setOnClickListener {
            if (clWatch?.isEnabled == true) {
                trackClick("watch_btn")
                listener?.onWatchAd()
                animator.start()
                dismissAllowingStateLoss()
            }
        }
        ivWatch = view.findViewById(R.id.iv_watch)
        tvWatch = view.findViewById(R.id.tv_watch)

        tvFloatingDiamondCount = view.findViewById(R.id.tv_floating_diamond_count)
        tvConsumeDiamondCount = view.findViewById(R.id.tv_consume_diamond_count)
        tvConsumeDiamondCount?.text = StringBuilder("-").append(DiamondStore.count).toString()
        tvFloatingAdTicketCount =
            findViewByName(context, resources, "tv_floating_ad_ticket_count", "id", view) as AppCompatTextView?
        clUseAdTicket = findViewByName(context, resources, "cl_use_ad_ticket", "id", view)
        // A ticket is used through the same host callback as watching an ad, followed by the same
        // animation and dismissal.
        clUseAdTicket?.setOnClickListener {
            trackClick("use_prop_btn")
            listener?.onWatchAd()
            animator.start()
            dismissAllowingStateLoss()
        }
        cardRemoveAdContainer = view.findViewById(R.id.card_remove_ad_container)
        clRemoveAd =
            findViewByName(
                context,
                resources,
                "cl_remove_ad",
                "id",
                view
            ) as ConstraintLayout?
        val ivVip = view.findViewById<AppCompatImageView>(R.id.iv_vip)
        val clRemoveAdButton = findViewByName(
            context,
            resources,
            "cl_remove_ad_button",
            "id",
            view
        )
        // Starts the purchase with the fragment's context; the result comes back through
        // removeAdStatePurchased, which is observed in onCreate.
        clRemoveAdButton?.setOnClickListener {
            trackClick("remove_ad_btn")
            billingViewModel.purchaseRemoveAd(requireContext())
        }
        val tvRemoveAdPrice = view.findViewById<AppCompatTextView>(R.id.tv_remove_ad_price)
        // The price label only logs a click; it starts no purchase.
        tvRemoveAdPrice?.setOnClickListener { trackClick("remove_ad_btn") }
        tvRemoveAdOriginalPrice =
            findViewByName(
                context,
                resources,
                "tv_remove_ad_original_price",
                "id",
                view
            ) as AppCompatTextView?
        if (DeviceFeatures.isRemoveAdEnabled() && RemoteFlags.iabDiamond) {
            // Reached when remove-ad and diamond purchases are both on: the new-dialog remote flag
            // hides the diamond option, and the variant shown is logged as "new" or "old".
            val isEnabled = FirebaseRemoteConfigManager.getInstance()
                .isNewRewardDialogEnabled()
            if (isEnabled) {
                clUseDiamond?.visibility = View.GONE
                tvFloatingDiamondCount?.visibility = View.GONE
                Analytics.tracker.logEvent(
                    BundleFactory.bundleOf("type", "new"),
                    "RewardVideo_Window_onCreate"
                )
            } else {
                clUseDiamond?.visibility = View.VISIBLE
                tvFloatingDiamondCount?.visibility = View.VISIBLE
                Analytics.tracker.logEvent(
                    BundleFactory.bundleOf("type", "old"),
                    "RewardVideo_Window_onCreate"
                )
            }
        } else {
            // Without that combination the diamond option is always hidden, and the remove-ad
            // views are shown by the rules below.
            clUseDiamond?.visibility = View.GONE
            tvFloatingDiamondCount?.visibility = View.GONE
            var adContainerVisibility = View.GONE
            // The card is visible only if in-app billing is not disabled or ad tickets are on, and
            // in both cases only while the new event tab is off.
            if (!RemoteFlags.disableIAB || DeviceFeatures.isAdTicketEnabled()) {
                if (!RemoteFlags.enableNewEventTab) {
                    adContainerVisibility = View.VISIBLE
                }
            }
            cardRemoveAdContainer?.visibility = adContainerVisibility
            // The inner remove-ad row has its own rule, so it can be VISIBLE inside a card that is
            // GONE.
            clRemoveAd?.visibility =
                if (RemoteFlags.disableIAB && !DeviceFeatures.isAdTicketEnabled()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
        // When the diamond button is hidden, the watch-ad button is restyled as the standalone
        // option with its own background, icon and text colours.
        if (clUseDiamond != null && clUseDiamond?.visibility == View.GONE) {
            clWatchAd?.setBackgroundResource(R.drawable.bg_unlock_reward_loading_dialog_watch_ad_button_standalone_bg)
            ivWatchAd?.setImageResource(R.drawable.img_video_light)
            tvWatchAd?.setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    R.color.reward_loading_dialog_watch_ad_standalone_text_color
                )
            )
        }
        // The ticket hints need a stored ticket count above zero, the remote ticket flag and the
        // unlock task.
        if (DeviceFeatures.isAdTicketHintEnabled()) {
            val sharedPreferences =
                context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val prefAdTicketCount = sharedPreferences.getInt("prefAdTicketCount", 0)
            if (prefAdTicketCount > 0 && RemoteFlags.enableAdTicket && isUnlockPicsTask) {
                // Posting the hint runnables defers them until the current view setup has finished
                // and the anchor views are attached.
                clWatchAd?.post(ShowHintRunnable(this))
                clUseAdTicket?.post(ShowAdTicketHintRunnable(this))
            }
        }
    }

    /**
     * Only the unlock and hint-while-painting previews map to an event; for every other preview
     * the event stays empty and the click is not logged.
     */
    private fun trackClick(label: String) {
        var event = ""
        var paramKey = ""
        // The two events use different parameter keys, "btn" and "btn_text", for the same button
        // label.
        if (TASK_PREVIEW_UNLOCK_PICS == taskPreview) {
            paramKey = "btn"
            event = "RewardVideo_Window_onClick"
        } else if (TASK_PREVIEW_HINT_WHEN_PAINTING == taskPreview) {
            paramKey = "btn_text"
            event = "PaintingTaskActivity_HintWindow_onClick"
        }
        if (!TextUtils.isEmpty(event)) {
            Analytics.tracker.logEvent(BundleFactory.bundleOf(paramKey, label), event)
        }
    }

    /**
     * Uses the same preview-to-event mapping as trackClick, but with event names for the dialog
     * result, reported as "success" or "fail".
     */
    private fun trackResult(success: Boolean) {
        val preview = taskPreview
        var event = ""
        if (TASK_PREVIEW_UNLOCK_PICS == preview) {
            event = "RewardVideo_Window_show"
        } else if (TASK_PREVIEW_HINT_WHEN_PAINTING == preview) {
            event = "PaintingTaskActivity_HintWindow_onCreate"
        }
        if (!TextUtils.isEmpty(event)) {
            Analytics.tracker.logEvent(
                Bundle().apply {
                    putString("result", if (success) "success" else "fail")
                }, event
            )
        }
    }

    /**
     * Always false outside the unlock task, so for hint and edge previews the halfway fallback
     * never becomes active.
     */
    private fun isAdmobRewardEnabled(): Boolean {
        if (TASK_PREVIEW_UNLOCK_PICS == taskPreview) {
            val firebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance(context)
            val defaultValue =
                firebaseRemoteConfigManager.defaults["unlock_additional_admob_reward_video"] as String
            val remoteValue = firebaseRemoteConfigManager.getRemoteValue(
                "unlock_additional_admob_reward_video",
                defaultValue
            )
            // Same rule as isUnlockImageDialogEnabled: an empty remote value falls back to the
            // bundled default, then "on" is matched ignoring case.
            return if (!TextUtils.isEmpty(remoteValue)) {
                "on".equals(remoteValue, ignoreCase = true)
            } else {
                "on".equals(defaultValue, ignoreCase = true)
            }
        }
        return false
    }

    /**
     * The flag is set after super.show, which commits the fragment transaction.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        isShowing = true
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    fun onSkuPurchased(purchase: ProductPurchase) {
        val context = activity ?: return
        FragmentUtils.log(
            TAG,
            "notifySkuPurchased, purchase: $purchase"
        )
        // Both sku and skuType have to be non-empty before the purchase flow starts, which is what
        // makes the non-null assertions below hold.
        if (!TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.skuType)) {
            billingViewModel.launchPurchase(context, purchase.sku!!, purchase.skuType!!)
        }
    }

    /**
     * Empties the view cache; onDestroyView calls this so the cache holds no views after the view
     * hierarchy is gone.
     */
    override fun clearCache() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Initialized when the fragment is constructed, so clearCache can be called any time after
     * that.
     */
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    // Falls back to the additional reward video only once the countdown passed its halfway mark.
    private fun isRewardReady(reportedLow: Boolean): Boolean {
        // Example: with the primary source not ready, at 6 s left this returns false; at 4.5 s
        // with the extra source enabled it returns the result of canUnlock(true).
        if (listener?.canUnlock(false) != true) {
            if (!isAdmobRewardEnabled() || !reportedLow) {
                return false
            }
            if (listener?.canUnlock(true) != true) {
                return false
            }
        }
        return true
    }

    /**
     * Moves the dialog to its ready state: the countdown and spinner go away, the done icon
     * appears, the title may change, and the watch buttons are enabled.
     */
    private fun showLoadingDone() {
        // With countdownHidden the countdown becomes INVISIBLE and keeps its space; otherwise it
        // becomes GONE and the layout closes up around it.
        if (DeviceFeatures.countdownHidden) {
            tvLoadingCountdown.visibility = View.INVISIBLE
        } else {
            tvLoadingCountdown.visibility = View.GONE
        }
        ivLoadingProgress.visibility = View.GONE
        ivLoadingProgress.clearAnimation()
        ivLoadingDone.visibility = View.VISIBLE

        // The title changes only when remove-ad is off and a reward is available; otherwise it
        // keeps the loading text.
        if (!DeviceFeatures.isRemoveAdEnabled() && DeviceFeatures.isRewardAvailable()) {
            if (isUnlockPicsTask) {
                tvTitle?.text = getString(
                    R.string.watch_ad_success_unlock
                )
            }
            val previewStrRes: Int
            val preview = taskPreview
            // Unlock and unknown previews get the unlock success text, both hint previews get the
            // jigsaw message, and the edge preview gets its own message.
            previewStrRes = when {
                TASK_PREVIEW_UNLOCK_PICS == preview -> {
                    R.string.watch_ad_success_unlock
                }
                TASK_PREVIEW_HINT_WHEN_PAINTING == preview -> {
                    R.string.watch_ad_message_jigsaw
                }
                TASK_PREVIEW_HINT_STORE == preview -> {
                    R.string.watch_ad_message_jigsaw
                }
                TASK_PREVIEW_EDGE_FIRST == preview -> {
                    R.string.watch_ad_message_jigsaw_edge_first
                }
                else -> {
                    R.string.watch_ad_success_unlock
                }
            }
            tvTitle?.text = getString(previewStrRes)
        }
        // These six views undo the disabling done by onTick, which lets the watch buttons be used
        // again.
        clWatchAd?.isEnabled = true
        ivWatchAd?.isEnabled = true
        tvWatchAd?.isEnabled = true
        clWatch?.isEnabled = true
        ivWatch?.isEnabled = true
        tvWatch?.isEnabled = true
    }
}
