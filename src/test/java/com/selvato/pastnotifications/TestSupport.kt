package com.selvato.pastnotifications

import android.app.Application
import android.app.Notification
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.lifecycle.ViewModelProvider
import com.selvato.pastnotifications.models.database.MyAppDatabase
import com.selvato.pastnotifications.models.services.NotificationService
import com.selvato.pastnotifications.views.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

/** Starts MainActivity as Android does and runs what it posted to the main looper. */
fun launchMainActivity(): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

/** Runs the main looper for a while: Room queries and list diffs post their results from other threads. */
fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

/** Posts a notification to the service as Android does, then waits (the app reads the wall clock). */
fun NotificationService.post(pkg: String, title: String?, text: String?, style: Notification.Style? = null, thenMs: Long = 10) {
    val notification = Notification.Builder(app, "test")
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .apply {
            title?.let { setContentTitle(it) }
            text?.let { setContentText(it) }
            style?.let { setStyle(it) }
        }.build()
    onNotificationPosted(
        StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis())
    )
    Thread.sleep(thenMs)
}

/**
 * Robolectric gives each test a new application and database file: drop the app's database
 * singleton, and the static AndroidViewModelFactory, which keeps the first test's application.
 */
fun closeDatabase() {
    val field = MyAppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as MyAppDatabase?)?.close()
    field.set(null, null)
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}
