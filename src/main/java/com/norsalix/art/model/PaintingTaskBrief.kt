package com.norsalix.art.model

/** A picture to colour as the content server lists it. */
class PaintingTaskBrief(
    var id: String = "",
    var preview: String? = null,
    var isWallPaper: Boolean = false,
) {
    override fun equals(other: Any?) = other is PaintingTaskBrief && other.id == id && other.preview == preview &&
        other.isWallPaper == isWallPaper

    override fun hashCode() = id.hashCode()
}
