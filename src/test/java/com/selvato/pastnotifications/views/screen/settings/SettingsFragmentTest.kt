/*
 * Tests the settings screen under Robolectric. Each test opens the screen through the drawer with
 * openSettings and clicks preferences by key with the click extension. It then checks the intents
 * that were started, the values stored in the app's default shared preferences, the notifications
 * the repository keeps, or how the main list looks once the test goes back. The last test feeds
 * notifications into NotificationService to check which earlier notification the ignore-same
 * option compares against.
 */
package com.selvato.pastnotifications.views.screen.settings

import android.provider.Settings
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.services.NotificationService
import com.selvato.pastnotifications.post
import com.selvato.pastnotifications.views.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @After
    fun tearDown() = closeDatabase()

    /**
     * A getter, so the preferences are fetched for the current app on every read.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Returns the controller along with the fragment, because controller.get() yields the current
     * activity instance even after the activity is recreated, as the theme test relies on.
     */
    private fun openSettings(): Pair<ActivityController<MainActivity>, PreferenceFragmentCompat> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.settingsFragment, 0)
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.myNavhostFragment) as NavHostFragment
        return controller to host.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat
    }

    /**
     * Clicks the preference with this key and idles the looper, so the dialogs, intents or
     * navigation it posts are finished before any assertion; the !! fails the test if the key is
     * not on the screen.
     */
    private fun PreferenceFragmentCompat.click(key: String) {
        findPreference<Preference>(key)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun systemEntriesOpenTheAppsNotificationSettingsAndTheNotificationAccess() {
        val (controller, settings) = openSettings()
        val activity = shadowOf(controller.get())

        // nextStartedActivity hands out started intents in order, so each one is read right after
        // its click.
        settings.click("key_open_notification_settings")
        val appSettings = activity.nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, appSettings.action)
        assertEquals("com.selvato.pastnotifications", appSettings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        settings.click("key_open_notification_access")
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, activity.nextStartedActivity.action)
    }

    @Test
    fun recordingLimitIsStoredAsIntAndAppliedAtOnce() {
        runBlocking {
            // Stores 101 notifications with dates 1 to 101 and texts n1 to n101, one more than the
            // limit that is set below.
            NotificationsRepository(app).insertAllNotifications(
                (1..101L).map { NotificationItem(packageName = "com.example.chat", date = it, title = "t", text = "n$it") })
        }
        val (_, settings) = openSettings()

        settings.click("key_recording_limit")
        var picker = settings.parentFragmentManager.findFragmentByTag("NumberPickerDialogZ") as DialogFragment
        // Moves the slider to its lowest position; the assertions below show that this position
        // means a limit of 100.
        picker.dialog!!.findViewById<SeekBar>(R.id.sbValue).progress = 0
        (picker.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // getInt only succeeds if the value was stored as an Int; a String stored under this key
        // would make it throw a ClassCastException.
        assertEquals(100, prefs.getInt("key_recording_limit", 0))
        assertEquals("100", settings.findPreference<Preference>("key_recording_limit")!!.summary)
        // The limit is applied on confirm, with no new notification arriving: of 101
        // notifications, n1 (date 1) goes and 100 stay. The list starts with n101, the newest.
        val kept = runBlocking { NotificationsRepository(app).getAllNotificationList() }
        assertEquals(100, kept.size)
        assertEquals("n101", kept.first().text)

        // opened again, the picker shows the stored value
        settings.click("key_recording_limit")
        // Clicking the preference creates a new dialog, which is found again by the same tag.
        picker = settings.parentFragmentManager.findFragmentByTag("NumberPickerDialogZ") as DialogFragment
        assertEquals("100", picker.dialog!!.findViewById<TextView>(R.id.txtValue).text.toString())
    }

    @Test
    fun chosenThemeIsTheActivitysThemeWhenItComesBack() {
        val (controller, settings) = openSettings()
        val first = controller.get()

        settings.click("key_theme")
        // single() requires exactly one DialogFragment in the parent manager at this point, which
        // is the theme choice list.
        val choice = settings.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        (choice.dialog as AlertDialog).listView.performItemClick(null, 3, 3L)  // Light
        ShadowLooper.idleMainLooper()
        // Going back returns to the main screen; the assertions below expect a new activity
        // instance that uses the chosen theme.
        first.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()

        assertEquals("light", prefs.getString("key_theme", null))
        // controller.get() returns the current instance, so a different object shows that the
        // activity was recreated.
        assertNotSame(first, controller.get())
        assertEquals(R.style.AppTheme_Light, controller.get().activityThemeResId)
    }

    @Test
    fun latestToBottomOffShowsTheNewestAtTheTop() {
        val (controller, settings) = openSettings()

        // One click toggles the switch. The read below falls back to true, so a false result can
        // only come from a stored value.
        settings.click("key_latest_to_bottom")
        controller.get().onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()

        assertFalse(prefs.getBoolean("key_latest_to_bottom", true))
        val list = controller.get().findViewById<RecyclerView>(R.id.rvHistoryItemList)
        // With reverseLayout false, adapter item 0, the newest notification, is drawn at the top.
        assertFalse((list.layoutManager as LinearLayoutManager).reverseLayout)
    }

    @Test
    fun ignoreSameComparesWithTheAppsLastRecordingOnly() {
        val (_, settings) = openSettings()
        settings.click("key_ignore_same")

        // The service is built and created directly, so post reaches it without any system
        // binding.
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.post("com.example.chat", "Anna", "Hi")
        service.post("com.example.chat", "Ben", "Hello")
        service.post("com.example.chat", "Anna", "Hi")  // within a second, but not the same as the last

        // All three are kept: the third post matches the first but not the second, which is the
        // app's last recording.
        assertEquals(3, runBlocking { NotificationsRepository(app).getAllNotificationList() }.size)
    }
}
