/*
 * Exposes the app's default SharedPreferences as typed Kotlin properties. Each getter reads one
 * key with a fixed default, and each setter writes that key through the androidx edit extension,
 * which applies the change asynchronously. No value is cached, so every read goes to the
 * preferences, and separate instances built from the same Application see the same data.
 */
package com.selvato.pastnotifications.models.repository

import android.app.Application

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.selvato.pastnotifications.R

class SettingsRepository(application: Application) {
    /**
     * Shared by every property below. Because nothing is cached, a value written by any
     * SettingsRepository instance is seen on the next read here, including the new instance
     * NotificationService builds per notification.
     */
    private val pref  = PreferenceManager.getDefaultSharedPreferences(application.applicationContext)

    /**
     * -1 is returned when the key has never been written.
     */
    var versionCode: Int
        get()  = pref.getInt(KEY_VCODE, -1)
        set(value)  { pref.edit { putInt(KEY_VCODE, value) } }

    var reviewedVersionCode: Int
        get()  = pref.getInt(KEY_REVIEWED_VCODE, -1)
        set(value)  { pref.edit { putInt(KEY_REVIEWED_VCODE, value) } }

    /**
     * Stored as a Long, unlike the two version codes. Reading or writing this key with the Int
     * methods would fail on the type mismatch.
     */
    var cancelReviewTime: Long
        get()  = pref.getLong(KEY_CANCEL_REVIEW_TIME, -1)
        set(value)  { pref.edit { putLong(KEY_CANCEL_REVIEW_TIME, value) } }

    var themeSettings: String
        get()  = pref.getString(KEY_THEME, "dark")!!
        set(value)  { pref.edit { putString(KEY_THEME, value) } }
    /**
     * Maps the stored theme name to a style resource. Any name outside the four listed, for
     * example "sepia", falls back to AppTheme_Dark, the same style the default gives.
     */
    fun getThemeSettingsById(): Int =
        when(themeSettings) {
            "dark" -> R.style.AppTheme_Dark
            "black" -> R.style.AppTheme_Black
            "white" -> R.style.AppTheme_White
            "light" -> R.style.AppTheme_Light
            else -> R.style.AppTheme_Dark
        }

    var lastTabIndex: Int
        get()  = pref.getInt(KEY_LAST_TAB_INDEX, 0)
        set(value)  { pref.edit { putInt(KEY_LAST_TAB_INDEX, value) } }

    var expanded: Boolean
        get()  = pref.getBoolean(KEY_EXPANDED, false)
        set(value)  { pref.edit { putBoolean(KEY_EXPANDED, value) } }

    var latestToBottom: Boolean
        get()  = pref.getBoolean(KEY_LATEST_TOT_BOTTOM, true)
        set(value)  { pref.edit { putBoolean(KEY_LATEST_TOT_BOTTOM, value) } }

    var ignoreSameItem: Boolean
        get()  = pref.getBoolean(KEY_IGNORE_SAME, false)
        set(value)  { pref.edit { putBoolean(KEY_IGNORE_SAME, value) } }

    /**
     * Defaults to 1000 and is passed to compaction after each insert in NotificationService.
     */
    var recordingLimit: Int
        get()  = pref.getInt(KEY_RECORDING_LIMIT, 1000)
        set(value) { pref.edit { putInt(KEY_RECORDING_LIMIT, value) } }

    companion object {
        /**
         * These string values are the keys already saved on the device. Changing one makes the
         * matching property read its default again.
         */
        private const val KEY_VCODE = "key_vcode"
        private const val KEY_THEME = "key_theme"
        private const val KEY_LAST_TAB_INDEX = "key_last_tab_index"
        private const val KEY_EXPANDED = "key_expanded"
        private const val KEY_LATEST_TOT_BOTTOM = "key_latest_to_bottom"
        private const val KEY_REVIEWED_VCODE = "key_reviewed_vcode"
        private const val KEY_CANCEL_REVIEW_TIME = "key_cancel_revie_time"
        private const val KEY_IGNORE_SAME = "key_ignore_same"
        /**
         * This is the only key without private, so code outside this class can refer to it.
         */
        const val KEY_RECORDING_LIMIT = "key_recording_limit"
    }
}
