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

	public int layoutPos = -1;
	public BaseApplication app = (BaseApplication) BaseApplication.instance;
	public AppSettings settings = AppSettings.getInstance();

	public abstract LayoutMode layoutType();

	public abstract int cellCount();

	public abstract NorsaLioCtrl cellAt(int pos);

	@Override
	public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	
	@Override
	public void z1(View view, Bundle savedInstanceState) {
		// do nothing
	}

	public Activity activity = null;

	@Override
	public void m1(Context activity) {
		if (activity instanceof Activity) {
			this.activity = (Activity) activity;
			// The metrics are applied before super.m1, the reverse of the order in NorsaLioCtrl.
			this.activity.getResources().getDisplayMetrics().setTo(settings.displayMetrics);
		}

		super.m1(activity);
	}

	@Override
	public void k1(Bundle savedInstanceState) {
		super.k1(savedInstanceState);

	}

	@Override
	public void p1() {
		super.p1();
	}

	@Override
	public void q1() {
		super.q1();
	}

	@Override
	public void r1() {
		super.r1();
	}

	@Override
	public void u1() {
		super.u1();
	}

	@Override
	public void v1() {
		super.v1();
	}

	@Override
	public void x1() {
		super.x1();

		// Apply the app's display metrics
		DisplayMetrics d = Q0().getResources().getDisplayMetrics();
		d.setTo(AppSettings.getInstance().displayMetrics);
	}

	@Override
	public void y1() {
		super.y1();
	}

	@Override
	public void n1(Bundle savedInstanceState) {
		super.n1(savedInstanceState);

		if (savedInstanceState != null) {
			layoutPos = savedInstanceState.getInt("layoutPos");
		}
	}

	@Override
	public void w1(Bundle savedInstanceState) {
		savedInstanceState.putInt("layoutPos", layoutPos);
	}

	/**
	 * Does nothing when no cell exists at posIndex. Null defaults keep that cell's stored index
	 * and symbol.
	 */
	public final void openWorkspace(int posIndex, DeepLinkTarget kind, ScreenMode type, String symbolCode, boolean delayedMoveTask) {
		NorsaLioCtrl result = cellAt(posIndex);

		if (result != null) {
			result.selectWorkspace(kind, type, null, null, symbolCode, delayedMoveTask);
		}
	}
	
	/**
	 * Returns the visible workspaces of every cell, concatenated in cell order. Null cells are
	 * skipped.
	 */
	public ArrayList collectWorkspaces() {
		ArrayList ret = new ArrayList();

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
	public ArrayList collectCurrentWorkspaces() {
		ArrayList ret = new ArrayList();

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
