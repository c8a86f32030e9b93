/*
 * Loads the playlist and uploads it through the resolver on the IO dispatcher, returning that
 * upload result as this cloud-sync worker's outcome.
 */
package com.solsanor.budtvu.utils.work

import android.content.Context
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadPlaylistWorker(app: Context, params: WorkerParameters) :
    CloudSyncWorker(app, params) {

    override suspend fun workInternal(): kotlin.Result<Any?> =
        withContext(Dispatchers.IO) {
            resolver.value.uploadPlaylist(loadPlaylist())
        }

}
