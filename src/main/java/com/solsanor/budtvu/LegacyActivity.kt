/*
 * Hosts the app's screens in a navigation host whose graph onCreate builds from route types, each
 * with typed arguments, and then navigates to routes that the application emits while the activity
 * is resumed. Deep-link intents given to onNewIntent go through getStartRoute, which sets the
 * active profile and yields a details route. Key events first pass the pendingKeyCode filter, then
 * go to the first child fragment that listens for keys, then to the default handling. Lifecycle
 * callbacks notify ActivityStateManager and trim Glide's memory, and each onCreate also checks for
 * an update and may offer it in a dialog.
 */
package com.solsanor.budtvu

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solsanor.budtvu.navigation.MyNavigator
import com.solsanor.budtvu.navigation.Route
import com.solsanor.budtvu.navigation.navigate
import com.solsanor.budtvu.navigation.screen
import com.solsanor.budtvu.utils.Updater
import com.solsanor.budtvu.utils.withMain
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import core.ActivityStateManager
import core.AppConfig
import core.Logger
import di.inject
import display.DisplayModes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Vod
import profiles.ProfileResolver
import profiles.activeProfile

class LegacyActivity : AppCompatActivity(R.layout.activity_legacy) {

	/**
	 * Cleared in onDestroy so pooled views do not outlive the activity.
	 */
	val recycledViewPool = RecyclerView.RecycledViewPool()
	/**
	 * While set, dispatchKeyEvent swallows every ACTION_DOWN of this key code and the matching
	 * ACTION_UP; any other event, or onPause, sets it back to null.
	 */
	var pendingKeyCode: Int? = null
	var pendingJob: Job? = null

	/**
	 * Looked up on each access; the cast throws if the nav_host fragment is missing or of another
	 * type.
	 */
	val navHostFragment: NavHostFragment
		get() = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

	/**
	 * Returns null for any failure: a null intent, no data, an unknown type, or an id that is
	 * missing or not a number. For example, type=series&episodeId=42 gives VodDetails(Series, 42,
	 * true).
	 */
	suspend fun getStartRoute(intent: Intent?): Route? = runCatching {
		if (intent == null) throw Exception("null data")
		val data = intent.data ?: throw Exception("null data")
		val profileResolver: ProfileResolver by inject()
		// Clearing the data means a later call with this same intent returns null.
		intent.data = null
		val profileUUID = data.getQueryParameter("profileUUID")
		// A missing or unmatched profileUUID gives null, and activeProfile is then set to null.
		val profile = profileResolver.getProfiles().firstOrNull { it.uuid == profileUUID }
		withMain { activeProfile = profile }
		val type = when (data.getQueryParameter("type")) {
			"movie" -> Vod.Type.Movies
			"series" -> Vod.Type.Series
			else -> error("Invalid data")
		}
		// Movies take movieId and series take episodeId; !! and toLong throw on bad input, and
		// runCatching turns that into null.
		val id = when (data.getQueryParameter("type")) {
			"movie" -> data.getQueryParameter("movieId")!!.toLong()
			"series" -> data.getQueryParameter("episodeId")!!.toLong()
			else -> error("Invalid data")
		}
		Route.VodDetails(type, id, true)
	}.getOrNull()

	override fun dispatchKeyEvent(event: KeyEvent): Boolean {
		// events of the key code held in pendingKeyCode are consumed
		val ignoredKeyCode = pendingKeyCode
		// Repeated DOWNs stay swallowed because this returns before pendingKeyCode is reset.
		if (ignoredKeyCode != null && event.keyCode == ignoredKeyCode && event.action == KeyEvent.ACTION_DOWN) return true
		pendingKeyCode = null
		// The matching UP is swallowed after the reset, which ends the filter.
		if (ignoredKeyCode != null && event.keyCode == ignoredKeyCode && event.action == KeyEvent.ACTION_UP) return true
		// Only the first listening fragment in fragment-manager order is asked, and it is passed a
		// null view.
		val keyListener = navHostFragment.childFragmentManager.fragments
			.firstOrNull { it is View.OnKeyListener } as? View.OnKeyListener
		if (keyListener != null && keyListener.onKey(null, event.keyCode, event)) return true
		return super.dispatchKeyEvent(event)
	}

    override fun onCreate(savedInstanceState: Bundle?) {
        val application = application as NexTvApplication
        // Records the first display's mode only once, on API 23 and above, before any screen can
        // change it.
        if (DisplayModes.defaultModeId == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val displays = DisplayManagerCompat.getInstance(this).displays
            DisplayModes.defaultModeId = displays.firstOrNull()?.mode?.modeId
        }

        super.onCreate(savedInstanceState)
        val navController = ActivityCompat.requireViewById<FragmentContainerView>(this, R.id.nav_host)
            .getFragment<NavHostFragment>().navController

        // each route takes its path and fragment from its MyNavPath annotation
        navController.graph = navController.createGraph(
            startDestination = (Route.Start::class.annotations.firstOrNull() as MyNavigator.MyNavPath).path
        ) {
            // The start destination comes from Route.Start's first annotation, so MyNavPath must
            // be that first annotation or the cast throws.
            screen<Route.Start>()
            screen<Route.Home>()
            // Map keys are argument names; each lambda sets the NavType and, where given, a
            // default or nullability.
            screen<Route.ChannelOptions>(mapOf("channelId" to { type = NavType.LongType }))
            screen<Route.Live>()
            screen<Route.Movies>()
            screen<Route.Series>()
            screen<Route.Search>()
            screen<Route.Favorites>()
            screen<Route.Settings>()
            screen<Route.Profiles>()
            screen<Route.Account>()
            screen<Route.About>()
            screen<Route.Guide>()
            screen<Route.Message>(mapOf("title" to { type = NavType.StringType }))
            screen<Route.Channels>(
                mapOf(
                    "channelId" to { type = NavType.LongType },
                    "groupId" to { type = NavType.LongType }
                )
            )
            // The defaults let callers leave these arguments out, with -1L as the value for an
            // absent id.
            screen<Route.LivePlayer>(
                mapOf(
                    "resumeLatestChannel" to { type = NavType.BoolType; defaultValue = false },
                    "channelId" to { type = NavType.LongType; defaultValue = -1L },
                    "categoryId" to { type = NavType.LongType; defaultValue = -1L },
                    "profileId" to { type = NavType.LongType; defaultValue = -1L }
                )
            )
            screen<Route.VodDetails>(
                mapOf(
                    "type" to { type = NavType.EnumType(Vod.Type::class.java) },
                    "vodId" to { type = NavType.LongType },
                    "withPlayback" to { type = NavType.BoolType }
                )
            )
            screen<Route.Actor>(mapOf("actorId" to { type = NavType.LongType }))
            screen<Route.EditProfile>(
                mapOf(
                    "type" to { type = NavType.StringType },
                    "profileUUID" to { type = NavType.StringType; nullable = true },
                    "dialog" to { type = NavType.BoolType }
                )
            )
            screen<Route.ChannelGuide>(mapOf("channelId" to { type = NavType.LongType }))
            screen<Route.VodGroup>(
                mapOf(
                    "groupId" to { type = NavType.LongType },
                    "type" to { type = NavType.EnumType(Vod.Type::class.java) }
                )
            )
            screen<Route.Catchup>(mapOf("channelId" to { type = NavType.LongType }))
            screen<Route.VodPlayer>(
                mapOf(
                    "vodId" to { type = NavType.LongType },
                    "type" to { type = NavType.EnumType(Vod.Type::class.java) }
                )
            )
            screen<Route.EpisodePlayer>(mapOf("episodeId" to { type = NavType.LongType }))
            screen<Route.Trailer>(
                mapOf(
                    "vodId" to { type = NavType.LongType },
                    "type" to { type = NavType.EnumType(Vod.Type::class.java) }
                )
            )
            screen<Route.ChannelInfo>(mapOf("channelId" to { type = NavType.LongType }))
            screen<Route.GroupOptions>(mapOf("groupId" to { type = NavType.LongType }))
        }

        lifecycleScope.launch {
            // Collection runs only while RESUMED, stops when the activity pauses and starts again
            // on resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                application.routeRequests.collect { route ->
                    navHostFragment.navController.navigate(route)
                }
            }
        }

        // Check for available updates
        lifecycleScope.launch(Dispatchers.Main) {
            val updater: Updater by inject()
            val appConfig: AppConfig by inject()
            // The check runs on IO, and a null result ends the coroutine without a dialog.
            val updateInfo = withContext(Dispatchers.IO) { updater.checkForUpdate() } ?: return@launch
            // Only a strictly higher remote versionCode shows the dialog; 12 against 12 shows
            // nothing.
            if (updateInfo.versionCode > appConfig.versionCode) {
                // A changelog is shown with a prefix, and without one the default update message
                // is used.
                val message = updateInfo.changelog?.let { "Changelog:\n$it" }
                    ?: getString(R.string.update_message)
                val dialog = MaterialAlertDialogBuilder(this@LegacyActivity, R.style.MaterialAlertDialog_Material3)
                    .setTitle(R.string.an_update_is_available)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .setNegativeButton(R.string.later) { dialogInterface, _ -> dialogInterface.dismiss() }
                    .setCancelable(false)
                    .setOnCancelListener { finish() }
                    .create()
                // Dialog buttons exist only once the dialog is shown, so the positive click
                // handler is replaced here to start the download before dismissing.
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        updater.downloadAndInstall(this@LegacyActivity, updateInfo)
                        dialog.dismiss()
                    }
                }
                dialog.show()
            }
        }
    }

	override fun onDestroy() {
		super.onDestroy()
		// Runs after super.onDestroy so the pool is emptied once fragments have been torn down.
		recycledViewPool.clear()
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Parsing runs in a coroutine because getStartRoute suspends; the navigation call is moved
		// back to the main thread.
		lifecycleScope.launch {
			val startRoute = getStartRoute(intent) ?: return@launch
			withMain { navHostFragment.navController.navigate(startRoute) }
		}
	}

	override fun onPause() {
		// Prevents a half-filtered key from swallowing input after the activity returns.
		pendingKeyCode = null
		val manager: ActivityStateManager by inject()
		// The manager is paused before super.onPause, and resumed before super.onResume below.
		manager.pause()
		super.onPause()
	}

	override fun onResume() {
		val manager: ActivityStateManager by inject()
		manager.resume()
		super.onResume()
	}

	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		// Glide's memory cache is cleared at every trim level, then the level is passed to Glide
		// as well.
		Glide.get(this).clearMemory()
		Glide.get(this).onTrimMemory(level)
		Logger.log(Logger.main, "TRIM MEMORY LEVEL $level")
	}

	override fun onLowMemory() {
		super.onLowMemory()
		// Frees Glide's memory cache and logs the event.
		Glide.get(this).clearMemory()
		Logger.log(Logger.main, "onLowMemory")
	}

}
