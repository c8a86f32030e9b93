/*
 * A group's id and name, and a move of one list item from one index to another.
 */
package yg

data class GroupItem(val id: Long, val name: String)

data class DragChanges(val from: Int, val to: Int)
