/*
 * Holds app-wide constants and two helpers: one asks `isOptionInstalled` whether the ad-free
 * option is present, the other checks and requests storage write permission at runtime.
 */
package com.selvato.pastnotifications.models

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import com.selvato.pastnotifications.models.utils.isOptionInstalled

object Common {
    const val APP_PKG = "com.selvato.pastnotifications"
    const val MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    const val URL_STORE = "market://details?id=com.selvato.pastnotifications"
    const val URL_OPT_STORE = "market://details?id=com.selvato.pastnotifications.adfree"

    private const val OPT_PKG_ADFREE = "com.selvato.pastnotifications.adfree"
    fun isEnabledAdfree(context: Context) = isOptionInstalled(context, OPT_PKG_ADFREE, OPT_KEY_ADFREE)

    private const val OPT_KEY_ADFREE = "KeyAdFreeOption"

    private const val PERMISSION_REQUEST_CODE = 1
    /**
     * From Android M up, the check reads the grant state and then always requests the permission,
     * so the result is the state before the request. Any answer arrives later through the
     * activity's permission result callback with request code 1. Older versions return true.
     */
    fun checkWriteExternalStoragePermission(activity: Activity) : Boolean {
        var permitted = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasWriteStoragePermission = PermissionChecker.checkSelfPermission(activity.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permitted = false
            }
        }
        return permitted
    }

}
