package com.norsalix.art.activity

import com.ixvonix.lib.BaseActivity

/** The event store, which the promotions open when the event store is on. */
class EventStoreActivity : BaseActivity()
