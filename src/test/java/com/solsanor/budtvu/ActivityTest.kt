/*
 * Robolectric tests that launch LegacyActivity and check routes, deep links, the update offer, key
 * handling and lifecycle. Most tests change the database or the injected config first, then drive
 * the activity controller. They idle the main looper before asserting, so posted work and
 * coroutines on the main thread have run.
 */
package com.solsanor.budtvu

import android.content.Intent
import android.net.Uri
import android.view.*
import android.view.KeyEvent.*
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.solsanor.budtvu.navigation.Route
import core.*
import di.injection
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.launch
import model.Vod
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import profiles.activeProfile
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class ActivityTest {
    /**
     * A profile id that is stored in the table and also sent in links, so a link can select the
     * profile named Alex.
     */
    private val uuid = "7c9e6679-7425-40de-944b-e07fc1f90ae7"

    /**
     * A null link sends a VIEW intent with no data, and the activity must ignore it.
     */
    private fun ActivityController<LegacyActivity>.open(link: String?) {
        newIntent(Intent(Intent.ACTION_VIEW, link?.let(Uri::parse)))
        idle()
    }

    @Test
    fun startsWithAllRoutesAndHomeInPlaceOfStart() {
        val activity = launch()
        // 27 is the number of destinations in the navigation graph, so adding or removing a route
        // changes this count.
        assertEquals(27, activity.navController.graph.count())
        assertEquals("home", activity.route)
        // With no previous entry, home took the place of the start destination instead of being
        // pushed over it.
        assertNull(activity.navController.previousBackStackEntry)
    }

    @Test
    fun linksOpenVodDetailsAndSetTheProfile() {
        db.insert("profiles", "uuid" to uuid, "name" to "Alex")
        val controller = start()
        val activity = controller.get()
        // In a movie link, movieId becomes vodId, the type becomes Vod.Type.Movies, withPlayback
        // is true, and the UUID selects the stored profile.
        controller.open("nextv://open?type=movie&movieId=5&profileUUID=$uuid")
        assertEquals("vod_details/{type}/{vodId}/{withPlayback}", activity.route)
        val args = activity.navController.currentBackStackEntry!!.arguments!!
        assertEquals(listOf(Vod.Type.Movies, 5L, true), listOf(args.get("type"), args.getLong("vodId"), args.getBoolean("withPlayback")))
        assertEquals("Alex", activeProfile?.name)
        // An episode link opens series details, and a UUID with no stored profile sets
        // activeProfile to null.
        controller.open("nextv://open?type=series&episodeId=7&profileUUID=unknown")
        assertEquals(Vod.Type.Series, activity.navController.currentBackStackEntry!!.arguments!!.get("type"))
        assertNull(activeProfile)
        val depth = activity.navController.currentBackStackEntry
        // An unknown type, a missing id, a non-numeric id and no link at all must each leave the
        // current entry unchanged.
        listOf("nextv://open?type=show&movieId=1", "nextv://open?type=movie", "nextv://open?type=movie&movieId=x", null)
            .forEach { controller.open(it) }
        assertEquals(depth, activity.navController.currentBackStackEntry)
    }

    @Test
    fun launchLinkIsOpenedAfterHome() {
        // When the app starts with a link, home is placed first and the details screen is pushed
        // over it, so back leads home.
        val activity = launch(Uri.parse("nextv://open?type=series&episodeId=7"))
        assertEquals("vod_details/{type}/{vodId}/{withPlayback}", activity.route)
        assertEquals("home", activity.navController.previousBackStackEntry!!.destination.route)
    }

    @Test
    fun routeRequestsAreHandledOnlyWhileResumed() {
        val controller = start()
        val app = controller.get().application as NexTvApplication
        // While paused, a request sent with tryEmit is not acted on, and the route stays home.
        controller.pause()
        app.routeRequests.tryEmit(Route.Live)
        idle()
        assertEquals("home", controller.get().route)
        controller.resume()
        // After resume, a request emitted from the activity's scope is handled, and the route
        // changes to live.
        controller.get().lifecycleScope.launch { app.routeRequests.emit(Route.Live) }
        idle()
        assertEquals("live", controller.get().route)
    }

    /**
     * Serves a temporary folder holding the given update.json and a small app.apk, and points
     * AppConfig at that server before the launch, so the check on launch reaches it.
     */
    private fun update(json: String, check: (LegacyActivity, StubServer) -> Unit) {
        val folder = createTempDirectory().toFile()
        File(folder, "update.json").writeText(json)
        File(folder, "app.apk").writeText("apk")
        StubServer(folder).use { server ->
            injection.di.direct.instance<AppConfig>().server = server.url
            check(launch(), server)
        }
    }

    @Test
    fun newerVersionOffersTheUpdateAndInstallsIt() = update("""{"versionCode": 2, "changelog": "Faster", "url": "app.apk"}""") { activity, _ ->
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog message is "Changelog:", a newline, then the changelog text.
        assertEquals("Changelog:\nFaster", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The download runs on an IO coroutine, so the test idles 100 at a time, at most 50 times,
        // until a started activity appears.
        repeat(50) { if (shadowOf(activity).peekNextStartedActivity() == null) idle(100) }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The content scheme shows the APK is shared through the FileProvider, and the saved file
        // holds the exact served bytes.
        assertEquals("content", install.data!!.scheme)
        assertEquals("apk", File(activity.filesDir, "update.apk").readText())
    }

    @Test
    fun sameVersionOrBadAnswerOffersNothing() {
        // A versionCode of 1 offers no update here, and a body that is not JSON makes
        // checkForUpdate return null, so neither case shows a dialog.
        update("""{"versionCode": 1, "url": "app.apk"}""") { _, _ -> assertNull(ShadowDialog.getLatestDialog()) }
        update("not json") { _, _ -> assertNull(ShadowDialog.getLatestDialog()) }
    }

    @Test
    fun pendingKeyIsConsumedOnceThenKeysReachTheScreen() {
        val activity = launch()
        activity.pendingKeyCode = KEYCODE_DPAD_CENTER
        // A pending key that matches the pressed key swallows both its down and up events and is
        // then cleared.
        assertTrue(activity.dispatchKeyEvent(KeyEvent(ACTION_DOWN, KEYCODE_DPAD_CENTER)))
        assertTrue(activity.dispatchKeyEvent(KeyEvent(ACTION_UP, KEYCODE_DPAD_CENTER)))
        assertNull(activity.pendingKeyCode)
        // One channel is stored so the live grid has a card to focus.
        db.insert("channels", "id" to 3, "name" to "News")
        activity.navController.navigate("live")
        idle()
        activity.findViewById<View>(R.id.channels).requestFocus()
        // With the channels grid focused, releasing menu opens the channel guide.
        assertTrue(activity.dispatchKeyEvent(KeyEvent(ACTION_UP, KeyEvent.KEYCODE_MENU)))
        assertEquals("channel_guide/{channelId}", activity.route)
    }

    @Test
    fun lifecycleTellsForegroundAndTrimsMemory() {
        val controller = start()
        val manager = injection.di.direct.instance<ActivityStateManager>()
        assertTrue(manager.isForeground)
        controller.pause()
        assertFalse(manager.isForeground)
        // Trim-memory calls are logged under the same tag as Logger.main, with the level in the
        // message.
        controller.get().onTrimMemory(20)
        assertTrue(ShadowLog.getLogsForTag("NexTV").any { it.msg == "TRIM MEMORY LEVEL 20" })
    }
}
