/*
 * Gson fills a PaintingTaskBrief from the content server's task lists. Besides the server's fields
 * it carries the user's state (percentage, executeStatus, isCollect) and theme data passed on to
 * the painting screen. Server paths become addresses through RequestManager.urlOf when read, and
 * getPreview ignores both of its flags. equals compares the id plus a chosen set of state fields,
 * while hashCode uses only the id.
 */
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
    /** How much of it the user has painted, in percent. */
    var percentage: Int = 0,
    var executeStatus: ExecuteStatus = ExecuteStatus.None,
    /** The daily tag (1, 2 and 4 daily, 3 VIP; 0 none), before subScript. */
    var dailyTag: Int = 0,
    /** The corner tag: -1 new, 2 hot, 3 special, 5 featured, 6 VIP, 7 gift, 9 animated, 10 blend, 11 mystery, -8 music. */
    var subScript: Int = 0,
    /** Diamonds to unlock it; 0 is free. */
    var diamondPrice: Int = 0,
    var showVideoLabel: Boolean = false,
    /** The finished picture's address, for a task the server shows finished. */
    var previewFinish: String? = null,
    /** The event or season it belongs to, e.g. "Halloween". */
    var category: String? = null,
    /** 0 a picture, 1 a promotion, 3 a native ad banner, 5 and 6 another app's entrance. */
    var taskType: Int = 0,
    var isAnimTask: Boolean = false,
    var isJigsaw: Boolean = false,
    var jigsawIsLandscape: Boolean = false,
    var jigsawIsRotate: Boolean = false,
    var jigsawPiecesResId: Int = 0,
    var isNew: Boolean = false,
    var music: String? = null,
    var isEnable: Boolean = true,
    /** How many props it holds (events). */
    var block: Int = 0,
    var transferImg: String? = null,
    var transferUrl: String? = null,
    var badgeUrl: String? = null,
    var isUgc: Boolean = false,
    var lastUpdateTime: Long = 0,
    /** A lucky-flop card that has been turned face up. */
    var flipped: Boolean = false,
    var designerName: String? = null,
) {
    /** 1 when the user has collected it. */
    var isCollect: Int = 0
        /**
         * Written only through setCollect.
         */
        private set

    /**
     * Sets isCollect from outside, since its own setter is private; 1 marks the task as collected.
     */
    fun setCollect(collect: Int) {
        isCollect = collect
    }

    /** The picture before any colour, as an address on the content server. */
    var previewClean: String? = null
        get() = RequestManager.urlOf(field)

    /** The theme and module the task belongs to, handed on to the painting screen. */
    var themeKey: String? = null
    var themeName: String? = null
    var themeBrief: String? = null
    var themePreview: String? = null
    var moduleKey: String? = null

    /**
     * Any non-null gifPreview counts.
     */
    fun hasVideoPreview() = gifPreview != null

    /**
     * An exact, case-sensitive match, so a task with no category never matches.
     */
    fun isCertainTask(category: String) = this.category == category

    /** Whether it is the same task, whatever its state. */
    fun isSame(other: PaintingTaskBrief) = other.id == id

    /** The preview's address; the content server has one size and kind of preview for both flags. */
    @Suppress("UNUSED_PARAMETER")
    fun getPreview(large: Boolean, compressed: Boolean): String = RequestManager.urlOf(preview).orEmpty()

    /**
     * Equal only when id, preview, wallpaper flag, status, percentage, collection and price all
     * match, so a task whose percentage moved from 40 to 60 is unequal even though isSame is true.
     * Other fields, such as subScript, do not count.
     */
    override fun equals(other: Any?) = other is PaintingTaskBrief && other.id == id && other.preview == preview &&
        other.isWallPaper == isWallPaper && other.executeStatus == executeStatus && other.percentage == percentage &&
        other.isCollect == isCollect && other.diamondPrice == diamondPrice

    /**
     * Uses only the id, which equal tasks always share, so the hash does not change when state
     * fields do.
     */
    override fun hashCode() = id.hashCode()
}

/** The saved picture of the user's colouring of this task, or null while there is none. */
fun PaintingTaskBrief.getPreviewPath(context: Context): String? =
    PaintingTask.getPreviewPath(context, id).takeIf { File(it).exists() }
