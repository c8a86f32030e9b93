package com.solsanor.budtvu.utils.work

import android.content.Context
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads playback data to the cloud through the sync resolver.
 */
class UploadPlaybackWorker(app: Context, params: WorkerParameters) :
    CloudSyncWorker(app, params) {

    /**
     * Runs on the IO dispatcher so the upload does not block the calling thread.
     */
    override suspend fun workInternal(): kotlin.Result<Any?> =
        withContext(Dispatchers.IO) {
            // The resolver's result is passed back as is, with no retry or mapping here.
            resolver.value.uploadPlayback()
        }
}
