package com.selvato.pastnotifications.models.repository

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.AppInfoItem

/**
 * Store and support methods for AppInfoItem
 */
class AppInfoRepository(private val application: Application) {

    /**
     * Generate list of apps that have a main activity
     * @return List<AppInfoItem> ... app information list
     */
    fun getAppInfoList(): List<AppInfoItem> {
        val appList = ArrayList<AppInfoItem>()
        val pm = application.packageManager

        // ACTION_MAIN with no category matches every activity declaring MAIN, so one package can
        // appear several times.
        val homeIntent = Intent(Intent.ACTION_MAIN, null)
        val flags = 0
        val packageList = pm.queryIntentActivities(homeIntent, flags)
        for (resolveInfo in packageList) {
            var isHit = false
            // Linear scan keeps only the first entry per package, in query order.
            for (app in appList) {
                if (app.packageName == resolveInfo.activityInfo.packageName) {
                    isHit = true
                    break
                }
            }
            if (!isHit) {
                appList.add(AppInfoItem(packageName = resolveInfo.activityInfo.packageName))
            }
        }
        return appList
    }

    /**
     * Generate third-party app list
     * @return List<AppInfoItem> ... app information list
     */
    fun getThirdPartyAppInfoList(): List<AppInfoItem> {
        val appList = mutableListOf<AppInfoItem>()
        val pm = application.packageManager
        val packageList = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        for (applicationInfo in packageList) {
            val mask = ApplicationInfo.FLAG_SYSTEM
            // `and` binds tighter than `==`, and FLAG_SYSTEM is bit 0, so comparing with 1 equals
            // a nonzero test only for this mask.
            if (applicationInfo.flags and mask == 1)
                continue
            appList.add(AppInfoItem(applicationInfo.packageName))
        }
        return appList
    }

    /**
     * Get the icon of the app
     * @param packageName .. app's package name
     * @return Drawable ... app's icon
     */
    fun getAppIcon(packageName: String): Drawable? {
        return try {
            application.packageManager.getApplicationIcon(packageName)
        } catch (e: Exception) {
            e.printStackTrace()
            val context = application.applicationContext
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.ic_baseline_block_24,
                context.theme
            )
                ?.apply {
                    setTint(
                        ResourcesCompat.getColor(context.resources, R.color.colorPrimary, context.theme)
                    )
                }
        }
    }

    /**
     * Get an app name corresponding to the package name
     * @param packageName .. package name
     * @return String ... the app's name
     */
    fun getAppName(packageName: String): String {
        // Stays the package name itself if the lookup throws, so the result is never empty for an
        // uninstalled package.
        var appName = packageName
        try {
            val pm = application.packageManager
            val applicationInfo = pm.getApplicationInfo(packageName, 0)
            appName = pm.getApplicationLabel(applicationInfo).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appName
    }
}
