package com.solsanor.budtvu.scenes.tabs.fragments.live_tv

import android.content.Context
import androidx.lifecycle.ViewModel
import com.solsanor.budtvu.scenes.tabs.fragments.series.DisplaySettings
import com.solsanor.budtvu.scenes.tabs.fragments.series.DisplaySettings.DisplayMode
import di.inject
import fr.nextv.domain.entities.Content
import fr.nextv.domain.resolvers.ChannelResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.ChannelItem
import yg.GroupItem

class HomeLiveTvViewModel : ViewModel() {
    private val repository = inject<ChannelResolver>().value.repository
    private val settings = inject<Context>().value.getSharedPreferences("settings", Context.MODE_PRIVATE)

    val currentGroup = MutableStateFlow<GroupItem?>(null)
    val displayMode = MutableStateFlow(DisplayMode.valueOf(settings.getString("display_mode", null) ?: DisplayMode.Rows.name))

    /** The stored groups, then the card that creates a new one; read again at each collection. */
    val groups = flow<List<Any>> { emit(repository.getGroups() + Unit) }.flowOn(Dispatchers.IO)

    /** The current group's channels (all channels without one), shown the stored way. */
    val displayContent = combine(currentGroup, displayMode) { group, mode ->
        val channels = if (group == null) repository.getChannels() else repository.getGroupChannels(group.id)
        Content(channels.map(::ChannelItem), DisplaySettings(mode))
    }.flowOn(Dispatchers.IO)

    fun toggleDisplayMode() {
        displayMode.value = if (displayMode.value == DisplayMode.Rows) DisplayMode.Grid else DisplayMode.Rows
        settings.edit().putString("display_mode", displayMode.value.name).apply()
    }

    fun groupCount() = repository.getGroups().size

    fun createGroup(name: String) = repository.createGroup(name)
}
