package com.norsalix.art.activity

import com.ixvonix.lib.BaseActivity

/** The scratchcard event's screen (the event tab opens it). */
class ScratchcardEventActivity : BaseActivity()
