package com.norsalix.art.model

/** A card-collecting event: whether it collects props now, and the icon of its top prop. */
class CardEventInfo(var isEnableCollecting: Boolean = false, var topGatherPropsIcon: String? = null) {
    companion object {
        /** The event that runs now; none unless the events screen started one. */
        var activateEvent: CardEventInfo? = null
    }
}
