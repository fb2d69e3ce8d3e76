/*
 * Shows a dialog with a seek bar for picking an integer between a minimum and maximum in fixed
 * steps, reading title, bounds, step and start value from arguments under the companion keys. The
 * seek bar works in step indices: progress p stands for p * steps + minValue, used alike for the
 * label and the submitted value. Pressing OK calls onSubmitHandler with the start value and the
 * chosen one; Cancel calls nothing.
 */
package com.selvato.pastnotifications.views.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.databinding.NumberPickerDialogBinding

class NumberPickerDialog : DialogFragment() {

    companion object {
        const val ARG_MAX_VALUE = "max_value"
        const val ARG_MIN_VALUE = "min_value"
        const val ARG_STEPS = "steps"
        const val ARG_TITLE_ID = "title_id"
        const val ARG_VALUE = "value"
    }

    private lateinit var binding : NumberPickerDialogBinding

    /**
     * Receives (start value, chosen value) on OK; when null, OK only closes the dialog.
     */
    var onSubmitHandler: ((Int, Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Each missing argument, or missing arguments bundle, falls back to 0.
        val titleId = arguments?.getInt(ARG_TITLE_ID) ?: 0
        val minValue = arguments?.getInt(ARG_MIN_VALUE) ?: 0
        val maxValue = arguments?.getInt(ARG_MAX_VALUE) ?: 0
        // steps must be non-zero, since both range conversions below divide by it.
        val steps = arguments?.getInt(ARG_STEPS) ?: 0
        val value = arguments?.getInt(ARG_VALUE) ?: 0

        binding = NumberPickerDialogBinding.inflate(layoutInflater)
        binding.sbValue.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // With minValue 5 and steps 5, progress 3 shows 3 * 5 + 5 = 20.
                binding.txtValue.text = (progress * steps + minValue).toString()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Integer division drops a partial last step: 10 to 65 in steps of 10 gives max 5, so the
        // top reachable value is 60.
        binding.sbValue.max = (maxValue - minValue) / steps
        // A start value off the step grid rounds down: 37 with minValue 10 and steps 10 gives
        // progress 2, shown as 30.
        binding.sbValue.progress = (value - minValue) / steps
        // Progress 0 is no change, so the listener leaves the label to be set here.
        binding.txtValue.text = (binding.sbValue.progress * steps + minValue).toString()


        return AlertDialog.Builder(requireActivity())
            .setTitle(titleId)
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                val newValue = binding.sbValue.progress * steps + minValue
                // The start value is passed even when unchanged, so the handler can compare the
                // two.
                onSubmitHandler?.invoke(value, newValue)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
