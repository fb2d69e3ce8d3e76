/*
 * Listens for posted notifications and records each one into the past-notification store. For
 * every StatusBarNotification it fills a fresh ClsNotifyItem with ticker, title and text read from
 * the Notification and its extras. It then stamps the package name and the current time. Finally
 * it asks ClsPastNotificationManager whether the item is excluded and whether it already exists
 * before adding it. Each field read is wrapped so a missing value becomes an empty string instead
 * of ending the capture.
 */
package com.selvato.pastnotifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

/**
 * The system calls onNotificationPosted once per notification; each call builds its own item and
 * manager and keeps no state between calls.
 */
@TargetApi(21)
public class ClsNotificationService extends NotificationListenerService {

    public ClsNotificationService() {
    }
    /**
     * Notifications得取得時に呼ばれる
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Stays empty if the package name can't be read, so the item is still stored, only without
        // a package.
        String packageName = "";
        try {
            packageName = sbn.getPackageName();
        }catch(Exception e1){}

        try {
            Notification n = sbn.getNotification();

            ClsPastNotificationManager pastNotifyMan = new ClsPastNotificationManager(getApplicationContext());
            ClsNotifyItem ni = new ClsNotifyItem();

            //デフォルトの情報を取得
            if(ni.ticker.equals("")) {
                try {
                    // A null tickerText throws here and is caught, leaving the ticker empty.
                    ni.ticker = n.tickerText.toString();
                } catch (Exception e1) {
                    ni.ticker = "";
                }
            }

            //タイトルを取得
            if(ni.title.equals("")) {
                try {
                    Bundle extras             = n.extras;
                    // Prefers the expanded title and falls back to the normal title key; if both
                    // are absent, the toString call throws and the title stays empty.
                    CharSequence c_title_big  = extras.getCharSequence("android.title.big");
                    if( c_title_big == null ){
                        c_title_big  = extras.getCharSequence( "android.title" );
                    }
                    ni.title = c_title_big.toString();

                } catch (Exception e1) {
                    ni.title = "";
                }
            }

            //テキストを取得
            if(ni.text.equals("")) {
                try {
                    Bundle extras = n.extras;
                    // Text is chosen in three tiers: big text with its summary, then inbox lines
                    // joined by newlines with the summary, then plain text with the sub-text.
                    CharSequence c_text_big     = extras.getCharSequence("android.bigText");
                    CharSequence c_sub_big      = extras.getCharSequence("android.summaryText");
                    if( c_text_big == null ){
                        // The lines are an array, one line of the inbox each.
                        CharSequence[] lines = extras.getCharSequenceArray("android.textLines");
                        c_text_big  = lines != null ? TextUtils.join("\n", lines) : null;
                        c_sub_big   = extras.getCharSequence("android.summaryText");
                    }
                    if( c_text_big == null ){
                        c_text_big  = extras.getCharSequence("android.text");
                        c_sub_big   = extras.getCharSequence("android.subText");
                    }
                    // The body and its secondary line are joined by a newline, e.g. text "3 new"
                    // and sub "work" give "3 new\nwork"; either one alone is used as is, and
                    // neither gives an empty text.
                    if (c_text_big != null && c_sub_big != null) {
                        ni.text = c_text_big.toString() + "\n" + c_sub_big.toString();
                    }else if(c_text_big != null && c_sub_big == null){
                        ni.text = c_text_big.toString();
                    }else if(c_text_big == null && c_sub_big != null){
                        ni.text = c_sub_big.toString();
                    }else{
                        ni.text = "";
                    }
                } catch (Exception e1) {
                    ni.text = "";
                }
            }

            ni.packageName = packageName;
            // The capture time, not the notification's own post time, becomes the item date.
            ni.date = System.currentTimeMillis();

            //除外処理
            boolean ignoreFound = pastNotifyMan.isIgnoredItem(ni);
            // Excluded items are dropped first; then only items the store does not already report
            // as existing are added.
            if (ignoreFound == false) {
                //重複チェック
                boolean exist = pastNotifyMan.isExistNotify(ni);
                if (exist == false) {
                //追加
                    pastNotifyMan.add(ni);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
