/*
 * Wraps the ignore-app DAO from the shared app database with reads, inserts, updates and deletes,
 * running each suspend call on the IO dispatcher. The DAO is fetched once in init and used by
 * every method. isIgnoredNotification loads the stored ignore rules for a notification's package
 * and tests its title and text against each rule's filter terms.
 */
package com.selvato.pastnotifications.models.repository

import android.app.Application
import androidx.lifecycle.LiveData
import com.selvato.pastnotifications.models.database.IgnoreAppDao
import com.selvato.pastnotifications.models.database.MyAppDatabase
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class provides an abstraction layer between the view model and the ignore app data source.
 */
class IgnoreAppRepository(application: Application) {
    private val ignoreAppDao: IgnoreAppDao

    init {
        val database: MyAppDatabase = MyAppDatabase.getInstance(application.applicationContext)
        ignoreAppDao = database.ignoreAppDao()
    }

    /**
     * Each access asks the DAO again instead of returning a stored instance, and unlike the other
     * reads it is not wrapped in withContext.
     */
    val ignoreItems: LiveData<MutableList<IgnoreItem>>
        get() {
            return ignoreAppDao.getIgnoreItems()
        }

    suspend fun getIgnoreItemList(): MutableList<IgnoreItem> {
        return withContext(Dispatchers.IO) {
            ignoreAppDao.getIgnoreItemList()
        }
    }

    /**
     * Checks each package name just before inserting, so duplicates within items are also skipped.
     * For example, with packages a, a, b and nothing stored, the first a and b are inserted and
     * the second a is skipped.
     */
    suspend fun insertIgnoreItems(items: List<IgnoreItem>) {
        withContext(Dispatchers.IO) {
            for (ignoreItem in items) {
                val item: MutableList<IgnoreItem> = ignoreAppDao.getIgnoreItemByPackage(ignoreItem.packageName)
                if (item.isEmpty()) {
                    ignoreAppDao.insertIgnoreItem(ignoreItem)
                }
            }
        }
    }

    /**
     * Does no existence check, unlike insertIgnoreItems, so any conflicts are handled by the DAO's
     * insert.
     */
    suspend fun insertAllIgnoreItems(items: List<IgnoreItem>) {
        withContext(Dispatchers.IO) {
            ignoreAppDao.insertAllIgnoreItems(items)
        }
    }

    suspend fun updateIgnoreItem(item: IgnoreItem) {
        withContext(Dispatchers.IO) {
            ignoreAppDao.updateIgnoreItem(item)
        }
    }

    suspend fun isIgnoredNotification(item: NotificationItem): Boolean {
        return withContext(Dispatchers.IO) {
            // Starts false, so a package with no stored rules is never ignored.
            var result = false

            // The last matching ignore item of the package decides the result
            val ignoredItemMatches: MutableList<IgnoreItem> = ignoreAppDao.getIgnoreItemByPackage(item.packageName)
            for (ignoreItem in ignoredItemMatches) {
                when (ignoreItem.filterType) {
                    NotificationsRepository.FILTER_TYPE_ALL -> {
                        result = true
                    }
                    NotificationsRepository.FILTER_TYPE_CONTAIN -> {
                        // ignored when any filter text occurs in title or text
                        val filterList = ignoreItem.filterText.split(FILTER_TEXT_SEPARATOR)
                        // Matching ignores case: a filter term "sale" matches the title "Big
                        // Sale".
                        if (filterList.any {
                                item.title.contains(it, true) || item.text.contains(it, true)
                            }) {
                            result = true
                        }
                    }
                    NotificationsRepository.FILTER_TYPE_NOT_CONTAIN -> {
                        // ignored unless some filter text occurs in title or text
                        val filterList = ignoreItem.filterText.split(FILTER_TEXT_SEPARATOR)
                        // Assigns directly rather than only setting true, so this rule can reset a
                        // true left by an earlier rule of the same package.
                        result = !filterList.any {
                            item.title.contains(it, true) || item.text.contains(it, true)
                        }
                    }
                }
            }
            result
        }
    }

    suspend fun deleteIgnoreItem(items: MutableList<IgnoreItem>) {
        withContext(Dispatchers.IO) {
            ignoreAppDao.deleteIgnoreItems(items)
        }
    }

    suspend fun deleteAllIgnoreItem() {
        withContext(Dispatchers.IO) {
            ignoreAppDao.deleteAllIgnoreItems()
        }
    }

    companion object {
        /**
         * Joins several filter terms inside one stored filterText, which split turns back into a
         * list.
         */
        const val FILTER_TEXT_SEPARATOR = "+\$,\$+"
    }
}
