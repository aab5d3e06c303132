/*
 * Builds a SelectLayout's content for one mode. It clears the old children, inflates the single or
 * double layout (tc variant when SelectLayout.tcMode is set), stores the found views in ViewRefs,
 * and wires the buttons and lists to the layout's adapters and listeners. setMode posts it to the
 * UI thread after creating both adapters, which this task then attaches. The listeners keep a
 * reference to this task, so they read its mode rather than the layout's current mode.
 */
package app.dropdown.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ui.LayoutIds;
import app.ui.ViewIds;

/**
 * Sets-up the view components for a SelectView.
 */
public class SetupViewsTask implements Runnable {

	public final SelectLayout view;
	public final SelectMode mode;

	public SetupViewsTask(SelectLayout view, SelectMode mode) {
		super();
		this.view = view;
		this.mode = mode;
	}

	@Override
	public void run() {
		// Clears the previous layout so that a mode change does not stack a second copy of the
		// views.
		view.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) view.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resId = 0;
		if(mode == SelectMode.Single) {
			resId = SelectLayout.tcMode ? LayoutIds.tc_select_base_single_view : LayoutIds.select_base_single_view;
		}
		else if(mode == SelectMode.Double) {
			resId = SelectLayout.tcMode ? LayoutIds.tc_select_base_double_view : LayoutIds.select_base_double_view;
		}
		// Attaching to the SelectLayout itself lets the findViewById calls below search the new
		// content.
		inflater.inflate(resId, view, true);

		// findViewById returns null for any id the chosen layout lacks, which is why every later
		// use of ViewRefs checks for null.
		view.views.root = (RelativeLayout)view.findViewById(ViewIds.view_SelectBaseView);
		view.views.container = (ViewGroup)view.findViewById(ViewIds.view_SelectViewContainer);
		view.views.shadow = view.findViewById(ViewIds.view_Shadow);
		view.views.separatorH = view.findViewById(ViewIds.view_SeperatorH);
		view.views.separatorV = view.findViewById(ViewIds.view_SeperatorV);

		view.views.cancelButton = (ImageButton)view.findViewById(ViewIds.btn_cancel);
		view.views.confirmButton = (ImageButton)view.findViewById(ViewIds.btn_confirm);

		view.views.leftList = (ListView)view.findViewById(ViewIds.listView_selectL);
		view.views.rightList = (ListView)view.findViewById(ViewIds.listView_selectR);

		if (view.views.cancelButton != null) {
			view.views.cancelButton.setOnClickListener(new CancelClickListener(this));
		}
		if (view.views.confirmButton != null) {
			view.views.confirmButton.setOnClickListener(new ConfirmClickListener(this));
		}

		// The right list takes the remainder; for example, a left ratio of 0.3 leaves 0.7 for the
		// right list.
		float ratioL = view.getLeftWidthRatio();

		if (view.views.leftList != null) {
			// Outside tc mode the lists are sized by LinearLayout weights with zero width; in tc
			// mode ResizeLeftTask sets the width instead.
			if(!SelectLayout.tcMode) {
				view.views.leftList.setLayoutParams(
						new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT, ratioL));
			}
			// The adapter was created in setMode before this task was posted.
			view.views.leftList.setAdapter(view.leftAdapter);
			view.views.leftList.setOnItemClickListener(new LeftItemClickListener(this));
		}
		if (view.views.rightList != null) {
			float ratioR = 1.0f-ratioL;
			if(!SelectLayout.tcMode) {
				view.views.rightList.setLayoutParams(
						new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT, ratioR));
			}
			view.views.rightList.setAdapter(view.rightAdapter);
			view.views.rightList.setOnItemClickListener(new RightItemClickListener(this));
		}
	}

}
