/*
 * Shows one emitted Media value by passing it to showVodItem inside runSafely.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.utils.runSafely

import fr.nextv.domain.entities.Media

internal suspend fun VodPlayerFragment.collectVodItem(state: Media) =
    runSafely { showVodItem(state) }
