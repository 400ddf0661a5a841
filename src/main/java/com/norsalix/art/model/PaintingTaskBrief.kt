package com.norsalix.art.model

import android.content.Context
import com.norsalix.art.request.RequestManager
import java.io.File

/** A picture to colour as the content server lists it. */
class PaintingTaskBrief(
    var id: String = "",
    var preview: String? = null,
    var isWallPaper: Boolean = false,
    /** Shown covered until it is started. */
    var isBlind: Boolean = false,
    /** An animated preview, played over the still one. */
    var gifPreview: String? = null,
    var percentage: Int = 0,
    var executeStatus: ExecuteStatus = ExecuteStatus.None,
    /** The daily tag (1, 2 and 4 daily, 3 VIP; 0 none), before subScript. */
    var dailyTag: Int = 0,
    /** The corner tag: -1 new, 2 hot, 3 special, 4 wallpaper, 5 featured, 6 VIP, 7 gift, 9 animated, ... */
    var subScript: Int = 0,
    /** Diamonds to unlock it; 0 is free. */
    var diamondPrice: Int = 0,
    var showVideoLabel: Boolean = false,
    var isCollect: Int = 0,
    /** The finished picture's address, shown for a task that is done. */
    var previewFinish: String? = null,
    /** A lucky-flop card that has been turned face up. */
    var flipped: Boolean = false,
    var designerName: String? = null,
    /** 0 square, 1 wallpaper. */
    var taskType: Int = 0,
) {
    /** The picture before any colour, as an address on the content server. */
    var previewClean: String? = null
        get() = RequestManager.urlOf(field)

    /** The theme and module the task belongs to, handed on to the painting screen. */
    var themeKey: String? = null
    var themeName: String? = null
    var themeBrief: String? = null
    var themePreview: String? = null
    var moduleKey: String? = null

    fun hasVideoPreview() = gifPreview != null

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
