/*
 * Each type string is what EventItem.type is compared against.
 */
package com.norsalix.art.model

/** The kinds of event; type is how the event list names it. */
enum class EventType(val type: String) {
    CARD("card"),
    PUZZLE("puzzle"),
    BADGE("badge"),
    SCRATCHCARD("scratchcard"),
    RACING("racing"),
}
