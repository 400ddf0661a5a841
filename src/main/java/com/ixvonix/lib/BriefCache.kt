package com.ixvonix.lib

/** A task remembered with its position in a list. */
data class BriefCache<A, B>(val index: A, val brief: B)
