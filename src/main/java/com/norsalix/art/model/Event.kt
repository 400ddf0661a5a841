/*
 * A data class, so two Events with the same key are equal; this lets EventItem.event be compared
 * with the constants below and makes eventKeyFromOnline hold each key once.
 */
package com.norsalix.art.model

/** A special event that opens its own screen; an event item is one when its id is the key. */
data class Event(val key: String) {
    companion object {
        val PRINCESS_EVENT = Event("princess_event")
        val FURIOUS_RACING_EVENT = Event("furious_racing_event")
        val SWIM_EVENT = Event("swim_event")
        val CONSTELLATIONS_2023 = Event("constellations_2023")
        val XMAS_JOURNEY_2022 = Event("xmas_journey_2022")

        /** Events whose screens the app no longer has; the event list's items with these keys are left out. None now. */
        val deprecatedEventList: List<Event> = emptyList()

        /** The events the content server's event list named, as the event loader last read it. */
        val eventKeyFromOnline: MutableSet<Event> = HashSet()
    }
}
