/*
 * Content of a two-column picker popup, with upper indicators on the left and lower indicators on
 * the right. leftSelected and rightSelected track the choices. Confirm pushes the pair to the
 * owning ChartSettingView, sends the left one to the ChartFragment behind it, and then dismisses
 * the popup. Cancel only dismisses. Rows come from leftIndicators and rightIndicators, and an
 * index beyond a list reads as NONE on the left and Volume on the right.
 */
package c.a.b.u2.b.chart;

import android.content.Context;
import android.view.View;

import app.field.CardTier;
import app.field.TechIndicator;
import app.config.SessionState;
import app.dropdown.select.SelectLayout;
import app.dropdown.select.SelectMode;
import app.common.language.Language;

import java.util.ArrayList;

public class IndicatorPickerAdapter extends SelectLayout {

    public SessionState settingsStore = SessionState.getInstance();

    /**
     * Must be a ChartSettingView, because both cancel and confirm cast it to that type. While it
     * is null, both buttons do nothing.
     */
    public SettingsDialogListener listener = null;

    public final ArrayList<TechIndicator> leftIndicators = new ArrayList<>();
    public final ArrayList<TechIndicator> rightIndicators = new ArrayList<>();

    /**
     * Start at NONE on the left and Volume on the right.
     */
    public TechIndicator leftSelected = null;
    public TechIndicator rightSelected = null;

    public IndicatorPickerAdapter(Context context) {
        super(context);
        this.setMode(SelectMode.Double);
        this.leftSelected = TechIndicator.NONE;
        this.rightSelected = TechIndicator.Volume;
    }

    @Override
    public void onCancelClick(View view) {
        if (listener != null) {
            ((ChartSettingView) listener).popup.dismiss();
        }
    }

    @Override
    public void onConfirmClick(View view) {
        // Sends valueCount 0 with an empty array, so applyIndicatorSettings changes no periods but
        // still saves the config and updates the chart for the left indicator. The right indicator
        // reaches only setIndicators.
        if (listener != null) {
            TechIndicator ti = leftSelected;
            TechIndicator ti2 = rightSelected;
            ChartSettingView settingsView = (ChartSettingView) listener;
            settingsView.setIndicators(ti, ti2);
            ChartSettingCallback callback = settingsView.listener;
            if (callback != null) {
                ((ChartFragment) callback).applyIndicatorSettings(settingsView, ti, 0, new double[0]);
            }
            settingsView.popup.dismiss();
        }
    }

    /**
     * The language argument is not used; this only refreshes the adapters.
     */
    public void refreshData(Language language) {
        super.refreshAdapters();
    }

    /**
     * A negative index throws, because only the upper bound is checked. An index past the end, or
     * a null entry, reads as NONE ("None").
     */
    @Override
    public String getLeftItemText(int index) {
        TechIndicator leftItem = TechIndicator.NONE;
        if(index < this.leftIndicators.size()) {
            leftItem = this.leftIndicators.get(index);
        }

        if(leftItem == null) {
            leftItem = TechIndicator.NONE;
        }

        return indicatorName(leftItem);
    }

    /**
     * Same as the left side, but the fallback is Volume ("Volume").
     */
    @Override
    public String getRightItemText(int index) {
        TechIndicator rightItem = TechIndicator.Volume;
        if(index < this.rightIndicators.size()) {
            rightItem = this.rightIndicators.get(index);
        }

        if(rightItem == null) {
            rightItem = TechIndicator.Volume;
        }

        return indicatorName(rightItem);
    }

    /**
     * True only for the row that equals the current selection. For example, with left [NONE, SMA,
     * BB] and leftSelected SMA, only index 1 returns true.
     */
    @Override
    public boolean isLeftItemEnabled(int idx) {
        return (idx >= 0 && idx < this.leftIndicators.size()) && (this.leftIndicators.get(idx).equals(this.leftSelected));
    }

    @Override
    public boolean isRightItemEnabled(int idx) {
        return (idx >= 0 && idx < this.rightIndicators.size()) && (this.rightIndicators.get(idx).equals(this.rightSelected));
    }

    @Override
    public int getLeftSize() {
        return leftIndicators.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.5F;
    }

    @Override
    public int getRightSize() {
        return rightIndicators.size();
    }

    /**
     * An index past the list selects NONE on the left, or Volume on the right.
     */
    @Override
    public void onLeftItemSelected(int idx) {
        this.leftSelected = idx < this.leftIndicators.size() ?
                this.leftIndicators.get(idx) : TechIndicator.NONE;
    }

    @Override
    public void onRightItemSelected(int idx) {
        this.rightSelected = idx < this.rightIndicators.size() ?
                this.rightIndicators.get(idx) : TechIndicator.Volume;

    }

    @Override
    public void refreshAdapters() {
        super.refreshAdapters();
    }

    @Override
    public void applyTheme(CardTier theme) {
        super.applyTheme(theme);
    }


    /**
     * Maps ordinals 0 to 5 to short labels. Any other ordinal gives "--".
     */
    public final String indicatorName(TechIndicator indicator) {
        String name = "--";
        switch (indicator.ordinal()) {
            case 2:
                name = "BB";
                break;

            case 5:
                name = "MACD";
                break;

            case 4:
                name = "RSI";
                break;

            case 3:
                name = "Volume";
                break;

            case 1:
                name = "SMA";
                break;

            case 0:
                name = "None";
                break;
        }
        return name;
    }

    /**
     * An indicator not in the list falls back to the first entry, and an empty list leaves the
     * selection unchanged. For example, with right [Volume, MACD], passing RSI selects Volume.
     */
    public void setRightIndicator(TechIndicator i)
    {
        boolean isSupport = rightIndicators.contains(i);
        if (!isSupport) {
            if (rightIndicators.size() > 0) {
                i= rightIndicators.get(0);
            }else {
                return;
            }
        }
        this.rightSelected = i;
    }

    /**
     * Same fallback rules as setRightIndicator, applied to the left list.
     */
    public void setLeftIndicator(TechIndicator i)
    {
        boolean isSupport = leftIndicators.contains(i);
        if (!isSupport) {
            if (leftIndicators.size() > 0) {
                i= leftIndicators.get(0);
            }else {
                return;
            }
        }
        this.leftSelected = i;
    }
}
