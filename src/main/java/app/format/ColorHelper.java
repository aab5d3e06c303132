/*
 * Maps cell styles and their values to text colours, backgrounds and icons on Android views, and
 * colours order-status labels. applyStyle is the entry point: it branches on the view kind, so
 * TextView styles resolve theme keys into foreground and background colours, ImageView styles pick
 * drawables, and any other view is passed to applyBackgroundStyle. The sign helpers reduce a value
 * to 1, -1, 0 or Short.MIN_VALUE for unknown, and colorForSign turns that sign into a theme
 * colour, with appSettings.animationsEnabled swapping the positive and negative keys. All state is
 * static and shared by every caller, including the map of running colour animations per TextView,
 * which lets a newer style cancel an older flash.
 */
package app.format;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppSettings;
import app.config.SessionState;
import app.field.ConnectionState;
import app.field.Country;
import app.field.Exchange;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.ui.ColorResources;
import app.ui.DrawableRes;
import app.ui.ThemeKey;

import java.util.HashMap;

/**
 * Holds only static members, so callers use it without an instance; every method reads the same
 * settings and animation map.
 */
public class ColorHelper {

    /**
     * One evaluator shared by every colour animation, so the animated int is blended as an ARGB
     * colour and not as a plain integer.
     */
    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Settings singleton read on each colour decision, so a change to animationsEnabled takes
     * effect on the next call.
     */
    public static final AppSettings appSettings = AppSettings.getInstance();

    /**
     * Singleton reference kept for shared access; no method shown here reads it.
     */
    public static final SessionState themeProvider = SessionState.getInstance();

    // Vietnam region uses its own colouring rules
    public static boolean useAltColorScheme = appSettings.region == Country.VN;

    /**
     * Raw map from TextView to the AnimatorSet last started on it, which is why lookups are cast
     * back to AnimatorSet; it is static, so entries are shared across all screens using this
     * class.
     */
    public static final HashMap runningAnimations = new HashMap<TextView, AnimatorSet>();

    /**
     * Global switch: when false, styles that would flash a start colour set the final text colour
     * at once instead.
     */
    public static boolean animateColors = true;
    /**
     * Drawable most recently given a LIGHTEN colour filter by the Exchange or StyleNValue styles;
     * it is overwritten on each such call.
     */
    public static Drawable lastBackground = null;

    /**
     * Styles one view from a CellStyle and its value. For a TextView, a foreground and optional
     * background colour are chosen, plus a start colour when the change should flash; update=true
     * asks for the update colour as the start colour, but a style that sets its own start colour
     * overrides it. Integer.MIN_VALUE in any of the three colour slots means "leave this
     * unchanged". A null view does nothing.
     */
    public static void applyStyle(CellStyle style, View view, Object value, boolean update) {

        if (view != null) {
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // Read once here and used by the background-filter branches to choose between the
                // BlendMode and PorterDuff APIs.
                int sdkVersion = Build.VERSION.SDK_INT;

                // CellStyle.None returns before the running-animation check, so a flash already
                // running on this view keeps going.
                if (style == CellStyle.None)
                    return;

                int startColor = Integer.MIN_VALUE;
                // Cancelling first stops an older AnimatorSet from writing its colour over the one
                // chosen below; its map entry is replaced later only if a new flash starts.
                if (runningAnimations.containsKey(tv)) {
                    AnimatorSet animatorSet = (AnimatorSet) runningAnimations.get(tv);
                    //stops the animation
                    animatorSet.cancel();
                }

                if (update) {
                    startColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_UPDATE);
                }

                int foregroundColor = Integer.MIN_VALUE;
                int backgroundColor = Integer.MIN_VALUE;

                switch (style) {
                    case Val:
                    case StyleVal: {
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
                        break;
                    }
                    case ValSub:
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL_SUB);
                        break;
                    case StylePValue: {
                        // Long.MIN_VALUE marks "no number", so a null or non-numeric value is told
                        // apart from any real number.
                        long num = Long.MIN_VALUE;
                        if (value != null && value instanceof Number)
                            num = ((Number) value).longValue();

                        // Any numeric value, whatever its sign, is passed as -1, so the flash uses
                        // the negative-value key (or the positive one when animationsEnabled is
                        // false); a missing value passes unknown and flashes the default value
                        // colour.
                        startColor = colorForValue(num != Long.MIN_VALUE ? (short) -1 : Short.MIN_VALUE, false, false);
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
                        break;
                    }
                    case StyleUpDown:
                    case StyleUpDownBlack:
                    case StylePrevUpDown:
                    case UpDownNoChg:
                        // Only StyleUpDownBlack treats positive values as primary, keeping them in
                        // the default colour, and every style here except StyleUpDown takes the
                        // zero colour under the alternate scheme. For example, StylePrevUpDown
                        // with value 0 and useAltColorScheme true gives FGCOLOR_TEXT_ZERO.
                        foregroundColor = colorForValue(toSignOrUnknown(value), style == CellStyle.StyleUpDownBlack, useAltColorScheme && style != CellStyle.StyleUpDown);
                        break;
                    case DownOnlyBlack:
                        // Primary is true, so positive values stay in the black default colour and
                        // only negative values get the signed colour.
                        foregroundColor = colorForSign(toSignOrUnknown(value), true, false, ThemeKey.FGCOLOR_TEXT_DEF_BLACK);
                        break;
                    case StyleDownOnly:
                        foregroundColor = colorForValue(toSignOrUnknown(value), true, false);
                        break;
                    case StyleBuyPwr:
                    case StyleAvailCash:
                        // Positive balances keep the plain value colour; only negative values are
                        // coloured.
                        foregroundColor = colorForSign(toSignOrUnknown(value), true, false, ThemeKey.FGCOLOR_TEXT_VAL);
                        break;
                    case UpDownVal:
                        foregroundColor = colorForSign(toSignOrUnknown(value), false, false, ThemeKey.FGCOLOR_TEXT_VAL);
                        break;
                    case UpDownValSub:
                        foregroundColor = colorForSign(toSignOrUnknown(value), false, false, ThemeKey.FGCOLOR_TEXT_VAL_SUB);
                        break;
                    case Exchange: {
                        int homeColor = ThemeKey.BGCOLOR_EXCHG_NONE;
                        // The value must be an Exchange or null; null and exchanges not listed
                        // keep BGCOLOR_EXCHG_NONE.
                        Exchange exchange = (Exchange) value;
                        if (exchange != null) switch (exchange) {
                            case Local:
                                homeColor = ThemeKey.BGCOLOR_EXCHG_HK;
                                break;
                            case SSE:
                                homeColor = ThemeKey.BGCOLOR_EXCHG_SH;
                                break;
                            case SZSE:
                                homeColor = ThemeKey.BGCOLOR_EXCHG_SZ;
                                break;
                            case Nasdaq:
                            case NYSE:
                            case AMEX:
                                homeColor = ThemeKey.BGCOLOR_EXCHG_US;
                                break;
                            default:
                                break;
                        }

                        int homeBg = StockHelper.getThemeColor(homeColor);
                        // The view must already have a background drawable, since the filter is
                        // laid on that drawable and the foreground colour is left unchanged.
                        lastBackground = tv.getBackground();
                        // BlendModeColorFilter exists only from API 29 (Q); older devices get the
                        // PorterDuff overload with the same LIGHTEN mode.
                        if (sdkVersion >= Build.VERSION_CODES.Q) {
                            lastBackground.setColorFilter(new BlendModeColorFilter(homeBg, BlendMode.LIGHTEN));
                        }
                        else {
                            lastBackground.setColorFilter(homeBg, PorterDuff.Mode.LIGHTEN);
                        }

                        break;
                    }
                    case StyleNValue: {
                        int highlightColor = ThemeKey.BGCOLOR_ZERO;
                        // The value must be null or a Double; null counts as zero, and
                        // Double.MIN_VALUE (the smallest positive double) is also read as zero.
                        double chval = (value != null) ? (Double) value : 0.0;
                        if (chval == Double.MIN_VALUE)
                            chval = 0.0f;

                        // animationsEnabled swaps the two keys: with it false, a negative change
                        // gets BGCOLOR_POSITIVE and a positive one BGCOLOR_NEGATIVE.
                        if (chval < 0.0f) {
                            highlightColor = appSettings.animationsEnabled ? ThemeKey.BGCOLOR_NEGATIVE : ThemeKey.BGCOLOR_POSITIVE;
                        }
                        else if (chval > 0.0f) {
                            highlightColor = appSettings.animationsEnabled ? ThemeKey.BGCOLOR_POSITIVE : ThemeKey.BGCOLOR_NEGATIVE;
                        }
                        else if (chval == 0.0f) {
                            highlightColor = ThemeKey.BGCOLOR_ZERO;
                        }

                        int highlightBg = StockHelper.getThemeColor(highlightColor);
                        lastBackground = tv.getBackground();
                        if (sdkVersion >= Build.VERSION_CODES.Q) {
                            lastBackground.setColorFilter(new BlendModeColorFilter(highlightBg, BlendMode.LIGHTEN));
                        }
                        else {
                            lastBackground.setColorFilter(highlightBg, PorterDuff.Mode.LIGHTEN);
                        }

                        break;
                    }
                    case StyleAnimate:
                        // flash in the up/down colour, then settle on the value colour
                        startColor = colorForValue(toSignOrUnknown(value), false, false);
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
                        break;
                    case FlagAvgPrice: {
                        // shortValue truncates, so 2.7 counts as 2, and Short.MIN_VALUE is read as
                        // no count.
                        short count = 0;
                        if (value != null && value instanceof Number) {
                            count = ((Number) value).shortValue();
                            if (count == Short.MIN_VALUE)
                                count = 0;
                        }

                        boolean isAvgOrder = (count != 0);    // a non-zero count is highlighted
                        foregroundColor = StockHelper.getThemeColor(isAvgOrder ? ThemeKey.FGCOLOR_TEXT_DEF_BLACK : ThemeKey.FGCOLOR_TEXT_VAL);
                        // A zero count also clears any earlier highlight by setting the
                        // transparent colour.
                        backgroundColor = StockHelper.getThemeColor(isAvgOrder ? ThemeKey.BGCOLOR_AVG_PRICE_HIGHLIGHT : ThemeKey.TRANSPARANT);
                        break;
                    }
                    case FlagBidAsk: {
                        // A NaN value is neither below nor above zero, so a missing value keeps
                        // FGCOLOR_TEXT_CAP.
                        double val = asDoubleOrNaN(value);
                        int resId = ThemeKey.FGCOLOR_TEXT_CAP;
                        if (val < 0)
                            resId = ThemeKey.FGCOLOR_TEXT_ASK;
                        else if (val > 0)
                            resId = ThemeKey.FGCOLOR_TEXT_BID;
                        else if (resId == Short.MIN_VALUE)
                            resId = ThemeKey.FGCOLOR_TEXT_DEF;

                        foregroundColor = StockHelper.getThemeColor(resId);
                        break;
                    }
                    case StyleBidAsk:
                    case StyleBidAskLight: {
                        // toSign truncates through intValue, so a value of 0.4 counts as zero and
                        // keeps the plain value colour.
                        short side = toSign(value);
                        boolean lighten = (style == CellStyle.StyleBidAskLight);

                        int resId2 = ThemeKey.FGCOLOR_TEXT_VAL;
                        if (side != Short.MIN_VALUE)
                            resId2 = (side > 0) ?
                                    ((lighten) ? ThemeKey.FGCOLOR_TEXT_BID_LIGHT : ThemeKey.FGCOLOR_TEXT_BID) :
                                    ((side < 0) ? ((lighten) ? ThemeKey.FGCOLOR_TEXT_ASK_LIGHT : ThemeKey.FGCOLOR_TEXT_ASK) : resId2);

                        foregroundColor = StockHelper.getThemeColor(resId2);

                        break;
                    }
                    case StyleBid:
                        // Flashes in the bid colour, then settles on the plain value colour;
                        // StyleAsk below does the same with the ask colour.
                        startColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_BID);
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
                        break;
                    case StyleAsk:
                        startColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_ASK);
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
                        break;
                    case StyleDef:
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF);
                        break;
                    case StyleTLogBuySell: {
                        short side = toSign(value);
                        int rid = ThemeKey.FGCOLOR_TEXT_VAL;
                        // Zero and unknown signs both keep FGCOLOR_TEXT_VAL.
                        if (side != Short.MIN_VALUE)
                            rid = (side > 0) ? ThemeKey.FGCOLOR_TEXT_TLOG_BUY : ((side < 0) ? ThemeKey.FGCOLOR_TEXT_TLOG_SELL : rid);

                        foregroundColor = StockHelper.getThemeColor(rid);
                        break;
                    }
                    case StyleDefCap:
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
                        break;
                    case StyleDefBlack:
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_BLACK);
                        break;
                    case StyleDefWhite:
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
                        break;
                    case StyleTypeMaxWithdrawBal:
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_BALANCE);
                        break;
                    case FlagOpen:
                    case FlagHigh:
                    case FlagLow:
                    case FlagUpDownNoChg:
                    case FlagUpDown: {
                        // The value's short value is passed as is, not reduced to a sign;
                        // colorForSign only compares it with zero, so 5 and 1 give the same
                        // colour.
                        short piSign = Short.MIN_VALUE;
                        if (value != null && value instanceof Number)
                            piSign = ((Number) value).shortValue();

                        // Every flag style here except FlagUpDown may show the zero colour under
                        // the alternate scheme.
                        foregroundColor = colorForValue(piSign, false, useAltColorScheme && style != CellStyle.FlagUpDown);
                        break;
                    }
                    case PctChg: {
                        short sign = toSignOrUnknown(value);
                        // Under the alternate scheme a missing value is shown as zero, so it takes
                        // FGCOLOR_TEXT_ZERO; otherwise it keeps the default value colour.
                        foregroundColor = colorForValue((useAltColorScheme && sign == Short.MIN_VALUE) ? (short) 0 : sign, false, useAltColorScheme);
                        break;
                    }
                    case BuySell: {
                        // Any value that is not an OrderSide becomes OrderSide.None, which
                        // getSideHighlightColor shows with the buy highlight.
                        OrderSide side2 = asSide(value);
                        backgroundColor = getSideHighlightColor(side2);
                        foregroundColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
                        break;
                    }

                    case None:
                    default:
                        break;
                }

                // Set before the text colour so a background and a flash can both apply in one
                // call.
                if (backgroundColor != Integer.MIN_VALUE)
                    tv.setBackgroundColor(backgroundColor);

                if (foregroundColor != Integer.MIN_VALUE) {

                    // A flash needs a start colour and the global switch; otherwise the final
                    // colour is written directly.
                    if (animateColors && startColor != Integer.MIN_VALUE) {
                        // sequential animation: hold the start colour, then switch to the final colour
                        ValueAnimator bgAnim = ObjectAnimator.ofInt(tv, "textColor", new int[]{startColor, startColor});
                        // Start and end values are equal, so nothing is blended: with one repeat
                        // the start colour is held for 2 x 1000 ms before the next animator runs.
                        bgAnim.setDuration(1000);
                        bgAnim.setRepeatCount(1);
                        bgAnim.setEvaluator(argbEvaluator);   //to interpolate colors

                        ValueAnimator bgAnim2 = ObjectAnimator.ofInt(tv, "textColor", new int[]{foregroundColor, foregroundColor});
                        // The second animator pins the final colour for 2 x 10 ms, and because it
                        // runs last the view ends on foregroundColor.
                        bgAnim2.setDuration(10);
                        bgAnim2.setRepeatCount(1);
                        bgAnim2.setEvaluator(argbEvaluator);   //to interpolate colors

                        AnimatorSet set = new AnimatorSet();
                        set.play(bgAnim).before(bgAnim2);
                        // The set is recorded before it starts so the next applyStyle call on this
                        // view can cancel it.
                        runningAnimations.put(tv, set);
                        set.start();
                        // The listener is given the view so it can act on it when the set ends.
                        set.addListener(new AnimationViewCleaner(tv));
                    }
                    else {
                        tv.setTextColor(foregroundColor);
                    }
                }
            }
            else if (view instanceof ImageView) {

                ImageView iv = (ImageView) view;
                // Assigned by every case that falls through to setImageResource; the other cases
                // return early.
                int resId;

                switch (style) {
                    case IndexType: {

                        int flag = 0;
                        if (value != null && value instanceof Number) {
                            int num = ((Number) value).intValue();
                            // Integer.MIN_VALUE is read as 0, which like any value other than 1 to
                            // 3 gives the transparent resource.
                            if (num == Integer.MIN_VALUE)
                                num = 0;

                            flag = num;
                        }

                        switch (flag) {
                            case 1:
                                resId = DrawableRes.index_type_01;
                                break;
                            case 2:
                                resId = DrawableRes.index_type_02;
                                break;
                            case 3:
                                resId = DrawableRes.index_type_03;
                                break;
                            default:
                                resId = ColorResources.transparent;
                                break;
                        }

                        break;
                    }
                    case UpDownArrow: {

                        resId = ColorResources.transparent;
                        // Non-numeric values fall back to 0, so no arrow is shown; 0.01 counts as
                        // up, since the sign comes from the double value.
                        short sign = toSignOrFallback(value, (short) 0);
                        if (sign > 0)
                            resId = DrawableRes.ic_price_green_up;
                        else if (sign < 0)
                            resId = DrawableRes.ic_price_red_down;

                        break;
                    }
                    case NetState: {

                        // Anything that is not a ConnectionState, including null, leaves the image
                        // as it was.
                        if (!(value instanceof ConnectionState))
                            return;

                        ConnectionState state = (ConnectionState) value;
                        switch (state) {
                            case Connecting:
                                resId = DrawableRes.ic_net_connect;
                                iv.setImageResource(resId);
                                // The connecting drawable must be an AnimationDrawable; its frames
                                // start only after it is set on the view.
                                AnimationDrawable frameAnim = (AnimationDrawable) iv.getDrawable();
                                frameAnim.start();

                                break;
                            case Connected: {
                                resId = StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR_BTN_ONLINE);
                                iv.setImageResource(resId);
                                break;
                            }
                            default: {
                                resId = StockHelper.getThemeResId(ThemeKey.DRAW_INFOBAR_BTN_DISCONNECT);
                                iv.setImageResource(resId);
                                break;
                            }
                        }

                        // the image has already been set
                        return;
                    }
                    // Styles without an image mapping leave the ImageView untouched.
                    default:

                        return;
                }

                iv.setImageResource(resId);

            }
            else {
                // Views that are neither TextView nor ImageView only get background styling, so
                // the value decides the background colour or drawable.
                applyBackgroundStyle(style, view, value);
            }
        }

    }

    /**
     * Sets a view's background from a CellStyle and its value. Most cases resolve a theme colour
     * into resId and fall through to setBackgroundColor; OrderMini and StyleTLogBG set a drawable
     * resource and return. Integer.MIN_VALUE is the "leave unchanged" marker, so styles without a
     * case do nothing, and CellStyle.None is skipped before the switch.
     */
    public static void applyBackgroundStyle(CellStyle style, View view, Object value) {

        int resId;

        if (style != CellStyle.None) {

            switch (style) {
                case StyleHeatmap10: {

                    double heatval = asDoubleOrNaN(value);
                    int slot = 0;
                    // A NaN or non-numeric value stays in slot 0, which keeps BGCOLOR_HM_L0.
                    if (!Double.isNaN(heatval)) {

                        // slots are 20/19 wide, the one around zero is half as wide
                        double absval = Math.abs(heatval);
                        double divider = 1.0526315789473684;
                        double endval = 0.5263157894736842;
                        // Each pass widens the upper edge by one slot width, and the loop stops at
                        // 9. For example, 2.0 passes 0.526 and 1.579 and stops below 2.632, giving
                        // slot 2, while -5.0 stops below 5.789 at slot 5, then -5; magnitudes
                        // above 9.47 all land in slot 9.
                        while (absval > endval && slot < 9) {
                            endval += divider;
                            slot++;
                        }

                        if (slot > 9)
                            slot = 9;

                        // Slots are counted on the magnitude, so the sign is put back here to pick
                        // the negative key range.
                        if (heatval < 0)
                            slot *= -1;
                    }

                    int rid = ThemeKey.BGCOLOR_HM_L0;
                    switch (slot) {
                        case -9:
                            rid = ThemeKey.BGCOLOR_HM_LN9;
                            break;
                        case -8:
                            rid = ThemeKey.BGCOLOR_HM_LN8;
                            break;
                        case -7:
                            rid = ThemeKey.BGCOLOR_HM_LN7;
                            break;
                        case -6:
                            rid = ThemeKey.BGCOLOR_HM_LN6;
                            break;
                        case -5:
                            rid = ThemeKey.BGCOLOR_HM_LN5;
                            break;
                        case -4:
                            rid = ThemeKey.BGCOLOR_HM_LN4;
                            break;
                        case -3:
                            rid = ThemeKey.BGCOLOR_HM_LN3;
                            break;
                        // Slots 1 and 2 share one key on each side, so the first step of colour
                        // covers magnitudes from just above 0.526 up to 2.632.
                        case -1:
                        case -2:
                            rid = ThemeKey.BGCOLOR_HM_LN2;
                            break;
                        case 1:
                        case 2:
                            rid = ThemeKey.BGCOLOR_HM_LP2;
                            break;
                        case 3:
                            rid = ThemeKey.BGCOLOR_HM_LP3;
                            break;
                        case 4:
                            rid = ThemeKey.BGCOLOR_HM_LP4;
                            break;
                        case 5:
                            rid = ThemeKey.BGCOLOR_HM_LP5;
                            break;
                        case 6:
                            rid = ThemeKey.BGCOLOR_HM_LP6;
                            break;
                        case 7:
                            rid = ThemeKey.BGCOLOR_HM_LP7;
                            break;
                        case 8:
                            rid = ThemeKey.BGCOLOR_HM_LP8;
                            break;
                        case 9:
                            rid = ThemeKey.BGCOLOR_HM_LP9;
                            break;
                        default:
                            break;
                    }

                    resId = StockHelper.getThemeColor(rid);

                    break;
                }
                case OrderMini: {
                    OrderSide side = asSide(value);
                    boolean isActive = isActiveOrder(side);
                    // Buy-type and unknown sides get the buy drawable; sell-type sides get the
                    // sell drawable.
                    resId = (isActive) ? DrawableRes.bg_ordermini_buy : DrawableRes.bg_ordermini_sell;
                    view.setBackgroundResource(resId);
                    return;
                }
                case StyleTLogBG: {
                    short sign = toSign(value);
                    resId = 0;
                    // Resource 0 for a zero or unknown sign clears the background, since
                    // setBackgroundResource(0) removes it.
                    if (sign != Short.MIN_VALUE)
                        resId = (sign > 0) ? StockHelper.getThemeResId(ThemeKey.DRAW_TLOG_BUY) : ((sign < 0) ? StockHelper.getThemeResId(ThemeKey.DRAW_TLOG_SELL) : 0);

                    view.setBackgroundResource(resId);
                    return;
                }
                case StyleNValue: {
                    int highlightColor = ThemeKey.BGCOLOR_ZERO;
                    // Same rules as the TextView branch: null or Double.MIN_VALUE count as zero,
                    // and the value must be null or a Double; here the colour replaces the
                    // background instead of filtering it.
                    double chval = (value != null) ? (Double) value : 0.0;
                    if (chval == Double.MIN_VALUE)
                        chval = 0.0f;

                    if (chval < 0.0f) {
                        highlightColor = appSettings.animationsEnabled ? ThemeKey.BGCOLOR_NEGATIVE : ThemeKey.BGCOLOR_POSITIVE;
                    }
                    else if (chval > 0.0f) {
                        highlightColor = appSettings.animationsEnabled ? ThemeKey.BGCOLOR_POSITIVE : ThemeKey.BGCOLOR_NEGATIVE;
                    }
                    else if (chval == 0.0f) {
                        highlightColor = ThemeKey.BGCOLOR_ZERO;
                    }

                    resId = StockHelper.getThemeColor(highlightColor);

                    break;
                }
                case StylePrevUpDown: {

                    // The signed text colour is used as the background colour; an unknown sign
                    // gives the default value colour.
                    resId = colorForValue(toSignOrUnknown(value), false, false);

                    break;
                }
                case CE_FL: {
                    short sign = Short.MIN_VALUE;
                    if (value != null && value instanceof Number)
                        sign = ((Number) value).shortValue();

                    // Zero and unknown signs resolve to the transparent key, so any earlier
                    // ceiling or floor colour is cleared.
                    resId = ThemeKey.TRANSPARANT;
                    if (sign != Short.MIN_VALUE)
                        resId = (sign > 0) ? ThemeKey.BGCOLOR_VIEW_CEILING : ((sign < 0) ? ThemeKey.BGCOLOR_VIEW_FLOOR : resId);

                    resId = StockHelper.getThemeColor(resId);

                    break;
                }
                case BuySell: {
                    OrderSide side2 = asSide(value);
                    resId = getSideHighlightColor(side2);
                    break;
                }
                default:

                    resId = Integer.MIN_VALUE;

                    break;
            }

            if (resId != Integer.MIN_VALUE)
                view.setBackgroundColor(resId);

        }
    }

    /**
     * Returns the value as a double, or NaN for null, non-numeric values and NaN itself, so
     * callers need only one isNaN check.
     */
    public static double asDoubleOrNaN(Object value) {

        if (value != null && value instanceof Number) {

            double z = ((Number) value).doubleValue();
            if (!Double.isNaN(z))
                return z;
        }

        return Double.NaN;
    }

    /**
     * Reduces a number to 1, -1 or 0 through intValue, so fractions are truncated first (-0.7
     * gives 0). Null, non-numeric values and an intValue of Integer.MIN_VALUE all give
     * Short.MIN_VALUE, the unknown sign.
     */
    public static short toSign(Object value) {
        int num = Integer.MIN_VALUE;

        if (value != null && value instanceof Number) {
            num = ((Number) value).intValue();
        }

        return (num != Integer.MIN_VALUE) ? ((num > 0) ? (short) 1 : (num < 0) ? (short) -1 : (short) 0) : Short.MIN_VALUE;
    }

    /**
     * Resets a view to a style's base colours: with a null value the sign-based styles take their
     * unknown colour, and update=false means no flash from the update colour.
     */
    public static void applyDefaultStyle(CellStyle style, View view) {
        applyStyle(style, view, null, false);
    }

    /**
     * Sell-type sides (Sell, FS, SS, MS) return false; every other side, including None, returns
     * true. The side must not be null, since it is switched on.
     */
    public static boolean isActiveOrder(OrderSide side) {

        switch (side) {
            case Sell:
            case FS:
            case SS:
            case MS:
                return false;
        }

        return true;
    }

    /**
     * Colours an order-status label. The switch collects theme keys, not colours; both are
     * resolved once at the end, where an unset background becomes transparent and an unset
     * foreground becomes the default key. darkStyle chooses black or the value colour as that
     * default, and the statusCode must not be null.
     */
    public static void applyOrderStatusColor(OrderStatusCode statusCode, TextView view, OrderSide side, boolean darkStyle) {

        if (view == null)
            return;

        int backgroundColor = Integer.MIN_VALUE;
        int fgColor = Integer.MIN_VALUE;

        int defaultResId = (darkStyle) ? ThemeKey.FGCOLOR_TEXT_DEF_BLACK : ThemeKey.FGCOLOR_TEXT_VAL;
        switch (statusCode) {

            case Submitted:
            case Pending:
            case Rejected:
            case Unknown:
                fgColor = defaultResId;
                break;

            case CA:
            case Cancel:
                fgColor = ThemeKey.FGCOLOR_OS_CANCEL;
                break;
            case NewOrder:
                fgColor = ThemeKey.FGCOLOR_OS_NEW_ORDER;
                backgroundColor = ThemeKey.BGCOLOR_OS_NEW_ORDER;
                break;
            case PF:
                fgColor = ThemeKey.FGCOLOR_OS_PFILLED;
                backgroundColor = ThemeKey.BGCOLOR_OS_PFILLED;
                break;
            case FF:
                // Under the alternate scheme a fully filled order keeps the default colours;
                // otherwise its colours follow the order side, as for CompleteBuy and
                // CompleteSell.
                if (useAltColorScheme) {
                    fgColor = defaultResId;
                }
                else {
                    boolean isActive = isActiveOrder(side);
                    fgColor = (isActive) ? ThemeKey.FGCOLOR_OS_COMPLETED_BUY : ThemeKey.FGCOLOR_OS_COMPLETED_SELL;
                    backgroundColor = (isActive) ? ThemeKey.BGCOLOR_OS_COMPLETED_BUY : ThemeKey.BGCOLOR_OS_COMPLETED_SELL;
                }

                break;
            case CompleteBuy:
                fgColor = ThemeKey.FGCOLOR_OS_COMPLETED_BUY;
                backgroundColor = ThemeKey.BGCOLOR_OS_COMPLETED_BUY;
                break;
            case CompleteSell:
                fgColor = ThemeKey.FGCOLOR_OS_COMPLETED_SELL;
                backgroundColor = ThemeKey.BGCOLOR_OS_COMPLETED_SELL;
                break;
            case EX:
                fgColor = ThemeKey.FGCOLOR_OS_EXPIRED;
                break;
            case Waiting:
            case PA:
                fgColor = ThemeKey.FGCOLOR_OS_PAPPROVAL;
                backgroundColor = ThemeKey.BGCOLOR_OS_PAPPROVAL;
                break;
            case RE:
                fgColor = ThemeKey.FGCOLOR_OS_PROCESSING;
                break;
            case NR:
                // Check for region
                if (useAltColorScheme) {
                    fgColor = ThemeKey.FGCOLOR_OS_QUEUED;
                }
                else
                    fgColor = defaultResId;
                break;
            case QE:
                // Check for region
                if (useAltColorScheme) {
                    fgColor = ThemeKey.FGCOLOR_OS_QUEUING_SUBMISSION;
                }
                else
                    fgColor = defaultResId;
                break;
            case PS:
                // Check for region
                if (useAltColorScheme) {
                    fgColor = ThemeKey.FGCOLOR_OS_PENDING_SUBMISSION;
                }
                else
                    fgColor = defaultResId;
                break;
            case TX:
                // Check for region
                if (useAltColorScheme) {
                    fgColor = ThemeKey.FGCOLOR_OS_TRANSMITTING;
                }
                else
                    fgColor = defaultResId;
                break;
            case Processing:
                // Check for region
                if (useAltColorScheme) {
                    fgColor = ThemeKey.FGCOLOR_OS_PROCESSING;
                }
                else
                    fgColor = defaultResId;
                break;
            case BP:
                fgColor = ThemeKey.FGCOLOR_OS_PROCESSING;
                break;
            case BR:
                fgColor = ThemeKey.FGCOLOR_OS_QUEUING_SUBMISSION;
                break;
            case AJ:

                // Check for region
                if (useAltColorScheme) {
                    fgColor = ThemeKey.FGCOLOR_OS_APPROVAL_REJECTED;
                    break;
                }
                // otherwise shown as rejected
            case RJ:
            case BJ:
            case EJ:
                fgColor = ThemeKey.FGCOLOR_OS_REJECTED;
                break;
            default:
                // Without the alternate scheme both keys stay unset, so unlisted statuses get the
                // default colour on a transparent background.
                if (useAltColorScheme) {
                    fgColor = ThemeKey.FGCOLOR_OS_NEW_ORDER;
                    backgroundColor = ThemeKey.BGCOLOR_OS_NEW_ORDER;
                }
                break;
        }

        // Both key slots are resolved here, after the switch, so each case only has to name keys.
        backgroundColor = StockHelper.getThemeColor((backgroundColor == Integer.MIN_VALUE) ? ThemeKey.TRANSPARANT : backgroundColor);
        fgColor = StockHelper.getThemeColor((fgColor == Integer.MIN_VALUE) ? defaultResId : fgColor);

        view.setBackgroundColor(backgroundColor);
        view.setTextColor(fgColor);

    }

    /**
     * Same as toSignOrFallback with Short.MIN_VALUE as the fallback, so a missing value reaches
     * colorForSign as unknown.
     */
    public static short toSignOrUnknown(Object value) {
        return toSignOrFallback(value, Short.MIN_VALUE);
    }

    /**
     * Unlike toSign, the sign comes from the double value, so 0.3 gives 1 and -0.3 gives -1; only
     * null, non-numeric values and NaN yield the fallback.
     */
    public static short toSignOrFallback(Object value, short def) {
        short sign = def;
        double ch = asDoubleOrNaN(value);
        if (!Double.isNaN(ch))
            sign = (ch > 0) ? (short) 1 : (ch < 0) ? (short) -1 : (short) 0;

        return sign;
    }

    public static int getSideHighlightColor(OrderSide side) {
        // Groups the detailed side codes into Sell, Buy or None, and only Sell picks the sell
        // highlight, so None and unlisted sides also get the buy highlight; side must not be null.
        switch (side) {

            case Sell:
            case FS:
            case SS:
            case MS:
                side = OrderSide.Sell;
                break;
            case Buy:
            case FB:
            case MB:
                side = OrderSide.Buy;
                break;
            default:
                side = OrderSide.None;
                break;
        }

        return StockHelper.getThemeColor(side == OrderSide.Sell ? ThemeKey.BGCOLOR_BTN_SELL_HIGHLIGHT : ThemeKey.BGCOLOR_BTN_BUY_HIGHLIGHT);
    }

    /**
     * Never returns null: anything that is not an OrderSide becomes OrderSide.None.
     */
    public static OrderSide asSide(Object value) {

        OrderSide side = OrderSide.None;
        if (value instanceof OrderSide)
            side = (OrderSide) value;

        return side;
    }

    /**
     * Passing Short.MIN_VALUE as the default key makes colorForSign fall back to FGCOLOR_TEXT_VAL.
     */
    public static int colorForValue(short sign, boolean primary, boolean isAltColorScheme) {
        return colorForSign(sign, primary, isAltColorScheme, Short.MIN_VALUE);
    }

    /**
     * Chooses a theme key from the sign and returns its colour. An unknown sign gives defRid; zero
     * gives defRid, or FGCOLOR_TEXT_ZERO under the alternate scheme; negatives give the negative
     * key when animationsEnabled is true and the positive key when it is false. Positives get the
     * reverse pair, unless primary is true, in which case they keep defRid: sign 1 with primary
     * false and animationsEnabled true gives FGCOLOR_TEXT_POSITIVE.
     */
    public static int colorForSign(short sign, boolean primary, boolean isAltColorScheme, int defRid) {
        int amb = Integer.MIN_VALUE;
        // Short.MIN_VALUE as defRid means "no default given" and becomes the plain value colour.
        if (defRid == Short.MIN_VALUE)
            defRid = ThemeKey.FGCOLOR_TEXT_VAL;

        int positiveColorKey = ThemeKey.FGCOLOR_TEXT_POSITIVE;
        int negativeColorKey = ThemeKey.FGCOLOR_TEXT_NEGATIVE;

        if (sign == Short.MIN_VALUE)
            amb = defRid;
        else if (primary || sign <= 0)
            amb = (sign >= 0) ? ((isAltColorScheme && sign == 0) ? ThemeKey.FGCOLOR_TEXT_ZERO : defRid) : ((!appSettings.animationsEnabled) ? positiveColorKey : negativeColorKey);
        else {
            amb = appSettings.animationsEnabled ? positiveColorKey : negativeColorKey;
        }
        return StockHelper.getThemeColor(amb);
    }

    /**
     * Reads "#RRGGBB" or "#AARRGGBB" text, with or without the '#'; anything else gives
     * defaultColor.
     */
    public static int parseColor(String text, int defaultColor) {
        // Parsing is handed to StringUtils.parseColor with the same arguments, and its result is
        // returned unchanged.
        return app.compat.StringUtils.parseColor(text, defaultColor);
    }
}
