package com.selvato.pastnotifications.models.utils

import android.content.Context
import android.content.pm.PackageManager
import java.text.DateFormat
import java.util.Date

/**
 * Parses with the default-locale date format. Returns null instead of throwing when parsing fails.
 */
fun String.toDate(): Date? {
    var date: Date?
    try {
        val sdf = DateFormat.getDateInstance()
        date = sdf.parse(this)
    } catch (e: Exception) {
        e.printStackTrace()
        date = null
    }
    return date
}

fun Date.toDateFormatString(): String {
    return DateFormat.getDateInstance()
        .format(time)
}

/**
 * True when the Google Play Store app is installed and enabled.
 */
fun Context.isEnabledGooglePlay(): Boolean {
    return try {
        packageManager.getApplicationInfo(GOOGLE_PLAY_PKG, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

@JvmName("isEnabledGooglePlayOf")
fun isEnabledGooglePlay(context: Context): Boolean = context.isEnabledGooglePlay()

/**
 * True when the option app packageName is installed and signed with the same certificate as this
 * app, so that only the maker's own option unlocks it. optionKey names the option.
 */
fun isOptionInstalled(context: Context, packageName: String, optionKey: String): Boolean {
    val pm = context.packageManager
    return try {
        pm.getPackageInfo(packageName, 0)
        pm.checkSignatures(context.packageName, packageName) == PackageManager.SIGNATURE_MATCH
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

private const val GOOGLE_PLAY_PKG = "com.android.vending"
