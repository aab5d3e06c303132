/*
 * An abstract layout holding several NorsaLioCtrl cells, addressed by position from 0 to
 * cellCount() - 1; subclasses supply the layout mode, the count and the cell lookup. openWorkspace
 * routes a page request to one cell, and the collect methods gather pages across cells in cell
 * order. It saves and restores layoutPos and applies the app's display metrics on attach and
 * start.
 */
package app.norsalio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import app.config.AppSettings;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.ui.BaseApplication;
import app.ui.bottombar.WatchlistFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class for a layout that holds several NorsaLioCtrl cells, addressed by position from 0 to
 * cellCount() - 1. It creates no view of its own.
 */
public abstract class NorsaLioHost extends BaseFragment implements Refreshable {

	/**
	 * -1 until set or restored from saved state.
	 */
	public int layoutPos = -1;
	public BaseApplication app = (BaseApplication) BaseApplication.instance;
	public AppSettings settings = AppSettings.getInstance();

	public abstract LayoutMode layoutType();

	public abstract int cellCount();

	public abstract NorsaLioCtrl cellAt(int pos);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host returns no view of its own.
		return null;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// do nothing
	}

	public Activity activity = null;

	@Override
	public void onAttach(Context activity) {
		if (activity instanceof Activity) {
			this.activity = (Activity) activity;
			// The metrics are applied before super.onAttach, the reverse of the order in NorsaLioCtrl.
			this.activity.getResources().getDisplayMetrics().setTo(settings.displayMetrics);
		}

		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Apply the app's display metrics
		DisplayMetrics d = getContext().getResources().getDisplayMetrics();
		d.setTo(AppSettings.getInstance().displayMetrics);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// The saved value is written on every save, so a restored bundle always carries it.
			layoutPos = savedInstanceState.getInt("layoutPos");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("layoutPos", layoutPos);
	}

	public final void openWorkspace(int posIndex, DeepLinkTarget kind, ScreenMode type, String symbolCode, boolean delayedMoveTask) {
		// A position without a cell is ignored. The null defaults leave the cell's stored symbol
		// and index unchanged.
		NorsaLioCtrl result = cellAt(posIndex);

		if (result != null) {
			result.selectWorkspace(kind, type, null, null, symbolCode, delayedMoveTask);
		}
	}
	
	public ArrayList<WatchlistFragment> collectWorkspaces() {
		ArrayList ret = new ArrayList();

		// Null cells are skipped; each cell's visible pages are copied in pager order, so the
		// result lists cell 0's pages first.
		for (int i = 0; i < cellCount(); i++) {
			NorsaLioCtrl cell = cellAt(i);
			if (cell == null) {
				continue;
			}

			ArrayList tmp = new ArrayList();

			ArrayList arr = new ArrayList();
			arr.addAll(cell.visibleWorkspaces);

			// Attach
			for (Iterator it = arr.iterator(); it.hasNext();) {
				Object o = it.next();
				WatchlistFragment frag = (WatchlistFragment) o;
				tmp.add(frag);
			}

			// Add all
			ret.addAll(tmp);
		}
		return ret;
	}

	/**
	 * Collect current active workspace
	 */
	public ArrayList<WatchlistFragment> collectCurrentWorkspaces() {
		ArrayList ret = new ArrayList();

		// Adds at most one page per cell, and none for a cell without a pager or with an
		// out-of-range position.
		for (int i = 0; i < cellCount(); i++) {
			NorsaLioCtrl cell = cellAt(i);
			if (cell == null) {
				continue;
			}

			WatchlistFragment result = cell.currentWorkspace();

			if (result != null) {
				ret.add(result);
			}
		}

		return ret;
	}
}
