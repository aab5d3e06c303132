/*
 * Full-screen dialog with five layout buttons; tapping one tells the root activity to switch to
 * that layout. onCreateView wires each button to this dialog and activates the one at
 * selectedLayout, and onResume shrinks the window to 70% of the stored layout size. The button
 * order in onCreateView and the indices 0 to 4 in onClick must stay aligned. Dismissing the dialog
 * runs a layout-scale reset on the root activity's UI thread.
 */
package app.ui.bottombar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import app.norsalio.LayoutMode;
import app.config.AppSettings;
import app.config.SessionState;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.LayoutScaleInReset;
import app.ui.ViewIds;

import com.taltelin.mobilecore.RootActivity;

import java.util.Objects;

public class LayoutChoiceDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener
{
	public Activity activity;
	public AppSettings appSettings;
    public SessionState layoutSettings;
	public BaseApplication mainContext;
	
	/**
	 * Position of the button to draw as activated, in the 0 to 4 button order; the default -1
	 * activates none. onCreateView reads it once, so set it before the view is created.
	 */
	public int selectedLayout = -1;
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// The fields stay null for a non-Activity context, and onClick and onDismiss dereference
		// mainContext.
		if (context instanceof Activity)
		{
			this.activity = (Activity) context;
			this.mainContext = (BaseApplication) this.activity.getApplicationContext();
			this.appSettings = AppSettings.getInstance();
	        this.layoutSettings = SessionState.getInstance();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The full-screen size set here is replaced by the smaller size that onResume sets.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		return dialog;
	}
	
	@Override
	public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().setTitle("Layout Choice");
	
		final View view = inflater.inflate(LayoutIds.layout_options_view_ctrl, container, false);
		
		int[] btnIdArr = new int[] {
				ViewIds.btn_LayoutFull,
				ViewIds.btn_LayoutLeftRight,
				ViewIds.btn_LayoutThree,
				ViewIds.btn_LayoutCellAndTable,
				ViewIds.btn_LayoutFour
		};
		
		int index = 0;
		// index is the position in btnIdArr, so with selectedLayout 2 only the third button is
		// activated.
		for (int id : btnIdArr) {
			
			ImageButton button = (ImageButton)view.findViewById(id);
			button.setOnClickListener(this);
			button.setActivated(index == selectedLayout);
			
			index++;
		}

		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// A stored layout size of 1000 by 800 gives a 700 by 560 window; the int cast truncates
		// fractions.
		double ratio = 0.7;
		int width = (int)(appSettings.layoutWidth * ratio);
		int height = (int)(appSettings.layoutHeight * ratio);

		/** Change Dynamically for Different Size of Dialog */
		getDialog().getWindow().setLayout(width, height);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	//<editor-fold desc="Callback Handlers">
	@Override
	public void onClick(View button)
	{
		// An id matching none of the five buttons leaves None, which the switch below turns into
		// index -1.
		LayoutMode newLayoutType = LayoutMode.None;
		
		int viewId = button.getId();
		if (viewId == ViewIds.btn_LayoutFull) {
			newLayoutType = LayoutMode.Full;
		} else if (viewId == ViewIds.btn_LayoutLeftRight) {
			newLayoutType = LayoutMode.LeftRight;
		} else if (viewId == ViewIds.btn_LayoutThree) {
			newLayoutType = LayoutMode.Three;
		} else if (viewId == ViewIds.btn_LayoutCellAndTable) {
			newLayoutType = LayoutMode.CellAndTable;
		} else if (viewId == ViewIds.btn_LayoutFour) {
			newLayoutType = LayoutMode.Four;
		}
		
		RootActivity rootActivity = mainContext.rootActivity;
		// Throws NullPointerException here when the root activity is not set, before any layout
		// switch.
		Objects.requireNonNull(rootActivity);
		
		//Index of the chosen layout, -1 if none
		int layoutIndex = -1;
		switch (newLayoutType) {
			case Full:
				layoutIndex = 0;
				break;
			case LeftRight:
				layoutIndex = 1;
				break;
			case Three:
				layoutIndex = 2;
				break;
			case CellAndTable:
				layoutIndex = 3;
				break;
			case Four:
				layoutIndex = 4;
				break;
			default:
				break;
		}
		
		// Indices follow the button order in onCreateView; the second argument is always false
		// here.
		rootActivity.switchLayout(layoutIndex, false);
	}

	@Override
	public void onDismiss(DialogInterface dlg) {
		
		// The base onDismiss dismisses internally unless the view is already destroyed.
		super.onDismiss(dlg);

        //Need Layout Scale Resetting
        mainContext.rootActivity.runOnUiThread(new LayoutScaleInReset(mainContext.rootActivity));
	}
	//</editor-fold>

}
