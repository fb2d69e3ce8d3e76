/*
 * Builds and posts two kinds of status-bar notifications through the system NotificationManager.
 * The first is an ongoing entry under the fixed id 1 that opens MainActivity. The second is a copy
 * of a stored item whose tap opens MainActivity with that item attached. cancelNotification
 * removes the ongoing entry by the same fixed id, so posting and cancelling must agree on
 * NOTIFY_ID_MAIN. Both builders pick icons by API level and use the app's notification color; only
 * the ongoing entry reads ClsSettingManager to decide its priority.
 */
package com.selvato.pastnotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.selvato.pastnotifications.views.MainActivity;

public class ClsMyNotifyManager {
    /**
     * Shared by setNotification, cancelNotification and the ongoing entry's PendingIntent request
     * code; posting again under it replaces the earlier ongoing notification rather than adding a
     * second one.
     */
    private static final int NOTIFY_ID_MAIN = 1;

    Context mContext = null;

    public ClsMyNotifyManager(Context context){
        mContext = context;
    }

    /**
     * 通知バーに通知を表示します
     */
    public void setNotification(){
        Intent intent = new Intent(mContext, MainActivity.class);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent already held for this request code and
        // refreshes its intent instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,
                NOTIFY_ID_MAIN,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // Both icons start as the launcher image; from API 11 the small icon switches to the
        // dedicated notification glyph.
        int smallIcon = R.drawable.ic_launcher,
                largeIcon = R.drawable.ic_launcher;

        if(Build.VERSION.SDK_INT >= 11) {
            smallIcon = R.drawable.ic_notify;
            largeIcon = R.drawable.ic_launcher;
        }
        // The stored hide-icon option drops the priority from LOW to MIN, the level Android uses
        // to keep an entry out of the status bar.
        ClsSettingManager sm = new ClsSettingManager(mContext);
        //オプション設定
        int priority = NotificationCompat.PRIORITY_LOW;
        if(sm.getHideStatusBarIcon()){
            priority = NotificationCompat.PRIORITY_MIN;
        }

        // setOngoing(true) keeps the user from swiping this entry away, so it stays until
        // cancelNotification runs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setTicker(mContext.getString(R.string.app_name))
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(mContext.getString(R.string.notify))
                .setContentIntent(pendingIntent)
                .setSmallIcon(smallIcon)
                .setOngoing(true)
                .setColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorNotification, mContext.getTheme()))
                .setPriority(priority);
        // The large-icon bitmap is decoded and attached only below API 23.
        if(Build.VERSION.SDK_INT < 23) {
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), largeIcon));
        }
        Notification notify = builder.build();

        NotificationManager nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //Notificationの発動
        nm.notify(NOTIFY_ID_MAIN, notify);
    }

    /**
     * 通知バーからの通知を削除します
     */
    public void cancelNotification(){
        NotificationManager nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFY_ID_MAIN);
    }

    /**
     * 取得済み通知を通知バーに通知
     */
    public void setNotificationItem(ClsNotifyItem ni){
        // Turns the item's long id into an int that serves as both the notification id and the
        // PendingIntent request code, e.g. id 2147483650 gives 3, while smaller ids pass
        // unchanged; distinct request codes keep each item's intent extra separate.
        int uniqueId = (int) (ni.id % Integer.MAX_VALUE);

        Intent intent = new Intent(mContext, MainActivity.class);
        // The whole item travels as a Serializable extra, so MainActivity can open its detail from
        // the tap.
        intent.putExtra(MainActivity.INTENT_KEY_SHOW_DETAIL_ITEM, ni);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext,
                uniqueId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        int smallIcon = R.drawable.ic_launcher,
                largeIcon = R.drawable.ic_launcher;

        if(Build.VERSION.SDK_INT >= 11) {
            smallIcon = R.drawable.ic_notify_sim;
            largeIcon = R.drawable.ic_launcher;
        }

        // Title and text use the item's display fallbacks, and BigTextStyle lets the full text
        // expand; setAutoCancel removes this entry once tapped, unlike the ongoing one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setTicker(mContext.getString(R.string.app_name))
                .setContentTitle(ni.getDispTitle())
                .setContentText(ni.getDispText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(ni.getDispText()))
                .setContentIntent(pendingIntent)
                .setSmallIcon(smallIcon)
                .setAutoCancel(true)
                .setColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorNotification, mContext.getTheme()));
        if(Build.VERSION.SDK_INT < 23) {
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), largeIcon));
        }
        Notification notify = builder.build();

        NotificationManager nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //Notificationの発動
        nm.notify(uniqueId, notify);
    }
}
