/*
 * Wraps each channel in a ChannelItem and keeps their order.
 */
package provider

import fr.nextv.domain.entities.Channel
import model.ChannelItem

class LiveTvProvider {
    fun items(channels: List<Channel>) = channels.map(::ChannelItem)
}
