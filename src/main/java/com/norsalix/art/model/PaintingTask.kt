/*
 * Builds the paths of a task's files, each under the storage root in a directory named by the id,
 * and decodes the saved preview as the finished picture; BitmapFactory.decodeFile returns null for
 * a missing or undecodable file.
 */
package com.norsalix.art.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixvonix.lib.StoragePaths
import java.io.File

/** A picture being coloured; its files live in a directory named by the task id. */
class PaintingTask(val id: String = "") {
    /** The finished picture: the saved colouring, or null while there is none. */
    fun getFinishImage(context: Context): Bitmap? = BitmapFactory.decodeFile(getPreviewPath(context, id))

    /**
     * The paths are built whether or not the files exist; the extension getPreviewPath on a brief
     * returns null instead when the file is absent.
     */
    companion object {
        /** The saved picture of the user's colouring so far. */
        @JvmStatic
        fun getPreviewPath(context: Context, id: String): String = File(File(StoragePaths.getRootPath(context), id), "preview").path

        /** The picture's outlines, before any colour. */
        @JvmStatic
        fun getContourImagePath(context: Context, id: String): String = File(File(StoragePaths.getRootPath(context), id), "contour").path

        /** The animation of the finished colouring, replayed in lists. */
        @JvmStatic
        fun getAnimGif(context: Context, id: String): String = File(File(StoragePaths.getRootPath(context), id), "anim.gif").path
    }
}
