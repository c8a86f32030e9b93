/*
 * Runs a group upload as a background cloud-sync job, switching to the IO dispatcher and returning
 * the resolver's result as the outcome.
 */
package com.solsanor.budtvu.utils.work

import android.content.Context
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadGroupsWorker(app: Context, params: WorkerParameters) :
    CloudSyncWorker(app, params) {

    override suspend fun workInternal(): kotlin.Result<Any?> =
        withContext(Dispatchers.IO) {
            resolver.value.uploadGroups()
        }

}
