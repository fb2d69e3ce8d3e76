/*
 * Wraps the app's default SharedPreferences so callers read settings through typed getters, each
 * returning a fixed default when its key is absent. The theme getter turns a stored theme name
 * into a style resource id, and the other getters return the stored value as is.
 */
package com.selvato.pastnotifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ClsSettingManager {
    /**
     * Set by the constructor from the given Context's default preferences, and every getter reads
     * from it.
     */
    private SharedPreferences mPref = null;

    // コンストラクタ
    public ClsSettingManager(Context pContext) {
        // インスタンスの取得
        mPref = PreferenceManager.getDefaultSharedPreferences(pContext);
    }

    // 最後に選択したタブのインデックス
    public int getLastTabIndex() { return mPref.getInt("key_last_tab_index", 0); }

    // テーマを取得
    public int getThemeSettings() {
        int retResId;
        String wrkTheme = mPref.getString("key_theme", "dark");
        // Any unlisted name falls back to the dark style, so a stored "blue" yields AppTheme_Dark,
        // the same as the default "dark".
        switch (wrkTheme) {
            case "white" :
                retResId = R.style.AppTheme_White;
                break;
            case "light" :
                retResId = R.style.AppTheme_Light;
                break;
            case "dark" :
                retResId = R.style.AppTheme_Dark;
                break;
            case "black" :
                retResId = R.style.AppTheme_Black;
                break;
            default:
                retResId = R.style.AppTheme_Dark;
                break;
        }
        return retResId;
    }

    // ステータスバーに表示するか？
    public boolean getShowInStatusBar() { return mPref.getBoolean("key_show_in_status_bar", true); }

    // ステータスバーのアイコンを隠すか？
    public boolean getHideStatusBarIcon() { return mPref.getBoolean("key_hide_status_bar_icon", false); }

    // 通知データの収集上限数
    public int getRecordingLimit() { return mPref.getInt("key_recording_limit", 1000); }
}
