/*
 * A screen that receives a theme id in its "extra_theme_id" extra.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.BaseActivity

/** The reward for a theme, named by the "extra_theme_id" extra; its own screen is not part of this project. */
class ThemeRewardActivity : BaseActivity() {
    val themeId: String? get() = intent.getStringExtra("extra_theme_id")
}
