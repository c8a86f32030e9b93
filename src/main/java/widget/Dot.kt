/*
 * Dot is a view filled with the focused colour, and Counter holds one mutable number.
 */
package widget

import android.content.Context
import android.view.View
import com.solsanor.budtvu.R

class Dot(context: Context) : View(context) {
    init {
        setBackgroundResource(R.color.focused)
    }
}

class Counter(var value: Int)
