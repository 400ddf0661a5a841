package com.norsalix.art.activity

import com.ixvonix.lib.BaseActivity

/** The achievements screen; My Works opens it from its badges strip. */
class AchievementActivity : BaseActivity()
