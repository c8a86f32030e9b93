package model

import fr.nextv.domain.entities.Channel

interface Vod {
    enum class Type { Movies, Series }
}

/** A channel card of the live grid. */
data class ChannelItem(val channel: Channel) {
    override fun toString() = channel.name
}
