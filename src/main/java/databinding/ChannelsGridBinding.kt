/*
 * Finds the channels grid views by id, once, in an already inflated root. bind only calls the
 * constructor, and any id missing from the layout throws as soon as it is built.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.solsanor.budtvu.R

class ChannelsGridBinding(val root: View) {
    val categories: TextView = root.findViewById(R.id.categories)
    val profiles: TextView = root.findViewById(R.id.profiles)
    val divider: View = root.findViewById(R.id.divider)
    val channels: VerticalGridView = root.findViewById(R.id.channels)

    companion object {
        fun bind(view: View) = ChannelsGridBinding(view)
    }
}
