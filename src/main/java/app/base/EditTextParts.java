package app.base;

import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustEditText.InnerEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Holds the sub-views of a CustEditText; the constructor assigns nothing, so every field starts
 * null.
 */
public class EditTextParts
	{
    public ImageView icon = null;
    public TextView label = null;
    public InnerEditText innerEditText = null;

	public CustImageButton clearButton = null;

	public EditTextParts
		(
		CustEditText parent,
		ClearButtonListener clearButtonListener)
		{
		}//end Constructor
	
	
	}//end EditTextParts
