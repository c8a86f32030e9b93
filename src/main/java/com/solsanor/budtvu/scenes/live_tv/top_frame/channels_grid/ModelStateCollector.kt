package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import collectors.ForwardingCollector
import com.solsanor.budtvu.scenes.live_tv.LiveTvViewModel
import flows.ensureTarget

class ModelStateCollector(
    private val model: LiveTvViewModel,
    private val fragment: ChannelsGridFragment,
) {
    suspend operator fun invoke() {
        // Forwards every value of the model's state into the fragment's state
        ensureTarget(fragment.modelState)
        // ensureTarget runs first so the target state is set up before forwarding starts.
        model.state.collect(ForwardingCollector(fragment.modelState))
    }
}
