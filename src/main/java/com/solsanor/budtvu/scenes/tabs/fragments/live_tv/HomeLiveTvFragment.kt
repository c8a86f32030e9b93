package com.solsanor.budtvu.scenes.tabs.fragments.live_tv

import androidx.annotation.MainThread

import com.solsanor.budtvu.scenes.tabs.fragments.series.DisplaySettings
import com.solsanor.budtvu.utils.diffCallback
import com.solsanor.budtvu.utils.noOpListener
import com.solsanor.budtvu.utils.onUiDispatcher

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Runs until the calling coroutine is cancelled.
 */
class OverlayAnimationJob(
    private val fragment: HomeLiveTvFragment,
    private val states: Flow<HomeLiveTvFragment.OverlayState>
) {
    /**
     * collectLatest cancels an unfinished animation step when a newer state arrives, so only the
     * latest overlay state is applied.
     */
    suspend fun run() = states.collectLatest {
        onUiDispatcher {
            animateOverlay(it)
        }
    }

    @MainThread
    private fun animateOverlay(
        state: HomeLiveTvFragment.OverlayState
    ) {
        // Does nothing when binding is null, so a state arriving without a view is dropped.
        fragment.binding?.apply {
            overlay.rootView.animate().alpha(
                if (state.visible) 1f
                else 0f
            ).start()
            // The gradient is dimmed while the group list is shifted
            overlay.gradient.animate().alpha(
                if (state.offset == 0F) 1f
                else 0.35f
            ).start()

            overlay.currentGroup.animate().translationX(state.offset).start()
        }
    }
}

class GroupsJob(
    private val fragment: HomeLiveTvFragment,
    private val model: HomeLiveTvViewModel
) {
    suspend fun run() = model.groups.collectLatest { groups ->
        onUiDispatcher {
            fragment.groupsAdapter.setItems(groups, diffCallback)
        }
    }
}

class DisplayModeJob(
    private val fragment: HomeLiveTvFragment,
    private val model: HomeLiveTvViewModel
) {
    suspend fun run() = model.displayContent.collectLatest { content ->
        delay(300L)
        onUiDispatcher {
            when (content?.layout?.displayMode()) {
                // With no content or layout both adapters are emptied; each non-null mode clears
                // the other adapter so only one list shows items.
                null -> {
                    fragment.adapterMovies.clear()
                    fragment.gridMoviesAdapter.clear()
                }

                DisplaySettings.DisplayMode.Grid -> {
                    fragment.adapterMovies.clear()
                    fragment.gridMoviesAdapter.setItems(content!!.items, null)
                }

                DisplaySettings.DisplayMode.Rows -> {
                    fragment.gridMoviesAdapter.clear()
                    fragment.adapterMovies.setItems(content!!.items, noOpListener)
                }

                else -> {}
            }
        }
    }
}

class GroupsVisibilityAnimation(
    private val fragment: HomeLiveTvFragment,
    private val visible: Boolean,
    private val groupsWidth: Float
) {
    suspend fun run() = onUiDispatcher {
        fragment.binding?.apply {
            groupsPanel.animate()
                .translationX(
                    if (visible) 160F
                    else -groupsWidth
                )
                .alpha(
                    if (visible) 1F
                    else 0F
                )
                .start()

            groupsBackground.animate().translationX(
                if (visible) 48F
                else -groupsWidth
            ).start()
        }
    }
}
