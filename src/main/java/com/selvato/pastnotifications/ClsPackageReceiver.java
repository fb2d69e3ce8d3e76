/*
 * Re-posts the ongoing status-bar notification when a package broadcast names this app and the
 * show-in-status-bar setting is on.
 */
package com.selvato.pastnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ClsPackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String uri = intent.getData().toString();
        // The data URI reads package:<name>, so only events about this app pass.
        if(uri.equals("package:"+context.getPackageName())) {
            ClsSettingManager sm = new ClsSettingManager(context);
            if(sm.getShowInStatusBar()){
                ClsMyNotifyManager nm = new ClsMyNotifyManager(context);
                nm.setNotification();
            }
        }
    }
}
