/*
 * On Samsung-brand devices above SDK level 15 (see needSpecialEdit), this EditText sends its whole
 * text to native code through Natives.NativeSetInputString whenever the input method finishes
 * composing, deletes or commits text. The inner connection wrapper reads and writes the outer
 * inputStr and showing fields, so the outer view and its connection share that state. A delete key
 * makes the field visible and sets showing; a committed newline then sends the text, hides the
 * keyboard and the field, and clears showing. On other devices most calls only log and pass
 * through.
 */
package com.prirotor.lib;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.prirotor.hunter.PhoneInfo;

public class CustomEditText extends EditText {
	class CustomInputConnection extends InputConnectionWrapper {

		private final String TAB = "CustomInputConnection";

		public CustomEditText cet = null;

		public CustomInputConnection(InputConnection target, boolean mutable, CustomEditText et){
			super(target, mutable);
			cet = et;
		}	
		public boolean finishComposingText () {
			Log.v(TAB, "finishComposingText!");
			// Reads the field's full text, not just the composing span, and sends it before the
			// wrapped connection finishes composing.
			inputStr = cet.getText().toString();
			System.out.println("finishComposingText = "+ inputStr);
			Natives.NativeSetInputString(inputStr);
			return super.finishComposingText();
		}

		public boolean sendKeyEvent(KeyEvent event) {
			Log.v(TAB, "sendKeyEvent" + event.getKeyCode() );
			// On other devices every key goes straight to the wrapped connection.
			if(needSpecialEdit()){
				// Only the key's down deletes; its up passes the same way and must not cut again.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					// Showing the field and setting showing here is what lets a later Enter know
					// it must hide the keyboard and the field.
					cet.setVisibility(View.VISIBLE);
					showing = true;

					inputStr = cet.getText().toString();

					// The delete has not reached the editor yet, so the text sent is the current
					// text minus its last char: "abc" goes out as "ab". An empty field sends
					// nothing.
					if (inputStr.length() > 0) {
						inputStr = inputStr.substring(0, inputStr.length()-1);
						System.out.println("after del  = "+ inputStr);
						Natives.NativeSetInputString(inputStr);
					}
				}
			}			
			return super.sendKeyEvent(event);
		}
		public boolean commitCompletion  (CompletionInfo text) {
			Log.v(TAB, String.format("commitCompletion %s", text.getText()));
			return super.commitCompletion(text);
		}

		public boolean commitText  (CharSequence text, int newCursorPosition) {
			Log.v(TAB, String.format("commitText! %s", text));
			boolean result = false;
			// On the special path a committed newline is not passed to the wrapped connection, so
			// it never enters the field, and the method returns false.
			if (needSpecialEdit() && text.equals("\n")) {
				inputStr = cet.getText().toString();
				System.out.println("commitText = "+ inputStr);
				Natives.NativeSetInputString(inputStr);

				if (showing) {
					InputMethodManager imm = (InputMethodManager) _context.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cet.getWindowToken(), 0);
					// Calls this wrapper's own override, so the text is sent to native code a
					// second time before composing ends.
					finishComposingText();
					cet.setVisibility(View.INVISIBLE);
					showing = false;
				}
			}else{
				// Committing first means the text read just below already holds the new
				// characters.
				result = super.commitText(text, newCursorPosition);
				if(needSpecialEdit()) {
					inputStr = cet.getText().toString();
					System.out.println("commitText = "+ inputStr);
					Natives.NativeSetInputString(inputStr);
				}
			}
			return result;	
		}
	}	
	private static final String TAB = "CustomEditText";
	private String inputStr = "";
	/**
	 * Set when a delete key shows the field and cleared when Enter or hideEx hides it; commitText
	 * reads it to decide whether to hide the keyboard.
	 */
	public boolean showing = false;

	private Context _context = null;

	public CustomEditText(Context context) {  
		super(context);
		_context = context;
		inputStr = "";

		if (needSpecialEdit()) {
			setGravity(Gravity.TOP);
		}
		Log.v(TAB, String.format("Build.PRODUCT %s",
				Build.PRODUCT));
	}

	public ViewGroup.LayoutParams layoutParam() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Runs on every call and logs the brand each time; Integer.parseInt throws
	 * NumberFormatException if PhoneInfo gives a non-numeric SDK string.
	 */
	public static final boolean needSpecialEdit(){
		Log.v(TAB, "Build.BRAND "+ Build.BRAND);
		return String.format("%s",Build.BRAND).equals("samsung") && Integer.parseInt(PhoneInfo.getCurrentSDK()) > 15;
	}

	public void hideEx() {
		if (showing) {
			showing = false;
			setVisibility(View.INVISIBLE);
		}
	}

	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {  
		Log.v(TAB, "onCreateInputConnection!");
		return new CustomInputConnection(super.onCreateInputConnection(outAttrs), false, this);
	} 

}
