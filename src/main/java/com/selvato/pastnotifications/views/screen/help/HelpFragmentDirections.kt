/*
 * Builds the navigation actions that can be taken from the help screen, returned as NavDirections
 * for a NavController to follow. Six factories forward unchanged to the shared
 * NavigationDirections global actions. The help-to-details action is built here as a private
 * NavDirections that carries a title and an array of help items in its argument bundle. The
 * private constructor means callers only use the companion functions.
 */
package com.selvato.pastnotifications.views.screen.help

import android.os.Bundle
import androidx.navigation.NavDirections
import com.selvato.pastnotifications.NavigationDirections
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.HelpItem
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

class HelpFragmentDirections private constructor() {
  /**
   * Holds the two arguments for the help details destination; callers only see it as NavDirections
   * through actionHelpFragmentToHelpDetailsFragment.
   */
  private data class ActionHelpFragmentToHelpDetailsFragment(
    val title: String,
    val helpItems: Array<HelpItem>
  ) : NavDirections {
    override val actionId: Int = R.id.action_helpFragment_to_helpDetailsFragment

    /**
     * A new Bundle is built on each read. The items go in as a Parcelable array under "helpItems",
     * which requires HelpItem to be Parcelable.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putParcelableArray("helpItems", this.helpItems)
        return result
      }

    /**
     * The array hash comes from its contents, so two actions with the same title and equal item
     * arrays hash alike, even when the arrays are separate instances.
     */
    override fun hashCode(): Int {
      var result = title.hashCode()
      result = 31 * result + helpItems.contentHashCode()
      return result
    }
  }

  companion object {
    fun actionGlobalAppNotificationsFragment(packageName: String): NavDirections =
        NavigationDirections.actionGlobalAppNotificationsFragment(packageName)

    fun actionGlobalTabViewFragment(notificationItem: NotificationItem? = null): NavDirections =
        NavigationDirections.actionGlobalTabViewFragment(notificationItem)

    fun actionGlobalSelectAppFragment(): NavDirections =
        NavigationDirections.actionGlobalSelectAppFragment()

    fun actionGlobalIgnoreDetailFragment(ignoreItem: IgnoreItem): NavDirections =
        NavigationDirections.actionGlobalIgnoreDetailFragment(ignoreItem)

    fun actionGlobalNotificationDetailDialog(notificationItem: NotificationItem): NavDirections =
        NavigationDirections.actionGlobalNotificationDetailDialog(notificationItem)

    fun actionGlobalRequestReviewDialog(): NavDirections =
        NavigationDirections.actionGlobalRequestReviewDialog()

    /**
     * Only this factory builds its action locally instead of forwarding to NavigationDirections.
     */
    fun actionHelpFragmentToHelpDetailsFragment(title: String, helpItems: Array<HelpItem>):
        NavDirections = ActionHelpFragmentToHelpDetailsFragment(title, helpItems)
  }
}
