package com.norsalix.art.model

/** Where now lies against an event's period. */
enum class EventState { NOT_START, IN_PROGRESS, ENDED }
