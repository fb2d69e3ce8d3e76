/*
 * Holds the editable state of one ignore rule: a copy of an IgnoreItem, its filter type, and its
 * filter text split into a list of WordItems. setIgnoreItem loads a rule. The insert, remove and
 * update methods then replace the word list with a new list each time, so observers get a new
 * value. updateIgnoreItem joins the words back together with FILTER_TEXT_SEPARATOR and saves the
 * item through IgnoreAppRepository.
 */
package com.selvato.pastnotifications.views.screen.tabview.ignore

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.WordItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IgnoreDetailViewModel(application: Application) :  AndroidViewModel(application) {

    private val ignoreAppRepository = IgnoreAppRepository(application)
    private val _ignoreItem = MutableLiveData<IgnoreItem>()
    /**
     * This is public and mutable so the view can change it directly; its value reaches the item
     * only when updateIgnoreItem runs.
     */
    var filterType = MutableLiveData<Int>()

    private val _wordList = MutableLiveData<List<WordItem>>()

    private val _showPopupMessage = MutableLiveData<String>()
    private val _showMessageDialog = MutableLiveData<String>()

    val ignoreItem : LiveData<IgnoreItem> get() = _ignoreItem
    val showMessageDialog : LiveData<String> get() = _showMessageDialog
    val showPopupMessage : LiveData<String> get() = _showPopupMessage
    val wordList : LiveData<List<WordItem>> get() = _wordList

    init {
        // Starting with an empty list lets word edits made before setIgnoreItem work on a non-null
        // list.
        _wordList.value = mutableListOf()
    }

    // Get filter text in database format
    private fun getFilterTextFromList(wordList: List<WordItem>): String {
        return wordList.joinToString(IgnoreAppRepository.FILTER_TEXT_SEPARATOR) { it.word }
    }

    // Set word list from the filter text stored in the database
    private fun setWordListFromFilterText(filterText: String) {
        val wordList = mutableListOf<WordItem>()

        val stringWordList = filterText.split(IgnoreAppRepository.FILTER_TEXT_SEPARATOR)
        // Splitting "" returns [""], so that case counts as no words rather than one blank word;
        // "a" + separator + "b" instead gives ids 0 and 1 by position.
        if (stringWordList.isNotEmpty() && stringWordList[0] != "") {
            stringWordList.forEachIndexed { index, word ->
                val wordItem = WordItem(index, word)
                wordList.add(wordItem)
            }
        }
        _wordList.value = wordList
    }

    fun insertWordItem(item: WordItem) = viewModelScope.launch {

        val wordList = _wordList.value

        if (wordList != null) {
            val newWordList = mutableListOf<WordItem>()
            newWordList.addAll(wordList)

            // The new id is one above the largest existing id, or 0 when the list is empty; for
            // example, ids 0 and 2 lead to 3.
            val newID = wordList.maxByOrNull { it.id }?.id ?:-1
            // This sets the id on the caller's own WordItem object.
            item.id = newID + 1

            newWordList.add(item)
            _wordList.value = newWordList
        }
    }

    fun removeWordItem(item: WordItem) = viewModelScope.launch {
        val wordList = _wordList.value

        if(wordList != null) {

            val newWordList = mutableListOf<WordItem>()
            newWordList.addAll(wordList)
            // Matches by id, as an emptied word no longer equals the one in the list.
            newWordList.removeAll { it.id == item.id }

            _wordList.value = newWordList
        }
    }

    // change ignore item and set word list
    fun setIgnoreItem(item: IgnoreItem) {
        // The copy is kept so that later writes in updateIgnoreItem change this copy and not the
        // caller's item.
        val copy = item.copy()

        _ignoreItem.value = copy
        filterType.value = copy.filterType
        setWordListFromFilterText(copy.filterText)
    }

    // Save data in database
    suspend fun updateIgnoreItem() {
        val item = _ignoreItem.value
        val type = filterType.value
        val list = _wordList.value

        // If any value is still unset, for example when setIgnoreItem was never called, nothing is
        // saved.
        if (item != null && type != null && list != null) {
            item.filterType = type
            // For example, the words "a" and "b" become "a" + separator + "b", the same format
            // that setWordListFromFilterText splits.
            item.filterText = getFilterTextFromList(list)
            ignoreAppRepository.updateIgnoreItem(item)
        }

    }

    fun updateWordItem(item: WordItem) = viewModelScope.launch {
        val wordList = _wordList.value

        if (wordList != null) {
            val newWordList = mutableListOf<WordItem>()
            newWordList.addAll(wordList)

            // If no word has the same id, the list keeps its contents but is still republished as
            // a new list.
            val index = newWordList.indexOfFirst { it.id == item.id}
            if(index >=0) {
                newWordList[index] = item
            }
            _wordList.value = newWordList
        }
    }

}
