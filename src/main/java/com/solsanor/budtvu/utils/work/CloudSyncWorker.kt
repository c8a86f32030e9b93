/*
 * Base for WorkManager jobs that sync with the cloud. A subclass does its upload in workInternal,
 * and doWork maps a successful Result to success and any failure to retry, so the job is run again
 * later.
 */
package com.solsanor.budtvu.utils.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import di.inject
import fr.nextv.domain.resolvers.ChannelResolver
import fr.nextv.domain.resolvers.SyncResolver

/** An upload to the cloud server: success, or retry when it fails. */
abstract class CloudSyncWorker(app: Context, params: WorkerParameters) : CoroutineWorker(app, params) {

    val resolver = inject<SyncResolver>()

    abstract suspend fun workInternal(): kotlin.Result<Any?>

    fun loadPlaylist() = inject<ChannelResolver>().value.repository.getChannels()

    override suspend fun doWork(): Result = if (workInternal().isSuccess) Result.success() else Result.retry()
}
