/*
 * A preference row that opens NumberPickerDialog when clicked, seeding it with the current value
 * and the range read from XML attributes. The dialog's OK result returns through onNumberChanged,
 * which stores it when the preference is persistent and then passes it to the preference-change
 * listener.
 */
package com.selvato.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class NumberPickerPreference extends Preference
	implements Preference.OnPreferenceClickListener,
		   NumberPickerDialog.OnNumberChangedListener
{
	private int mCommentId;
	private int mDef = 0;
	private int mVal = 0;
	private int mMax = 0;
	private int mMin = 0;
	private int mStep = 1;

	public NumberPickerPreference(Context context)
	{
		super(context);
		init(context, null);
	}

	public NumberPickerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public NumberPickerPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		setOnPreferenceClickListener(this);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, 0, 0);
		try
		{
			// Attributes missing from the XML fall back to no comment, min and max 0, step 1 and a
			// default equal to min.
			mCommentId = a.getResourceId(R.styleable.NumberPicker_comment, 0);
			mMax = a.getInt(R.styleable.NumberPicker_maxValue, 0);
			mMin = a.getInt(R.styleable.NumberPicker_minValue, 0);
			mDef = a.getInt(R.styleable.NumberPicker_android_defaultValue, mMin);
			mStep = a.getInt(R.styleable.NumberPicker_step, 1);
			mVal = mDef;
		}
		finally
		{
			a.recycle();
		}
	}
	
	public int getValue()
	{
		// A persisted value of another type raises ClassCastException, and mDef is returned
		// instead.
		try
		{
			if(isPersistent())
			{
				mVal = getPersistedInt(mDef);
			}
		}
		catch(ClassCastException e)
		{
			mVal = mDef;
		}
		return mVal;
	}

/* ----- Event listeners ----- */
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		NumberPickerDialog dlg = new NumberPickerDialog(getContext(), getTitle(), mCommentId, getValue(), mMin, mMax, mStep);
		dlg.setOnNumberChangedListener(this);
		dlg.show();
		return false;
	}

	/**
	 * NumberPickerDialog callback
	 */
	@Override
	public void onNumberChanged(int value)
	{
		// set persistant value, if needed
		if(isPersistent())
		{
			// The value is stored before the change listener sees it, and the listener's return
			// value is ignored, so it cannot undo the change.
			persistInt(value);
		}
		// throw onPreferenceChange event
		try
		{
			getOnPreferenceChangeListener().onPreferenceChange(this, value);
		}
		catch(NullPointerException e)
		{
			// ignore if onPreferenceChange event is not registered
			e.printStackTrace();
		}
	}

}
