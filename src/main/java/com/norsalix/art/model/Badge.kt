package com.norsalix.art.model

/** A badge: earned by finishing its tasks; img is its picture, img2 the one before it is earned. */
class Badge(
    var id: String = "",
    var name: String? = null,
    var description: String? = null,
    var img: String? = null,
    var img2: String? = null,
    var openedAt: Long? = null,
    var hintRewardCount: Int? = null,
    var adRewardCount: Int? = null,
    var taskIdList: List<String> = emptyList(),
)
