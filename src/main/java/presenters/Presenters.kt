/*
 * Leanback presenters that show each item as a focusable text card with the card background.
 * TextPresenter takes the text and the click action as lambdas. EpgPresenter shows a programme's
 * start in the system zone, then two spaces and the title, so a 20:30 start reads "20:30  News".
 * EpgKeyListener handles back for the guide dialog.
 */
package presenters

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.Presenter
import androidx.navigation.fragment.findNavController
import com.solsanor.budtvu.R
import models.EpgItem
import java.time.ZoneId
import java.time.format.DateTimeFormatter

open class TextPresenter<T : Any>(private val text: (T) -> String, private val onClick: (T) -> Unit) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(TextView(parent.context).apply {
        isFocusable = true
        // Padding values are raw pixels, not dp.
        setPadding(24, 12, 24, 12)
        setBackgroundResource(R.drawable.card)
    })

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        (viewHolder.view as TextView).text = text(item as T)
        // Each bind replaces the click listener, so a recycled view acts on the item it now shows.
        viewHolder.view.setOnClickListener { onClick(item) }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}

private val startFormatter = DateTimeFormatter.ofPattern("HH:mm")

class EpgPresenter(onClick: (EpgItem) -> Unit) :
    TextPresenter<EpgItem>({ "${startFormatter.format(it.start.value.atZone(ZoneId.systemDefault()))}  ${it.title}" }, onClick)

/** Back closes the guide through the nav controller; other keys pass on. */
class EpgKeyListener(private val fragment: Fragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        // Back returns true on both down and up, so the dialog's own back handling never runs, and
        // the pop happens once per press, on up.
        if (event.action == KeyEvent.ACTION_UP) fragment.findNavController().popBackStack()
        return true
    }
}
