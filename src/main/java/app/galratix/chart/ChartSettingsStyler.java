package app.galratix.chart;

import android.widget.ImageView;

import app.ui.ThemeKey;
import app.format.StockHelper;

/**
 * Runnable that applies the current theme to every widget in the chart settings panel. It reads
 * StockHelper theme values each time it runs, so running it again after a theme change restyles
 * the panel.
 */
public class ChartSettingsStyler implements Runnable {
    public final ChartSettingView holder;

    public ChartSettingsStyler(ChartSettingView context) {
        holder = context;
    }

    @Override
    public void run() {
        // This task has no null check on holder.views, so it must only run after the setting views
        // exist.
        holder.views.shadowView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_SHADOW_RIGHT_DOWN));
        holder.views.headerView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_DROPDOWN_ITEM));
        holder.views.titleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.subtitleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.subtitleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE));
        // Chart Type
        holder.views.lineButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_LEFT));
        holder.views.lineButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_LINE));
        holder.views.lineButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The 3px vertical padding keeps the FIT_CENTER icon from touching the rounded edges. All
        // three type buttons use the same value.
        holder.views.lineButton.setPadding(0, 3, 0, 3);
        holder.views.barButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        holder.views.barButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_BAR));
        holder.views.barButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.views.barButton.setPadding(0, 3, 0, 3);
        holder.views.stickButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_RIGHT));
        holder.views.stickButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_STICK));
        holder.views.stickButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.views.stickButton.setPadding(0, 3, 0, 3);
        // Chart Period
        holder.views.typeTitleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.typeTitleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE));
        holder.views.oneMonthButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.oneMonthButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_LEFT));
        holder.views.twoMonthButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.twoMonthButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        holder.views.threeMonthButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.threeMonthButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        holder.views.sixMonthButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.sixMonthButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        holder.views.oneYearButton.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.oneYearButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_RIGHT));
        holder.views.periodTitleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.periodTitleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE));
        holder.views.ma1Label.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.ma2Label.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.ma3Label.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        // Each MA swatch and the RSI swatch take their own theme colour, so the legend matches the
        // lines drawn on the chart.
        holder.views.ma1ColorView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_MA1));
        holder.views.ma2ColorView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_MA2));
        holder.views.ma3ColorView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_MA3));
        holder.views.rsiTitleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.rsiTitleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE));
        holder.views.rsiLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.rsiColorView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_RSI));
    }
}
