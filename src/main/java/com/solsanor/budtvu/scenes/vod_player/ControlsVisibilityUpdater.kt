/*
 * Shows or hides the player's shade and its top and bottom control bars, and moves the subtitles,
 * by starting view animations from a single visibility state.
 */
package com.solsanor.budtvu.scenes.vod_player

import controls.ControlsVisibility
import databinding.VodPlayerBinding

/** Animates controls visibility on [state] state changes. */
class ControlsVisibilityUpdater(private val state: ControlsVisibility, private val fragment: VodPlayerFragment) {
suspend fun run() {
    // Hiding the controls also ends any slider interaction.
    if (state == ControlsVisibility.Gone) fragment.binding?.slider?.setInteracting(false)
    val binding: VodPlayerBinding = fragment.binding ?: return
    binding.controlsShade.animate().alpha(if (state == ControlsVisibility.Visible) .8f else 0f).start()

    // Height of the bottom bar: bottom 1080 and top 880 give 200, so the hidden bar slides down
    // 200 and visible subtitles rise 150.
    val controllerShiftY: Float = binding.bottomControls.run { (bottom - top).toFloat() }
    binding.playerView.subtitleView!!.animate()
            .translationY(if (state == ControlsVisibility.Visible) -(controllerShiftY - 50f) else 0f)
            .start()

    // The top bar slides up by its own bottom coordinate, which moves it fully above its parent
    // when hidden.
    binding.topControls.animate()
            .alpha(if (state == ControlsVisibility.Visible) 1f else 0f)
            .translationY(
                    if (state == ControlsVisibility.Visible) 0f
                    else binding.topControls.bottom.toFloat() * -1f
            )
            .start()
    binding.bottomControls.animate()
            .alpha(if (state == ControlsVisibility.Visible) 1f else 0f)
            .translationY(if (state == ControlsVisibility.Visible) 0f else controllerShiftY)
            .start()
}
}
