/*
 * Backs a tabbed pager in which the titles added through add set the page count and labels.
 * getItem builds each page's fragment from the TAB_IDX constants. Only the current page's fragment
 * is resumed.
 */
package com.selvato.pastnotifications.views.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selvato.pastnotifications.views.screen.tabview.TabViewFragment
import com.selvato.pastnotifications.views.screen.tabview.app.AppGroupListFragment
import com.selvato.pastnotifications.views.screen.tabview.history.NotificationHistoryFragment
import com.selvato.pastnotifications.views.screen.tabview.ignore.IgnoreListFragment

class PastNotificationListPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Titles are read by insertion order, so they must be added in TAB_IDX order for labels to
     * match pages.
     */
    private val mList: MutableList<String> = mutableListOf()

    fun add(title: String) = mList.add(title)

    override fun getCount() = mList.size

    /**
     * Any position other than the three tab indexes gets an IgnoreListFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when(position){
            TabViewFragment.TAB_IDX_HISTORY -> NotificationHistoryFragment()
            TabViewFragment.TAB_IDX_APP -> AppGroupListFragment()
            TabViewFragment.TAB_IDX_IGNORE -> IgnoreListFragment()
            else -> IgnoreListFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? = mList[position]

}
