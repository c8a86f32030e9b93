package provider

import fr.nextv.domain.entities.Channel
import model.ChannelItem

/** Turns the channels into the live grid's cards. */
class LiveTvProvider {
    fun items(channels: List<Channel>) = channels.map(::ChannelItem)
}
