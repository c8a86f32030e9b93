/*
 * A fun interface, so a lambda returning an ExoPlayer can stand for it.
 */
package di

import androidx.media3.exoplayer.ExoPlayer

fun interface PlayerDependency {
    fun create(): ExoPlayer
}
