/*
 * Passes each elapsed playback duration to updateElapsedTime, wrapped in runSafely.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.utils.runSafely

import kotlin.time.Duration

internal suspend fun VodPlayerFragment.collectElapsedTime(sb: StringBuilder, elapsed: Duration) =
    runSafely { updateElapsedTime(sb, elapsed) }
