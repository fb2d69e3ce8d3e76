/*
 * Holds an app's package name as a value with data-class equality, hashing and copy.
 */
package com.selvato.pastnotifications.models.items

data class AppInfoItem(val packageName: String)
