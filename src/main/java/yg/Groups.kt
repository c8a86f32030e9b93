package yg

data class GroupItem(val id: Long, val name: String)

/** A channel moved from one position of the list to another. */
data class DragChanges(val from: Int, val to: Int)
