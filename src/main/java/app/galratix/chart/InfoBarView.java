/*
 * Info bar panel whose content layout is picked at run time from thirteen display types and
 * inflated into this RelativeLayout. setDisplayType inflates the chosen layout and looks up every
 * known child into the shared views container. setLabels and applyColors then work only on
 * whichever of those children the current layout actually has. The Activity taken from the
 * constructor's context supplies the layout inflater and is passed along when the PT-related label
 * and visibility update is handed off for the UI thread. Call setDisplayType first, then setLabels
 * and applyColors, because re-inflating replaces every child with fresh, unstyled views.
 */
package app.galratix.chart;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.common.language.Language;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.field.CardTier;
import app.format.StockHelper;

public class InfoBarView extends RelativeLayout {

	/**
	 * Entries are null whenever the current layout has no view with the matching id, which is why
	 * every use below checks for null.
	 */
	public final InfoBarViews views = new InfoBarViews(); // Container for all UI elements

	// Reference to the Activity for UI operations
	public Activity activity = null;
	public boolean ready = false;
	/**
	 * Read only by updatePtVisibility, so changing it has no visible effect until
	 * updatePtVisibility or setLabels runs.
	 */
	public boolean ptMode = true; // Indicates whether PT Mode is enabled
	/**
	 * Because this sentinel lies outside 0 to 12, the first valid setDisplayType call can never
	 * match it and always inflates a layout.
	 */
	public int displayType = Integer.MIN_VALUE; // Default to an invalid value

	/**
	 * Each label is set only if the current layout contains it. The method finishes by refreshing
	 * the PT label and visibility, which is queued rather than done inline.
	 */
	public void setLabels(final Language language) {
		// Update UI labels
		if (views.volumeLabel != null) {
			views.volumeLabel.setText(StringRes.LBL_VOLUME);
		}

		if (views.remainCaption != null) {
			views.remainCaption.setText(StringRes.LBL_INFOBAR_REMAIN);
		}

		if (views.volumeCaption != null) {
			views.volumeCaption.setText(StringRes.LBL_VOLUME_PT);
		}

		updatePtVisibility(); // Adjust visibility of PT-related UI elements
	}

	/**
	 * One theme caption colour is applied to every caption and bracket present in the layout. A
	 * layout change creates new views, so call this again after setDisplayType.
	 */
	public void applyColors(final CardTier cardTier) {
		final int fgColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);

		// Apply colors to various UI elements
		if (views.valueName != null) {
			views.valueName.setTextColor(fgColor);
		}
		if (views.afeEstCaption != null) {
			views.afeEstCaption.setTextColor(fgColor);
		}
		if (views.valueCaption != null) {
			views.valueCaption.setTextColor(fgColor);
		}
		if (views.volumeCaption != null) {
			views.volumeCaption.setTextColor(fgColor);
		}
		if (views.volumeLabel != null) {
			views.volumeLabel.setTextColor(fgColor);
		}
		if (views.openBracket != null) {
			views.openBracket.setTextColor(fgColor);
		}
		if (views.closeBracket != null) {
			views.closeBracket.setTextColor(fgColor);
		}
		if (views.ptOpenBracket != null) {
			views.ptOpenBracket.setTextColor(fgColor);
		}
		if (views.ptCloseBracket != null) {
			views.ptCloseBracket.setTextColor(fgColor);
		}
		if (views.pctChgOpenBracket != null) {
			views.pctChgOpenBracket.setTextColor(fgColor);
		}
		if (views.pctChgCloseBracket != null) {
			views.pctChgCloseBracket.setTextColor(fgColor);
		}
		if (views.afeEstPctOpenBracket != null) {
			views.afeEstPctOpenBracket.setTextColor(fgColor);
		}
		if (views.afeEstPctCloseBracket != null) {
			views.afeEstPctCloseBracket.setTextColor(fgColor);
		}
		if (views.pdOpenBracket != null) {
			views.pdOpenBracket.setTextColor(fgColor);
		}
		if (views.pdCloseBracket != null) {
			views.pdCloseBracket.setTextColor(fgColor);
		}
		if (views.remainCaption != null) {
			views.remainCaption.setTextColor(fgColor);
		}
		if (views.usedCaption != null) {
			views.usedCaption.setTextColor(fgColor);
		}
		if (views.afeEstContainer != null) {
			views.afeEstContainer.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BG_INFOBAR_AFEEST));
		}
	}

	/**
	 * Set the display type for this InfoBar.
	 * @param displayType
	 *            layout variant from 0 to 12; other values are ignored
	 */
	public void setDisplayType(final int displayType) {
        // Out-of-range values leave both the stored type and the current layout untouched.
        if (displayType < 0 || displayType > 12) {
            return;
        }
        // Repeating the current type skips re-inflation, which would otherwise discard the
        // existing views and their text and colours. Types 6 and 12 share one layout, but
        // switching between them still re-inflates because the stored numbers differ.
        if (this.displayType == displayType) {
            return;
        }
        this.displayType = displayType;
		// Reset UI
		removeAllViews();
		// activity must already be set, since the inflater is fetched from it; attachActivity
		// leaves it null for non-Activity contexts.
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int res = LayoutIds.uc_index_price_chg_view;
		switch (this.displayType) {
			case 1:
				res = LayoutIds.uc_index_price_chg_pd_view;
				break;
			case 2:
				res = LayoutIds.uc_index_turnover_view;
				break;
			case 3:
				res = LayoutIds.uc_infobar_share_a_view;
				break;
			case 4:
				res = LayoutIds.uc_ic_price_chg_view;
				break;
			case 5:
				res = LayoutIds.uc_index_price_chg_mini_view;
				break;
			case 6:
			case 12:
				res = LayoutIds.uc_index_price_chg_pd_mini_view;
				break;
			case 7:
				res = LayoutIds.uc_index_turnover_mini_view;
				break;
			case 8:
				res = LayoutIds.uc_infobar_share_a_mini_view;
				break;
			case 9:
				res = LayoutIds.uc_infobar_vn_view;
				break;
			case 10:
				res = LayoutIds.uc_infobar_compact_vn_view;
				break;
			case 11:
				res = LayoutIds.uc_infobar_pd_vn_view;
				break;
			// Reached only for type 0, because the range check has already removed every other
			// value not listed above.
			default:
				res = LayoutIds.uc_index_price_chg_view;
				break;
		}
		// With attachToRoot set to true, the inflated views become children of this view, so the
		// findViewById calls below search them.
		inflater.inflate(res, this, true);

		// Every field is reassigned on each inflation. Ids missing from the new layout yield null,
		// so no reference to a view from the previous layout survives.
		views.ptValVolContainer = findViewById(ViewIds.container_PT_Val_Vol);
		views.afeEstContainer = findViewById(ViewIds.container_AFEEst);

		views.valueName = findViewById(ViewIds.lblVal_Name);
		views.valueCaption = findViewById(ViewIds.lblCap_Val);
		views.volumeCaption = findViewById(ViewIds.lblCap_Vol);
		views.ptOpenBracket = findViewById(ViewIds.lblCap_PT_OpenBracket);
		views.ptCloseBracket = findViewById(ViewIds.lblCap_PT_CloseBracket);
		views.volumeLabel = findViewById(ViewIds.lblCap_Volume);
		views.afeEstCaption = findViewById(ViewIds.lblCap_AFEEst);

		views.nominalValue = findViewById(ViewIds.lblVal_Nominal);
		views.netChgValue = findViewById(ViewIds.lblVal_NetChg);
		views.pctChgValue = findViewById(ViewIds.lblVal_PctChg);
		views.pctChgOpenBracket = findViewById(ViewIds.lblCap_PctChg_OpenBracket);
		views.pctChgCloseBracket = findViewById(ViewIds.lblCap_PctChg_CloseBracket);

		views.turnoverValue = findViewById(ViewIds.lblVal_Turnover);
		views.wtoverValue = findViewById(ViewIds.lblVal_WTover);

		views.volumeValue = findViewById(ViewIds.lblVal_Volume);
		views.fVolumeValue = findViewById(ViewIds.lblVal_FVolume);

		views.ptValue = findViewById(ViewIds.lblVal_PT_Value);
		views.ptVolumeValue = findViewById(ViewIds.lblVal_PT_Volume);

		views.afeEstNominal = findViewById(ViewIds.lblVal_AFEEst_Nominal);
		views.afeEstNetChg = findViewById(ViewIds.lblVal_AFEEst_NetChg);
		views.afeEstPctChg = findViewById(ViewIds.lblVal_AFEEst_PctChg);
		views.afeEstPctOpenBracket = findViewById(ViewIds.lblCap_AFEEst_PctChg_OpenBracket);
		views.afeEstPctCloseBracket = findViewById(ViewIds.lblCap_AFEEst_PctChg_CloseBracket);
		views.pdOpenBracket = findViewById(ViewIds.lblCap_PD_OpenBracket);
		views.pdCloseBracket = findViewById(ViewIds.lblCap_PD_CloseBracket);

		views.arrowImage = findViewById(ViewIds.img_Arrow);
		views.afeEstArrowImage = findViewById(ViewIds.img_AFEEst_Arrow);

		views.pdValue = findViewById(ViewIds.lblVal_PD);

		views.remainCaption = findViewById(ViewIds.lblCap_Remain);
		views.usedCaption = findViewById(ViewIds.lblCap_Used);
		views.openBracket = findViewById(ViewIds.lblCap_Open_Bracket);
		views.closeBracket = findViewById(ViewIds.lblCap_Close_Bracket);
		views.remainValue = findViewById(ViewIds.lblVal_Remain);
		views.usedValue = findViewById(ViewIds.lblVal_Used);
		views.pctRemainValue = findViewById(ViewIds.lblVal_PctRemain);
	}

	/**
	 * Constructor - used for programmatical creation.
	 */
	public InfoBarView(final Context context) {
		super(context);
		attachActivity(context);
	}

	/**
	 * Attempt to extract the Activity from the Context provided.
	 */
	public final void attachActivity(final Context context) {
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	public final void updatePtVisibility() {
		// INVISIBLE hides the PT views but keeps their space, so the rest of the bar does not
		// shift when PT mode toggles.
		final int visibility = ptMode ? View.VISIBLE : View.INVISIBLE;
		final String lblVolumePt = StockHelper.getResString(ptMode ? StringRes.LBL_VALUE_PT : StringRes.LBL_TOVER);

		// Both values are computed here and handed to a task that the activity runs on its UI
		// thread.
		StockHelper.runOnUiThread(new TextVisibilityTask(this, visibility, lblVolumePt), activity);
	}

}
