/*
 * Gives typed access to the VOD player views, found by id in the root that inflate builds from the
 * vod_player layout through inflateRoot. The dot indicator is not in the layout: it is made in
 * code, given its id and appended as the last child of the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.solsanor.budtvu.R
import com.solsanor.budtvu.databinding.inflateRoot
import com.solsanor.budtvu.ui.views.PlayerAction
import com.solsanor.budtvu.ui.views.PlayerSlider
import widget.DotIndicator

class VodPlayerBinding(val root: ViewGroup) {
    val playerView: PlayerView = root.findViewById(R.id.player_view)
    val controlsShade: View = root.findViewById(R.id.controls_shade)
    val topControls: View = root.findViewById(R.id.top_controls)
    val title: TextView = root.findViewById(R.id.title)
    val bottomControls: View = root.findViewById(R.id.bottom_controls)
    val slider: PlayerSlider = root.findViewById(R.id.slider)
    val elapsedTime: TextView = root.findViewById(R.id.elapsed_time)
    val playPauseAction: PlayerAction = root.findViewById(R.id.play_pause_action)
    val indicatorView = DotIndicator(root.context).also {
        it.id = R.id.indicator_view
        root.addView(it)
    }

    companion object {
        /**
         * Its parameters match the inflate lambda that BindingDialogFragment takes.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            VodPlayerBinding(inflater.inflateRoot(R.layout.vod_player, parent, attach) as ViewGroup)
    }
}
