package com.solsanor.budtvu.utils

import androidx.leanback.widget.DiffCallback
import model.ChannelItem

val diffCallback = object : DiffCallback<Any>() {
    // Equality decides both identity and content, so an item that changed in any field counts as a
    // new item.
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}

val replaceAllDiff = object : DiffCallback<Any>() {
    // No item ever matches, so every update rebinds the whole list.
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = false

    override fun areContentsTheSame(oldItem: Any, newItem: Any) = false
}

/** While the grid has focus, a channel keeps its card (and so the focus) whatever changed in it. */
val focusedDiff = object : DiffCallback<ChannelItem>() {
    override fun areItemsTheSame(oldItem: ChannelItem, newItem: ChannelItem) = oldItem.channel.id == newItem.channel.id

    // Because contents always count as equal, a kept card is not rebound and shows its old text
    // until a later full update.
    override fun areContentsTheSame(oldItem: ChannelItem, newItem: ChannelItem) = true
}
