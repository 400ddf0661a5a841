/*
 * Zodiac signs with their name strings.
 */
package com.ixvonix.lib

import androidx.annotation.StringRes
import com.coloring.book.coloring.game.paint.by.number.color.page.R

/** The twelve constellations of the constellations event, in the order of its views and tasks. */
enum class ConstellationType(@StringRes val title: Int) {
    /**
     * Ordinals index the constellation views and pair with the event's task list by position, so
     * reordering entries moves tasks to other signs.
     */
    ARIES(R.string.constellation_aries),
    TAURUS(R.string.constellation_taurus),
    GEMINI(R.string.constellation_gemini),
    CANCER(R.string.constellation_cancer),
    LEO(R.string.constellation_leo),
    VIRGO(R.string.constellation_virgo),
    LIBRA(R.string.constellation_libra),
    SCORPIO(R.string.constellation_scorpio),
    SAGITTARIUS(R.string.constellation_sagittarius),
    CAPRICORN(R.string.constellation_capricorn),
    AQUARIUS(R.string.constellation_aquarius),
    PISCES(R.string.constellation_pisces),
}
