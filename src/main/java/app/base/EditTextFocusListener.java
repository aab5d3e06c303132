/*
 * Forwards a view's focus changes to the CustEditText's self object through notifyFocusChanged,
 * passing true when focus is gained and false when it is lost.
 */
package app.base;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class EditTextFocusListener
	implements
		View.OnFocusChangeListener
	{
	
	public final CustEditText editText;
	
	public EditTextFocusListener(
		CustEditText editText){ this.editText = editText; }
	
	public void onFocusChange(View view, boolean hasFocus)
		{
		if (hasFocus)
            this.editText.self.notifyFocusChanged(true);
		else
		    this.editText.self.notifyFocusChanged(false);
			
		}
	}
