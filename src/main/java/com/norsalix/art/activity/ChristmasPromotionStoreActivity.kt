package com.norsalix.art.activity

import com.ixvonix.lib.BaseActivity

/** The Christmas promotion's store. */
class ChristmasPromotionStoreActivity : BaseActivity()
