package com.solsanor.budtvu.navigation

import com.solsanor.budtvu.StartFragment
import com.solsanor.budtvu.navigation.MyNavigator.MyNavPath
import com.solsanor.budtvu.scenes.live_tv.fragments.EpgFragment
import com.solsanor.budtvu.scenes.live_tv.fragments.GroupDetailsFragment
import com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid.ChannelsGridFragment
import com.solsanor.budtvu.scenes.tabs.fragments.live_tv.HomeLiveTvFragment
import com.solsanor.budtvu.scenes.vod_player.VodPlayerFragment
import model.Vod

sealed interface Route {
    @MyNavPath("start", StartFragment::class) data object Start : Route
    @MyNavPath("home", HomeLiveTvFragment::class) data object Home : Route
    @MyNavPath("channel_options/{channelId}") data class ChannelOptions(val channelId: Long) : Route
    @MyNavPath("live", ChannelsGridFragment::class) data object Live : Route
    @MyNavPath("movies") data object Movies : Route
    @MyNavPath("series") data object Series : Route
    @MyNavPath("search") data object Search : Route
    @MyNavPath("favorites") data object Favorites : Route
    @MyNavPath("settings") data object Settings : Route
    @MyNavPath("profiles") data object Profiles : Route
    @MyNavPath("account") data object Account : Route
    @MyNavPath("about") data object About : Route
    @MyNavPath("guide") data object Guide : Route
    @MyNavPath("message/{title}") data class Message(val title: String) : Route
    @MyNavPath("channels/{groupId}/{channelId}") data class Channels(val channelId: Long, val groupId: Long) : Route
    @MyNavPath("live_player?resumeLatestChannel={resumeLatestChannel}&channelId={channelId}&categoryId={categoryId}&profileId={profileId}")
    data class LivePlayer(
        val resumeLatestChannel: Boolean = false,
        val channelId: Long = -1,
        val categoryId: Long = -1,
        val profileId: Long = -1,
    ) : Route
    @MyNavPath("vod_details/{type}/{vodId}/{withPlayback}", VodPlayerFragment::class)
    data class VodDetails(val type: Vod.Type, val vodId: Long, val withPlayback: Boolean) : Route
    @MyNavPath("actor/{actorId}") data class Actor(val actorId: Long) : Route
    @MyNavPath("edit_profile/{type}/{dialog}?profileUUID={profileUUID}")
    data class EditProfile(val type: String, val profileUUID: String?, val dialog: Boolean) : Route
    @MyNavPath("channel_guide/{channelId}", EpgFragment::class) data class ChannelGuide(val channelId: Long) : Route
    @MyNavPath("vod_group/{type}/{groupId}") data class VodGroup(val groupId: Long, val type: Vod.Type) : Route
    @MyNavPath("catchup/{channelId}") data class Catchup(val channelId: Long) : Route
    @MyNavPath("vod_player/{type}/{vodId}", VodPlayerFragment::class)
    data class VodPlayer(val vodId: Long, val type: Vod.Type) : Route
    @MyNavPath("episode_player/{episodeId}") data class EpisodePlayer(val episodeId: Long) : Route
    @MyNavPath("trailer/{type}/{vodId}") data class Trailer(val vodId: Long, val type: Vod.Type) : Route
    @MyNavPath("channel_info/{channelId}") data class ChannelInfo(val channelId: Long) : Route
    @MyNavPath("group_options/{groupId}", GroupDetailsFragment::class) data class GroupOptions(val groupId: Long) : Route
}
