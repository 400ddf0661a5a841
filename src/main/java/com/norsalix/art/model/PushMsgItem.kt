package com.norsalix.art.model

/** A push message the app received. */
class PushMsgItem
