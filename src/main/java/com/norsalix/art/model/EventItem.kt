package com.norsalix.art.model

/** An event of the app (card, puzzle, badge, ...). */
class EventItem {
    companion object {
        /** The card event key the developer page set for testing; none when blank. */
        @JvmField
        var debuggingCardEventKey: String? = null

        /** Set on the developer page: every puzzle event's pictures open without unlocking. */
        @JvmField
        var debuggingAllPuzzleEvent = false
    }
}
