/*
 * Builds and posts the app's notifications: one fixed, ongoing notification for a foreground
 * service, and one tap-to-open notification per NotificationItem. On Android 8.0 and later each
 * builder first makes sure its channel exists, creating it only when the system has no channel
 * with that id. Because of that check, the names, descriptions and badge settings written here
 * only take effect the first time a channel is created on a device. Both notifications open
 * MainActivity, and the per-item one also carries the item as an extra. A third method deletes the
 * CH_ID_MAIN channel.
 */
package com.selvato.pastnotifications.models.manager

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.views.MainActivity

object MyNotificationManager {
    /**
     * The system keys channels by these ids, so changing one creates a separate channel and leaves
     * the old one in the user's settings until it is deleted.
     */
    private const val CH_ID_MAIN = "ch_id_main"
    private const val CH_ID_FOREGROUND = "ch_id_foreground"
    private const val CH_ID_ITEM = "ch_id_item"

    /**
     * This is the request code of the service notification's content intent, and
     * setNotificationItem adds it as the offset to item ids.
     */
    internal const val NOTIFY_ID_FOREGROUND = 2

    /**
     * Returns the built Notification without posting it. Low channel importance, plus PRIORITY_MIN
     * for devices below 8.0 that ignore channels, keeps it quiet, and setOngoing stops the user
     * swiping it away.
     */
    fun getNotificationForForegroundService(app: Application): Notification {
        val notificationManager: NotificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CH_ID_FOREGROUND) == null) {
                val channel = NotificationChannel(
                    CH_ID_FOREGROUND,
                    app.getText(R.string.channel_notif_main),
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.setShowBadge(false)
                channel.description = app.getText(R.string.channel_notif_main_des).toString()
                notificationManager.createNotificationChannel(channel)
            }
        }
        // FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with the same request code and
        // Intent instead of adding another. FLAG_IMMUTABLE stops the receiving side altering it
        // and is required when targeting Android 12.
        val contentIntent = PendingIntent.getActivity(
            app,
            NOTIFY_ID_FOREGROUND,
            Intent(app, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationBuilder = NotificationCompat.Builder(app, CH_ID_FOREGROUND)
            .setTicker(app.getString(R.string.app_name))
            .setContentTitle(app.getString(R.string.notify_title))
            .setContentText(app.getString(R.string.notify))
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.ic_notify)
            .setOngoing(true)
            .setShowWhen(true)
            .setColor(
                ResourcesCompat.getColor(
                    app.resources,
                    R.color.colorNotification,
                    app.theme
                )
            )
            .setPriority(NotificationCompat.PRIORITY_MIN)
        // Before Android 6.0 the launcher bitmap is set as the large icon; from 6.0 on no large
        // icon is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    app.resources,
                    R.drawable.ic_launcher
                )
            )
        }

        return notificationBuilder.build()
    }

    /**
     * Does nothing below Android 8.0 or when the channel is absent, so calling it repeatedly is
     * harmless.
     */
    fun removeMainNotificationChannel(app: Application) {
        val notificationManager: NotificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CH_ID_MAIN) != null) {
                notificationManager.deleteNotificationChannel(CH_ID_MAIN)
            }
        }
    }

    /**
     * Posts the notification immediately rather than returning it. Tapping it opens MainActivity
     * with the item under INTENT_KEY_SHOW_DETAIL_ITEM, and setAutoCancel dismisses it.
     */
    fun setNotificationItem(app: Application, item: NotificationItem) {
        // create NotificationChannel if needed
        val notificationManager: NotificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(CH_ID_ITEM) == null) {
                val channel = NotificationChannel(
                    CH_ID_ITEM,
                    app.getText(R.string.channel_notif_item),
                    NotificationManager.IMPORTANCE_LOW
                )
                // Unlike the foreground channel, item notifications may show a launcher badge.
                channel.setShowBadge(true)
                channel.description = app.getText(R.string.channel_notif_item_des).toString()
                notificationManager.createNotificationChannel(channel)
            }
        }

        // Folds the Long id into the Int range notify() accepts, e.g. id 2147483648 becomes 1, and
        // moves it past NOTIFY_ID_FOREGROUND, so that no item takes the service's notification or
        // its tap intent. Ids that differ by Int.MAX_VALUE share one slot, so the later item
        // replaces the earlier notification.
        val notifyId = (item.id % Int.MAX_VALUE).toInt() + NOTIFY_ID_FOREGROUND

        // Using notifyId as the request code gives each item its own PendingIntent. With one
        // shared code, FLAG_UPDATE_CURRENT would overwrite the extra, and every notification would
        // open the last item.
        val contentIntent = PendingIntent.getActivity(
            app,
            notifyId,
            Intent(app, MainActivity::class.java)
                .putExtra(MainActivity.INTENT_KEY_SHOW_DETAIL_ITEM, item),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationBuilder = NotificationCompat.Builder(app, CH_ID_ITEM)
            .setTicker(app.getString(R.string.app_name))
            .setContentTitle(item.title)
            .setContentText(item.text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(item.text))
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.ic_notify_sim)
            .setAutoCancel(true)
            .setColor(
                ResourcesCompat.getColor(
                    app.resources,
                    R.color.colorNotification,
                    app.theme
                )
            )
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    app.resources,
                    R.drawable.ic_launcher
                )
            )
        }

        val notication = notificationBuilder.build()
        // Posting with an id that is already showing replaces that notification in place.
        notificationManager.notify(notifyId, notication)
    }
}
