/*
 * Time picker dialog whose minute wheel offers only 00 and 30. onCreate looks up the platform
 * TimePicker and its hour and minute NumberPickers through internal resource ids, remaps the
 * minute wheel to four slots, and adds a listener that carries the hour forward or back when
 * minutes roll past the hour. onClick then decodes the slot back to a real minute and calls the
 * caller's listener. If the reflection fails, the exception is printed and the dialog keeps the
 * stock minute wheel, with mHalfHourWheel false so minutes pass through unchanged.
 */
package com.elvolio.wujiesq.util;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyTimePickDialog extends TimePickerDialog {

	
	final OnTimeSetListener mCallback;	  
	/**
	 * Minutes per slot taken from Increment; it scales the slot index in onClick (THIRTY gives
	 * 30).
	 */
	final int increment;
	TimePicker mTimePicker; 
	private boolean mIs24Hour;
	/**
	 * Set only after onCreate has found both wheels and remapped the minute wheel; onClick uses it
	 * to choose between decoding and the raw minute.
	 */
	private boolean mHalfHourWheel;
	final Context mContext;

	public MyTimePickDialog(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView,
			Increment increment) {
		super(context, callBack, hourOfDay, minute, is24HourView);
		this.mCallback = callBack;
		this.increment = increment.getIncrement();
		mIs24Hour = is24HourView;
		mContext = context;

	}

	public MyTimePickDialog(Context context, int theme, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView,
			Increment increment) {
		super(context, theme,callBack, hourOfDay, minute, is24HourView);
		this.mCallback = callBack;
		this.increment = increment.getIncrement();
		mIs24Hour = is24HourView;
		mContext = context;

	}

	/**
	 * Allowed minute steps; only THIRTY exists, matching the four-slot wheel set up in onCreate.
	 */
	public enum Increment {
		THIRTY(30);

		private int increment;

		private Increment(int increment) {
			this.increment = increment;
		}

		public int getIncrement() {
			return increment;
		}
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which)
	{		
		// If onCreate could not find the picker, mTimePicker stays null and a positive click
		// reports nothing.
		if (which == DialogInterface.BUTTON_POSITIVE && mCallback != null && mTimePicker != null)
		{
			mTimePicker.clearFocus();
			// When customised, the minute wheel holds 0..3 shown as 00,30,00,30, so value %2 * 30
			// gives the real minute: 3 gives 1 × 30 = 30, and 2 gives 0.
			mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mHalfHourWheel ? mTimePicker.getCurrentMinute()%2*increment : mTimePicker.getCurrentMinute());
		}
	}

	/**
	 * The empty body keeps the superclass's onStop from running; this class reports the time only
	 * from onClick.
	 */
	@Override
	protected void onStop() {
		//do nothing
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		try {
			// The ids of the internal picker views are not in the public R class, so they are read
			// by reflection; a missing field throws and lands in the catch below.
			Class<?> rClass = Class.forName("com.android.internal.R$id");
			Field timePickerField = rClass.getField("timePicker");
			mTimePicker = (TimePicker)findViewById(timePickerField.getInt(null));
			
			mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener () {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay,
						int minute) {
					// Re-applies the fixed title on every change so it stays the same while the
					// wheels move.
					setTitle("设置时间");
				}						
			});
			setTitle("设置时间");
	        
			Field field = rClass.getField("hour");
			final NumberPicker mHourSpinner = (NumberPicker) mTimePicker.findViewById(field.getInt(null));
			field = rClass.getField("minute");
			final NumberPicker mMinuteSpinner = (NumberPicker) mTimePicker.findViewById(field.getInt(null));
			
            mMinuteSpinner.setOnValueChangedListener(
                    new NumberPicker.OnValueChangeListener() {
	                // Slots 0..3 show 00,30,00,30; stepping 1→2 or wrapping 3→0 passes the hour
	                // forward, and 2→1 or 0→3 steps back. Example: at 10:30 (slot 1) scrolling to
	                // slot 2 sets the hour to 11.
	                public void onValueChange( 
	                        NumberPicker spinner,  int oldVal, int newVal) 
	                {
	                	try {
	                	Class<?> bclass = TimePicker.class;
	                	// Private TimePicker members are reached by name with no arguments; if any
	                	// is missing, the exception is printed and neither the hour nor the AM/PM
	                	// state changes.
	                	Method ontimechanged = bclass.getDeclaredMethod("onTimeChanged");
	                	Method updateAmPmControl = bclass.getDeclaredMethod("updateAmPmControl");
	                	Method updateInputState = bclass.getDeclaredMethod("updateInputState");
	                	Field mIsAmField = bclass.getDeclaredField("mIsAm");

	                	ontimechanged.setAccessible(true);
	                	updateAmPmControl.setAccessible(true);
	                	updateInputState.setAccessible(true);
	                	mIsAmField.setAccessible(true);
	                	
	                	Object inst = mTimePicker;
	                	updateInputState.invoke(inst);
	                	
	                	int minValue = mMinuteSpinner.getMinValue();
	                	int maxValue = mMinuteSpinner.getMaxValue();

	                	// 分钟滚过整点时同步调整小时
	                	if( (oldVal ==  maxValue && newVal == minValue)
	                			|| (oldVal == 1 && newVal == 2)) {
	                			int newHour = mHourSpinner.getValue() + 1;
	                			// In 12-hour mode, reaching 12 going forward or 11 going back
	                			// crosses noon or midnight, so the private AM flag is flipped and
	                			// the AM/PM control redrawn.
	                			if (!mIs24Hour && newHour == 12) {                            
	                				boolean b = mIsAmField.getBoolean(inst);
	                				mIsAmField.setBoolean(inst, !b);
	                				updateAmPmControl.invoke(inst);                         
	                			}
	                			mHourSpinner.setValue(newHour);  
	                	} else if((oldVal == minValue && newVal == maxValue)
	                			|| (oldVal == 2 && newVal == 1)) {
	                			int newHour = mHourSpinner.getValue() - 1;
	                			if (!mIs24Hour && newHour == 11) {                            
	                				boolean b = mIsAmField.getBoolean(inst);
	                				mIsAmField.setBoolean(inst, !b);
	                				updateAmPmControl.invoke(inst);                         
	                			}
	                			mHourSpinner.setValue(newHour);   
	                	}
	                	
	                	// Lets the picker run its own change handling after the hour update, which
	                	// fires the title listener above.
	                	ontimechanged.invoke(inst);                  
	                    
						} catch (Exception e) {
							e.printStackTrace();
						}
	                }//end onValueChange()
            }); // end OnValueChangeListener
            // The four displayed values below fill the range 0..3 exactly, one label per slot.
            mMinuteSpinner.setMinValue(0);
            mMinuteSpinner.setMaxValue(3);	            
            mHalfHourWheel = true;
            mMinuteSpinner.setWrapSelectorWheel(true);

            //00 30 only
            List<String> displayedValues = new ArrayList<String>();
            displayedValues.add("00");
            displayedValues.add("30");
            displayedValues.add("00");
            displayedValues.add("30");
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
