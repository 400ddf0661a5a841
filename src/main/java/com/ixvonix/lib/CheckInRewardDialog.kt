/*
 * Shows one check-in reward, picked by an integer id, in a dialog with a transparent theme.
 * newInstance puts the reward id and a preview URL into the fragment arguments. onViewCreated
 * reads them back, shows or hides each section for that id, and may load the preview image with
 * Glide. It then wires taps that report to Callback and call adController.show. The adController's
 * foreground flag follows onResume and onPause, and the controller is destroyed together with the
 * view.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.view.ItemLoadingView
import com.norsalix.art.view.LoadingView
import kotlin.math.max

class CheckInRewardDialog : BaseDialogFragment() {
    /**
     * onResult receives false from the two plain claim taps and true from the double-reward and
     * color-it taps.
     */
    interface Callback {
        fun onResult(result: Boolean)

        fun onDismiss()
    }

    lateinit var tvTitle: AppCompatTextView
    lateinit var tvSubtitle: AppCompatTextView
    lateinit var ivRewardHint: AppCompatImageView
    lateinit var clRewardWeek: ConstraintLayout
    lateinit var cardPreviewContainer: CardView
    lateinit var itemLoadingView: ItemLoadingView
    lateinit var ivPreview: AppCompatImageView
    lateinit var ivReward3Hint: AppCompatImageView
    lateinit var tvClaim: AppCompatTextView
    lateinit var clDoubleReward: ConstraintLayout
    lateinit var tvColorIt: AppCompatTextView
    lateinit var tvClaimUnderline: AppCompatTextView
    lateinit var tvRewardPicDescription: AppCompatTextView
    lateinit var loadingView: LoadingView
    /**
     * When no listener is set, taps still run but report nothing; the two true paths still call
     * adController.show.
     */
    var listener: Callback? = null
    /**
     * Each dialog instance creates its own controller at construction, and onDestroyView destroys
     * it.
     */
    var adController: AdManager = AdManagerFactory.create()
    /**
     * Maps the reward id to the label sent with the analytics event, so id 4 gives "picture". When
     * there are no arguments at all, DEFAULT_REWARD (0) applies and gives "5hint". Any id outside
     * 0..5 gives an empty string.
     */
    fun getRewardTypeName(): String {
        return when (arguments?.getInt("key_reward") ?: DEFAULT_REWARD) {
            0 -> "5hint"
            1 -> "10hint"
            2 -> "VIP"
            3 -> "hint"
            4 -> "picture"
            5 -> "special"
            else -> ""
        }
    }

    /**
     * Emptied by clearCache when the view is destroyed.
     */
    val cache = mutableMapOf<Any, Any?>()

    /**
     * Starts a request only when FragmentUtils.isAlive accepts this fragment. The URL comes from
     * the arguments and may be null.
     */
    fun loadPreview() {
        if (FragmentUtils.isAlive(this@CheckInRewardDialog)) {
            val url = arguments?.getString("key_preview")
            // The requested size is the larger of the view's current size and PREVIEW_SIZE. Before
            // layout the width is 0, so the request is 512x512; a 700 px wide view asks for 700.
            val builder = Glide.with(this@CheckInRewardDialog)
                .load(url)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide, and itemLoadingView
                        // stays visible.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The spinner hides only once an image has arrived. Returning false lets
                        // Glide put the drawable into ivPreview itself.
                        itemLoadingView.isGone = true
                        return false
                    }

                })
                .override(
                    max(ivPreview.width, PREVIEW_SIZE),
                    max(ivPreview.height, PREVIEW_SIZE)
                )
                .into(ivPreview)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the transparent no-title
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
        initDialog()
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_check_in_reward, container)
        dialog?.window?.let {
            WindowHelper.applyWindowStyle(Gravity.NO_GRAVITY, it, 1)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the ad controller at the same time as the views it was shown from.
        adController.destroy()
        clearCache()
    }
    override fun onPause() {
        super.onPause()
        // Cleared on pause and set again in onResume, so the controller can tell whether the
        // dialog is in front.
        adController.isForeground = false
    }

    override fun onResume() {
        super.onResume()
        adController.isForeground = true
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there is no activity the method returns at once, and the views, listeners, ad load
        // and analytics event are all skipped.
        val ctx = activity ?: return

        tvTitle = view.findViewById(R.id.tv_title)
        tvSubtitle = view.findViewById(R.id.tv_subtitle)
        ivRewardHint = view.findViewById(R.id.iv_reward_hint)
        clRewardWeek = view.findViewById(R.id.cl_reward_week)
        cardPreviewContainer = view.findViewById(R.id.card_preview_container)
        itemLoadingView = view.findViewById(R.id.item_loading)
        ivPreview = view.findViewById(R.id.iv_preview)
        ivReward3Hint = view.findViewById(R.id.iv_3_hints)
        tvClaim = view.findViewById(R.id.tv_claim)
        clDoubleReward = view.findViewById(R.id.cl_double_reward)
        tvColorIt = view.findViewById(R.id.tv_color_it)
        tvClaimUnderline = view.findViewById(R.id.tv_claim_underline)
        tvRewardPicDescription = view.findViewById(R.id.tv_reward_pic_description)
        loadingView = view.findViewById(R.id.loading_view)

        // Posting delays this until after layout, when tvTitle.y and height are known. A title at
        // y 40 with height 60 puts all four content views at y 100.
        tvTitle.post {
            val yPos: Float = tvTitle.y + tvTitle.height.toFloat()

            ivRewardHint.y = yPos
            clRewardWeek.y = yPos
            cardPreviewContainer.y = yPos
            tvRewardPicDescription.y = yPos
        }

        val rewardId = arguments?.getInt("key_reward") ?: DEFAULT_REWARD

        // Each branch sets every toggled view itself, so branches don't rely on each other. An id
        // outside 0..5 leaves the layout's own visibility, while the listeners below are still
        // attached.
        when (rewardId) {
            // 7 Days
            0 -> {
                tvSubtitle.text = getString(R.string.check_in_reward_7_days_subtitle)
                ivRewardHint.setImageResource(R.drawable.img_reward_7days)
                ivRewardHint.isVisible = true
                clRewardWeek.isGone = true
                cardPreviewContainer.isGone = true
                ivReward3Hint.isGone = true
                tvClaim.isVisible = true
                tvClaim.text = getString(R.string.daily_rewards_claim)
                clDoubleReward.isGone = true
                tvColorIt.isGone = true
                tvClaimUnderline.isGone = true
                tvRewardPicDescription.isVisible = true
            }

            // 15 days
            1 -> {
                tvSubtitle.text = getString(R.string.check_in_reward_15_days_subtitle)
                ivRewardHint.setImageResource(R.drawable.img_reward_15days)
                ivRewardHint.isVisible = true
                clRewardWeek.isGone = true
                cardPreviewContainer.isGone = true
                ivReward3Hint.isGone = true
                tvClaim.isVisible = true
                tvClaim.text = getString(R.string.daily_rewards_claim)
                clDoubleReward.isGone = true
                tvColorIt.isGone = true
                tvClaimUnderline.isGone = true
                tvRewardPicDescription.isVisible = true
            }

            // 25 days
            2 -> {
                tvSubtitle.text = getString(R.string.check_in_reward_25_days_subtitle)
                ivRewardHint.isGone = true
                clRewardWeek.isVisible = true
                cardPreviewContainer.isGone = true
                ivReward3Hint.isGone = true
                tvClaim.isVisible = true
                tvClaim.text = getString(R.string.check_in_reward_activate)
                clDoubleReward.isGone = true
                tvColorIt.isGone = true
                tvClaimUnderline.isGone = true
                tvRewardPicDescription.isVisible = true
            }
            // Unlike 0 to 2, this case hides the main claim button. It offers the double-reward
            // area plus the underlined plain claim instead.
            3 -> {
                tvSubtitle.text = getString(R.string.check_in_reward_1_hint)
                ivRewardHint.setImageResource(R.drawable.img_reward_1hint)
                ivRewardHint.isVisible = true
                clRewardWeek.isGone = true
                cardPreviewContainer.isGone = true
                ivReward3Hint.isGone = true
                tvClaim.isGone = true
                clDoubleReward.isVisible = true
                tvColorIt.isGone = true
                tvClaimUnderline.isVisible = true
                tvRewardPicDescription.isVisible = true
            }
            // Shows the preview card with a color-it action. The description is parsed as HTML
            // with flag 0, which is HtmlCompat's legacy mode. loadPreview runs only for this case
            // and case 5.
            4 -> {
                tvSubtitle.text = getString(R.string.check_in_reward_1_pic)
                ivRewardHint.isGone = true
                clRewardWeek.isGone = true
                cardPreviewContainer.isVisible = true
                ivReward3Hint.isGone = true
                tvClaim.isGone = true
                clDoubleReward.isGone = true
                tvColorIt.isVisible = true
                tvClaimUnderline.isVisible = true
                tvRewardPicDescription.isVisible = true
                tvRewardPicDescription.text =
                        HtmlCompat.fromHtml(
                                ctx.resources.getString(R.string.check_in_reward_pic_description),
                                0
                        )
                loadPreview()
            }
            // Same as case 4, plus the three-hint image above the preview.
            5 -> {
                tvSubtitle.text = getString(R.string.check_in_reward_1_pic_3_hint)
                ivRewardHint.isGone = true
                clRewardWeek.isGone = true
                cardPreviewContainer.isVisible = true
                ivReward3Hint.isVisible = true
                tvClaim.isGone = true
                clDoubleReward.isGone = true
                tvColorIt.isVisible = true
                tvClaimUnderline.isVisible = true
                tvRewardPicDescription.isVisible = true
                tvRewardPicDescription.text =
                        HtmlCompat.fromHtml(
                                ctx.resources.getString(R.string.check_in_reward_pic_description),
                                0
                        )
                loadPreview()
            }
        }

        // Both plain claim taps report false and show no ad. The DebounceClickListener wrapper
        // surrounds each handler.
        tvClaim.setOnClickListener(DebounceClickListener {
            listener?.onResult(false)

        })

        tvClaimUnderline.setOnClickListener(DebounceClickListener {
            listener?.onResult(false)
        })

        clDoubleReward.setOnClickListener(DebounceClickListener {
            listener?.onResult(true)
            // The callback fires before show. If the activity is gone, the lambda returns after
            // reporting true, without showing anything.
            adController.show(activity ?: return@DebounceClickListener, null)
        })

        tvColorIt.setOnClickListener(DebounceClickListener {
            listener?.onResult(true)
            adController.show(activity ?: return@DebounceClickListener, null)
        })
        // Reward 3 loads its ad as soon as the dialog's view is created, ready for the double-reward tap.
        when (rewardId) {
            // The load gets the current activity, and a null activity skips it.
            3 -> activity?.let { adController.load(it, null) }
        }
        // log show dialog
        Analytics.tracker.logEvent(
                bundleOf("type" to getRewardTypeName()),
                "CheckinEvent_DailyReward_onCreate"
        )
    }

    
    /**
     * Called from onDestroyView, so the cache lives no longer than the view.
     */
    override fun clearCache() {
        cache.clear()
    }
    companion object {

        /**
         * The dialog is made non-cancelable, so it closes only through the code's own paths and
         * not by back or an outside tap. A null preview is stored and later passed to Glide as the
         * URL.
         */
        fun newInstance(
                reward: Int,
                preview: String?,
        ): CheckInRewardDialog {
            return CheckInRewardDialog().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putInt("key_reward", reward)
                    putString("key_preview", preview)
                }
            }
        }
        /**
         * Used only when the fragment has no arguments bundle at all. A missing key inside the
         * bundle makes getInt return 0 anyway.
         */
        private val DEFAULT_REWARD = 0

        // Minimum edge length in pixels for the preview image request
        private const val PREVIEW_SIZE = 512

    }
}
