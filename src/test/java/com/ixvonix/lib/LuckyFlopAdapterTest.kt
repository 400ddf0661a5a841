/*
 * Robolectric test of LuckyFlopAdapter's cover images, run with native graphics so decoded images
 * hold real pixels. Solid-colour PNGs are written to disk, one brief per case is bound in a
 * RecyclerView inside MainActivity, and each cover's centre pixel shows which image was loaded.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.MainActivity
import com.norsalix.art.idle
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LuckyFlopAdapterTest {

    /**
     * Writes a 16 x 16 PNG of one colour, creating its folders first, and returns the path.
     */
    private fun png(file: File, color: Int): String {
        file.parentFile!!.mkdirs()
        file.outputStream().use {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return file.path
    }

    /**
     * Null when the cover holds no bitmap drawable, as with a resource background.
     */
    private fun centre(view: ImageView): Int? =
        (view.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun unflippedCardsShowGoodLuckAndFlippedOnesTheFinishedRemoteOrLocalPreview() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dir = activity.cacheDir
        // Its preview URL points at a black file, but a green image is written at its own preview
        // path next, so a green cover shows that file won over the URL.
        val local = PaintingTaskBrief(id = "local", preview = "file://" + png(File(dir, "unused.png"), Color.BLACK), flipped = true)
        png(File(PaintingTask.getPreviewPath(activity, "local")), Color.GREEN)
        // In order: an unflipped card; a finished card whose previewFinish is a plain path; a
        // flipped card with only a file URL preview, since nothing is written at its own preview
        // path; and the local card.
        val briefs = listOf(
            PaintingTaskBrief(id = "covered", preview = "file://" + png(File(dir, "c.png"), Color.BLACK)),
            PaintingTaskBrief(id = "done", executeStatus = ExecuteStatus.Done, previewFinish = png(File(dir, "d.png"), Color.RED),
                flipped = true),
            PaintingTaskBrief(id = "remote", preview = "file://" + png(File(dir, "r.png"), Color.BLUE), flipped = true),
            local,
        )
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = LuckyFlopAdapter()
        list.adapter = adapter
        adapter.setList(briefs)
        fun cover(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<ImageView>(R.id.iv_cover)
        val expected = listOf(null, Color.RED, Color.BLUE, Color.GREEN)
        // Images load asynchronously, so the wait ends once covers 1 to 3 show red, blue and
        // green; position 0 is checked by its resource instead.
        idle { (1..3).all { centre(cover(it)) == expected[it] } }
        assertEquals(R.drawable.bg_item_good_luck, shadowOf(cover(0).drawable).createdFromResId)
        assertEquals(expected.drop(1), (1..3).map { centre(cover(it)) })
        val borders = briefs.indices.map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_cover_border).visibility
        }
        // Only flipped cards show the border.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), borders)
    }
}
