/*
 * The two states the controls take: shown or gone.
 */
package controls

enum class ControlsVisibility { Visible, Gone }
