/*
 * Robolectric tests of what follows a finished painting: the greet screen shows the saved preview
 * and passes its extras on. A loaded puzzle event records the task and shows its dialog once, even
 * if the finish callback fires twice. A card event credits a task once while only ended puzzle
 * events also list it. Files, database rows and static event maps outlive one activity, so each
 * test writes what it reads before it opens a screen.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.google.gson.JsonParser
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.EventRepository
import com.ixvonix.lib.PuzzleEventDialog
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.TaskFinishedCallback
import com.ixvonix.lib.TaskFinishedObserver
import com.norsalix.art.idle
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PuzzleEventInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ContentServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TaskFinishTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        ContentServer.stop()
    }

    /**
     * setup() takes the recommend-list screen through create, start and resume before it is
     * returned.
     */
    private fun host(taskId: String) = Robolectric.buildActivity(
        TaskFinishedWithRecommendListActivity::class.java, Intent(app, TaskFinishedWithRecommendListActivity::class.java).putExtra("extra_id", taskId)
    ).setup().get()

    @Test
    fun greetShowsTheFinishedPictureInTheWallpaperFrameAndNextCarriesTheExtras() {
        // Saves a 4x4 PNG at t1's preview path, making the folders first because the stream cannot
        // be opened without them; the width check below ties the shown picture to this file.
        File(PaintingTask.getPreviewPath(app, "t1")).apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        AppDatabase.holder.get().openHelper.writableDatabase.execSQL("INSERT INTO execute_state VALUES ('t1', 'Done')")
        val intent = Intent(app, TaskFinishGreetActivity::class.java).putExtra("extra_id", "t1").putExtra("extra_type", 1)
            .putExtra("from", "theme").putExtra("extra_theme_key", "garden").putExtra("extra_theme_preivew", "p.png").putExtra("extra_journey_stage", 2)
        val greet = Robolectric.buildActivity(TaskFinishGreetActivity::class.java, intent).setup().get()
        val preview = greet.findViewById<ImageView>(R.id.iv_preview)
        idle { preview.drawable != null }
        assertEquals(4, (preview.drawable as BitmapDrawable).bitmap.width)
        assertEquals(DimenUtils.dpToPx(425f).toInt(), preview.layoutParams.height)
        assertEquals(R.drawable.ic_finish_greet_preview_border_wallpaper,
            shadowOf(greet.findViewById<View>(R.id.iv_preview_border).background).createdFromResId)

        greet.findViewById<View>(R.id.tv_next).performClick()
        val next = shadowOf(greet).nextStartedActivity
        assertEquals(TaskFinishedWithRecommendListActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("t1", "theme", "garden", "p.png"), listOf("extra_id", "from", "extra_theme_key", "extra_theme_preivew").map(next::getStringExtra))
        // The two ints are compared as one pair; the defaults 0 and -1 differ from the expected 1
        // and 2, so a dropped int extra fails.
        assertEquals(1 to 2, next.getIntExtra("extra_type", 0) to next.getIntExtra("extra_journey_stage", -1))
        assertTrue(greet.isFinishing)
    }

    @Test
    fun finishingAPuzzleTaskRecordsThePieceAndShowsTheDialogOnce() {
        ContentServer.start()
        // The empty forever-observer makes the LiveData active, which many LiveData sources need
        // before they load; it stays attached for the rest of the test.
        val loaded = EventRepository.loadEvent("puzzle_ocean").apply { observeForever {} }
        idle { loaded.value?.isSuccess == true }
        val host = host("ocean_2")
        // A lambda, so every call asks the fragment manager again and sees dialogs added after
        // this line.
        val dialogs = { host.supportFragmentManager.fragments.filterIsInstance<PuzzleEventDialog>() }
        idle { dialogs().isNotEmpty() }
        assertEquals("puzzle_event_finish", dialogs().single().tag)
        assertEquals("1 of 5 pieces found", (dialogs().single().dialog as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(setOf("ocean_2"), PuzzleEventInfo.getEvent("puzzle_ocean")!!.puzzleEventSaveInfo.finishedTaskIdSet)

        // Fires the finish callback again for the same task and event; the count below shows that
        // it adds no second dialog.
        TaskFinishedCallback(host, "ocean_2").onSuccess(arrayOf("1", "puzzle_ocean"))
        // The condition never holds, so this runs for the idle helper's whole allowance before the
        // dialogs are counted.
        idle { false }
        assertEquals(1, dialogs().size)
    }

    @Test
    fun aCardEventIsCreditedOnceThoughNoPuzzleEventRuns() {
        PuzzleEventInfo.puzzleInfoMap.clear()
        val ended = JsonParser().parse("""{"posterId": "p", "resList": [{"id": "t1"}]}""").asJsonObject
        // Both events list t1 but end 1 ms after the epoch, before any current time, so neither of
        // them is running.
        listOf("puzzle_a", "puzzle_b").forEach { PuzzleEventInfo.read(EventItem(it, type = "puzzle", endAt = 1L), ended) }
        val card = CardEventInfo.read(EventItem("card_spring", type = "card"), JsonParser().parse("""{"resList": [{"id": "t1"}, {"id": "t2"}]}""").asJsonObject)
        // The finished set hides a second credit of the same task, so each credit is counted as it is added.
        val credits = mutableListOf<String>()
        // A Kotlin lazy property keeps its delegate in the field name$delegate. Swapping in lazyOf
        // a HashSet that logs each add records every credit, even a duplicate the set rejects, so
        // two credits of t1 would give [t1, t1]. host("t1") is built after the swap, so credits
        // made during activity setup count too.
        CardEventInfo::class.java.getDeclaredField("finishedTaskIdSet\$delegate").apply { isAccessible = true }
            .set(card, lazyOf(object : HashSet<String>() { override fun add(element: String) = super.add(element).also { credits += element } }))
        TaskFinishedObserver(host("t1"), "t1", true).onChanged(Resource(ResultStatus.SUCCESS, null, null))
        assertEquals(listOf("t1"), credits)
    }
}
