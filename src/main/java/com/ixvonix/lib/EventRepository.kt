/*
 * Loads events from the content server in two ways. Refresh fetches the whole list asynchronously
 * into a shared LiveData and also hands it to EventLoader. LoadEvent fetches one event's list
 * entry and its document on an IO coroutine, then parses the document with the reader registered
 * for the event's type. EventOf searches the per-type info maps for the event that holds a task.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.Event
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventType
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.FuriousRacingEventInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo
import com.norsalix.art.request.RequestManager
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * The events of the content server: the event list (events.json) names each event and its type,
 * and an event's own document (events/<id>.json) is read by its type's reader into that type's
 * info (BadgeEventInfo, PuzzleEventInfo, ...), where the event's screen finds it by key.
 */
object EventRepository {
    /** Each type's reader: keeps the document's info and gives back its tasks. */
    private val readers: Map<String, (EventItem, JsonObject) -> List<PaintingTaskBrief>> = mapOf(
        EventType.BADGE.type to { item, document -> BadgeEventInfo.read(item, document).resList },
        EventType.PUZZLE.type to { item, document -> PuzzleEventInfo.read(item, document).getResList() },
        EventType.CARD.type to { item, document -> CardEventInfo.read(item, document).getResList() },
        EventType.RACING.type to { item, document -> FuriousRacingEventInfo.read(item, document) },
    )

    /**
     * Holds no value until the first refresh completes, so observers of events receive nothing
     * before then.
     */
    private val eventList = MutableLiveData<Resource<List<EventItem>>>()

    /** The served event list: SUCCESS with its items after each refresh, or ERROR (no server). */
    val events: LiveData<Resource<List<EventItem>>> get() = eventList

    /** Reads the event list again; EventLoader takes the special events' periods from it. */
    fun refresh() {
        RequestManager.getApi().getEventList().enqueue(object : Callback<List<EventItem>> {
            override fun onResponse(call: Call<List<EventItem>>, response: Response<List<EventItem>>) {
                // A response with no body, such as one with an error status, becomes ERROR
                // carrying the code, for example "HTTP 404".
                eventList.value = response.body()?.let { Resource(ResultStatus.SUCCESS, it, null) }
                    ?: Resource(ResultStatus.ERROR, null, "HTTP ${response.code()}")
                // EventLoader runs only when there is a body. Its result is discarded and a
                // failure is only logged, so the list stays SUCCESS either way.
                response.body()?.let { EventLoader.load(it).subscribe({}, { e -> FragmentUtils.logWarning("EventLoader", "${e.message}") }) }
            }

            override fun onFailure(call: Call<List<EventItem>>, t: Throwable) {
                eventList.value = Resource(ResultStatus.ERROR, null, t.message)
            }
        })
    }

    /** LOADING, then SUCCESS with the event's item once its info is read, or ERROR (unknown key, no server). */
    @JvmStatic
    fun loadEvent(key: String): LiveData<Resource<EventItem>> {
        // Starts at LOADING so observers get a state at once, before the background read finishes.
        val result = MutableLiveData(Resource<EventItem>(ResultStatus.LOADING, null, null))
        // Each call gets a fresh scope that is not tied to any lifecycle, so the read finishes
        // even after nobody observes it.
        CoroutineScope(Dispatchers.IO).launch {
            result.postValue(
                try {
                    Resource(ResultStatus.SUCCESS, read(key), null)
                } catch (e: Exception) {
                    // Any failure in read becomes ERROR with the exception's message, including
                    // its IOExceptions for an unknown key, a missing reader or an empty body.
                    Resource(ResultStatus.ERROR, null, e.message)
                }
            )
        }
        return result
    }

    /**
     * The event read so far that holds the task, as its type ("1" a puzzle event, "0" another) and
     * key; an error when none does.
     */
    @JvmStatic
    fun eventOf(taskId: String): Single<Array<String>> = Single.fromCallable {
        val holds = { tasks: List<PaintingTaskBrief> -> tasks.any { it.id == taskId } }
        // The search runs in a fixed order: puzzle infos first, then badge and card infos
        // together, then the racing event's task ids. The first match wins, so a task held by two
        // events reports the earlier one.
        PuzzleEventInfo.puzzleInfoMap.values.firstOrNull { holds(it.getResList()) }?.let { arrayOf("1", it.item.id) }
            ?: (BadgeEventInfo.badgeInfoMap.values.map { it.item to it.resList } + CardEventInfo.cardInfoMap.values.map { it.item to it.getResList() })
                .firstOrNull { holds(it.second) }?.let { arrayOf("0", it.first.id) }
            ?: Event.FURIOUS_RACING_EVENT.key.takeIf { taskId in FuriousRacingEventInfo.furiousRacingEventInfo.taskIdList }?.let { arrayOf("0", it) }
            ?: throw NoSuchElementException("no event holds $taskId")
    }

    private fun read(key: String): EventItem {
        val api = RequestManager.getApi()
        // These calls block, and the whole list is fetched again to find the key's entry and type,
        // so read must run off the main thread as loadEvent does.
        val item = api.getEventList().execute().body()?.firstOrNull { it.id == key } ?: throw IOException("no event $key")
        // An event whose type has no reader fails here, before its document is requested.
        val reader = readers[item.type] ?: throw IOException("no reader for the event type ${item.type}")
        val response = api.getEvent(key).execute()
        // A missing body fails with the response code before any reader runs.
        markStatus(reader(item, response.body() ?: throw IOException("event $key: HTTP ${response.code()}")))
        return item
    }

    /** Sets each task's executeStatus from the painting states kept in the database. */
    internal fun markStatus(tasks: List<PaintingTaskBrief>) {
        // Done is applied after Processing, so a task stored under both states ends up Done.
        for (status in listOf(ExecuteStatus.Processing, ExecuteStatus.Done)) {
            val ids = ExecuteStateRepository.getByStatus(status).mapTo(HashSet()) { it.id }
            // Tasks stored under neither state keep whatever executeStatus they already had.
            tasks.filter { it.id in ids }.forEach { it.executeStatus = status }
        }
    }
}
