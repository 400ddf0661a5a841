package com.norsalix.art.model

/** A special event that opens its own screen; an event item is one when its id is the key. */
data class Event(val key: String) {
    companion object {
        val PRINCESS_EVENT = Event("princess_event")
        val FURIOUS_RACING_EVENT = Event("furious_racing_event")
        val SWIM_EVENT = Event("swim_event")
        val CONSTELLATIONS_2023 = Event("constellations_2023")
        val XMAS_JOURNEY_2022 = Event("xmas_journey_2022")
    }
}
