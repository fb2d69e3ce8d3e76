/*
 * Carries the required package name passed to the app notifications screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "packageName". Reading is strict: both factory
 * methods throw IllegalArgumentException when the key is absent or maps to null, so every instance
 * they build holds a non-null name.
 */
package com.selvato.pastnotifications.views.screen.tabview.app

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AppNotificationsFragmentArgs(
  val packageName: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("packageName", this.packageName)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("packageName", this.packageName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppNotificationsFragmentArgs {
      bundle.classLoader = AppNotificationsFragmentArgs::class.java.classLoader
      val __packageName : String?
      if (bundle.containsKey("packageName")) {
        // getString also returns null when the key holds a non-String value, and that case then
        // raises the null-argument error below.
        __packageName = bundle.getString("packageName")
        if (__packageName == null) {
          throw IllegalArgumentException("Argument \"packageName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"packageName\" is missing and does not have an android:defaultValue")
      }
      return AppNotificationsFragmentArgs(__packageName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AppNotificationsFragmentArgs {
      val __packageName : String?
      if (savedStateHandle.contains("packageName")) {
        __packageName = savedStateHandle["packageName"]
        if (__packageName == null) {
          throw IllegalArgumentException("Argument \"packageName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"packageName\" is missing and does not have an android:defaultValue")
      }
      return AppNotificationsFragmentArgs(__packageName)
    }
  }
}
