/*
 * Colours and activates the five range labels, one flag per label. Note the constructor order:
 * active1, then the two colours, then active2 through active5. active1 maps to oneMonthLabel,
 * active2 to twoMonthLabel and active3 to threeMonthLabel. For example, new
 * SetTextColorRunnable(owner, false, red, grey, false, true, false, false) makes threeMonthLabel
 * red and activated and leaves the other four grey and not activated.
 */
package app.chart.view;

import android.widget.TextView;

public class SetTextColorRunnable implements Runnable {
    public final ChartFragment owner;
    public final boolean active1;
    public final boolean active2;
    public final boolean active3;
    public final boolean active4;
    public final boolean active5;
    public final int activeColor;
    public final int inactiveColor;

    public SetTextColorRunnable(ChartFragment owner, boolean active1, int activeColor, int inactiveColor, boolean active2, boolean active3, boolean active4, boolean active5) {
        this.owner = owner;
        this.active1 = active1;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.active2 = active2;
        this.active3 = active3;
        this.active4 = active4;
        this.active5 = active5;
    }

    @Override
    public void run() {
        TextView textValue = owner.views.oneMonthLabel;
        if (textValue != null) {
            // Text colour and activated state are set together, so any state-list background stays
            // in step with the colour. A null label is skipped entirely.
            textValue.setTextColor(active1 ? activeColor : inactiveColor);
            owner.views.oneMonthLabel.setActivated(active1);
        }
        TextView textChange = owner.views.twoMonthLabel;
        if (textChange != null) {
            textChange.setTextColor(active2 ? activeColor : inactiveColor);
            owner.views.twoMonthLabel.setActivated(active2);
        }
        TextView textDate = owner.views.threeMonthLabel;
        if (textDate != null) {
            textDate.setTextColor(active3 ? activeColor : inactiveColor);
            owner.views.threeMonthLabel.setActivated(active3);
        }
        // active4 applies to sixMonthLabel and active5 to oneYearLabel, not the other way round.
        TextView extraVal = owner.views.sixMonthLabel;
        if (extraVal != null) {
            extraVal.setTextColor(active4 ? activeColor : inactiveColor);
            owner.views.sixMonthLabel.setActivated(active4);
        }
        TextView extraVal1 = owner.views.oneYearLabel;
        if (extraVal1 != null) {
            extraVal1.setTextColor(active5 ? activeColor : inactiveColor);
            owner.views.oneYearLabel.setActivated(active5);
        }
    }

}
