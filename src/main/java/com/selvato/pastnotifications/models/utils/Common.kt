/*
 * Holds app-wide helpers: package and store constants, the ad-free check, dialogs, settings
 * shortcuts, parsing a date out of the search filter, and placing native ads in the notification
 * list. Ads reach the list in two steps. insertDummyAdItem puts placeholder NotificationItems
 * carrying DUMMY_ITEM_ID into the list. replaceDummyAdItem later swaps each placeholder, or each
 * earlier "loading" marker, for a NativeAd, or for "loading" while no ads are loaded.
 */
package com.selvato.pastnotifications.models.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS
import androidx.appcompat.app.AlertDialog
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.google.android.gms.ads.nativead.NativeAd
import java.util.Calendar

object Common {

    const val APP_PKG: String = "com.selvato.pastnotifications"

    private const val OPT_KEY_ADFREE = "KeyAdFreeOption"
    const val OPT_PKG_ADFREE = "com.selvato.pastnotifications.adfree"

    const val URL_STORE = "market://details?id=$APP_PKG"
    const val URL_OPT_STORE = "market://details?id=$OPT_PKG_ADFREE"

    const val NATIVE_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001"
    const val SMART_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000002"
    /**
     * Sets the gap between placeholders: insertDummyAdItem steps NATIVE_AD_COUNT * 2 = 10
     * positions.
     */
    const val NATIVE_AD_COUNT = 5

    /**
     * True only when the ad-free package is installed and signed with the same certificate as this
     * app.
     */
    fun isEnabledAdFree(context: Context): Boolean {
        return isOptionInstalled(
            context,
            OPT_PKG_ADFREE,
            OPT_KEY_ADFREE
        )
    }
    /**
     * Show a simple Dialog with positive button "OK"
     *
     * @param activity the Activity launching the Dialog
     * @param msg message string
     * @param onPositiveButtonClickHandler the lambda function executed on clicking the positive OK button
     */
    fun showMessageDlg(
        activity: Activity,
        msg: String,
        onPositiveButtonClickHandler: (() -> Unit)? = null
    ) {
        AlertDialog.Builder(activity)
            .setMessage(msg)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                onPositiveButtonClickHandler?.invoke()
            }
            .show()
    }

    /**
     * Get a calendar from a filter string aiming to find a #<date>#
     * @return Calendar calendar if on success, null otherwise
     */
    fun getCalendarFromFilterText(filterText: String): Calendar? {
        var calendar: Calendar? = null
        val query = filterText.trim()
        // Only text wrapped in # is treated as a date; every # is stripped, and toDate parses the
        // rest with the default-locale date format, giving null when parsing fails.
        if (query.startsWith("#") && query.endsWith("#")) {
            val date = query.replace("#", "").toDate()
            date?.let {
                calendar = Calendar.getInstance().also { cal -> cal.time = it }
            }
        }
        return calendar
    }

    fun showAppInfo(context: Context, packageName: String) {
        context.startActivity(
            Intent(
                ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:$packageName")
            )
        )
    }

    fun navigateToNotificationAccessSettings(context: Context) {
        val intent = Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS)
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity Context.
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
    }

    fun insertDummyAdItem(list: MutableList<NotificationItem>) {
        val adItem = NotificationItem(NotificationsRepository.DUMMY_ITEM_ID)
        // Clearing old placeholders first keeps repeated calls from stacking them.
        list.removeAll { it.id == NotificationsRepository.DUMMY_ITEM_ID }
        // With 25 items, placeholders land at 2, 12 and 22, and the loop stops at 32 because the
        // size is now 28; each insert shifts later items, so nine items sit between ads. Lists of
        // two or fewer items get none.
        var i = 2
        while (i < list.size) {
            list.add(i, adItem)
            i += NATIVE_AD_COUNT * 2
        }
    }

    fun replaceDummyAdItem(
        list: MutableList<Any>,
        nativeAdList: List<NativeAd>?
    ) {
        var adIndex = 0
        val shuffledAdList = nativeAdList?.shuffled()
        val adListSize = shuffledAdList?.size ?: 0

        val adItem = NotificationItem(NotificationsRepository.DUMMY_ITEM_ID)
        for (i in 0 until list.size) {
            // A placeholder is an item equal to a NotificationItem built from DUMMY_ITEM_ID, or
            // the "loading" string left by a call that had no ads.
            if (list[i] == adItem || list[i] == "loading") {
                // Shuffled ads are reused round-robin, so two ads over three slots give ad0, ad1,
                // ad0.
                if (adListSize > 0) {
                    list[i] = shuffledAdList!![adIndex]
                    adIndex = (adIndex + 1) % adListSize
                } else {
                    list[i] = "loading"
                }
            }
        }
    }
}
