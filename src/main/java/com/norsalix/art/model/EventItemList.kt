/*
 * Splits the events once, at construction, by their type string; an item of any other type, or of
 * none, lands in the theme list.
 */
package com.norsalix.art.model

/**
 * The content server's event list, split as the event tab shows it: the card events, and the
 * others (puzzle, badge, racing, ...) under the themes.
 */
class EventItemList(val allEventList: List<EventItem>) {
    var cardEventItemList: List<EventItem> = allEventList.filter { it.type == EventType.CARD.type }
    var themeEventItemList: List<EventItem> = allEventList.filter { it.type != EventType.CARD.type }
}
