/*
 * Shows each ToggleItem as a full-width SimpleToggleCard with its label and checked state, and
 * passes clicks on the card to the onItemClick callback.
 */
package app.livetv.groups

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.solsanor.budtvu.ui.views.SimpleToggleCard
import o8.ToggleItem

class ToggleCardPresenter(
    private val onItemClick: (item: ToggleItem) -> Unit,
) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = SimpleToggleCard(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT,
            )
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val card = viewHolder.view as SimpleToggleCard
        // A hard cast is used here, so any item that is not a ToggleItem throws
        // ClassCastException.
        val options = item as ToggleItem

        card.binding.title.text = options.label()
        // This presenter sets isChecked only while binding, so a recycled card never keeps the
        // previous item's state.
        card.binding.toggle.isChecked = options.isChecked()

        card.setOnClickListener {
            onItemClick.invoke(options)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }
}
