/*
 * Puts a formatted message built from the error's message into the fragment's error dialog, then
 * shows the dialog.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.R

class ErrorDialogShower(
    private val fragment: VodPlayerFragment,
    private val error: Throwable
) {
    fun show() {
        fragment.errorDialog.value.setMessage(
            fragment.getString(R.string.an_error_occured, error.message)
        )
        fragment.errorDialog.value.show()
    }
}
