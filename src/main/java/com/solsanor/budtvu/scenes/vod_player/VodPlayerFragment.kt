package com.solsanor.budtvu.scenes.vod_player

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.MediaItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.solsanor.budtvu.R
import com.solsanor.budtvu.utils.runSafely
import controls.ControlsVisibility
import databinding.VodPlayerBinding
import fr.nextv.domain.entities.Media
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.Vod
import navigation.Destination
import kotlin.time.Duration.Companion.seconds

class VodPlayerFragment : Fragment(), View.OnKeyListener {

    var binding: VodPlayerBinding? = null
    val viewModel: VodPlayerViewModel by viewModels()
    val errorDialog = lazy { MaterialAlertDialogBuilder(requireContext()).setPositiveButton(R.string.ok, null).create() }
    private val controls = MutableSharedFlow<ControlsVisibility>(replay = 1).apply { tryEmit(ControlsVisibility.Visible) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val destination = Destination.VodPlayer(args.getLong("vodId"), args.getSerializable("type") as Vod.Type, fromStart = false)
        if (savedInstanceState == null) lifecycleScope.launch { loadVodSource(destination, force = false) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BindingInflater(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.playerView.player = viewModel.player
        val model = viewModel
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { with(PlayStateObserver(this@VodPlayerFragment, model)) { collect() } }
                launch { with(ProgressCollector(this@VodPlayerFragment, model)) { collect() } }
                launch { with(CloseEventsCollector(this@VodPlayerFragment, model)) { collect() } }
                launch { collectVodTime(model) }
                launch { collectVodState(model) }
                launch { SliderFlowCollector(this@VodPlayerFragment, model).collect() }
                launch { ErrorFlowCollector(this@VodPlayerFragment, model).collect() }
                launch { runSafely { AudioResultFlowProvider(this@VodPlayerFragment).provide().collect { AudioResultJob(this@VodPlayerFragment, model).handle(it) } } }
                launch { model.related.collect { ViewVisibilityUpdater(this@VodPlayerFragment, it).update() } }
                controls.collectLatest {
                    ControlsVisibilityUpdater(it, this@VodPlayerFragment).run()
                    if (it == ControlsVisibility.Visible) {
                        delay(5.seconds)
                        controls.emit(ControlsVisibility.Gone)
                    }
                }
            }
        }
    }

    /** Shows the media's title and plays its stream from the start position. */
    fun showVodItem(media: Media) {
        binding?.title?.text = media.title
        viewModel.player.setMediaItem(MediaItem.fromUri(media.url), viewModel.startPosition)
        viewModel.player.prepare()
        viewModel.player.play()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Any key shows the controls; Center plays or pauses. */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        controls.tryEmit(ControlsVisibility.Visible)
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event.action == KeyEvent.ACTION_UP) viewModel.togglePlayPause()
        return true
    }
}
