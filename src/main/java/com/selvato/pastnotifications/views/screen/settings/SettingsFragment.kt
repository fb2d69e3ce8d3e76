/*
 * Inflates the settings screen from R.xml.pref and wires up three preferences. On Android O and
 * later, one opens the system notification settings for this package; below O it is removed from
 * its category. Another opens the notification access settings. The recording limit shows its
 * current value as its summary and opens a number picker. A changed value is saved in
 * SettingsRepository and then blocks until the stored notifications are compacted to the new
 * limit. Each preference is looked up as nullable, so a key missing from the XML only skips its
 * wiring.
 */
package com.selvato.pastnotifications.views.screen.settings

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.views.dialogs.NumberPickerDialog
import kotlinx.coroutines.runBlocking

class SettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref, rootKey)

        val application = requireActivity().application
        val settingsRepository = SettingsRepository(application)
        val category : PreferenceCategory? = findPreference(KEY_CATEGORY_SYSTEM)
        val prefOpenNotificationAccess: Preference? = findPreference(KEY_OPEN_NOTIFICATION_ACCESS)
        val prefOpenNotificationSettings: Preference? = findPreference(KEY_OPEN_NOTIFICATION_SETTINGS)
        val prefRecordingLimit: Preference? = findPreference(SettingsRepository.KEY_RECORDING_LIMIT)

        // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist only from API 26. On older
        // devices the entry is removed, not left without a click handler.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (prefOpenNotificationSettings != null && category != null) {
                category.removePreference(prefOpenNotificationSettings)
            }
        } else {
            prefOpenNotificationSettings?.setOnPreferenceClickListener {
                var intent = Intent()
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.selvato.pastnotifications")
                // These flags open the settings screen in a new task and keep it out of the recent
                // apps list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                startActivity(intent)
                // Returning true marks the click as handled.
                true
            }
        }
        prefOpenNotificationAccess?.setOnPreferenceClickListener {
            Common.navigateToNotificationAccessSettings(requireContext())
            true
        }

        prefRecordingLimit?.summary = settingsRepository.recordingLimit.toString()
        prefRecordingLimit?.setOnPreferenceClickListener {
            val args = Bundle()
            args.putInt(NumberPickerDialog.ARG_TITLE_ID, R.string.recording_limit)
            // The picker offers 100 to 3000 in steps of 100, which is 30 choices, and starts at
            // the stored limit.
            args.putInt(NumberPickerDialog.ARG_MIN_VALUE, 100)
            args.putInt(NumberPickerDialog.ARG_MAX_VALUE, 3000)
            args.putInt(NumberPickerDialog.ARG_STEPS, 100)
            args.putInt(NumberPickerDialog.ARG_VALUE, settingsRepository.recordingLimit)
            val pickerDialog = NumberPickerDialog()
            pickerDialog.arguments = args
            // The handler gets the old and new values. Picking the same value changes nothing and
            // starts no compaction.
            pickerDialog.onSubmitHandler = { old, new ->
                if (old != new) {
                    settingsRepository.recordingLimit = new
                    // The summary is read back from the repository after the write, so it shows
                    // what was stored.
                    prefRecordingLimit.summary = settingsRepository.recordingLimit.toString()

                    val app = requireActivity().application
                    val notificationsRepository = NotificationsRepository(app)
                    // runBlocking keeps the handler from returning until compaction(new) has
                    // finished.
                    runBlocking {
                        notificationsRepository.compaction(new)
                    }
                }
            }
            // The tag names the dialog inside parentFragmentManager.
            pickerDialog.show(parentFragmentManager, "NumberPickerDialogZ")
            true
        }
    }

    companion object {
        /**
         * These keys must match the preference keys in R.xml.pref; if they don't, findPreference
         * returns null and that preference is left unwired.
         */
        private const val KEY_CATEGORY_SYSTEM = "key_category_system"
        private const val KEY_OPEN_NOTIFICATION_ACCESS = "key_open_notification_access"
        private const val KEY_OPEN_NOTIFICATION_SETTINGS = "key_open_notification_settings"
    }
}
