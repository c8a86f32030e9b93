/*
 * Checks that the three upload workers are enqueued as unique work needing a connected network,
 * then runs each one against a local HTTP server and compares the JSON bodies the server received
 * for each path. The run() helper points the injected AppConfig at the server and then builds and
 * runs the worker directly, so no WorkManager scheduling is involved. A second test closes the
 * server first and expects the worker to ask for a retry.
 */
package com.solsanor.budtvu

import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.solsanor.budtvu.utils.work.*
import core.AppConfig
import di.injection
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val server = StubServer(File("stubs"))

    /**
     * The reified W lets TestListenableWorkerBuilder build the concrete worker class. The config's
     * server field is set on every call, so each run sends to this test's port.
     */
    private inline fun <reified W : CloudSyncWorker> run(): Result {
        injection.di.direct.instance<AppConfig>().server = server.url
        return runBlocking { TestListenableWorkerBuilder<W>(RuntimeEnvironment.getApplication()).build().doWork() }
    }

    @Test
    fun workersAreEnqueuedAtStartAndUploadTheStore() = server.use {
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        for (name in listOf("UploadGroupsWorker", "UploadPlaybackWorker", "UploadPlaylistWorker"))
            // single() also fails if a name was enqueued more than once or not at all.
            assertEquals(NetworkType.CONNECTED, work.getWorkInfosForUniqueWork(name).get().single().constraints.requiredNetworkType)
        loadSql(File("stubs/lineup.sql"))
        db.insert("playback", "vod_id" to 5, "type" to "Movies", "position" to 900)
        assertEquals(Result.success(), run<UploadGroupsWorker>())
        assertEquals("""[{"id":1,"name":"Favourites","channels":[2,4]}]""", server.received["/groups"])
        assertEquals(Result.success(), run<UploadPlaybackWorker>())
        assertEquals("""[{"vodId":5,"type":"Movies","position":900}]""", server.received["/playback"])
        assertEquals(Result.success(), run<UploadPlaylistWorker>())
        assertTrue(server.received["/playlist"]!!.startsWith("""[{"id":1,"name":"News One"},{"id":2,"name":"Sports Live"}"""))
    }

    @Test
    fun serverDownGivesRetry() {
        // With the server stopped, the upload cannot connect, and the worker must return retry
        // rather than failure.
        server.close()
        assertEquals(Result.retry(), run<UploadGroupsWorker>())
    }
}
