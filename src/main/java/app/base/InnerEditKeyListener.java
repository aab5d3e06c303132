package app.base;

import android.view.KeyEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText.InnerEditText;

public class InnerEditKeyListener
	implements
		View.OnKeyListener
	{
	
	public final InnerEditText editText;
	
	public InnerEditKeyListener(InnerEditText editText)
		{ this.editText = editText; }
	
	
	//-----------------------------------------------------------------------
	//onKey
	//Callback method to be invoked when a hardware key is pressed in this 
	//view. 
	//Key presses in software (like when the user presses the on-screen backspace 
	//button), will not cause this method to be called. 
	//Parameters
	//v The view the key has been dispatched to.
	//keyCode The code for the physical key that was pressed
	//event The KeyEvent object containing full information about the event.
	//Returns
	//true, the event is treated as consumed; false for the back key, which
	//goes on to the activity
	//-----------------------------------------------------------------------
	public boolean onKey(View v, int keyCode, KeyEvent event)
		{
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		
		//only key-up events are handled
		if (event.getAction() != KeyEvent.ACTION_UP)
			{
			// Down and repeat events are consumed too, so they never reach the default key
			// handling.
			return true;
			}
		
		char unicodeChar;
		boolean formatRequired = false;
		
		switch (keyCode)
			{
			// Deletes one character before the cursor and none after, then reformats.
			case KeyEvent.KEYCODE_DEL:
				InnerEditText.handleDelete(this.editText, 
						this.editText.getEditableText(),
						1, 0);
				
				formatRequired = true;
				
				break;
			
			// Enter only notifies the listener; no text is inserted and no reformat follows.
			case KeyEvent.KEYCODE_ENTER:
				EditTextWatcher listener =  this.editText.listener;
				
				if (listener != null)
					listener.onItemSelected(
							this.editText, keyCode);
				
				break;
				
			default:	
				unicodeChar = (char) event.getUnicodeChar();
				
				// Keys that map to no character, reported as 0, are consumed with no change.
				if (unicodeChar != 0)
					{
					this.editText.insertText(
							this.editText.getEditableText(), 
							String.valueOf( unicodeChar),
							1,
							false);
					
					formatRequired = true;
					}
								
				break;
			}//end switch	
		
		// Reformats only after the text actually changed.
		if (formatRequired)
			editText.formatNumber(this.editText.getEditableText());
			
		return true;
		}//end onKey	
	}
