/*
 * Robolectric tests of CheckInRewardDialog for reward kinds 0 to 5, each shown over a fresh
 * MainActivity. show() records every onResult value in results, so one test can show several
 * dialogs in a row and check the whole sequence. The tests check which subtitle, image and buttons
 * each kind shows, which buttons report true or false, and whether AdNetwork's reward ad was used
 * up. A last test checks that a picture reward loads its preview file.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.MainActivity
import com.norsalix.art.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AdNetwork
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CheckInRewardDialogTest {
    /**
     * Shared by every show() call in a test, so later assertions list the results of all dialogs
     * shown so far.
     */
    private val results = mutableListOf<Boolean>()
    private lateinit var dialog: CheckInRewardDialog

    /**
     * Builds a new host activity each time, so each dialog is independent of the earlier ones.
     * preview is a file path and defaults to null.
     */
    private fun show(reward: Int, preview: String? = null) {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dialog = CheckInRewardDialog.newInstance(reward, preview)
        dialog.listener = object : CheckInRewardDialog.Callback {
            override fun onResult(result: Boolean) { results += result }
            override fun onDismiss() {}
        }
        dialog.show(activity.supportFragmentManager, "check_in")
        idle()
    }

    private fun view(id: Int): View = dialog.requireView().findViewById(id)

    @Test
    fun eachRewardKindShowsItsSubtitleImageAndButtons() {
        // The order of this list fixes which view each digit in the expected strings below stands
        // for.
        val toggled = listOf(R.id.iv_reward_hint, R.id.cl_reward_week, R.id.card_preview_container, R.id.iv_3_hints,
            R.id.tv_claim, R.id.cl_double_reward, R.id.tv_color_it, R.id.tv_claim_underline)
        // per kind: subtitle, hint image (0: none), which toggled views show (1) or not (0)
        val expected = listOf(
            Triple(R.string.check_in_reward_7_days_subtitle, R.drawable.img_reward_7days, "10001000"),
            Triple(R.string.check_in_reward_15_days_subtitle, R.drawable.img_reward_15days, "10001000"),
            Triple(R.string.check_in_reward_25_days_subtitle, 0, "01001000"),
            Triple(R.string.check_in_reward_1_hint, R.drawable.img_reward_1hint, "10000101"),
            Triple(R.string.check_in_reward_1_pic, 0, "00100011"),
            Triple(R.string.check_in_reward_1_pic_3_hint, 0, "00110011"),
        )
        // The index in the expected list is the reward kind passed to newInstance.
        expected.forEachIndexed { kind, (subtitle, image, shown) ->
            show(kind)
            assertEquals(dialog.getString(subtitle), (view(R.id.tv_subtitle) as TextView).text.toString())
            // A 0 image skips this check. createdFromResId tells which drawable resource the
            // ImageView was set from.
            if (image != 0) assertEquals(image, shadowOf((view(R.id.iv_reward_hint) as ImageView).drawable).createdFromResId)
            // For example, kind 3 expects 10000101: the hint image, the double reward button and
            // the claim underline are visible, and the other five views are not.
            assertEquals("kind $kind", shown, toggled.joinToString("") { if (view(it).visibility == View.VISIBLE) "1" else "0" })
        }
        // Kind 2 also relabels the claim button with the activate text.
        show(2)
        assertEquals(dialog.getString(R.string.check_in_reward_activate), (view(R.id.tv_claim) as TextView).text.toString())
    }

    @Test
    fun claimReportsFalseWhileDoubleRewardAndColorItReportTrueAndShowTheAd() {
        show(0)
        // Claim on kind 0 reports false.
        view(R.id.tv_claim).performClick()
        assertEquals(listOf(false), results)

        show(3)
        // Kind 3 loads the reward ad as soon as it is shown. Double reward then reports true and
        // shows the ad, which leaves it no longer loaded. The underline claim reports false.
        assertTrue("reward 3 loads its ad at once", AdNetwork.isLoaded("reward"))
        view(R.id.cl_double_reward).performClick()
        view(R.id.tv_claim_underline).performClick()
        assertEquals(listOf(false, true, false), results)
        assertFalse("the ad was shown", AdNetwork.isLoaded("reward"))

        show(4)
        // Kind 4 is given a loaded ad by hand; color-it reports true and shows it.
        AdNetwork.load("reward", null)
        view(R.id.tv_color_it).performClick()
        assertEquals(listOf(false, true, false, true), results)
        assertFalse(AdNetwork.isLoaded("reward"))
    }

    @Test
    fun pictureRewardLoadsItsPreview() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "preview.png")
        // Writes an 8 by 8 PNG to the cache directory to serve as the preview.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        show(4, file.path)
        // The preview loads asynchronously, and the loading view hides once it is done.
        idle { view(R.id.item_loading).visibility == View.GONE }
        assertEquals(View.GONE, view(R.id.item_loading).visibility)
        assertNotNull((view(R.id.iv_preview) as ImageView).drawable)
    }
}
