/*
 * Checks whether a newer release exists by fetching a version string over HTTP and comparing it
 * with the installed version and with a version saved in the default SharedPreferences, then
 * offers a dialog that opens a market URL. The saved version under KEY_VERSION_FOR_UPD marks the
 * highest version the user has already installed, accepted or chosen to skip. checkUpdate must run
 * before showUpdDlg, because it fills mNewVersion, which the dialog reads. Each version is a
 * dotted "major.minor.revision" string packed into one long for comparison.
 */
package com.selvato.updatechecker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {
    private final static int     HTTP_STATUS_OK = 200;
    private final static String  KEY_VERSION_FOR_UPD = "key_versionforupd";
    private final static int TIME_OUT_MSEC = 5000;

    /**
     * Packing weights, so 2.5.13 becomes 2*1000000 + 5*1000 + 13 = 2005013 and versions compare as
     * plain numbers.
     */
    private final static long ZOOM_MAJOR = 1000l * 1000l;
    private final static long ZOOM_MINOR = 1000l;
    private final static long ZOOM_REVISON = 1l;

    private String mUrl = "";
    private String mMarketUrl = "";
    private String mNewVersion = "";

    public UpdateChecker(String strUrl, String marketUrl) {
        this.mUrl = strUrl;
        this.mMarketUrl = marketUrl;
    }

    /**
     * Returns true only when the server version is above both the installed version and the saved
     * one. Any failure returns false and clears mNewVersion, including network errors, fewer than
     * three dotted parts, or a non-numeric part.
     */
    public boolean checkUpdate(final Context context) {
        boolean ret = false;
        try {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(context);

            //バージョンの数値を取得
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With nothing saved yet, the installed version is the baseline, so the first check
            // compares the server against the installed app.
            String checkVersion = pref.getString(KEY_VERSION_FOR_UPD, packageInfo.versionName);
            
            //バージョン番号のチェック
            String packSplitVersion[] = packageInfo.versionName.split("\\.");
            long packJudgeVer = Long.parseLong(packSplitVersion[0]) * ZOOM_MAJOR + Long.parseLong(packSplitVersion[1]) * ZOOM_MINOR + Long.parseLong(packSplitVersion[2]) * ZOOM_REVISON;
            
            String checkSplitVersion[] = checkVersion.split("\\.");
            long checkJudgeVer = Long.parseLong(checkSplitVersion[0]) * ZOOM_MAJOR + Long.parseLong(checkSplitVersion[1]) * ZOOM_MINOR + Long.parseLong(checkSplitVersion[2]) * ZOOM_REVISON;
            
            
            // After the app itself is upgraded, the saved baseline is raised to match. For
            // example, saved 1.2.0 and installed 1.3.0 make 1.3.0 the new baseline, so only
            // versions above 1.3.0 count.
            if(packJudgeVer > checkJudgeVer) {
            	//ARPが設定保存しているバージョンより新しければ、設定を保存しているバージョンをARPと一致させる
            	Editor edit = pref.edit();
            	edit.putString(KEY_VERSION_FOR_UPD, packageInfo.versionName);
            	edit.commit();
            	checkJudgeVer = packJudgeVer;
            }

            //サーバーに問い合わせに行く
            String tmpVersion = getSourcebyUrl(mUrl);

            // An empty string means the request failed, the status was not 200, or the body was
            // empty.
            if(tmpVersion.equals("")) {
            	mNewVersion = "";
            	ret = false;
            } else {
            	String newSplitVersion[] = tmpVersion.split("\\.");
                long newJudgeVer = Long.parseLong(newSplitVersion[0]) * ZOOM_MAJOR + Long.parseLong(newSplitVersion[1]) * ZOOM_MINOR + Long.parseLong(newSplitVersion[2]) * ZOOM_REVISON;
            	
                // A server version equal to the baseline is not reported.
                if(newJudgeVer > checkJudgeVer) {
                	mNewVersion = tmpVersion;
                	ret = true;
                } else {
                	mNewVersion = "";
                	ret = false;
                }
            }
        } catch (Exception e) {
        	mNewVersion = "";
        	ret = false;
        }
        return ret;
    }

	/**
	 * Returns the response body, or an empty string on any failure. The connection is closed on
	 * both paths.
	 */
	private String getSourcebyUrl(final String url) {
		String ret = "";
		HttpURLConnection uc = null;
		try {
			URL urlObj = new URL(url);

			uc = (HttpURLConnection) urlObj.openConnection();
			uc.setConnectTimeout(TIME_OUT_MSEC);            // when connection is timeout
			uc.setReadTimeout(TIME_OUT_MSEC);               // when reading response it timeouts
			uc.setRequestProperty("Accept-Charset", "UTF-8");
			uc.setRequestMethod("GET");
			uc.setDoOutput(false);		// a request body would turn the GET into a POST

			/* check the status code */
			final int statusCode = uc.getResponseCode();
			if (statusCode == HTTP_STATUS_OK) {
				ret = inputStreamToString(uc.getInputStream());
			} else {
				ret = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(uc != null) uc.disconnect();
		return ret;
	}

	/**
	 * Lines are joined with no separator, so a body such as "1.2.3" followed by a newline still
	 * parses as "1.2.3". A null stream yields an empty string.
	 */
	private String inputStreamToString(final InputStream is) throws Exception {
		final StringBuilder outputBuilder = new StringBuilder();
		if(is != null) {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while(null != (line = reader.readLine())) {
				outputBuilder.append(line);
			}
		}
		return outputBuilder.toString();
	}
	
	public String getNewVersion() {
		return mNewVersion;
	}

	/**
	 * Shows whatever version the last checkUpdate stored. Each button writes that version as the
	 * new baseline so later checks stay quiet until a higher one appears.
	 */
	public void showUpdDlg(final Activity activity) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());
		final Editor edit = pref.edit();

		try {
			final LayoutInflater factory = LayoutInflater.from(activity.getApplicationContext());

			final View layout = factory.inflate(R.layout.dialog_check_update, null);
			final TextView txtNewVersion = (TextView) layout.findViewById(R.id.txtNewVersion);
			final CheckBox cbDoNotAsk = (CheckBox) layout.findViewById(R.id.cbDoNotAsk);
			final String strNewVersion = getNewVersion();

			txtNewVersion.setText(activity.getApplicationContext().getString(R.string.chk_upd_new_version) + strNewVersion);
			cbDoNotAsk.setChecked(false);

			new AlertDialog.Builder(activity)
					.setTitle(R.string.chk_upd_update)
					.setView(layout)
					.setPositiveButton(R.string.chk_upd_update, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int whichButton) {
							final Uri uri = Uri.parse(mMarketUrl);
							final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
							// Saving the offered version means checkUpdate stops reporting it,
							// even if the user never finishes installing it.
							edit.putString(KEY_VERSION_FOR_UPD, strNewVersion);
							edit.commit();
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int whichButton) {
							// Without the checkbox ticked, nothing is saved, so the same version
							// is offered again on the next check.
							if (cbDoNotAsk.isChecked()) {
								edit.putString(KEY_VERSION_FOR_UPD, strNewVersion);
								edit.commit();
							}
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						// Closing the dialog with back or by tapping outside follows the same rule
						// as the cancel button.
						public void onCancel(DialogInterface dialog) {
							if(cbDoNotAsk.isChecked()) {
								edit.putString(KEY_VERSION_FOR_UPD, strNewVersion);
								edit.commit();
							}
						}
					})
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
