/*
 * Holds the parts of a custom edit field: a left image, a left label, the inner edit text and a
 * clear button. The constructor receives a parent and a clear-button listener but assigns nothing,
 * so every part stays null until it is set from outside.
 */
package app.base;

import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustEditText.InnerEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

public class EditTextParts
	{
    public ImageView imageLeft = null;
    public TextView labelLeft = null;
    public InnerEditText editRight = null;

	public CustImageButton btnClear = null;

	public EditTextParts
		(
		CustEditText parent,
		ClearButtonListener clearButtonListener)
		{
		}//end Constructor
	
	
	}//end EditTextParts
