/*
 * A global, mutable display mode id, null until something sets it.
 */
package display

object DisplayModes {
    var defaultModeId: Int? = null
}
