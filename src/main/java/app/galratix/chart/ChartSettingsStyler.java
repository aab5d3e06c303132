/*
 * Applies the current theme to the views of a chart settings panel: the shadow, background and
 * title, the three chart type buttons, the five period buttons, and the moving-average and RSI
 * sections. Every color and drawable is looked up from StockHelper by ThemeKey on each run, so
 * running it again after a theme change restyles the whole panel. The only state it touches is the
 * views object of the held ChartSettingView. That object must be non-null when run is called,
 * because it is dereferenced without a check.
 */
package app.galratix.chart;

import android.widget.ImageView;

import app.ui.ThemeKey;
import app.format.StockHelper;

public class ChartSettingsStyler implements Runnable {
    /**
     * Panel being styled; it is final, so one styler instance always targets the same panel.
     */
    public final ChartSettingView holder;

    public ChartSettingsStyler(ChartSettingView context) {
        holder = context;
    }

    @Override
    public void run() {
        // getThemeResId results go to setBackgroundResource or setImageResource, and getThemeColor
        // results go to color setters; mixing them up would pass a color where a resource id is
        // expected.
        holder.views.shadowView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_SHADOW_RIGHT_DOWN));
        holder.views.backgroundView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_DROPDOWN_ITEM));
        holder.views.titleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.typeTitleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.typeTitleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE));
        // Chart Type
        holder.views.lineView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_LEFT));
        // The icon drawable is set separately from the button background, so the rounded group
        // shape and the chart icon come from different theme keys.
        holder.views.lineView.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_LINE));
        // FIT_CENTER scales the icon to fit inside the button while keeping its aspect ratio.
        holder.views.lineView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // setPadding takes raw pixels, so these 3 pixels above and below shrink the icon area by
        // the same amount on every screen density.
        holder.views.lineView.setPadding(0, 3, 0, 3);
        // The three type buttons form one segmented group: line gets the left rounded cap, bar the
        // center piece, and stick the right cap. Reordering the buttons in the layout means
        // swapping these backgrounds as well.
        holder.views.barView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        holder.views.barView.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_BAR));
        holder.views.barView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.views.barView.setPadding(0, 3, 0, 3);
        holder.views.stickView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_RIGHT));
        holder.views.stickView.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_CHART_STICK));
        holder.views.stickView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.views.stickView.setPadding(0, 3, 0, 3);
        // Chart Period
        holder.views.dayRangeTitleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        // Each section title gets the shared subtitle band color; the type, period, moving-average
        // and RSI titles all use the same key.
        holder.views.dayRangeTitleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE));
        holder.views.oneMonthView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        // The period buttons follow the same segmented pattern: 1M takes the left cap, 2M, 3M and
        // 6M the center piece, and 1Y the right cap.
        holder.views.oneMonthView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_LEFT));
        holder.views.twoMonthView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.twoMonthView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        holder.views.threeMonthView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.threeMonthView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        holder.views.sixMonthView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.sixMonthView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER));
        holder.views.oneYearView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.oneYearView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_ROUNDED_GROUP_BTN_RIGHT));
        holder.views.maTitleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.maTitleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE));
        holder.views.ma1View.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.ma2View.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.ma3View.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        // Each of the three moving-average containers gets its own color key, so the rows stay
        // distinct while their text shares one caption color.
        holder.views.ma1Container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_MA1));
        holder.views.ma2Container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_MA2));
        holder.views.ma3Container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_MA3));
        holder.views.rsiTitleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        holder.views.rsiTitleView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_SUBTITLE));
        holder.views.rsiView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
        // The RSI section mirrors the moving-average one, with a single container and its own
        // color key.
        holder.views.rsiContainer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_SETTING_RSI));
    }
}
