package com.solsanor.budtvu.scenes.vod_player

import kotlin.time.Duration

class SliderValueCombiner {
    // Ratio of position to duration, or 0 when it cannot be computed.
    fun combine(duration: Duration, position: Duration): Float = safeCall {
        (position / duration).toFloat()
    } ?: 0f
}
