package fr.nextv.domain.entities

import com.solsanor.budtvu.scenes.tabs.fragments.series.DisplaySettings
import model.Vod

data class Channel(val id: Long, val name: String)

/**
 * ChannelEntity is just another name for Channel, not a separate type.
 */
typealias ChannelEntity = Channel

/** A movie or an episode (of the series [seriesId]) with its stream URL. */
data class Media(val id: Long, val type: Vod.Type, val title: String, val url: String, val seriesId: Long?)

/**
 * A null layout means no display setting is attached.
 */
data class Content(val items: List<Any>, val layout: DisplaySettings? = null)
