package com.solsanor.budtvu.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solsanor.budtvu.R

/**
 * A card for a single action: a 48 by 48 image followed by a title, taking focus as one unit.
 */
class SimpleActionCard(context: Context) : LinearLayout(context) {
    class Binding(val root: View, val image: ImageView, val title: TextView)

    val binding = Binding(this, ImageView(context), TextView(context))

    init {
        /**
         * The card itself must be focusable so the D-pad can land on it, since neither child view
         * takes focus here.
         */
        isFocusable = true
        setBackgroundResource(R.drawable.card)
        /**
         * addView takes these sizes in pixels, not dp.
         */
        addView(binding.image, 48, 48)
        addView(binding.title)
    }
}

class SimpleToggleCard(context: Context) : LinearLayout(context) {
    class Binding(val title: TextView, val toggle: CheckBox)

    /**
     * The checkbox only shows the state. The card takes focus and clicks, so a press never toggles
     * the checkbox behind the card's back.
     */
    val binding = Binding(TextView(context), CheckBox(context).apply { isFocusable = false; isClickable = false })

    init {
        isFocusable = true
        setBackgroundResource(R.drawable.card)
        // The toggle is added first, so it sits before the title.
        addView(binding.toggle)
        addView(binding.title)
    }
}

class PlayerAction(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    class Binding(val icon: ImageView, val label: TextView)

    val binding = Binding(ImageView(context), TextView(context))

    init {
        addView(binding.icon, 48, 48)
        addView(binding.label)
    }
}
