/*
 * Fills a rectangle from the left edge to value times the width, in the focused colour. While
 * interacting is set, setExternalValue still redraws but keeps the current value, so outside
 * updates do not move the bar under the user. progress reaches the view only as its content
 * description, through updateProgress.
 */
package com.solsanor.budtvu.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.solsanor.budtvu.R
import kotlin.time.Duration

/** The playback bar: filled to the played part, unless the user is moving it. */
class PlayerSlider(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.focused) }
    private var interacting = false
    var progress = Duration.ZERO
    var value = 0f
        private set

    fun setInteracting(interacting: Boolean) {
        this.interacting = interacting
    }

    fun setExternalValue(value: Float) {
        if (!interacting) this.value = value
        invalidate()
    }

    fun updateProgress() {
        contentDescription = progress.toString()
    }

    /**
     * value is a fraction of the width: 0.25 on a 400 px wide view fills 100 px.
     */
    override fun onDraw(canvas: Canvas) = canvas.drawRect(0f, 0f, width * value, height.toFloat(), paint)
}
