/*
 * Shows a feedback screen with a vertical list of feedback reasons, a submit button and a close
 * button, and can hand a prefilled email to a mail app. The companion object picks the reason list
 * and the recipient address once, from build-flavor checks, and the first matching branch wins.
 * onCreate must run before anything reads the lateinit views. The adapter's selection listener and
 * both click listeners are built with this activity and an integer code. sendFeedbackEmail builds
 * a send intent limited to mail apps and starts it through startActivityWithTracking, which
 * reports the intent to a brand-safety helper first.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.LocaleList
import android.view.MotionEvent
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.ActivityClickListener
import com.ixvonix.lib.FlavorConfig as AppFlavor
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.FeedbackAdapter
import com.ixvonix.lib.FeedbackOption
import com.ixvonix.lib.FeedbackSelectionListener
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.view.RewardNotifyView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import java.util.Locale

class FeedbackActivity : BaseActivity() {
    // Subject line always uses the English app name
    val subjectTitle: Lazy<String> = lazy {
        // The copy constructor keeps the activity's own configuration unchanged, so only the
        // derived context sees the English locale.
        val configuration = Configuration(resources.configuration)
        val localeList = LocaleList(Locale.ENGLISH)
        configuration.setLocales(localeList)
        val englishAppName = createConfigurationContext(configuration).getString(R.string.app_name)
        String.format("%s Feedback", englishAppName)
    }

    lateinit var rvList: RecyclerView
    lateinit var adapter: FeedbackAdapter

    lateinit var tvSubmit: AppCompatTextView

    lateinit var rewardNotify: RewardNotifyView
    lateinit var tvRewardTotalCoinCount: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        // The close listener gets code 10, the same code the close and terms listeners in
        // HintsStoreActivity get.
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(ActionClickListener(this, 10))

        rvList = findViewById(R.id.rv_item_list)
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = FeedbackAdapter(this)
        adapter.selectionListener = FeedbackSelectionListener(this)
        rvList.adapter = adapter

        // Selections are cleared before the options are assigned directly, so no earlier picks
        // carry over. The assignment doesn't notify the adapter, which is why notifyDataSetChanged
        // follows.
        adapter.selectedOptions.clear()
        adapter.options = feedbackOptions
        adapter.notifyDataSetChanged()

        tvSubmit = findViewById(R.id.tv_submit)
        // Submit starts disabled, and its tap is handled by the listener built with code 7.
        tvSubmit.isEnabled = false
        tvSubmit.setOnClickListener(ActivityClickListener(this, 7))

        rewardNotify = findViewById(R.id.reward_notify)
        tvRewardTotalCoinCount = findViewById(R.id.tv_reward_total_coin_count)
    }

    /**
     * Each touch is reported to DetectTouchUtils under the tag "bolts" before normal dispatch, and
     * the super result is returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * ACTION_SEND carries the recipient, subject and body. The ACTION_SENDTO selector with a bare
     * mailto: URI limits the resolved apps to those that handle mailto, so general share targets
     * are left out. If no app resolves, startActivity throws. The exception comes back through
     * startActivityWithTracking and is turned into a toast.
     */
    fun sendFeedbackEmail(emailAddress: String, subject: String, content: String) {
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.data = Uri.parse("mailto:")
        val emailIntent = Intent(Intent.ACTION_SEND)
        // EXTRA_EMAIL expects a String array, even for a single address.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, content)
        emailIntent.selector = selectorIntent
        try {
            startActivityWithTracking(this, emailIntent)
        } catch (e: Exception) {
            ToastHelper.makeText(this, R.string.toast_message_no_email_app, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * This is evaluated once, when the companion is initialized. The checks run top to bottom,
         * so a build matching several flavors gets the first address. For example,
         * isMinimalFeedback is only reached if none of the flavors above it match. Several flavors
         * share one address.
         */
        val feedbackEmail: String = when {
            AppFlavor.isJigsawPuzzle() -> "team.alpha@inbox.example"
            AppFlavor.isPixelColor() -> "team.bravo@inbox.example"
            AppFlavor.isPixelPop() -> "team.charlie@inbox.example"
            AppFlavor.isFunapp() -> "team.delta@inbox.example"
            AppFlavor.isColorByPixelVariant() ||
                    AppFlavor.isColorByPixel() -> "team.echo@inbox.example"
            AppFlavor.isWonderColor() -> "team.bravo@inbox.example"
            AppFlavor.isFancyColor() -> "team.charlie@inbox.example"
            AppFlavor.isPaintingLand() ||
                    AppFlavor.isPaintingLandStarColor() -> "team.foxtrot@inbox.example"
            AppFlavor.is3DVolumeMaze() ||
                    AppFlavor.isColorByNumbers3DVolumeMaze() -> "team.charlie@inbox.example"
            AppFlavor.isPikPath() -> "team.foxtrot@inbox.example"
            AppFlavor.isPixelTiles() -> "team.charlie@inbox.example"
            AppFlavor.isFreeMandala() ||
                    AppFlavor.isCOG() ||
                    AppFlavor.isFreeMandalaVariant() -> "team.delta@inbox.example"
            AppFlavor.isRelaxAndStress() ||
                    AppFlavor.isStarColor() -> "team.bravo@inbox.example"
            AppFlavor.isPixelArt3D() -> "team.delta@inbox.example"
            AppFlavor.isPixelColorByNumber() ||
                    AppFlavor.isSandBox3D() -> "team.bravo@inbox.example"
            AppFlavor.isColorByNumber() ||
                    AppFlavor.isColorByNumberVariant() -> "team.charlie@inbox.example"
            AppFlavor.isMinimalFeedback() -> ""
            AppFlavor.isColorPuzzle() ||
                    AppFlavor.isColorPuzzleVariant() -> "team.delta@inbox.example"
            AppFlavor.isPixelMaze() ||
                    AppFlavor.isPixelMazeVariant() -> "team.charlie@inbox.example"
            else -> ""
        }

        /**
         * Branch order matters. isMinimalFeedback comes first, so it overrides the jigsaw
         * branches. The jigsaw no-subscription branch must come before plain jigsaw, or plain
         * jigsaw would always match first. List sizes are 5 for minimal, 7 for jigsaw without
         * subscription, 9 for jigsaw, 8 for the grouped flavors and 10 otherwise. In every list
         * the first three entries have isEnable false and the last is feedback_others.
         */
        private val feedbackOptions = when {
            AppFlavor.isMinimalFeedback() -> listOf(
                FeedbackOption(R.string.feedback_pics_not_enough, isEnable = false),
                FeedbackOption(R.string.feedback_pics_not_attractive, isEnable = false),
                FeedbackOption(R.string.feedback_too_many_ads, isEnable = false),
                FeedbackOption(R.string.feedback_crash_anr, isEnable = true),
                FeedbackOption(R.string.feedback_others, isEnable = true)
            )

            AppFlavor.isJigsawPuzzle() && AppFlavor.isJigsawNoSubscription() -> listOf(
                FeedbackOption(R.string.feedback_pics_not_enough, isEnable = false),
                FeedbackOption(R.string.feedback_pics_not_attractive, isEnable = false),
                FeedbackOption(R.string.feedback_too_many_ads, isEnable = false),
                FeedbackOption(R.string.feedback_ad_not_reward, isEnable = true),
                FeedbackOption(R.string.feedback_crash_anr, isEnable = true),
                FeedbackOption(R.string.feedback_jigsaw_pieces_missing, isEnable = true),
                FeedbackOption(R.string.feedback_others, isEnable = true)
            )

            AppFlavor.isJigsawPuzzle() -> listOf(
                FeedbackOption(R.string.feedback_pics_not_enough, isEnable = false),
                FeedbackOption(R.string.feedback_pics_not_attractive, isEnable = false),
                FeedbackOption(R.string.feedback_too_many_ads, isEnable = false),
                FeedbackOption(R.string.feedback_subscription_price_too_high, isEnable = false),
                FeedbackOption(R.string.feedback_ad_not_reward, isEnable = true),
                FeedbackOption(R.string.feedback_have_ad_after_subscribe, isEnable = true),
                FeedbackOption(R.string.feedback_crash_anr, isEnable = true),
                FeedbackOption(R.string.feedback_jigsaw_pieces_missing, isEnable = true),
                FeedbackOption(R.string.feedback_others, isEnable = true)
            )

            // This group leaves out the subscription-price and ads-after-subscribing entries, and
            // uses feedback_ad_not_reward_hint instead of feedback_ad_not_reward.
            AppFlavor.isColorByPixel() ||
                    AppFlavor.isWonderColor() ||
                    AppFlavor.isFancyColor() ||
                    AppFlavor.is3DVolumeMaze() ||
                    AppFlavor.isColorByNumbers3DVolumeMaze() ||
                    AppFlavor.isPikPath() ||
                    AppFlavor.isPaintingLandStarColor() ||
                    AppFlavor.isPaintingLand() ||
                    AppFlavor.isFreeMandala() ||
                    AppFlavor.isPixelTiles() ||
                    AppFlavor.isStarColor() -> listOf(
                FeedbackOption(R.string.feedback_pics_not_enough, isEnable = false),
                FeedbackOption(R.string.feedback_pics_not_attractive, isEnable = false),
                FeedbackOption(R.string.feedback_too_many_ads, isEnable = false),
                FeedbackOption(R.string.feedback_no_promotional_pics, isEnable = true),
                FeedbackOption(R.string.feedback_ad_not_reward_hint, isEnable = true),
                FeedbackOption(R.string.feedback_crash_anr, isEnable = true),
                FeedbackOption(R.string.feedback_progress_cannot_save, isEnable = true),
                FeedbackOption(R.string.feedback_others, isEnable = true)
            )

            else -> listOf(
                FeedbackOption(R.string.feedback_pics_not_enough, isEnable = false),
                FeedbackOption(R.string.feedback_pics_not_attractive, isEnable = false),
                FeedbackOption(R.string.feedback_too_many_ads, isEnable = false),
                FeedbackOption(R.string.feedback_subscription_price_too_high, isEnable = false),
                FeedbackOption(R.string.feedback_no_promotional_pics, isEnable = true),
                FeedbackOption(R.string.feedback_ad_not_reward, isEnable = true),
                FeedbackOption(R.string.feedback_have_ad_after_subscribe, isEnable = true),
                FeedbackOption(R.string.feedback_crash_anr, isEnable = true),
                FeedbackOption(R.string.feedback_progress_cannot_save, isEnable = true),
                FeedbackOption(R.string.feedback_others, isEnable = true)
            )
        }

        @JvmStatic
        fun startActivityWithTracking(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            context.startActivity(intent)
        }
    }
}
