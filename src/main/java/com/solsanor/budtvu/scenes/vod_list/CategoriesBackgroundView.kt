package com.solsanor.budtvu.scenes.vod_list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout

import listeners.LayoutChangeListener

/**
 * Frame whose content is masked by maskPaint; the hardware layer gives DST_IN an offscreen buffer
 * to blend into.
 */
class CategoriesBackgroundView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs, 0) {

    /**
     * Paint drawn over the content with [PorterDuff.Mode.DST_IN], so the children
     * are masked by whatever this paint draws.
     */
    @JvmField
    val maskPaint = Paint().apply {
        // DST_IN keeps existing pixels scaled by the paint's alpha, so a shader or alpha on this
        // paint controls what shows.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    init {

        // Layer type has to be added to use [PorterDuff.Mode.DST_IN].
        setLayerType(LAYER_TYPE_HARDWARE, null)


        // Updates the mask whenever the layout changes.
        addOnLayoutChangeListener(LayoutChangeListener(this))
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Covers the whole view so the mask applies everywhere.
        canvas.drawRect(0f, 0f, right.toFloat(), bottom.toFloat(), maskPaint)
    }
}
