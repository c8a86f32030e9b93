/*
 * Rebuilds the view's mask shader on each layout change as a gradient from black at the left edge
 * to transparent at the new width, clamped beyond it. For a layout 300 px wide, the mask is half
 * faded at x 150.
 */
package listeners

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import com.solsanor.budtvu.scenes.vod_list.CategoriesBackgroundView

/** Fades the view's mask out horizontally over its new width. */
class LayoutChangeListener(private val view: CategoriesBackgroundView) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        view.maskPaint.shader = LinearGradient(
            0f, 0f, (right - left).toFloat(), 0f, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP
        )
    }
}
