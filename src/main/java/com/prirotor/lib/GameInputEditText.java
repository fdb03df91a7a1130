/*
 * An EditText that sends its whole text to native code after every change, reports the Back key
 * and fullscreen-mode changes to a GameInputEvent listener, and can restrict input to numbers or a
 * maximum length. Its connection wrapper updates the static fullscreen fields and calls
 * fireChangeLayout.
 */
package com.prirotor.lib;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class GameInputEditText extends EditText {

	private static final String TAG = "GameInputEditText";


	/**
	 * Static, so one value is shared by every instance; GameInputConnectionWrapper writes both
	 * fields.
	 */
	public  static boolean fullscreenInputMode = true;
	public  static boolean firstTimeReportMode = true;


	public GameInputEvent inputEventListerner;
	/**
	 * The only value setInputType acts on.
	 */
	public static final int INPUT_RESTRICT_NUMBER	= 1; 

	public GameInputEditText(Context context) {
		super(context);
		addTextChangedListener(gtw);
	}

	public GameInputEditText(Context context,  AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(gtw);
	}

	public void setGameInputEvent(GameInputEvent l)
	{
		inputEventListerner = l;
	}

	/**
	 * Does nothing while no listener is set.
	 */
	public void fireFinished(){
		if (inputEventListerner != null) {
			inputEventListerner.onFinished();
		}
	}
	public void fireChangeLayout(boolean fullscreen){
		if (inputEventListerner != null) {
			inputEventListerner.onChangeLayout(fullscreen);
		}
	}
	
	
	@Override
	public void setInputType(int inputType){
		 if(inputType == INPUT_RESTRICT_NUMBER) 
		 {
			 setInputType(InputType.TYPE_CLASS_NUMBER);
			 // DigitsKeyListener(false, true) allows digits and a decimal point but no sign.
			 setKeyListener(new DigitsKeyListener(false, true));
		 }
		 
	}
	
	//最大输入限制
	public void setMaxInput(int maxInput){
		// Zero or a negative value keeps the current filters; a positive one replaces any filters
		// already set with the single length limit.
		if( maxInput > 0 )
		{
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(maxInput);
			setFilters(filters);
		}
		
	}
	
	/**
	 * 会在这里取按键值
	 */
	private TextWatcher gtw = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// Sends the full text on every change, including changes made by code rather than by
			// the user.
			Natives.NativeSetInputString(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}

	};


	/**
	 * Returning true for Back stops the key before the input method sees it; every other key
	 * returns false and goes on as usual.
	 */
	public boolean onKeyPreIme (int keyCode, KeyEvent event) 
	{ 
		boolean _handled = false;

		Log.v(TAG, "onKeyPreIme" + ", keyCode:" + keyCode +  " action:" + event.getAction());
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			fireFinished();
			_handled = true;
		}

		return _handled;  
	}; 	

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {  
		// The connection is created mutable, unlike CustomEditText's.
		return new GameInputConnectionWrapper(super.onCreateInputConnection(outAttrs), true, this);
	}

	public interface GameInputEvent{

		public void onFinished();
		public void onChangeLayout(boolean fullscreen);
	}
}
