/*
 * Shows one stored notification in a dialog with its app icon, app name, formatted date, title and
 * selectable text. The constructor builds the AlertDialog and resolves a launch intent for the
 * item's package, and show() must follow it. show() enables the launch button only when that
 * intent exists. The neutral button re-posts the item through ClsMyNotifyManager. Dismissing nulls
 * both fields, so each instance is shown once.
 */
package com.selvato.pastnotifications;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;

public class ClsNotifyDetailDlg {
    /**
     * Built in the constructor and set to null on dismiss.
     */
    private AlertDialog mDlg = null;
    /**
     * Null when the package has no launchable activity, for example after an uninstall, and then
     * the launch button is disabled in show().
     */
    private Intent mLaunchAppIntent = null;

    public ClsNotifyDetailDlg(final Activity activity, final ClsNotifyItem ni) {

        LayoutInflater factory = (LayoutInflater)activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.notification_detail_dialog, null);

        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon_detail);
        TextView txtAppName = (TextView)view.findViewById(R.id.txtAppName_detail);
        TextView txtDate = (TextView)view.findViewById(R.id.txtDate_detail);
        TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle_detail);
        TextView txtText = (TextView)view.findViewById(R.id.txtText_detail);
        if(Build.VERSION.SDK_INT >= 11) {
            txtText.setTextIsSelectable(true);
        }

        ClsPackageInfoGetter pkgInfoGtr = new ClsPackageInfoGetter(activity.getApplicationContext());
        DateFormat dtf = DateFormat.getDateTimeInstance();
        // Formatted once in the locale's default date-time style from the item's millisecond
        // timestamp.
        final String date = dtf.format(ni.date);

        // Comes from the static cache in ClsPackageInfoGetter, which supplies a block icon for
        // packages no longer installed.
        Drawable drwIcon = pkgInfoGtr.getIcon(ni.packageName);
        imgIcon.setImageDrawable(drwIcon);
        txtAppName.setText(ni.appName);
        txtDate.setText(date);
        txtTitle.setText(ni.getDispTitle());
        txtText.setText(ni.getDispText());

        PackageManager pm = activity.getApplicationContext().getPackageManager();
        mLaunchAppIntent = pm.getLaunchIntentForPackage(ni.packageName);

        mDlg = new AlertDialog.Builder(activity)
                .setTitle(R.string.title_notification_detail)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(view)

                .setPositiveButton(R.string.launch_app, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Matches the disabled-button state and also covers a click after the
                        // intent has been cleared.
                        if (mLaunchAppIntent != null) {
                            activity.startActivity(mLaunchAppIntent);
                        }
                    }
                })
                .setNegativeButton(R.string.close, null)
                .setNeutralButton(R.string.simulate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dia, int which) {

                        //notify simulation
                        ClsMyNotifyManager notifyMan = new ClsMyNotifyManager(activity.getApplicationContext());
                        notifyMan.setNotificationItem(ni);
                    }
                })

                .create();

        mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
            public void onDismiss( final DialogInterface dialog ) {
                // Dropping the references on dismiss lets the dialog and the intent be collected.
                mLaunchAppIntent = null;
                mDlg = null;
            }
        });


    }
    public void show(){
        mDlg.show();

        // The dialog's buttons exist once it is shown, so the enabled state is set here rather
        // than in the constructor.
        Button btnLaunchApp = mDlg.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        btnLaunchApp.setEnabled(mLaunchAppIntent != null);
    }

}
