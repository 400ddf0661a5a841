package com.norsalix.art.model

import com.norsalix.art.request.RequestManager

/** A picture to colour as the content server lists it. */
class PaintingTaskBrief(
    var id: String = "",
    var preview: String? = null,
    var isWallPaper: Boolean = false,
    /** An animated preview, played over the still one. */
    var gifPreview: String? = null,
    var executeStatus: ExecuteStatus = ExecuteStatus.None,
    var designerName: String? = null,
    /** 0 square, 1 wallpaper. */
    var taskType: Int = 0,
) {
    /** The preview's address; the content server has one size and kind of preview for both flags. */
    @Suppress("UNUSED_PARAMETER")
    fun getPreview(large: Boolean, compressed: Boolean): String? = RequestManager.urlOf(preview)

    override fun equals(other: Any?) = other is PaintingTaskBrief && other.id == id && other.preview == preview &&
        other.isWallPaper == isWallPaper

    override fun hashCode() = id.hashCode()
}
