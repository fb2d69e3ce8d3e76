/*
 * Reacts to any broadcast it receives by reading the show-in-status-bar setting and, only when
 * that setting is on, calling ClsMyNotifyManager.setNotification().
 */
package com.selvato.pastnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ClsBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ClsSettingManager sm = new ClsSettingManager(context);

        boolean blnShowInStatusBar = sm.getShowInStatusBar();
        if (blnShowInStatusBar) {
            ClsMyNotifyManager nm = new ClsMyNotifyManager(context);
            nm.setNotification();
        }
    }
}
