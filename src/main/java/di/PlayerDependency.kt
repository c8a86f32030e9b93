package di

import androidx.media3.exoplayer.ExoPlayer

/** Creates the player of the VOD scene. */
fun interface PlayerDependency {
    fun create(): ExoPlayer
}
