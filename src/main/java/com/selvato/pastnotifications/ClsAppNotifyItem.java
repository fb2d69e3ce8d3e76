/*
 * One app's row: package, display name, notification count, and a notification list left null
 * until loaded.
 */
package com.selvato.pastnotifications;

import java.util.ArrayList;

public class ClsAppNotifyItem {
    long    id = 0;
    String  packageName = "";
    String  appName = "";
    int     notifyCount = 0;
    ArrayList<ClsNotifyItem>   notifications = null;
}
