/*
 * EpgTime wraps an Instant and is ordered by it, and both types implement Serializable.
 */
package models

import java.io.Serializable
import java.time.Instant

@JvmInline
value class EpgTime(val value: Instant) : Comparable<EpgTime>, Serializable {
    override fun compareTo(other: EpgTime) = value.compareTo(other.value)
}

data class EpgItem(val channelId: Long, val start: EpgTime, val end: EpgTime, val title: String) : Serializable
