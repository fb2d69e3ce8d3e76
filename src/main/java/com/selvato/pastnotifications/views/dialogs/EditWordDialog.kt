/*
 * Edits the word of a `WordItem`. The caller supplies a request code and the item through the
 * fragment arguments and sets `onSubmitHandler`. When OK is pressed, the trimmed text is written
 * into the item, and the item is handed back with the code so the caller can tell which request it
 * answers.
 */
package com.selvato.pastnotifications.views.dialogs

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.EditWordDialogBinding
import com.selvato.pastnotifications.models.items.WordItem

class EditWordDialog : DialogFragment() {
    companion object {
        const val ARG_REQ_CODE = "req_code"
        const val ARG_WORD_ITEM = "word_item"
    }

    private lateinit var binding: EditWordDialogBinding

    var onSubmitHandler: ((reqCode: Int, wordItem: WordItem) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        // -1 only when there are no arguments at all. A bundle without the key gives `getInt`'s
        // default of 0.
        val reqCode = args?.getInt(ARG_REQ_CODE) ?: -1
        // A missing or null item falls back to a new `WordItem`, so the dialog still opens.
        val wordItem = args?.getSerializable(ARG_WORD_ITEM) as WordItem? ?: WordItem()

        binding = EditWordDialogBinding.inflate(layoutInflater)
        binding.txtWord.setText(wordItem.word)

        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                wordItem.word = binding.txtWord.text.toString().trim()
                // The handler receives the same item object that was read from the arguments, now
                // changed.
                onSubmitHandler?.invoke(reqCode, wordItem)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
