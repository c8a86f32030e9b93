package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.solsanor.budtvu.R
import com.solsanor.budtvu.navigation.MyNavigator
import com.solsanor.budtvu.navigation.Route
import com.solsanor.budtvu.navigation.navPath
import com.solsanor.budtvu.navigation.navigate
import com.solsanor.budtvu.scenes.live_tv.LiveTvState
import com.solsanor.budtvu.scenes.live_tv.LiveTvViewModel
import databinding.ChannelsGridBinding
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.ChannelItem
import presenters.TextPresenter

class ChannelsGridFragment : Fragment(R.layout.channels_grid), View.OnKeyListener {

    var binding: ChannelsGridBinding? = null
    val gridOffset = MutableStateFlow(0f)
    val modelState = MutableSharedFlow<LiveTvState>(replay = 1)
    val channelsAdapter = ArrayObjectAdapter(TextPresenter<ChannelItem>({ it.channel.name }) {})

    val itemsDiff = object : DiffCallback<ChannelItem>() {
        override fun areItemsTheSame(oldItem: ChannelItem, newItem: ChannelItem) = oldItem.channel.id == newItem.channel.id

        override fun areContentsTheSame(oldItem: ChannelItem, newItem: ChannelItem) = oldItem == newItem
    }

    private val model: LiveTvViewModel by navGraphViewModels(MyNavigator.LiveTvGraph::class.navPath.path)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = ChannelsGridBinding.bind(view).also { binding = it }
        binding.channels.setNumColumns(4)
        binding.channels.adapter = ItemBridgeAdapter(channelsAdapter)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { ModelStateCollector(model, this@ChannelsGridFragment)() }
                launch { ChannelsFlowCollector(0, this@ChannelsGridFragment)() }
                modelState.collectLatest { state ->
                    binding.categories.text = state.categories.joinToString("  ")
                    binding.profiles.text = state.profiles.joinToString("  ")
                    ProfilesVisibilityCollector(this@ChannelsGridFragment)(state.channels.size)
                    CategoriesVisibilityCollector(this@ChannelsGridFragment)(state.channels.size)
                    ListCollector(this@ChannelsGridFragment)(state.channels)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Menu on the selected channel opens its programme guide. */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        val channels = binding?.channels ?: return false
        if (keyCode != KeyEvent.KEYCODE_MENU || !channels.hasFocus()) return false
        val item = channelsAdapter.get(channels.selectedPosition) as ChannelItem
        if (event.action == KeyEvent.ACTION_UP) findNavController().navigate(Route.ChannelGuide(item.channel.id))
        return true
    }
}
