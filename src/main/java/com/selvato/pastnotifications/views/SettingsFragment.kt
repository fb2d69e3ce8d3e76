/*
 * Builds the settings screen from a preference XML resource and wires four entries to actions:
 * opening the system notification page for this app, trimming stored records when the recording
 * limit changes, importing a chosen backup, and exporting a new one. Import and export run their
 * BackupManager work in a coroutine started from GlobalScope while a non-cancelable progress
 * dialog blocks the screen. They then switch to the main thread to dismiss it and report the
 * outcome. Background failures come back as a false result or an empty path rather than as
 * exceptions, and no outcome is shown once the fragment has lost its activity.
 */
package com.selvato.pastnotifications.views

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.manager.BackupManager
import com.selvato.pastnotifications.models.manager.PastNotificationManager

import java.io.File

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; every behavior is attached as a listener while the preference
 * hierarchy is built.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Called by the preference library to build the screen, so the lookups below run only after
     * the XML has been inflated.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.pref)

        // Each lookup expects its key in R.xml.pref; a missing key throws here, either from the
        // cast or from the !! operator.
        val category: PreferenceCategory =
            findPreference<Preference>("key_category_system") as PreferenceCategory
        val prefOpenNotifSetting =
            findPreference<Preference>("key_open_notif_setting")!!
        val preRecordingLimit =
            findPreference<Preference>("key_recording_limit")!!
        val preImportBackup =
            findPreference<Preference>("key_import_backup")!!
        val preExportBackup =
            findPreference<Preference>("key_export_backup")!!

        // Open app notification setting
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26 (O), so on older devices
            // the entry is removed rather than left to fail when clicked.
            category.removePreference(prefOpenNotifSetting)
        }
        else {
            prefOpenNotifSetting.onPreferenceClickListener =
                @Suppress("LocalVariableName")
                object: Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        // The package name is written out as a literal, so it must match the app's
                        // actual package for the system page to show this app.
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE,
                            "com.selvato.pastnotifications")
                        // NEW_TASK opens the settings page in its own task, and
                        // EXCLUDE_FROM_RECENTS keeps that task out of the recent-apps list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent)
                        // Returning true marks the click as handled.
                        return true
                    }
                }
        }

        // Change recording limit
        preRecordingLimit.onPreferenceChangeListener =
            object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                    // The Boolean returned here decides whether the new limit is saved, so a false
                    // result from removeOver leaves the old value in place.
                    return PastNotificationManager.removeOver(context!!.applicationContext)
                }
            }

        // Import data
        preImportBackup.onPreferenceClickListener =
            @Suppress("LocalVariableName")
            object: Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    try{
                        // Get backup file lists and show them
                        val backupFileList = BackupManager.getBackupFileList()
                        // The flow takes two steps: picking a file from the list titled with the
                        // backup directory, then confirming that all data will be replaced.
                        AlertDialog.Builder(activity!!)
                            .setTitle(BackupManager.getBackupDirPath())
                            .setItems(backupFileList, DialogInterface.OnClickListener { _, index ->
                                AlertDialog.Builder(activity!!)
                                    .setMessage(R.string.replace_all_data)
                                    .setPositiveButton(R.string.ok, object: DialogInterface.OnClickListener {
                                        // Runs only after the user confirms replacement;
                                        // cancelling either dialog does nothing.
                                        override fun onClick(di: DialogInterface?, which: Int) {

                                            // setCancelable(false) keeps the user from dismissing
                                            // the progress dialog, so it closes only through the
                                            // dismiss call after the import.
                                            val runDlg =
                                                AlertDialog.Builder(activity!!)
                                                    .setView(R.layout.running_dialog)
                                                    .setCancelable(false)
                                                    .show()

                                            // Import backup data
                                            GlobalScope.launch {
                                                // Import in background
                                                val deferred: Deferred<Boolean> = async {
                                                    // async runs on GlobalScope's default dispatcher,
                                                    // off the main thread, and turns any exception into
                                                    // false, so the await below does not throw.
                                                    try {
                                                        // For example, directory /d/bk and item a.db give
                                                        // /d/bk/a.db.
                                                        val backupFilePath = BackupManager.getBackupDirPath() + "/" + backupFileList[index]
                                                        // If the fragment has lost its context by now, the
                                                        // !! throws and the import is reported as failed.
                                                        BackupManager(context!!.applicationContext as Application).import(Uri.fromFile(File(backupFilePath)))
                                                        true
                                                    }catch (e: Exception) {
                                                        e.printStackTrace()
                                                        false
                                                    }
                                                }

                                                // The await suspends on the main thread without
                                                // blocking it, and the UI calls that follow need
                                                // that thread.
                                                withContext(Dispatchers.Main){
                                                // Wait for finishing import and show result
                                                    val result = deferred.await()
                                                    // Dismissing before the activity check closes the
                                                    // progress dialog even when no result can be shown.
                                                    runDlg.dismiss()
                                                    // No result is shown if the screen was left or
                                                    // rotated meanwhile.
                                                    val screen = activity ?: return@withContext
                                                    if(result) {
                                                        AlertDialog.Builder(screen)
                                                            .setTitle(R.string.complete)
                                                            .setPositiveButton(
                                                                R.string.ok,
                                                                null
                                                            )
                                                            .show()
                                                    }else{
                                                        Toast.makeText(
                                                            context,
                                                            R.string.failed,
                                                            Toast.LENGTH_SHORT
                                                        ).show()
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .show()
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show()

                    }catch (e: Exception) {
                        // Catches errors while listing files or building the dialogs; errors from
                        // the import itself are handled inside the async block.
                        e.printStackTrace()
                        Toast.makeText(
                            context,
                            R.string.failed,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The click is reported as handled even when it failed.
                    return true
                }
            }


        // Export data
        preExportBackup.onPreferenceClickListener =
            object: Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    try{

                        // Unlike import, export starts right away with no confirmation dialog.
                        val runDlg =
                            AlertDialog.Builder(activity!!)
                                .setView(R.layout.running_dialog)
                                .setCancelable(false)
                                .show()

                        // Export data dump
                        GlobalScope.launch {
                            // Export in background
                            val deferred: Deferred<String> = async {
                                // The path stays empty on failure, which is what the main-thread
                                // check tests.
                                var backupFilePath = ""
                                try {
                                    // The directory is created before the file path inside it is
                                    // built and written.
                                    BackupManager.createBackupDir()
                                    val backupManager = BackupManager(context!!.applicationContext as Application)
                                    // The file name comes from the BackupManager instance and is
                                    // joined to the directory with a slash.
                                    backupFilePath = BackupManager.getBackupDirPath() + "/" + backupManager.newBackupFileName
                                    backupManager.export(Uri.fromFile(File(backupFilePath)))
                                }catch (e: Exception) {
                                    e.printStackTrace()
                                    // Resetting is needed because the path is already set before
                                    // export runs, so a failed export would otherwise be shown as
                                    // a created file.
                                    backupFilePath = ""
                                }
                                backupFilePath
                            }

                            // Same pattern as import: wait on the main thread, close the progress
                            // dialog, then report only if an activity is still attached.
                            withContext(Dispatchers.Main){
                            // Wait for finishing backup and show completion
                                val backupFilePath = deferred.await()
                                runDlg.dismiss()
                                // No result is shown if the screen was left or rotated meanwhile.
                                val screen = activity ?: return@withContext
                                // On success the full path is shown so the user can find the file.
                                if(backupFilePath!="") {
                                    AlertDialog.Builder(screen)
                                        .setTitle(R.string.file_is_created)
                                        .setMessage(backupFilePath)
                                        .setPositiveButton(R.string.ok, null)
                                        .show()
                                }else{
                                    Toast.makeText(
                                        context,
                                        R.string.failed,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }catch (e: Exception) {
                        // Only failures in showing the progress dialog or launching the coroutine
                        // reach here; export errors are handled inside the async block.
                        e.printStackTrace()
                        Toast.makeText(
                            context,
                            R.string.failed,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return true
                }
            }

    }
}
