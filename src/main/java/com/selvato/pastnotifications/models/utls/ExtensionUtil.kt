package com.selvato.pastnotifications.models.utls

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
