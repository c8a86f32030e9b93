/*
 * View group that creates one dot child at construction, records it in both dot lists and sets the
 * hide_in_inspector_tag tag on itself.
 */
package widget

import android.content.Context
import android.view.ViewGroup
import com.solsanor.budtvu.R

class DotIndicator(context: Context) : ViewGroup(context) {
    val dotCount = 5

    val dots = ArrayList<Dot>()
    val dotViews = ArrayList<Dot>()
    val counter: Counter = Counter(0)

    var selectedIndex = 1

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores both specs and reports a zero size; onLayout likewise places no children.
        setMeasuredDimension(0, 0)
    }

    init {
        clipChildren = false

        val dot = Dot(context)
        addView(dot)

        dots.add(dot)
        dotViews.add(dot)

        setTag(R.id.hide_in_inspector_tag, true)
    }
}
