/*
 * Vod only groups its Type enum, and ChannelItem shows as its channel's name through toString.
 */
package model

import fr.nextv.domain.entities.Channel

interface Vod {
    enum class Type { Movies, Series }
}

data class ChannelItem(val channel: Channel) {
    override fun toString() = channel.name
}
