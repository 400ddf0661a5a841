package com.norsalix.art.model

import android.content.Context
import com.norsalix.art.request.RequestManager
import java.io.File

/** A picture to colour as the content server lists it. */
class PaintingTaskBrief(
    var id: String = "",
    var preview: String? = null,
    var isWallPaper: Boolean = false,
    var executeStatus: ExecuteStatus = ExecuteStatus.None,
    /** The finished picture's address, shown for a task that is done. */
    var previewFinish: String? = null,
    /** A lucky-flop card that has been turned face up. */
    var flipped: Boolean = false,
) {
    /** The preview's address; the content server has one size and kind of preview for both flags. */
    @Suppress("UNUSED_PARAMETER")
    fun getPreview(large: Boolean, compressed: Boolean): String? = RequestManager.urlOf(preview)

    override fun equals(other: Any?) = other is PaintingTaskBrief && other.id == id && other.preview == preview &&
        other.isWallPaper == isWallPaper

    override fun hashCode() = id.hashCode()
}

/** The saved picture of the user's colouring of this task, or null while there is none. */
fun PaintingTaskBrief.getPreviewPath(context: Context): String? =
    PaintingTask.getPreviewPath(context, id).takeIf { File(it).exists() }
