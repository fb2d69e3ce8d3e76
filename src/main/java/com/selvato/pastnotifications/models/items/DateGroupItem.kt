/*
 * Groups notification items under one date value, with an empty list by default.
 */
package com.selvato.pastnotifications.models.items

data class DateGroupItem(
    val date: Long = 0,
    val notifications: ArrayList<NotificationItem> =  arrayListOf()
)
