/*
 * Reads and writes the app's settings in the default shared preferences, with a getter and setter
 * pair for the version code, last tab, theme and recording limit. Each getter supplies its own
 * default when the key is absent. Setters write through apply, which queues the change
 * asynchronously instead of committing it before returning. Some key constants are public so that
 * other code can refer to them, while the theme, last tab and version code keys stay private and
 * are reached only through these methods.
 */
package com.selvato.pastnotifications.models.manager

import android.content.Context
import android.preference.PreferenceManager

import com.selvato.pastnotifications.R

object SettingManager {

    const val KEY_CATEGORY_SYSTEM = "key_category_system"
    const val KEY_RECORDING_LIMIT = "key_recording_limit"
    const val KEY_OPEN_NOTIFICATION_SETTING = "key_open_notif_setting"
    const val KEY_EXPORT_BACKUP = "key_export_backup"
    const val KEY_IMPORT_BACKUP = "key_import_backup"

    private const val KEY_THEME = "key_theme"
    private const val KEY_LAST_TAB_INDEX = "key_last_tab_index"
    private const val KEY_VCODE = "key_vcode"

    fun getVersionCode(context: Context): Int {
        // Returns -1 when no version code has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_VCODE, -1)
    }

    fun setVersionCode(context: Context, value: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(KEY_VCODE, value)
        editor.apply()
    }

    fun getLastTabIndex(context: Context): Int {
        // Defaults to the first tab, index 0, when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_LAST_TAB_INDEX, 0)
    }

    fun setLastTabIndex(context: Context, value: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(KEY_LAST_TAB_INDEX, value)
        editor.apply()
    }

    fun getThemeSettings(context: Context): String {
        // Defaults to "dark" when no theme is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_THEME, "dark")!!
    }

    fun getThemeSettingsById(context: Context): Int {
        // Maps the stored name to a style resource. For example, "black" gives AppTheme_Black, and
        // an unrecognized value such as "blue" falls back to AppTheme_Dark, the same style the
        // default name gives.
        return when (getThemeSettings(context)) {
            "dark" -> R.style.AppTheme_Dark
            "black" -> R.style.AppTheme_Black
            "light" -> R.style.AppTheme_Light
            "white" -> R.style.AppTheme_White
            else -> R.style.AppTheme_Dark
        }
    }

    fun setThemeSettings(context: Context, value: String) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString(KEY_THEME, value)
        editor.apply()
    }

    fun getRecordingLimit(context: Context): Int {
        // Defaults to 1000 when the user has not set a limit.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_RECORDING_LIMIT, 1000)
    }

    fun setRecordingLimit(context: Context, value: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt(KEY_RECORDING_LIMIT, value)
        editor.apply()
    }
}
