package com.solsanor.budtvu.scenes.live_tv

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solsanor.budtvu.R
import di.lookup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import model.ChannelItem

private val fileContext: Context by lazy { FileContextType().lookup() }

data class LiveTvState(val channels: List<ChannelItem>, val categories: List<String>, val profiles: List<String>)

class LiveTvViewModel : ViewModel() {
    private val provider = LiveTvProviderType().lookup()
    private val channelResolver = ChannelResolverType().lookup()
    private val categoriesResolver = CategoriesResolverType().lookup()
    private val service = LiveTvServiceType().lookup()
    private val context = ViewModelContextType().lookup()
    private val reloads = MutableStateFlow(0)

    private fun source(read: () -> Any): Flow<Any> = reloads.map { withContext(Dispatchers.IO) { read() } }

    /** The channels in their stored order, the categories (after "all") and the profiles. */
    @Suppress("UNCHECKED_CAST")
    val state = CombineLatestFlow(
        arrayOf(
            source { provider.items(channelResolver.repository.getChannels()) },
            source { listOf(context.getString(R.string.all_channels)) + categoriesResolver.getCategories() },
            source { service.profiles().ifEmpty { listOf(fileContext.getString(R.string.default_profile)) } },
        )
    ).map { it as Array<Any?>; LiveTvState(it[0] as List<ChannelItem>, it[1] as List<String>, it[2] as List<String>) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun reload() {
        reloads.value++
    }
}
