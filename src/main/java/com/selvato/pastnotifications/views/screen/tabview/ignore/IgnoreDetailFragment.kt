/*
 * Shows one ignore item's word list and lets the user add, edit and delete words, with every
 * change going through IgnoreDetailViewModel. onCreateView binds the view model to the layout,
 * wires the list adapter and the add button to an edit dialog or a delete confirmation, and
 * observes the view model's messages and word list. The ignore item from the navigation arguments
 * is handed to the view model once, and onPause blocks until the view model has saved the edited
 * item.
 */
package com.selvato.pastnotifications.views.screen.tabview.ignore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.IgnoreDetailFragmentBinding
import com.selvato.pastnotifications.models.items.WordItem
import com.selvato.pastnotifications.models.utils.Common
import com.selvato.pastnotifications.views.adapter.WordListAdapter
import com.selvato.pastnotifications.views.dialogs.EditWordDialog
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.runBlocking

// Show ignore detail such as its word list
class IgnoreDetailFragment : Fragment() {

    /**
     * Request codes are passed to EditWordDialog and returned to the submit handler so it can tell
     * an add from an update.
     */
    companion object {
        private const val REQ_CODE_ADD = 1
        private const val REQ_CODE_UPDATE = 2
    }

    private lateinit var binding: IgnoreDetailFragmentBinding
    private val viewModel : IgnoreDetailViewModel by viewModels()
    private val args: IgnoreDetailFragmentArgs by navArgs()

    // open the word edit dialog and apply its result
    private fun navigateToEditWordDialog(requestCode: Int, wordItem: WordItem){
        val editWordDialog = EditWordDialog()
        val bundle = Bundle()
        bundle.putInt(EditWordDialog.ARG_REQ_CODE, requestCode)
        bundle.putSerializable(EditWordDialog.ARG_WORD_ITEM, wordItem.copy())    // if not copy, force original word to change
        editWordDialog.arguments = bundle
        // The dialog returns the request code with the edited copy. An empty word discards a new
        // entry, but on an update it removes the word instead of saving it. For example, clearing
        // an existing word and submitting calls removeWordItem.
        editWordDialog.onSubmitHandler = { reqCode, resItem ->
            if (reqCode == REQ_CODE_ADD){
                if (resItem.word != "")
                    viewModel.insertWordItem(resItem)
            } else if (reqCode == REQ_CODE_UPDATE){
                if (resItem.word != "")
                    viewModel.updateWordItem(resItem)
                else
                    viewModel.removeWordItem(resItem)
            }
        }
        editWordDialog.show(parentFragmentManager, "EditWordDialog")
    }

    /**
     * The word is removed only after the user confirms with OK; cancel closes the dialog and
     * changes nothing.
     */
    private fun showDeleteItemDialog(wordItem: WordItem) {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.delete)
            .setMessage(R.string.sure)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.removeWordItem(wordItem)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The suppression covers setHasOptionsMenu, which is deprecated.
     */
    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)

        binding = IgnoreDetailFragmentBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Setting the view lifecycle owner lets the layout's bindings follow the view model's
        // LiveData while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner

        // word list
        val adapter = WordListAdapter().apply {
            onItemClickHandler = { wordItem ->
                navigateToEditWordDialog(REQ_CODE_UPDATE, wordItem)
            }
            onRemoveHandler = { wordItem ->
                showDeleteItemDialog(wordItem)
            }
        }
        binding.rvWordList.apply {
            setHasFixedSize(true)
            this.adapter = adapter
        }

        // add new word item
        binding.btnAddWord.setOnClickListener{
            navigateToEditWordDialog(REQ_CODE_ADD, WordItem())
        }

        // listen popup message
        viewModel.showPopupMessage.observe(viewLifecycleOwner){ message ->
            message?.let {
                // The snackbar is anchored to the linAds view, so it appears above that view
                // rather than over it.
                Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).setAnchorView(R.id.linAds).show()
            }
        }

        // listen message dialog
        viewModel.showMessageDialog.observe(viewLifecycleOwner){ message ->
            message?.let{
                Common.showMessageDlg(requireActivity(), message)
            }
        }

        // listen word list
        viewModel.wordList.observe(viewLifecycleOwner){ wordList ->
            wordList?.let{
                // Null values are skipped, so the adapter keeps the last list it was given.
                adapter.submitList(wordList)
            }
        }
        // Called after the observers are registered, so the word list is delivered to the adapter.
        // Only the first time: a view made again (rotation) keeps the edits held by the view model.
        if (viewModel.ignoreItem.value == null)
            viewModel.setIgnoreItem(args.ignoreItem)
        return binding.root
    }

    override fun onPause() {
        // save the edited ignore item
        runBlocking {
            // runBlocking holds the main thread until updateIgnoreItem finishes. This way the save
            // completes before super.onPause runs.
            viewModel.updateIgnoreItem()
        }
        super.onPause()
    }
}
