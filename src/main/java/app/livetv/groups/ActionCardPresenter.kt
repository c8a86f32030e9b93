/*
 * Shows leanback cards that either open an existing group or offer to create a new one.
 * onCreateViewHolder builds a full-width SimpleActionCard. onBindViewHolder treats a GroupItem as
 * an existing group and any other item as the create-new entry, then passes that item, or null, to
 * the caller's click callback.
 */
package app.livetv.groups

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.solsanor.budtvu.R
import com.solsanor.budtvu.ui.views.SimpleActionCard
import yg.GroupItem

class ActionCardPresenter(
    private val onCardClick: (groupItem: GroupItem?) -> Unit,
) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = SimpleActionCard(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT,
            )
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val cardView = viewHolder.view as SimpleActionCard
        // A safe cast turns any non-GroupItem item into null instead of throwing, so that item is
        // drawn as the "create a new group" card.
        val groupItem = item as? GroupItem

        if (groupItem == null) {
            cardView.binding.image.setImageResource(R.drawable.ic_add)
        } else {
            cardView.binding.image.setImageResource(R.drawable.ic_bookmark_filled)
        }
        cardView.binding.title.text = groupItem?.name ?: cardView.binding.root.context
            .getString(R.string.create_a_new_group)

        // The listener is set again on every bind, so a recycled view reports the item it now
        // shows.
        cardView.setOnClickListener {
            onCardClick.invoke(groupItem)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }
}
