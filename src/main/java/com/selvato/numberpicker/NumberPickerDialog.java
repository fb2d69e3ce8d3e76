/*
 * Shows a dialog in which a seek bar picks an integer from min to max in steps of step, and
 * reports the choice to an optional listener only when OK is pressed. The seek bar works in step
 * indexes from 0, and both the live label and the OK handler map an index back with index * step +
 * min.
 */
package com.selvato.numberpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class NumberPickerDialog implements SeekBar.OnSeekBarChangeListener
{
	TextView mTxtValue = null;
	private int mMin = 0;
	private int mStep = 1;
	private AlertDialog mNumberDlg = null;
	private OnNumberChangedListener mListener = null;
	
	public NumberPickerDialog(Context context, int def, int min, int max, int step)
	{
		this(context, context.getString(R.string.title_number_picker), 0, def, min, max, step);
	}
	
	/**
	 * A commentId of 0 hides the comment view; any other value is shown as a string resource.
	 */
	public NumberPickerDialog(Context context, CharSequence title, int commentId, int def, int min, int max, int step)
	{
		LayoutInflater inflater = LayoutInflater.from(context); 
		View vDlg = inflater.inflate(R.layout.number_dialog, null);
		
		TextView txtComment = (TextView)vDlg.findViewById(R.id.txtComment_number_dialog);
		TextView txtValue = (TextView)vDlg.findViewById(R.id.txtValue_number_dialog);
		SeekBar sb = (SeekBar)vDlg.findViewById(R.id.sbValue_number_dialog);
		
		// The listener is attached before setProgress below, so that call can already fire
		// onProgressChanged; the setText after it then leaves def showing.
		sb.setOnSeekBarChangeListener(this);
		mTxtValue = txtValue;
		mMin = min;
		mStep = step;
		
		// Set Comment View
		if (commentId == 0)
		{
			txtComment.setVisibility(View.GONE);
		}
		else
		{
			txtComment.setText(commentId);
		}
		
		// Initialize seek bar
		
		sb.setMax((max - min) / step);
		// For example, min 10, max 50 and step 5 give a seek bar max of 8, and a default of 25
		// gives progress 3. Integer division rounds an off-grid default down: 27 also gives
		// progress 3: OK reports 25, while the label below starts at 27. step must not be 0.
		sb.setProgress((def - min) / step);
		// Show default value
		txtValue.setText(String.valueOf(def));
		
	    // Create dialog
	    mNumberDlg = new AlertDialog.Builder(context)
	    .setTitle(title)
	    .setView(vDlg)
	    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(mListener != null)
					{
						// The bar is read at click time, so the value reflects the last drag; for
						// example min 10, step 5 and progress 3 report 25.
						mListener.onNumberChanged(sb.getProgress() * step + min);
					}
				}
			})
	    .setNegativeButton(R.string.cancel, null)
	    .create();
	}

	public interface OnNumberChangedListener
	{
		void onNumberChanged(int value);
	}
	
	public void setOnNumberChangedListener(OnNumberChangedListener listener)
	{
		mListener = listener;
	}
	
	public void show()
	{
		mNumberDlg.show();
	}
	
	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser)
	{
		// Uses the same mapping as the OK handler, so once the bar moves the label shows what OK
		// would report.
		mTxtValue.setText(String.valueOf(progress * mStep + mMin));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek)
	{
	}

}
