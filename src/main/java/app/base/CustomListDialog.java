/*
 * A dialog with a title, a message and up to four buttons filled from a list of menu items.
 * onCreate inflates the layout and finds every view, and show fills them in, so show depends on
 * onCreate having run. show picks the buttons by item count, labels and colours each one, and
 * hides the first three buttons and their separators when their text is blank. dismiss also
 * forgets the dialog held by MessageDialogs when a listener is set.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.config.loader.MessageDialogs;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public class CustomListDialog extends Dialog
	implements View.OnClickListener
	{

	public TextView titleView;
	public TextView messageView;
		
	
	public ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	public Button firstButton;
	public Button secondButton;
	public Button thirdButton;
	public Button fourthButton;
	public View separatorTop;
	public View separatorBottom;
	public View separatorVertical;
	public String title = "";
	public String message = "";
	
	
	
	public Callback listener;
	
	
	public void dismiss()
		{
		if (listener != null)		
			{
			// The cast throws ClassCastException when the listener is some other kind of Callback.
			Objects.requireNonNull((MessageDialogs) listener);
			Dialog currentDialog = MessageDialogs.listDialog;
			
			//forget the tracked dialog while it is still showing
			if (currentDialog != null && currentDialog.isShowing())
				MessageDialogs.listDialog = null;
			}		
		
		super.dismiss();
		}
	
	
	public void show()
		{
		// super.show() runs first because it triggers onCreate on the first show, and the button
		// fields are still null until then.
		super.show();
		
		ArrayList<Button> buttons = new ArrayList<Button>();
		
		// Three items fill the first, second and fourth buttons in that order. Two items fill the
		// third and fourth buttons. Any other count fills only the fourth button, with items[0] if
		// there is one.
		switch (items.size())
			{
			case 3: 
				buttons.add(firstButton);
				buttons.add(secondButton);
				break;

			case 2:
				buttons.add(thirdButton);

				break;
				
			
			}
		
		buttons.add(fourthButton);
	
		for (int i = 0; i < buttons.size(); i++)
			{
            //common to all the buttons shown
            Button button = buttons.get(i);

            // A button beyond the item count keeps whatever text and listener it already had.
            MenuItem item = (i < items.size())? items.get(i): null;

            if (item != null)
				{
				button.setText(StringUtils.isNullOrEmpty(item.label)? "": item.label);
				
				// An iconRes of 1 gives the theme's red (negative) text, anything else its default text.
				button.setTextColor(StockHelper.getThemeColor(item.iconRes == 1?
						ThemeKey.FGCOLOR_TEXT_NEGATIVE: ThemeKey.FGCOLOR_TEXT_DEF));	
			
				if (item.clickListener != null)
					button.setOnClickListener(item.clickListener);
            	}
           	}
		
		
		messageView.setText(message);
		
		if (title != null && title.length() > 0)
			{
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			}
		else
			titleView.setVisibility(View.GONE);
		
		// Blankness is read from the button text after filling, so an item with an empty label
		// also hides its button; the fourth button is never hidden here.
		boolean isBlank = StringUtils.isNullOrEmpty(firstButton.getText().toString());
		
		//hide the button & separator
		firstButton.setVisibility(isBlank? View.GONE: View.VISIBLE);
		separatorTop.setVisibility(isBlank? View.GONE: View.VISIBLE);
		
		isBlank = StringUtils.isNullOrEmpty(secondButton.getText().toString());
		
		//hide the button & separator
		secondButton.setVisibility(isBlank? View.GONE: View.VISIBLE);
		separatorBottom.setVisibility(isBlank? View.GONE: View.VISIBLE);
		
		isBlank = StringUtils.isNullOrEmpty(thirdButton.getText().toString());
		
		//hide the button & separator
		separatorVertical.setVisibility(isBlank? View.GONE: View.VISIBLE);		
		thirdButton.setVisibility(isBlank? View.GONE: View.VISIBLE);
		
		}

	public CustomListDialog(Context context)
		{
		super(context);
		}

	/**
	 * Any click on a view that uses this listener closes the dialog.
	 */
	public void onClick(View view)
		{
		view.getId();
		
		dismiss();
		}

	
	public void onCreate(Bundle savedInstance)
		{
		super.onCreate(savedInstance);
		// The title feature must be requested before setContentView, and the transparent
		// background leaves only the layout's own shape visible.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		setContentView(LayoutIds.ui_alert_controller);
		titleView = (TextView) findViewById(ViewIds.lblVal_Title);
		messageView = (TextView) findViewById(ViewIds.lblVal_Message);
		firstButton = (Button) findViewById(ViewIds.btn_first);
		secondButton = (Button) findViewById(ViewIds.btn_second);
		thirdButton = (Button) findViewById(ViewIds.btn_third);
		fourthButton = (Button) findViewById(ViewIds.btn_fourth);
		separatorTop = findViewById(ViewIds.view_HSep2);
		separatorBottom = findViewById(ViewIds.view_HSep3);
		separatorVertical = findViewById(ViewIds.view_VSep1);
		
		
		// One OutsideTouchListener tied to this dialog is shared by all four buttons; the null
		// checks cover a layout that lacks a button.
		OutsideTouchListener touchListener = new OutsideTouchListener(this);
		
		if (firstButton != null) firstButton.setOnTouchListener(touchListener);
        if (secondButton != null) secondButton.setOnTouchListener(touchListener);
        if (thirdButton != null) thirdButton.setOnTouchListener(touchListener);
        if (fourthButton != null) fourthButton.setOnTouchListener(touchListener);
		
		}
	
	
	public void setTitle(CharSequence titleText)
		{
		// A null title is stored as an empty string. Before onCreate titleView is null, so the
		// stored title is only shown later by show.
		title = (titleText != null? titleText.toString(): "");
	    if (title != null && titleView != null)
	        titleView.setText(titleText);
		}
	
	
	}
