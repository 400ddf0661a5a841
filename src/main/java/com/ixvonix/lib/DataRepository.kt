/*
 * Gives Java a static DataRepository.getEventRepository() for the single EventRepository object.
 */
package com.ixvonix.lib

/** The app's repositories of content server data. */
object DataRepository {
    @JvmStatic
    val eventRepository: EventRepository get() = EventRepository
}
