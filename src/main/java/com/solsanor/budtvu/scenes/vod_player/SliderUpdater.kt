/*
 * Sets the slider's external value, and does nothing when the binding or the slider is null.
 */
package com.solsanor.budtvu.scenes.vod_player

class SliderUpdater(
    private val fragment: VodPlayerFragment,
    private val value: Float
) {
    fun update() {
        fragment.binding?.slider?.setExternalValue(value)
    }
}
