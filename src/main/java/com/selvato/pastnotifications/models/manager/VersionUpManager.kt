/*
 * Runs one-time setup and upgrade steps by comparing the stored version code with the installed
 * package's version code. On first launch (stored -1) it stamps the review-cancel time and adds
 * the app's own package to the ignore list. On an upgrade it runs each due migration step in
 * ascending order and returns false at the first one that fails. The new version code is saved
 * only after every due step succeeds, so a failed step runs again on the next launch.
 */
package com.selvato.pastnotifications.models.manager

import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.content.pm.PackageInfoCompat

import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.utils.Common

import java.io.File

import kotlinx.coroutines.runBlocking

class VersionUpManager(private val application: Application) {

    private val settingsRepository = SettingsRepository(application)

    fun isFirstLaunched(): Boolean {
        // A stored code of -1 is the same value that versionUp handles as the first-launch case.
        return settingsRepository.versionCode == -1
    }

    fun versionUp(): Boolean {
        val packageInfo =
            application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_META_DATA)
        val oldVersionCode = settingsRepository.versionCode
        var updated = false

        try {
            val newVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
            // When the stored code is equal to or higher than the installed code, no branch runs
            // and only the version code is written again (for example, old 40 and new 40).
            when {
                oldVersionCode == -1 -> {  // First launch
                    settingsRepository.cancelReviewTime = System.currentTimeMillis()
                    runBlocking {
                        val ignoreAppRepository = IgnoreAppRepository(application)
                        ignoreAppRepository.insertIgnoreItems(
                            listOf(
                                IgnoreItem(
                                    packageName = Common.APP_PKG,
                                )
                            )
                        )
                    }
                }

                newVersionCode > oldVersionCode -> {    // Version up
                    settingsRepository.cancelReviewTime = System.currentTimeMillis()
                    // Steps are cumulative: from old 20 both steps run, 23 before 35; from old 30
                    // only the step for 35 runs.
                    if (oldVersionCode < 23) {  // delete old notification channel
                        if (!updvCode23()) return false
                    }
                    if (oldVersionCode < 35) {  // import data from the old database
                        if (!updvCode35()) return false
                    }
                    updated = true
                }
            }
            // An early return or an exception skips this write, so the old code stays stored.
            settingsRepository.versionCode = newVersionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // True only on the upgrade path; a first launch returns false.
        return updated
    }

    private fun updvCode23(): Boolean {
        try {
            MyNotificationManager.removeMainNotificationChannel(application)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    private fun updvCode35(): Boolean {
        try {
            val oldDb = application.getDatabasePath("PastNotifications.db")
            val copyFile = File(oldDb.parent, "convert_PastNotifications.db")
            oldDb.renameTo(copyFile)    // rename old db → convert db
            val oldDbBackupManager = OldDbBackupManager(application)
            // Blocks until the import ends, so the copy is not deleted while it is still being
            // read.
            runBlocking {
                oldDbBackupManager.import(Uri.fromFile(copyFile))
            }
            copyFile.delete()   // remove convert db
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
