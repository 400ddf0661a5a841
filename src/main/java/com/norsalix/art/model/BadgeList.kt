package com.norsalix.art.model

/** The badges the content server offers (badges.json). */
data class BadgeList(val badgeList: List<Badge> = emptyList())
