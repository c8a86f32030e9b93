package helpers

import fr.nextv.domain.entities.Channel
import models.EpgItem
import java.time.Instant

object EpgHelper {
    /** The programme is on air now on a known channel. */
    fun isCurrent(channel: Channel?, item: EpgItem): Boolean {
        val now = Instant.now()
        // The start is inclusive and the end exclusive, so a programme that ends exactly now is no
        // longer current.
        return channel != null && item.start.value <= now && now < item.end.value
    }
}
