package com.solsanor.budtvu.scenes.vod_player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import core.Database
import di.inject
import di.lookup
import fr.nextv.domain.entities.Content
import fr.nextv.domain.entities.Media
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Vod
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** Returns null when [block] fails or gives a number that is not finite. */
inline fun <T> safeCall(block: () -> T): T? = try {
    block().takeUnless { it is Float && !it.isFinite() }
} catch (e: Exception) {
    null
}

class VodPlayerViewModel : ViewModel() {

    class Playback {
        val isPlaying = MutableStateFlow(false)
        val position = MutableStateFlow(Duration.ZERO)
        val duration = MutableStateFlow(Duration.ZERO)
    }

    private val db = inject<Database>().value
    val player = PlayerDependencyType().lookup().create()
    val playback = Playback()
    val error = MutableStateFlow<Throwable?>(null)
    val closeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val media = MutableSharedFlow<Media>(replay = 1)

    val related = MutableStateFlow<Content?>(null)
    var startPosition = 0L
        private set

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                playback.isPlaying.value = isPlaying
            }

            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_READY) playback.duration.value = player.duration.milliseconds
                if (state == Player.STATE_ENDED) {
                    playback.position.value = playback.duration.value
                    savePosition(0)
                    closeEvents.tryEmit(Unit)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                this@VodPlayerViewModel.error.value = error
            }
        })
        viewModelScope.launch {
            while (true) {
                if (player.isPlaying) playback.position.value = player.currentPosition.milliseconds
                delay(250)
            }
        }
    }

    /** Reads the media and where it stopped last time (the start, when [fromStart]). */
    suspend fun loadMedia(id: Long, kind: Vod.Type, extras: Any?, fromStart: Boolean) {
        val (found, saved) = withContext(Dispatchers.IO) {
            db.query("SELECT id, type, title, url, series_id FROM vods WHERE id = ? AND type = ?", id, kind.name) {
                Media(it.getLong(0), Vod.Type.valueOf(it.getString(1)), it.getString(2), it.getString(3), it.getLong(4).takeUnless { _ -> it.isNull(4) })
            }.firstOrNull() to db.query("SELECT position FROM playback WHERE vod_id = ? AND type = ?", id, kind.name) { it.getLong(0) }
        }
        if (found == null) {
            error.value = NoSuchElementException("No ${kind.name} with id $id")
            return
        }
        startPosition = if (fromStart) 0 else saved.firstOrNull() ?: 0
        related.value = found.seriesId?.let { series ->
            Content(withContext(Dispatchers.IO) {
                db.query("SELECT title FROM vods WHERE series_id = ? ORDER BY id", series) { it.getString(0) }
            })
        }
        media.emit(found)
    }

    fun togglePlayPause() = if (player.isPlaying) player.pause() else player.play()

    private fun savePosition(position: Long) {
        val current = media.replayCache.firstOrNull() ?: return
        db.insert("playback", "vod_id" to current.id, "type" to current.type.name, "position" to position)
    }

    override fun onCleared() {
        if (player.playbackState != Player.STATE_ENDED) savePosition(player.currentPosition)
        player.release()
    }
}

fun updateAudioResult(model: VodPlayerViewModel, fragment: VodPlayerFragment, result: String) {
    model.player.trackSelectionParameters =
        model.player.trackSelectionParameters.buildUpon().setPreferredAudioLanguage(result).build()
}
