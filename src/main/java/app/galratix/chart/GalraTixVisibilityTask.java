/*
 * Configures the free row of a GalraTix meter. hidden swaps the free caption and value for a note,
 * and hideRight additionally drops the bracketed maximum. All three label ids are written on every
 * run, whatever the flags.
 */
package app.galratix.chart;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public class GalraTixVisibilityTask implements Runnable {
    public final UCGalraTixView meterView;
    public final boolean hidden;
    public final int usageLabel;
    public final boolean hideRight;
    public final int maxLabel;
    public final int chargeLabel;

    public GalraTixVisibilityTask(UCGalraTixView meterView, boolean hidden, int usageLabel, boolean hideRight, int maxLabel, int chargeLabel) {
        this.meterView = meterView;
        this.hidden = hidden;
        this.usageLabel = usageLabel;
        this.hideRight = hideRight;
        this.maxLabel = maxLabel;
        this.chargeLabel = chargeLabel;
    }

    @Override
    public void run() {
        if (meterView.views == null) {
            return;
        }

        // freeCap and freeVal follow hidden only; hideRight has no effect on them.
        meterView.views.freeCap.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);

        meterView.views.freeVal.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        UCGalraTixView.setValueText(meterView, meterView.views.freeCap, usageLabel);
        // detail rows are shown only when neither flag is set
        int visibility = !hidden && !hideRight ? View.VISIBLE : View.INVISIBLE;
        // For example, with hidden false and hideRight true, the caption and value show but the
        // brackets, sub-caption and sub-value are invisible. With hidden true, everything except
        // the note is invisible.
        meterView.views.freeOpenBracket.setVisibility(visibility);
        meterView.views.freeSubCap.setVisibility(visibility);
        meterView.views.freeSubVal.setVisibility(visibility);
        meterView.views.freeCloseBracket.setVisibility(visibility);
        UCGalraTixView.setValueText(meterView, meterView.views.freeSubCap, maxLabel);
        // The note is the inverse of the caption: it is visible exactly when hidden is true.
        meterView.views.freeNote.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
        // chargeLabel is shown in this free row's note, not in the charge row.
        UCGalraTixView.setValueText(meterView, meterView.views.freeNote, chargeLabel);
    }
}
