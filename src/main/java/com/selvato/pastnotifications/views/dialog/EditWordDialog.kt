/*
 * Shows an edit box prefilled with a WordItem's word and, when OK is pressed, hands the trimmed
 * text back through onSubmitHandler together with a request code. Both inputs are read from the
 * fragment's arguments Bundle under the two companion keys, and the caller sets the handler as a
 * plain property.
 */
package com.selvato.pastnotifications.views.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.items.WordItem

class EditWordDialog : DialogFragment() {

    /**
     * Receives the request code and the updated item; when it is null, OK still closes the dialog
     * but reports nothing.
     */
    var onSubmitHandler : ((Int, WordItem) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments Bundle, the request code falls back to -1 and the item to a fresh
        // WordItem.
        val reqCode = arguments?.getInt(ARG_REQ_CODE) ?: -1
        val item = arguments?.getSerializable(ARG_WORD_ITEM) as WordItem? ?: WordItem()
        val layout = requireActivity().layoutInflater.inflate(R.layout.edit_word_dialog,null)
        val txtWord = layout.findViewById<EditText>(R.id.txtWord)
        txtWord.setText(item.word)
        return AlertDialog.Builder(requireActivity())
            .setView(layout)
            .setPositiveButton(R.string.ok) { _, _ ->
                val word = txtWord.text.toString().trim() // remove unneeded spaces
                // The trimmed text replaces the item's word, so leading and trailing spaces never
                // reach the handler.
                item.word = word
                onSubmitHandler?.invoke(reqCode, item)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        const val ARG_REQ_CODE = "req_code"
        const val ARG_WORD_ITEM = "word_item"
    }
}
