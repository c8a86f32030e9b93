/*
 * A channel with a checked state, and label and isChecked read its fields.
 */
package o8

import fr.nextv.domain.entities.Channel

data class ToggleItem(val channel: Channel, val checked: Boolean) {
    fun label() = channel.name

    fun isChecked() = checked
}
