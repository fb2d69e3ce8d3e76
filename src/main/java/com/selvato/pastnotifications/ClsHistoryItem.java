/*
 * Groups notifications under one date value, with a count; the list starts null.
 */
package com.selvato.pastnotifications;

import java.util.ArrayList;

public class ClsHistoryItem {
    long    date = 0;
    int     notifyCount = 0;
    ArrayList<ClsNotifyItem> notifications = null;
}
