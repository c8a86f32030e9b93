/*
 * Plays a generated WAV file as movie 5 through VodPlayerFragment. It checks the title, controls,
 * duration, position, preferred audio language, pausing with the center key and the fading of the
 * controls shade. It also checks the return home with the stored position at the end, and the
 * error dialog for an id with no row. play() stores "fr" under "audio_result" in the home entry's
 * saved state before navigating, and expects it to become the player's preferred audio language.
 * idle() advances the looper clock in 10 ms steps, so the long waits cover hiding the controls and
 * reaching the end.
 */
package com.solsanor.budtvu.scenes

import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import com.solsanor.budtvu.*
import com.solsanor.budtvu.navigation.Route
import com.solsanor.budtvu.navigation.navigate
import com.solsanor.budtvu.scenes.vod_player.VodPlayerFragment
import model.Vod
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class VodPlayerTest {
    /** A silent 10 s WAV, 16-bit mono at 8 kHz. */
    private val movie = File.createTempFile("movie", ".wav").apply {
        // The 160000 data bytes are 10 s × 8000 samples × 2 bytes.
        val data = 160000
        // The header follows the standard 44-byte WAV layout. The RIFF size is 36 plus the data
        // length, followed by a 16-byte PCM format block: format 1, one channel, 8000 Hz, 16000
        // bytes per second, 2-byte blocks and 16 bits per sample.
        writeBytes(ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + data)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2)
            .putShort(16).put("data".toByteArray()).putInt(data).array())
    }

    private fun play(id: Long, audio: Boolean = true): Pair<LegacyActivity, VodPlayerFragment> {
        db.insert("vods", "id" to 5, "type" to "Movies", "title" to "Road", "url" to movie.toURI().toString())
        val activity = launch()
        // This is set on the home entry before navigating, and the later check of
        // preferredAudioLanguages expects "fr" to reach the player.
        activity.navController.currentBackStackEntry!!.savedStateHandle["audio_result"] = "fr"
        activity.navController.navigate(Route.VodPlayer(id, Vod.Type.Movies))
        // Running the pending transactions creates the fragment now, so the track parameters can
        // be changed before idling lets playback proceed.
        activity.navHostFragment.childFragmentManager.executePendingTransactions()
        val player = activity.navHostFragment.childFragmentManager.fragments.single() as VodPlayerFragment
        // Robolectric's audio output takes a whole file at once: without audio the player keeps to the clock.
        player.viewModel.player.trackSelectionParameters = player.viewModel.player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, !audio).build()
        idle(500)
        return activity to player
    }

    @Test
    fun playsTheMovieAndCenterPauses() {
        val (activity, player) = play(5, audio = false)
        val binding = player.binding!!
        assertEquals("Road", binding.title.text)
        assertEquals("Pause", binding.playPauseAction.binding.label.text)
        assertEquals(android.view.View.GONE, binding.indicatorView.visibility)
        assertEquals(10000L, player.viewModel.playback.duration.value.inWholeMilliseconds)
        assertTrue(player.viewModel.playback.position.value.inWholeMilliseconds > 0)
        assertEquals(listOf("fr"), player.viewModel.player.trackSelectionParameters.preferredAudioLanguages)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        idle(300)
        assertEquals("Play", binding.playPauseAction.binding.label.text)
        // Right after pausing, the shade is close to fully shown; the 0.21 tolerance allows for a
        // fade still in progress.
        assertEquals(1f, binding.controlsShade.alpha, 0.21f)
        idle(6000)
        // Six seconds without input hide the controls completely.
        assertEquals(0f, binding.controlsShade.alpha)
    }

    @Test
    fun endOfPlaybackGoesBackAndStoresThePosition() {
        val (activity, _) = play(5)
        idle(6000)
        assertEquals("home", activity.route)
        // One playback row exists, and the position stored after the end is 0, not the clip's
        // length.
        assertEquals(listOf(0L), db.query("SELECT position FROM playback WHERE vod_id = 5") { it.getLong(0) })
    }

    @Test
    fun unknownMediaShowsTheErrorDialog() {
        play(6)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Id 6 has no row in vods, so loading fails and the dialog's message starts with the error
        // naming the type and id.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("An error occurred: No Movies with id 6"))
    }
}
