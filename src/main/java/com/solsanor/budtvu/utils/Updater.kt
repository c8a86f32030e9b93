/*
 * Checks the configured server for a newer build and installs it. checkForUpdate makes a blocking
 * request for update.json and turns any failure into null. downloadAndInstall copies the APK into
 * the app's files directory on an IO coroutine, then hands it to the installer on the main thread.
 */
package com.solsanor.budtvu.utils

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import core.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.net.URL

data class UpdateInfo(val versionCode: Int, val changelog: String?, val url: String)

/** Asks the update server for the newest version and installs its APK. */
class Updater(private val config: AppConfig) {

    /** The server's `update.json`, or null when it does not answer or the JSON is bad. */
    fun checkForUpdate(): UpdateInfo? = runCatching {
        val json = JSONObject(URL("${config.server}/update.json").readText())
        // An empty or missing changelog becomes null, and a missing versionCode or url fails the
        // whole check.
        UpdateInfo(json.getInt("versionCode"), json.optString("changelog").ifEmpty { null }, json.getString("url"))
    }.getOrNull()

    fun downloadAndInstall(activity: Activity, info: UpdateInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            val apk = File(activity.filesDir, "update.apk")
            // The url is resolved against the server plus a trailing slash, so "app.apk" becomes
            // <server>/app.apk and an absolute url is used as it is.
            URL(URL(config.server + "/"), info.url).openStream().use { input -> apk.outputStream().use(input::copyTo) }
            val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.files", apk)
            // startActivity runs on the main thread, and the read-permission flag lets the
            // installer open the FileProvider content URI.
            withMain {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            }
        }
    }
}
