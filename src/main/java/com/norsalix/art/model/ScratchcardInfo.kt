/*
 * Its item has no period, so it always counts as in progress.
 */
package com.norsalix.art.model

/** The scratchcard event, which the app holds itself rather than reading it from the event list. */
object ScratchcardInfo {
    val eventItem = EventItem("scratchcard", "Scratchcard", EventType.SCRATCHCARD.type)
}
