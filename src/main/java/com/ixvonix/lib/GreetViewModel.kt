package com.ixvonix.lib

import android.content.Context
import androidx.lifecycle.ViewModel
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import kotlin.random.Random

/** The greet screen's words after a finished picture. */
class GreetViewModel : ViewModel() {
    /** The first greeting, or with random any of them. */
    fun greetText(context: Context, random: Boolean): CharSequence =
        context.resources.getTextArray(R.array.task_finish_greet_texts).let { it[if (random) Random.nextInt(it.size) else 0] }
}
