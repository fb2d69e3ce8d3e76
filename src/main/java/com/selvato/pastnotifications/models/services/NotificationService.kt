/*
 * Listens for posted notifications and turns each into a NotificationItem. The item is stored
 * unless it is empty, comes from an ignored app or counts as a duplicate, and then storage is
 * compacted to the recording limit. When the listener disconnects, the service schedules a
 * repeating alarm that starts itself with ACTION_REBIND. Each such start runs onStartCommand,
 * which disables and then re-enables the component so the system binds the listener again. onBind
 * then makes the service foreground and cancels the alarm. Text comes from the notification extras
 * first and, only when all of them are missing, from the content view's actions by reflection.
 */
package com.selvato.pastnotifications.models.services

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.manager.MyNotificationManager
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository

import java.util.Calendar

import kotlinx.coroutines.runBlocking

class NotificationService : NotificationListenerService() {
    companion object {
        const val ACTION_REBIND = "ACTION__REBIND"
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        // A null sbn is skipped. Any exception while building or recording the item is printed,
        // and only that notification is dropped.
        sbn?.let {
            try {
                val item = getNotificationItemFromSbn(sbn)
                // runBlocking holds the callback thread until the suspend recording, including the
                // insert and compaction, has finished.
                runBlocking {
                    recordNotification(item)
                }
            } catch(e: Exception) { e.printStackTrace() }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Binding means the listener is connected again. So the service goes foreground and
        // cancels the ACTION_REBIND alarm set in onListenerDisconnected before the base binder is
        // returned.
        setForegroundService()
        cancelMonitoringNotificationsServiceTimer()

        return super.onBind(intent)
    }

    /**
     * While the listener is disconnected, the alarm sends ACTION_REBIND every minute until onBind
     * cancels it.
     */
    override fun onListenerDisconnected() {
        setMonitoringNotificationServiceTimer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent's action is not checked, so every start command toggles the component,
        // whether it is ACTION_REBIND from the alarm or any other. START_STICKY asks the system to
        // recreate the service if its process is killed.
        toggleNotificationListenerService()

        return START_STICKY
    }

    private fun setForegroundService() {
        // From API 34 (UPSIDE_DOWN_CAKE), startForeground takes a foreground service type, here
        // SPECIAL_USE. Older versions use the two-argument form.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                MyNotificationManager.NOTIFY_ID_FOREGROUND,
                MyNotificationManager.
                getNotificationForForegroundService(application))
        } else {
            startForeground(
                MyNotificationManager.NOTIFY_ID_FOREGROUND,
                MyNotificationManager.getNotificationForForegroundService(application),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        }
    }

    private fun toggleNotificationListenerService() {
        val pm: PackageManager = packageManager
        // Disable first, then enable. In this order the component ends enabled, and the system
        // sees its state change and binds the listener again. DONT_KILL_APP keeps the running
        // process alive during the switch.
        pm.setComponentEnabledSetting(
            ComponentName(
                applicationContext,
                NotificationService::class.java
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            ComponentName(
                applicationContext,
                NotificationService::class.java
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }
    private fun tryReconnectService() {
        toggleNotificationListenerService()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestRebind(
                ComponentName(applicationContext, NotificationService::class.java)
            )
        }
    }
    /* Repeating alarm that sends ACTION_REBIND to this service every minute */
    private fun setMonitoringNotificationServiceTimer() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Calendar is lenient, so a minute of 59 plus 1 rolls over: 10:59:30 becomes 11:00:30, one
        // minute from now.
        calendar[Calendar.MINUTE] = calendar[Calendar.MINUTE] + 1
        val intent = Intent(this, NotificationService::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = ACTION_REBIND
        }
        // Both this method and cancelMonitoringNotificationsServiceTimer use request code 0 and
        // the same component and action. That makes their PendingIntents match, which is what lets
        // the cancel find this alarm.
        val pendingIntent = PendingIntent.getService(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP uses wall-clock time and may wake the device. The first trigger is one minute
        // ahead, and 1000 * 60L makes a 60000 ms repeat interval.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            1000 * 60L,
            pendingIntent

        )
    }
    private fun cancelMonitoringNotificationsServiceTimer() {
        val intent = Intent(this, NotificationService::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = ACTION_REBIND
        }
        val pending = PendingIntent.getService(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val am = getSystemService(ALARM_SERVICE) as AlarmManager
        // This removes the alarm registered with the matching PendingIntent. If no alarm is set,
        // it has no effect.
        am.cancel(pending)
    }

    /**
     * Each field is read in its own try block, so a failure leaves only that field as "" instead
     * of losing the item. date is the time of receipt.
     */
    private fun getNotificationItemFromSbn(sbn: StatusBarNotification): NotificationItem {
        val notification = sbn.notification
        // package name
        var packageNameStr = ""
        try {
            packageNameStr = sbn.packageName
        } catch(_: Exception) {}
        // title
        var titleStr = ""
        try {
            val extras = notification.extras
            // The expanded title wins over the normal title. If neither is present, titleStr stays
            // empty.
            titleStr = extras.getCharSequence(Notification.EXTRA_TITLE_BIG)?.toString()
                ?: extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
                ?: ""
        } catch(_: Exception) {}
        // text
        var textStr = ""
        try {
            val extras = notification.extras
            // Three sources are tried in order: big text with summary text, then inbox lines
            // joined by newlines with summary text, then plain text with sub text. For example,
            // with no big text, lines ["a", "b"] and summary "s", the result is "a\nb\ns".
            var textSeq = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
            var summarySeq = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)
            if(textSeq == null) {
                textSeq = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.joinToString("\n")
                summarySeq = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)
            }
            if(textSeq == null) {
                textSeq = extras.getCharSequence(Notification.EXTRA_TEXT)
                // In this last fallback, the summary is replaced by the sub text, even when the
                // sub text is null and a summary text existed.
                summarySeq = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)
            }
            if(textSeq != null && summarySeq != null) {
                textStr = "${textSeq}\n${summarySeq}"
            } else if(textSeq != null && summarySeq == null) {
                textStr = textSeq.toString()
            } else if(textSeq == null && summarySeq != null) {
                textStr = summarySeq.toString()
            } else {
                // Last try to get all text
                textStr = getAllTextFromNotification(notification)
            }
        } catch(_: Exception) {}

        return NotificationItem(
            packageName = packageNameStr,
            date = System.currentTimeMillis(),
            title = titleStr,
            text = textStr
        )
    }

    /**
     * Scans the declared fields of the content RemoteViews by reflection for mActions. From each
     * action it reads the fields methodName and value, and joins the values of setText actions
     * with newlines: setText "Hi" then setText "There" give "Hi\nThere". A null contentView or any
     * reflection failure is caught and printed. The method then returns whatever was collected so
     * far, which is empty if nothing was found.
     */
    private fun getAllTextFromNotification(notification: Notification): String {
        var allText = ""
        val rv = notification.contentView
        try {
            val fields = rv!!::class.java.declaredFields
            for (i in fields.indices) {
                val field = fields[i]
                if (field.name == "mActions") {
                    field.isAccessible = true
                    val actions = field[rv] as ArrayList<*>
                    for (action in actions) {
                        val actionFields = action!!::class.java.declaredFields
                        var methodName: String? = null
                        var value: String? = null
                        for (f in actionFields) {
                            f.isAccessible = true

                            if(f.name == "methodName") {
                                val v = f.get(action)
                                methodName = v?.toString() ?: ""
                            } else if(f.name == "value") {
                                val v = f.get(action)
                                value = v?.toString() ?: ""
                            }
                        }
                        if(methodName == "setText") {
                            allText = if(allText.isEmpty()) {
                                value.toString()
                            } else {
                                allText + "\n" + value.toString()
                            }
                        }
                    }
                }
            }
        } catch(e: Exception) { e.printStackTrace() }
        return allText
    }

    private suspend fun recordNotification(item: NotificationItem) {
        try {
            // The repositories are built anew for each notification, so a settings change applies
            // to the next notification recorded.
            val settingsRepository = SettingsRepository(application)
            val notificationsRepository = NotificationsRepository(application)
            val ignoreAppRepository = IgnoreAppRepository(application)

            // Items with neither title nor text are not stored. This also covers an extraction
            // that failed and left both fields empty.
            if(item.title == "" && item.text == "") return
            if(ignoreAppRepository.isIgnoredNotification(item)) return
            // With ignoreSameItem on, only a match with the last stored notification counts as a
            // duplicate. Otherwise existSameNotificationWithinNmsec decides.
            val isSimilar = if(settingsRepository.ignoreSameItem) {
                notificationsRepository.sameAsLastNotification(item)
            } else {
                notificationsRepository.existSameNotificationWithinNmsec(item)
            }
            if(isSimilar) { return }
            // Compaction runs only after an insert and receives recordingLimit, which is 1000
            // unless changed in settings.
            notificationsRepository.insertNotification(item)

            // Compaction
            notificationsRepository.compaction(settingsRepository.recordingLimit)

        } catch(e: Exception) { e.printStackTrace() }
    }
}
