/*
 * A plain holder with no logic and no constructor work. Each public field is read and written
 * directly by whoever holds the instance.
 */
package app.galratix.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of the chart settings panel; ChartSettingView.initView fills every field.
 */
public final class QuoteVNViews {
    public View shadowView;
    /**
     * Typed as RelativeLayout rather than View, so its layout methods are usable without a cast.
     */
    public RelativeLayout backgroundView;
    public TextView titleView;
    public TextView typeTitleView;
    public ImageView barView;
    public ImageView lineView;
    public ImageView stickView;
    public TextView dayRangeTitleView;
    public TextView oneMonthView;
    public TextView twoMonthView;
    public TextView threeMonthView;
    public TextView sixMonthView;
    public TextView oneYearView;
    public TextView maTitleView;
    /**
     * ma1 to ma3 and rsi each pair a container View with a TextView.
     */
    public View ma1Container;
    public TextView ma1View;
    public View ma2Container;
    public TextView ma2View;
    public View ma3Container;
    public TextView ma3View;
    public TextView rsiTitleView;
    public View rsiContainer;
    public TextView rsiView;
}
