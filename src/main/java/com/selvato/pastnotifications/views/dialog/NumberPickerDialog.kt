package com.selvato.pastnotifications.views.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selvato.pastnotifications.R

class NumberPickerDialog : DialogFragment() {

    var onSubmitHandler : ((Int, Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val titleId = arguments?.getInt(ARG_TITLE_ID) ?: 0
        val minValue = arguments?.getInt(ARG_MIN_VALUE) ?: 0
        val maxValue = arguments?.getInt(ARG_MAX_VALUE) ?: 0
        // A SeekBar position maps to a value as minValue + progress * steps. Missing arguments
        // give 0.
        val steps = arguments?.getInt(ARG_STEPS) ?: 0
        val value = arguments?.getInt(ARG_VALUE) ?: 0

        val layout =
            requireActivity().layoutInflater.inflate(R.layout.number_picker_dialog, null)
        // Set the callback when the value of the SeekBar changes
        layout.findViewById<SeekBar>(R.id.sbValue).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                // Example: min 1, steps 2, progress 3 shows 7.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Update the value
                    layout.findViewById<TextView>(R.id.txtValue)
                        .text = (minValue + progress * steps).toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // We don't care about this event
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // We don't care about this event
                }
            }
        )
        // We set maximum value of SeekBar as the delta between the min and the max value
        // divide by the steps, since the progress only contains integer values
        layout.findViewById<SeekBar>(R.id.sbValue).max =
            (maxValue - minValue)/steps
        // Set initial value of SeekBar
        layout.findViewById<SeekBar>(R.id.sbValue).progress =
            (value - minValue)/steps
        // Progress 0 is no change, so the listener leaves the label to be set here.
        layout.findViewById<TextView>(R.id.txtValue)
            .text = (minValue + layout.findViewById<SeekBar>(R.id.sbValue).progress * steps).toString()

        return AlertDialog.Builder(requireActivity())
            .setTitle(titleId)
            .setView(layout)
            .setPositiveButton(R.string.ok) { _, _ ->
                // Save the value of the "slider"
                val newValue = layout.findViewById<SeekBar>(R.id.sbValue).progress * steps + minValue
                // The first argument is the initial value, the second the chosen one.
                onSubmitHandler?.invoke(value, newValue)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        const val ARG_TITLE_ID = "title_id"
        const val ARG_MIN_VALUE = "min_value"
        const val ARG_MAX_VALUE = "max_value"
        const val ARG_STEPS = "steps"
        const val ARG_VALUE = "value"
    }
}
