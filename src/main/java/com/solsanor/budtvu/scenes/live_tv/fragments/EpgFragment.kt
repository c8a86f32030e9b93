/*
 * Shows one channel's programme guide for a single day in a dialog. onCreate looks up the channel
 * and loads its programmes once, grouped by the local day they start on; selectedDate and epgItems
 * are then combined into the list the grid shows. Restartable jobs collect these flows on a
 * background dispatcher and switch to the main thread to update the adapter and toolbar. Clicking
 * an item writes the channel id and that item into the previous back stack entry's saved state,
 * then navigates to the player.
 */
package com.solsanor.budtvu.scenes.live_tv.fragments

import android.os.Bundle
import androidx.activity.ComponentDialog
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.solsanor.budtvu.databinding.FragmentEpgBinding
import com.solsanor.budtvu.utils.BindingDialogFragment
import com.solsanor.budtvu.utils.withDefault
import com.solsanor.budtvu.utils.withMain
import di.injection
import fr.nextv.domain.entities.Channel
import fr.nextv.domain.resolvers.ChannelResolver
import fr.nextv.domain.resolvers.EpgResolver
import helpers.EpgHelper
import models.EpgItem
import navigation.DefaultNavOptions
import navigation.Destination
import navigation.navigate
import org.kodein.di.instance
import presenters.EpgKeyListener
import presenters.EpgPresenter
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class EpgFragment : BindingDialogFragment<FragmentEpgBinding>(FragmentEpgBinding::inflate) {

    private val resolver: ChannelResolver by injection.di.instance()

    private val selectedChannel = MutableStateFlow<Channel?>(null)
    private val epgItems = MutableStateFlow<Map<LocalDateTime, List<EpgItem>>>(emptyMap())

    private val epgAdapter = ArrayObjectAdapter(EpgPresenter {
        findNavController().apply {
            // Both values go to the destination under this dialog, so it can read them after
            // navigation.
            previousBackStackEntry!!.savedStateHandle["channel_id"] = selectedChannel.value?.id
            previousBackStackEntry!!.savedStateHandle["epg"] = it
        }.navigate(Destination.Player, DefaultNavOptions)
    })

    private val dateFormatter = DateTimeFormatter.ofPattern("EEEE dd MMM", Locale.getDefault())
    /**
     * Midnight of today, the same key form the grouping produces, so the map lookup below can
     * match.
     */
    private val selectedDate = MutableStateFlow(LocalDate.now().atStartOfDay())

    /**
     * Looks up the day exactly, e.g. today 00:00 returns programmes starting today; a day with no
     * group yields an empty list.
     */
    private val items = selectedDate.combine(epgItems) { date, epgItems -> epgItems[date] ?: emptyList() }

    override fun onBindingCreated(binding: FragmentEpgBinding, dialog: ComponentDialog) {

        binding.epgGrid.apply {
            setItemSpacing(toPx(16))
            adapter = ItemBridgeAdapter(epgAdapter)
        }

        dialog.setOnKeyListener(EpgKeyListener(this))
    }

    override fun launchRestartableJobs(scope: CoroutineScope) {

        scope.launch(Dispatchers.Default) {

            items.collectLatest {
                // Passing no diff callback replaces the whole adapter content with the new list.
                withMain { epgAdapter.setItems(it, null) }
            }
        }

        scope.launch(Dispatchers.Default) {
            selectedChannel.collectLatest {
                // The binding is null once the view is gone, so the update is skipped rather than
                // failing.
                withMain { binding?.toolbar?.title = it?.name }
            }
        }

        scope.launch(Dispatchers.Default) {
            selectedDate.collectLatest {
                withMain { binding?.toolbar?.subtitle = dateFormatter.format(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        // Bundle.getLong gives 0 when the key is absent.
        val channelId = args.getLong("channelId")

        lifecycleScope.launch(Dispatchers.Default) {
            val channel = resolver.getChannel(channelId, false)
            selectedChannel.value = channel
            epgItems.value = withDefault {
                val epgResolver: EpgResolver by injection.di.instance()

                // Programs grouped by the local day they start on
                epgResolver.source.getForChannel(channelId).groupBy {
                    // Uses the device time zone, so a programme's day depends on where it is
                    // watched.
                    it.start.value.atZone(ZoneId.systemDefault())
                        .toLocalDate()
                        .atStartOfDay()
                }.mapValues { (_, items) ->
                    items.map {
                        // copy keeps every other field; titles are blanked unless
                        // EpgHelper.isCurrent returns true for this channel and item.
                        it.copy(title = if (EpgHelper.isCurrent(channel, it)) it.title else "")
                    }.sortedBy { it.start }
                }
            }
        }
    }
}
