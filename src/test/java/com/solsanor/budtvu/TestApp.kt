package com.solsanor.budtvu

import android.content.Intent
import android.net.Uri
import android.os.Looper
import core.Database
import di.injection
import java.io.File
import java.time.Duration
import org.kodein.di.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Lets the app run for [millis]: the main looper's clock, the other loopers and the worker threads. */
fun idle(millis: Long = 1000) = repeat((millis / 10).toInt()) {
    // The real sleep gives worker threads time to run, and the main looper's clock moves by the
    // same 10 ms. A value under 10 gives zero rounds.
    Thread.sleep(10)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    // Other loopers only run tasks already due, so their clocks do not move here.
    ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() }.forEach { shadowOf(it).idle() }
}

val db get() = injection.di.direct.instance<Database>()

/** Runs each statement of a SQL file, as the IPTV provider's data would fill the store. */
fun loadSql(file: File) = file.readText().split(";\n").filter { it.isNotBlank() }.forEach { db.writableDatabase.execSQL(it) }

/** Starts LegacyActivity as the launcher does, with [link] as its data. */
fun start(link: Uri? = null) =
    Robolectric.buildActivity(LegacyActivity::class.java, Intent(Intent.ACTION_MAIN).setData(link)).setup().also { idle() }

fun launch(link: Uri? = null): LegacyActivity = start(link).get()

val LegacyActivity.navController get() = navHostFragment.navController

val LegacyActivity.route get() = navController.currentDestination?.route
