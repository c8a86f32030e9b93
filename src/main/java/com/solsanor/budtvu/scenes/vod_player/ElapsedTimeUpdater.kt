/*
 * Writes an elapsed duration into the elapsedTime view as clock text.
 */
package com.solsanor.budtvu.scenes.vod_player

import android.text.format.DateUtils

import kotlin.time.Duration

internal suspend fun VodPlayerFragment.updateElapsedTime(sb: StringBuilder, elapsed: Duration) {
    binding?.elapsedTime?.let {
        // Fractions of a second are dropped, so 3725.9 s shows as 1:02:05, and the shared builder
        // is reused for each call.
        it.text = DateUtils.formatElapsedTime(sb, elapsed.inWholeSeconds)
    }
}
