/*
 * Data-binding adapters that fill image and text views from package names, timestamps, filter
 * strings and filter-type indexes. Each adapter sets the view's content afresh on every bind. The
 * icon adapter loads inside a coroutine, while the name adapter looks up the name directly on the
 * calling thread.
 */
package com.selvato.pastnotifications.views.utils

import android.app.Application
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.repository.AppInfoRepository
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository

import java.text.DateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@BindingAdapter("appIcon")
fun ImageView.setBindingAppIcon(appPackageName: String?) {
    // Cleared first so the view shows nothing until the icon arrives, and stays empty when the
    // package name is null.
    setImageDrawable(null)
    appPackageName?.let {
        CoroutineScope(Dispatchers.Main).launch {
            // The async block inherits Dispatchers.Main from the launching scope, so getAppIcon
            // runs on the main thread.
            val res = async {
                val appInfoRepo = AppInfoRepository(context.applicationContext as Application)
                appInfoRepo.getAppIcon(appPackageName)
            }
            withContext(Dispatchers.Main) {
                setImageDrawable(res.await())
            }
        }
    }
}

@BindingAdapter("appName")
fun TextView.setBindingAppName(appPackageName: String?) {
    text = ""

    appPackageName?.let{
        val appInfoRepo = AppInfoRepository(context.applicationContext as Application)
        text = appInfoRepo.getAppName(appPackageName)
    }
}

@BindingAdapter("dateFormat")
fun TextView.setBindingDateFormat(time: Long) {
    text = DateFormat.getDateTimeInstance().format(time)
}

@BindingAdapter("filterText")
fun TextView.setBindingFilterText(filterText: String) {
    text = filterText.replace(IgnoreAppRepository.FILTER_TEXT_SEPARATOR, ",")
}

@BindingAdapter("filterType")
fun TextView.setBindingFilterType(filterType: Int) {
    text = context.applicationContext.resources.getStringArray(R.array.filter_type).let {
        // An out-of-range index, such as -1 or the array size, shows empty text.
        if (filterType >= 0 && filterType < it.size) it[filterType] else ""
    }
}
