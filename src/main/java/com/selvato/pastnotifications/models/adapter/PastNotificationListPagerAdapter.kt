/*
 * Supplies a ViewPager with three fixed fragment types, while the page count and tab titles come
 * from a string list filled through add. Position 0 builds the history list, 1 the app list, and
 * any later position the ignore list, so titles must be added in that order.
 * findFragmentByPosition returns the fragment the pager already holds for a position rather than a
 * fresh one.
 */
package com.selvato.pastnotifications.models.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.selvato.pastnotifications.views.AppNotificationsListFragment
import com.selvato.pastnotifications.views.IgnoreListFragment
import com.selvato.pastnotifications.views.NotificationHistoryListFragment

class PastNotificationListPagerAdapter (fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val mList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> NotificationHistoryListFragment()
            1 -> AppNotificationsListFragment()
            else -> IgnoreListFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mList[position]
    }

    override fun getCount(): Int {
        return mList.size
    }

    fun add(title: String) {
        mList.add(title)
    }

    fun findFragmentByPosition(viewPager: ViewPager, position: Int): Fragment {
        return instantiateItem(viewPager, position) as Fragment
    }

    fun clear() {
        mList.clear()
    }

}
