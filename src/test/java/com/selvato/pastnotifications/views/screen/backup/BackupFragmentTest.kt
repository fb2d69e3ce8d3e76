/*
 * Drives Backup from the drawer, with Robolectric answering the document picker. Export writes
 * settings, the ignore list and the notifications as XML into the picked file. Import reads such a
 * file and, once the confirmation dialog is accepted, replaces all three. An import that fails on
 * a bad item leaves the stored data as it was. Results are polled with waitUntil, which sleeps and
 * runs the main looper between checks.
 */
package com.selvato.pastnotifications.views.screen.backup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.google.android.material.navigation.NavigationView
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.launchMainActivity
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.services.NotificationService
import com.selvato.pastnotifications.post
import com.selvato.pastnotifications.views.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

@RunWith(RobolectricTestRunner::class)
class BackupFragmentTest {
    @After
    fun tearDown() = closeDatabase()

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private fun notifications() = runBlocking { NotificationsRepository(app).getAllNotificationList() }
    private fun ignoreList() = runBlocking { IgnoreAppRepository(app).getIgnoreItemList() }

    /**
     * Checks up to 100 times, with a 50 ms sleep and a main-looper run between checks (about five
     * seconds), then returns one last check. The caller decides whether false means failure.
     */
    private fun waitUntil(done: () -> Boolean): Boolean {
        repeat(100) { if (done()) return true; Thread.sleep(50); ShadowLooper.idleMainLooper() }
        return done()
    }

    /** Opens Backup from the drawer, clicks [key] and answers the document picker with [file]. */
    private fun MainActivity.pickDocument(key: String, file: File, expectedAction: String) {
        findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
        findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.backupFragment, 0)
        ShadowLooper.idleMainLooper()
        // The Backup screen is the nav host's primary navigation fragment, a
        // PreferenceFragmentCompat whose preferences are found by key.
        val host = supportFragmentManager.findFragmentById(R.id.myNavhostFragment) as NavHostFragment
        val backup = host.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat

        backup.findPreference<Preference>(key)!!.performClick()
        // Clicking the preference starts a chooser for a result. The picker intent sits in the
        // chooser's EXTRA_INTENT, and its action tells export (create document) from import (get
        // content).
        val chooser = shadowOf(this).nextStartedActivityForResult.intent
        val picker = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(expectedAction, picker.action)
        // The result goes back to the chooser request with a file Uri, as if the user had picked
        // that file.
        shadowOf(this).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun exportWritesSettingsIgnoreListAndNotificationsToThePickedDocument() {
        // The theme and limit set here must come back as the Theme and recording_limit elements of
        // the export.
        prefs.edit().putString("key_theme", "black").putInt("key_recording_limit", 500).commit()
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.post("com.example.chat", "Anna", "See you at 8")
        service.post("com.example.mail", "Invoice", "Ready")
        // the picked document is an older, longer file: the export replaces all of it
        val file = File(app.cacheDir, "export.xml").apply { writeText("<old/>" + "x".repeat(20000)) }

        // The 20,000 filler characters make the old file longer than the export. Any leftover tail
        // would break the closing-tag check and the XML parse below.
        launchMainActivity().pickDocument("key_export_backup", file, Intent.ACTION_CREATE_DOCUMENT)
        // Waits until the file ends with the root's closing tag; trimEnd lets a trailing newline
        // pass.
        waitUntil { file.readText().trimEnd().endsWith("</PastNotifications>") }

        val root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).documentElement
        // Returns the item children of the first element with the given tag.
        fun items(tag: String) = (root.getElementsByTagName(tag).item(0) as Element).getElementsByTagName("item")
            .let { list -> (0 until list.length).map { list.item(it) as Element } }
        assertEquals("PastNotifications", root.tagName)
        // vCode and vName carry the app's version, 48 and 4.8.
        assertEquals("48", root.getAttribute("vCode"))
        assertEquals("4.8", root.getAttribute("vName"))
        assertEquals("black", (root.getElementsByTagName("Theme").item(0) as Element).getAttribute("value"))
        assertEquals("500", (root.getElementsByTagName("recording_limit").item(0) as Element).getAttribute("value"))
        // The only ignore rule is the app's own package, added at launch.
        assertEquals(listOf("com.selvato.pastnotifications"), items("IgnoreList").map { it.getAttribute("packageName") })
        // Notifications are written newest first, so Invoice comes before Anna.
        assertEquals(listOf("Invoice" to "Ready", "Anna" to "See you at 8"),
            items("Notifications").map { it.getAttribute("title") to it.getAttribute("text") })
    }

    /**
     * Builds a backup in the export's format around one fixed mail notification plus the given
     * item, so tests vary only that item.
     */
    private fun backupFile(notificationItem: String) = File(app.cacheDir, "backup.xml").apply {
        writeText("""
            <PastNotifications vCode="48" vName="4.8">
                <Settings>
                    <Theme value="white"/>
                    <latest_to_bottom value="false"/>
                    <ignore_same_item value="true"/>
                    <recording_limit value="2000"/>
                </Settings>
                <IgnoreList><item packageName="com.example.ads" filterType="1" filterText="sale"/></IgnoreList>
                <Notifications>
                    <item date="1000" packageName="com.example.mail" title="Invoice" text="Ready"/>
                    $notificationItem
                </Notifications>
            </PastNotifications>""".trimIndent())
    }

    @Test
    fun importReplacesAllDataAfterConfirmation() {
        // This recording exists before the import and must be gone after a successful one.
        Robolectric.buildService(NotificationService::class.java).create().get().post("com.example.chat", "Anna", "Hi")

        launchMainActivity().pickDocument("key_import_backup", backupFile(
            """<item date="2000" packageName="com.example.chat" title="Ben" text="Late"/>"""),
            Intent.ACTION_GET_CONTENT)
        // Import waits for this confirmation dialog; clicking its positive button starts the
        // replace.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { notifications().any { it.title == "Ben" } }

        // Anna is gone and the file's two items remain, newest date first.
        assertEquals(listOf("Ben" to 2000L, "Invoice" to 1000L), notifications().map { it.title to it.date })
        // The file gives the rule no id, so the stored id is read back and only the other fields
        // are compared with the file.
        assertEquals(listOf(IgnoreItem(ignoreList().single().id, "com.example.ads", 1, "sale")), ignoreList())
        assertEquals("white", prefs.getString("key_theme", null))
        // Each default passed to the getters differs from the file's value, so every match shows a
        // value the import wrote.
        assertEquals(false, prefs.getBoolean("key_latest_to_bottom", true))
        assertEquals(true, prefs.getBoolean("key_ignore_same", false))
        assertEquals(2000, prefs.getInt("key_recording_limit", 0))
    }

    @Test
    fun failedImportKeepsTheData() {
        Robolectric.buildService(NotificationService::class.java).create().get().post("com.example.chat", "Anna", "Hi")
        val activity = launchMainActivity()
        val before = notifications() to ignoreList()

        // This item has no title attribute; the test expects the import to fail on it.
        activity.pickDocument("key_import_backup",
            backupFile("""<item date="2000" packageName="com.example.chat" text="no title"/>"""),
            Intent.ACTION_GET_CONTENT)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val failed = activity.getString(R.string.failed)
        // Failure is shown by a view in the window that displays the failed string.
        assertTrue(waitUntil { ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, failed, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() })

        // The notifications and ignore list equal the snapshot taken before the import.
        assertEquals(before, notifications() to ignoreList())
    }
}
