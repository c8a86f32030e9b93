/*
 * Shows a live TV screen with a sliding groups panel, a channel list laid out as rows or as a
 * four-column grid, and an overlay naming the current group. onViewCreated wires three leanback
 * adapters to the views, then starts jobs under STARTED that collect view-model flows and push the
 * results into those adapters on the UI dispatcher. Focus changes drive both the panel animation
 * and the overlay state flow, which OverlayAnimationJob collects. The animations reach views
 * through the fragment's nullable binding and skip their work once onDestroyView clears it.
 */
package com.solsanor.budtvu.scenes.tabs.fragments.live_tv

import androidx.annotation.MainThread

import com.solsanor.budtvu.scenes.tabs.fragments.series.DisplaySettings
import com.solsanor.budtvu.utils.diffCallback
import com.solsanor.budtvu.utils.replaceAllDiff
import com.solsanor.budtvu.utils.onUiDispatcher

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.livetv.groups.ActionCardPresenter
import com.solsanor.budtvu.R
import com.solsanor.budtvu.databinding.HomeLiveTvBinding
import com.solsanor.budtvu.navigation.Route
import com.solsanor.budtvu.navigation.navigate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.ChannelItem
import presenters.TextPresenter

class HomeLiveTvFragment : Fragment(R.layout.home_live_tv), View.OnKeyListener {

    /**
     * visible sets the overlay's alpha; offset is the label's translationX, and any nonzero offset
     * also dims the gradient.
     */
    data class OverlayState(val visible: Boolean, val offset: Float)

    var binding: HomeLiveTvBinding? = null
    private val model: HomeLiveTvViewModel by viewModels()
    /**
     * Starts visible with zero offset, so the first collected state shows the overlay fully with
     * an undimmed gradient.
     */
    private val overlayStates = MutableStateFlow(OverlayState(true, 0f))
    /**
     * One presenter instance serves both channel adapters; cards show the channel name and clicks
     * do nothing.
     */
    private val channelPresenter = TextPresenter<ChannelItem>({ it.channel.name }) {}
    val rowsAdapter = ArrayObjectAdapter(channelPresenter)
    val gridAdapter = ArrayObjectAdapter(channelPresenter)

    /** A group card makes its group the current one; the last card creates a group and opens it. */
    val groupsAdapter = ArrayObjectAdapter(ActionCardPresenter { group ->
        if (group != null) {
            model.currentGroup.value = group
        } else {
            // Numbers the new group one past the current count: with 2 groups, the name is
            // formatted with 3.
            val id = model.createGroup(getString(R.string.new_group_name, model.groupCount() + 1))
            findNavController().navigate(Route.GroupOptions(id))
        }
    })

    /** Focus in the groups panel shows it and shifts the current group's label by its width. */
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
        val binding = binding ?: return@OnGlobalFocusChangeListener
        // Runs on every focus change anywhere in the tree, so the panel animation is relaunched
        // each time, even when focus moves within the same area.
        val inGroups = binding.groupsPanel.hasFocus()
        val width = binding.groupsPanel.width.toFloat()
        viewLifecycleOwner.lifecycleScope.launch { GroupsVisibilityAnimation(this@HomeLiveTvFragment, inGroups, width).run() }
        // A panel 320 wide shifts the group label by 320 and dims the gradient to 0.35; focus
        // outside the panel resets both.
        overlayStates.value = OverlayState(true, if (inGroups) width else 0f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = HomeLiveTvBinding(view).also { binding = it }
        binding.groupsPanel.adapter = ItemBridgeAdapter(groupsAdapter)
        binding.rows.adapter = ItemBridgeAdapter(rowsAdapter)
        binding.grid.adapter = ItemBridgeAdapter(gridAdapter)
        binding.grid.setNumColumns(4)
        view.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        viewLifecycleOwner.lifecycleScope.launch {
            // The jobs and the collection below are cancelled when the view drops below STARTED
            // and are launched again on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { GroupsJob(this@HomeLiveTvFragment, model).run() }
                launch { DisplayModeJob(this@HomeLiveTvFragment, model).run() }
                launch { OverlayAnimationJob(this@HomeLiveTvFragment, overlayStates).run() }
                // collect suspends this block, so the child jobs must be launched before it.
                model.currentGroup.collect {
                    binding.overlay.currentGroup.text = it?.name ?: getString(R.string.all_channels)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Runs before the binding is nulled, because the binding is the only route to the observer
        // here.
        binding?.root?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusListener)
        binding = null
        super.onDestroyView()
    }

    /** Menu in the content switches between rows and grid. */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Returns false for keys other than Menu, and also when the panel has focus or the binding
        // is null, since hasFocus() != false covers both true and null.
        if (keyCode != KeyEvent.KEYCODE_MENU || binding?.groupsPanel?.hasFocus() != false) return false
        // Both DOWN and UP are consumed, but only UP toggles, so one press switches the mode once.
        if (event.action == KeyEvent.ACTION_UP) model.toggleDisplayMode()
        return true
    }
}

class OverlayAnimationJob(
    private val fragment: HomeLiveTvFragment,
    private val states: Flow<HomeLiveTvFragment.OverlayState>
) {
    /**
     * collectLatest drops UI work that is still pending once a newer state arrives.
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

            // translationX is absolute, so repeated states with the same offset do not accumulate.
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
            // Passing a diff callback lets the adapter apply only the changes instead of replacing
            // every card.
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
            // A null content or layout clears both lists; modes other than Grid and Rows leave the
            // adapters untouched.
            when (content?.layout?.displayMode()) {
                null -> {
                    fragment.rowsAdapter.clear()
                    fragment.gridAdapter.clear()
                }

                DisplaySettings.DisplayMode.Grid -> {
                    fragment.rowsAdapter.clear()
                    // A null callback replaces all grid items without diffing.
                    fragment.gridAdapter.setItems(content!!.items, null)
                }

                DisplaySettings.DisplayMode.Rows -> {
                    fragment.gridAdapter.clear()
                    fragment.rowsAdapter.setItems(content!!.items, replaceAllDiff)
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
            // Shown, the panel sits at 160; hidden, it moves left by its full width and fades out.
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

            // The background follows the panel but rests at 48 when shown.
            groupsBackground.animate().translationX(
                if (visible) 48F
                else -groupsWidth
            ).start()
        }
    }
}
