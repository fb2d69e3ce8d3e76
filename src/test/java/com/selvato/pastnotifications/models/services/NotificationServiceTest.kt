/*
 * Drives NotificationService directly. Each test builds the service through Robolectric and posts
 * StatusBarNotifications with the shared post helper. It then reads back what reached the database
 * through NotificationsRepository. Together the tests cover recording title, text and inbox lines;
 * dropping empty, ignored and repeated notifications; trimming to the recording limit; and the
 * alarm that rebinds a disconnected listener.
 */
package com.selvato.pastnotifications.models.services

import android.app.AlarmManager
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.service.notification.NotificationListenerService
import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.post
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private lateinit var service: NotificationService

    @Before
    fun setUp() {
        service = Robolectric.buildService(NotificationService::class.java).create().get()
    }

    @After
    fun tearDown() = closeDatabase()

    /**
     * Lists the whole table newest first; the order assertions below rely on this.
     */
    private fun recorded() = runBlocking { NotificationsRepository(app).getAllNotificationList() }

    @Test
    fun postedNotificationIsRecorded() {
        service.post("com.example.chat", "Anna", "See you at 8")

        val item = recorded().single()
        assertEquals("com.example.chat", item.packageName)
        assertEquals("Anna", item.title)
        assertEquals("See you at 8", item.text)
    }

    @Test
    fun aDisconnectedListenerIsRestartedByTheAlarmUntilBound() {
        // Robolectric's shadow AlarmManager keeps the scheduled alarms, so the test can inspect
        // them.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        service.onListenerDisconnected()
        val alarm = alarms.scheduledAlarms.single()
        // Disconnecting schedules exactly one alarm, and its PendingIntent carries the rebind
        // action.
        assertEquals(NotificationService.ACTION_REBIND, shadowOf(alarm.operation).savedIntent.action)

        // Binding with the listener interface counts as bound again, and after that no alarm
        // remains scheduled.
        service.onBind(Intent(NotificationListenerService.SERVICE_INTERFACE))
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)
    }

    @Test
    fun inboxLinesAreRecorded() {
        service.post("com.example.mail", "2 new messages", null,
            Notification.InboxStyle().addLine("Invoice").addLine("Newsletter"))

        // With no content text, the InboxStyle lines are joined with a newline and stored as the
        // text.
        assertEquals("Invoice\nNewsletter", recorded().single().text)
    }

    @Test
    fun emptyAndIgnoredNotificationsAreNotRecorded() {
        runBlocking { IgnoreAppRepository(app).insertIgnoreItems(listOf(IgnoreItem(packageName = "com.example.ads"))) }

        // A notification with neither title nor text is dropped. The ignore item above keeps the
        // default filterType 0, which drops everything from its package.
        service.post("com.example.chat", null, null)
        service.post("com.example.ads", "Sale", "50% off")

        assertEquals(emptyList<Any>(), recorded())
    }

    @Test
    fun duplicatesAreNotRecorded() {
        service.post("com.example.chat", "Anna", "Hi")
        // Sleeping 1100 ms makes the next post fall more than a second after this one. This post
        // came about 10 ms after the first and is dropped; the next one is recorded.
        service.post("com.example.chat", "Anna", "Hi", thenMs = 1100)  // the same within one second
        assertEquals(1, recorded().size)
        service.post("com.example.chat", "Anna", "Hi")  // more than a second later it counts again
        assertEquals(2, recorded().size)

        // The post below is not recorded, while the same text from another package is, so three
        // rows remain with the mail one newest.
        SettingsRepository(app).ignoreSameItem = true
        service.post("com.example.chat", "Anna", "Hi")  // equal to the app's last recording
        service.post("com.example.mail", "Anna", "Hi")
        assertEquals(listOf("com.example.mail", "com.example.chat", "com.example.chat"), recorded().map { it.packageName })
    }

    @Test
    fun onlyTheNewestRecordingLimitRowsAreKept() {
        // With a limit of 2, the oldest row, "one", is removed once the third recording arrives.
        SettingsRepository(app).recordingLimit = 2
        for (text in listOf("one", "two", "three")) service.post("com.example.chat", "Anna", text)

        assertEquals(listOf("three", "two"), recorded().map { it.text })
    }
}
