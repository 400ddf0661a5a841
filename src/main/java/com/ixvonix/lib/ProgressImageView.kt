/*
 * Draws over its image view by progress: at 100 or more it draws the image itself, from 1 to 99 a
 * dark pill-shaped plate with the percentage text, and at 0 or below nothing. Setting progress or
 * the wave phase redraws the view.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A card's progress label: its picture (the done mark) at 100, the percentage on a dark plate
 * from 1 to 99, nothing at 0.
 */
class ProgressImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var waveShift = 0f

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    /** The phase of the label's wave animation, 0 to 1: the plate pulses with it. */
    fun setWaveShiftRatio(ratio: Float) {
        waveShift = ratio
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (progress >= 100) return super.onDraw(canvas)
        if (progress <= 0) return
        // The plate's alpha runs from 140 at phase 0 through 170 at 0.5 to 200 at 1, so the plate
        // darkens and lightens with the wave.
        paint.color = Color.argb((140 + 60 * waveShift).toInt(), 0, 0, 0)
        // A corner radius of half the height turns both ends into semicircles.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), height / 2f, height / 2f, paint)
        paint.color = Color.WHITE
        paint.textSize = height * 0.55f
        // ascent is negative, so (height - ascent - descent) / 2 centres the text vertically; for
        // example, a height of 40 gives a text size of 22.
        canvas.drawText("$progress%", width / 2f, (height - paint.ascent() - paint.descent()) / 2f, paint)
    }
}
