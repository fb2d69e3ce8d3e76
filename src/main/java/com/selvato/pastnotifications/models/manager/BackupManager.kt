/*
 * Backs up the app's settings, ignore list and recorded notifications to one XML document and
 * restores them from it. export builds a DOM tree on the IO dispatcher and writes it, indented, to
 * a content URI. The root carries a version code and name, followed by optional Settings,
 * IgnoreList and Notifications sections. import parses such a file inside one Room transaction and
 * rejects it unless the root has a numeric, nonzero version code and a nonempty version name. It
 * then restores each chosen section, and the ignore list and notifications replace what is stored
 * rather than merge with it. Both methods build their element paths from the same companion
 * constants, so the two stay compatible only while those names match.
 */
package com.selvato.pastnotifications.models.manager

import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.room.withTransaction
import com.selvato.pastnotifications.models.database.MyAppDatabase
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.models.repository.SettingsRepository
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Creates its own settings, notification and ignore-list repositories from the application. export
 * reads from them and import writes back through them.
 */
class BackupManager(private val application: Application) {

    private val settingsRepository = SettingsRepository(application)
    private val notificationsRepository = NotificationsRepository(application)
    private val ignoreAppRepository = IgnoreAppRepository(application)

    /**
     * These constants are the file's vocabulary: tag names for elements and attribute names for
     * their data. import locates every element by paths built from them, so renaming one makes
     * files written under the old name unreadable for that part.
     */
    companion object {
        private const val TAG_ROOT = "PastNotifications"

        private const val ATTR_VER_CODE = "vCode"
        private const val ATTR_VER_NAME = "vName"
        private const val TAG_SETTINGS = "Settings"

        // Each setting is its own element under Settings, and its data always sits in the value
        // attribute.
        private const val TAG_THEME = "Theme"
        private const val ATTR_VALUE = "value"

        private const val TAG_LATEST_TO_BOTTOM = "latest_to_bottom"

        private const val TAG_IGNORE_SAME_ITEM = "ignore_same_item"

        private const val TAG_RECORDING_LIMIT = "recording_limit"


        private const val TAG_IGNORE_LIST = "IgnoreList"
        private const val TAG_ITEM = "item"
        private const val ATTR_PACKAGE_NAME = "packageName"
        private const val ATTR_FILTER_TYPE = "filterType"
        private const val ATTR_FILTER_TEXT = "filterText"

        private const val TAG_NOTIFICATIONS = "Notifications"
        private const val ATTR_DATE = "date"
        private const val ATTR_TITLE = "title"
        private const val ATTR_TEXT = "text"

        /**
         * The fixed backup folder of the older settings screen (views/SettingsFragment.kt), which
         * lists the files in it for import and exports into it.
         */
        fun getBackupDirPath(): String = Environment.getExternalStorageDirectory().path + "/PastNotifications"

        // File.list returns null when the folder is missing or unreadable, which becomes an empty
        // array here. The names are sorted as plain strings, so names made by newBackupFileName
        // come out oldest first because their timestamps have fixed width.
        fun getBackupFileList(): Array<String> = File(getBackupDirPath()).list()?.sortedArray() ?: arrayOf()

        // mkdirs also creates any missing parent folders and leaves an existing folder as it is.
        fun createBackupDir() {
            File(getBackupDirPath()).mkdirs()
        }
    }


    /**
     * A false flag leaves that section out of the file entirely, so a later import with that file
     * finds no elements for it and changes nothing there.
     */
    suspend fun export(
        fileUri: Uri,
        exportSettings: Boolean = true,
        exportIgnoreList: Boolean = true,
        exportNotifications: Boolean = true,
    ) {

        // DOM building, the repository reads and the file write all run on the IO dispatcher, off
        // the caller's thread.
        withContext(Dispatchers.IO) {

            val packageManager = application.packageManager

            val db: DocumentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            val doc: Document = db.newDocument()

            // root element
            val info = packageManager.getPackageInfo(application.packageName, PackageManager.GET_META_DATA)
            // The version code comes from settingsRepository, while the version name comes from
            // the installed package info. import refuses a file whose code does not parse as a
            // nonzero number or whose name is empty.
            val root = doc.createElement(TAG_ROOT).also {
                it.setAttribute(ATTR_VER_CODE, settingsRepository.versionCode.toString())
                it.setAttribute(ATTR_VER_NAME, info.versionName)
            }
            doc.appendChild(root)

            // Each value is written with toString, so booleans become "true" or "false" and the
            // limit becomes decimal digits; import reads them back with toBoolean and toIntOrNull.
            if (exportSettings) {

                val settings = doc.createElement(TAG_SETTINGS).also { root.appendChild(it) }

                doc.createElement(TAG_THEME).also {
                    it.setAttribute(ATTR_VALUE, settingsRepository.themeSettings)
                    settings.appendChild(it)
                }
                doc.createElement(TAG_LATEST_TO_BOTTOM).also {
                    it.setAttribute(ATTR_VALUE, settingsRepository.latestToBottom.toString())
                    settings.appendChild(it)
                }
                doc.createElement(TAG_IGNORE_SAME_ITEM).also {
                    it.setAttribute(ATTR_VALUE, settingsRepository.ignoreSameItem.toString())
                    settings.appendChild(it)
                }
                doc.createElement(TAG_RECORDING_LIMIT).also {
                    it.setAttribute(ATTR_VALUE, settingsRepository.recordingLimit.toString())
                    settings.appendChild(it)
                }
            }

            if (exportIgnoreList) {

                val ignoreItems = doc.createElement(TAG_IGNORE_LIST).also { root.appendChild(it) }

                // Each ignore item becomes one item element with three attributes, and filterType
                // is written as a decimal number.
                ignoreAppRepository.getIgnoreItemList().forEach {

                    doc.createElement(TAG_ITEM).also { data ->

                        data.setAttribute(ATTR_PACKAGE_NAME, it.packageName)
                        data.setAttribute(ATTR_FILTER_TYPE, it.filterType.toString())
                        data.setAttribute(ATTR_FILTER_TEXT, it.filterText)

                        ignoreItems.appendChild(data)
                    }
                }
            }

            if (exportNotifications) {

                val allNotifications = doc.createElement(TAG_NOTIFICATIONS).also { root.appendChild(it) }

                // date is written as the decimal form of its number; import parses it back with
                // toLongOrNull.
                notificationsRepository.getAllNotificationList().forEach {

                    doc.createElement(TAG_ITEM).also { data ->

                        data.setAttribute(ATTR_DATE, it.date.toString())
                        data.setAttribute(ATTR_PACKAGE_NAME, it.packageName)
                        data.setAttribute(ATTR_TITLE, it.title)
                        data.setAttribute(ATTR_TEXT, it.text)

                        allNotifications.appendChild(data)
                    }
                }
            }

            // The transformer writes the DOM as XML with line breaks, and the vendor property asks
            // for four spaces per nesting level.
            val transformer = TransformerFactory.newInstance().newTransformer()
            transformer.setOutputProperty(OutputKeys.METHOD, "xml")
            transformer.setOutputProperty(OutputKeys.INDENT, "yes"  )
            transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4")

            // Mode "wt" opens for writing and truncates, so a shorter backup leaves no tail of
            // older content. If the resolver returns null, nothing is written and no error is
            // raised.
            application.contentResolver.openFileDescriptor(fileUri, "wt")?.use {
                FileOutputStream(it.fileDescriptor).use { fos ->

                    transformer.transform(DOMSource(doc), StreamResult(fos))
                }
            }
        }
    }

    /**
     * The result is "PastNotifications_" plus 14 local-time digits (year, month, day, hour,
     * minute, second) plus ".xml". The fixed locale keeps the digits ASCII whatever the device
     * language is.
     */
    val newBackupFileName: String
        get() = "PastNotifications_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPANESE).format(Date()) + ".xml"


    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun import(
        fileUri: Uri,
        importSettings: Boolean = true,
        importIgnoreList: Boolean = true,
        importNotifications: Boolean = true,
    ) {

        withContext(Dispatchers.IO) {

            val database = MyAppDatabase.getInstance(application.applicationContext)

            // The ignore-list and notification deletions and inserts run inside this transaction.
            // An exception anywhere in the block, including a parse or format error, rolls back
            // the database writes made in it.
            database.withTransaction {

                // Parse xml document
                val dbf = DocumentBuilderFactory.newInstance()
                val builder = dbf.newDocumentBuilder()
                // A null file descriptor is turned into an exception, which aborts the transaction
                // before any data changes.
                val doc: Document = application.contentResolver.openFileDescriptor(fileUri, "r")?.use {
                    FileInputStream(it.fileDescriptor).use { fis ->
                        builder.parse(fis)
                    }
                } ?: throw Exception("Uri is null.")

                val xPathFactory = XPathFactory.newInstance()
                val xPath = xPathFactory.newXPath()

                // If the root element is missing, the cast to non-null Node throws. A missing
                // version attribute also throws, because getNamedItem returns null.
                val root = xPath.evaluate("/$TAG_ROOT", doc, XPathConstants.NODE) as Node

                val vCode = root.attributes.getNamedItem(ATTR_VER_CODE).nodeValue.toIntOrNull() ?: 0
                val vName = root.attributes.getNamedItem(ATTR_VER_NAME).nodeValue

                // Example: vCode="abc" gives toIntOrNull null, which becomes 0, so the file is
                // rejected here before any section is touched.
                if (vCode == 0 || vName.isEmpty()) {
                    throw Exception("File format Error")
                }

                if (importSettings) {

                    // Each setting is optional. A missing element leaves the current value
                    // unchanged, and the nullable cast allows XPath to find nothing.
                    val theme = xPath.evaluate("/$TAG_ROOT/$TAG_SETTINGS/$TAG_THEME", doc, XPathConstants.NODE) as Node?
                    theme?.let { settingsRepository.themeSettings = it.attributes.getNamedItem(ATTR_VALUE).nodeValue }

                    val latestToBottom = xPath.evaluate("/$TAG_ROOT/$TAG_SETTINGS/$TAG_LATEST_TO_BOTTOM", doc, XPathConstants.NODE) as Node?
                    latestToBottom?.let {
                        // toBoolean is true only for "true" in any letter case, so value="yes"
                        // stores false. The true fallback applies only when nodeValue itself is
                        // null.
                        settingsRepository.latestToBottom = it.attributes.getNamedItem(ATTR_VALUE).nodeValue?.toBoolean() ?: true
                    }

                    val ignoreSameItem = xPath.evaluate("/$TAG_ROOT/$TAG_SETTINGS/$TAG_IGNORE_SAME_ITEM", doc, XPathConstants.NODE) as Node?
                    ignoreSameItem?.let {
                        settingsRepository.ignoreSameItem = it.attributes.getNamedItem(ATTR_VALUE).nodeValue?.toBoolean() ?: false
                    }

                    val recordingLimit = xPath.evaluate("/$TAG_ROOT/$TAG_SETTINGS/$TAG_RECORDING_LIMIT", doc, XPathConstants.NODE) as Node?
                    recordingLimit?.let {
                        // A value that is not an integer, such as "many", stores 1000.
                        val limit = it.attributes.getNamedItem(ATTR_VALUE).nodeValue?.toIntOrNull() ?: 1000
                        settingsRepository.recordingLimit = limit
                    }
                }

                if (importIgnoreList) {

                    // delete ignore-list
                    ignoreAppRepository.deleteAllIgnoreItem()

                    // import ignore-list
                    ArrayList<IgnoreItem>().also { list ->
                        val ignoreItems = xPath.evaluate("/$TAG_ROOT/$TAG_IGNORE_LIST/$TAG_ITEM", doc, XPathConstants.NODESET) as NodeList
                        // The old items are deleted before this loop runs. A failure inside the
                        // loop rolls back through the transaction, so the old list is not lost.
                        for (i in 0 until ignoreItems.length) {

                            // A filterType that is not numeric becomes 0. A missing attribute
                            // throws and aborts the whole import.
                            val item = ignoreItems.item(i).attributes.let {
                                IgnoreItem(
                                    packageName = it.getNamedItem(ATTR_PACKAGE_NAME).nodeValue,
                                    filterType = it.getNamedItem(ATTR_FILTER_TYPE).nodeValue.toIntOrNull() ?: 0,
                                    filterText = it.getNamedItem(ATTR_FILTER_TEXT).nodeValue,
                                )
                            }
                            list.add(item)
                        }
                        // All parsed items are inserted in one call, after every element has been
                        // read without error.
                        ignoreAppRepository.insertAllIgnoreItems(list)
                    }
                }

                if (importNotifications) {

                    // delete all notifications
                    notificationsRepository.deleteAllNotifications()

                    // import all notifications
                    ArrayList<NotificationItem>().also { list ->
                        val allNotifications = xPath.evaluate("/$TAG_ROOT/$TAG_NOTIFICATIONS/$TAG_ITEM", doc, XPathConstants.NODESET) as NodeList
                        // As with the ignore list, every stored notification is deleted first and
                        // restored only from the file's items.
                        for (i in 0 until allNotifications.length) {

                            // A non-numeric date becomes 0. packageName, title and text must all
                            // be present, or getNamedItem returns null and the import fails.
                            val item = allNotifications.item(i).attributes.let {
                                NotificationItem(
                                    packageName = it.getNamedItem(ATTR_PACKAGE_NAME).nodeValue,
                                    date = it.getNamedItem(ATTR_DATE).nodeValue.toLongOrNull() ?: 0,
                                    title = it.getNamedItem(ATTR_TITLE).nodeValue,
                                    text = it.getNamedItem(ATTR_TEXT).nodeValue,
                                )
                            }
                            list.add(item)
                        }
                        // The whole list is inserted in one call inside the same transaction as
                        // the deletion.
                        notificationsRepository.insertAllNotifications(list)
                    }
                }
            }
        }
    }
}
