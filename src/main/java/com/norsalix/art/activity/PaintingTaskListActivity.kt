package com.norsalix.art.activity

import com.ixvonix.lib.BaseActivity

/** The task list screen; the promotions open it when they close. */
class PaintingTaskListActivity : BaseActivity()
