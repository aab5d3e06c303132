/*
 * Fragment showing a single broker-list row made of a label, an icon and a separator. onCreateView
 * inflates the layout and binds those views into views. onPrefsUpdated and onStatusUpdated then
 * style and label the views bound there. Clicks on the label or the icon go to a
 * ClearCacheClickListener built with this fragment, and the label also gets a TouchPressListener.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.language.Language;
import app.config.loader.BrokerListManager;
import app.field.CardTier;
import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;

public class ClearCacheFragment extends WorkspaceFragment {

	public final RowViews views = new RowViews();

	/**
	 * Shared BrokerListManager instance, taken once when the fragment is constructed.
	 */
	public BrokerListManager cacheStore = BrokerListManager.getInstance();

	/**
	 * Built at construction, so the same listener objects are reused each time onCreateView runs.
	 */
	public View.OnClickListener clickListener = new ClearCacheClickListener(this);
	public View.OnTouchListener touchListener = new TouchPressListener(this);

	@Override
	public void onPrefsUpdated(CardTier cardTier) {
		int colorRes = ThemeKey.FGCOLOR_SETTING_CONTENT;
		// The label colour is applied only when the theme key is neither zero nor
		// Integer.MIN_VALUE; the separator colour below is set without such a check.
		if (colorRes != Integer.MIN_VALUE && colorRes != 0) {
			setTextColorRes(views.label, StockHelper.getThemeColor(colorRes));
		}
		setBackgroundColorRes(views.separator, ThemeKey.BDCOLOR_SETTING_SEPERATOR);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onActivityCreated(b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewGroup = inflater.inflate(LayoutIds.setting_clearcache_view_ctrl, container, false);

		views.label = (TextView) viewGroup.findViewById(ViewIds.lbl_ClearBrokerList);
		views.icon = (ImageView) viewGroup.findViewById(ViewIds.img_ClearBrokerList);
		views.separator = viewGroup.findViewById(ViewIds.view_ClearBrokerListSeperator);

		// Each view is wired only if the inflated layout holds it, and only the label gets the
		// touch listener.
		if (views.label != null) {
			views.label.setOnClickListener(this.clickListener);
			views.label.setOnTouchListener(this.touchListener);
		}
		if (views.icon != null) {
			views.icon.setOnClickListener(this.clickListener);
		}
		return viewGroup;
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
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStatusUpdated(Language language) {
		setTextRes(views.label, StringRes.LBL_BROKER_LIST);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
		}
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
