/*
 * Builds a settings panel for the chart's upper and lower technical indicators and lets the user
 * type parameter values on a shared num pad. The constructor inflates the layout, wires each
 * parameter button to a listener, sets default values, and creates the indicator picker, its popup
 * and the num pad. A parameter button click goes through pickUpperParam or pickLowerParam, which
 * record the mode and the button tag, then show the num pad with this view as its callback.
 * onHintSet then reads the typed value, sends five parameters to the ChartFragment listener and
 * stores them with setParams, while setIndicators chooses which parameter section is visible.
 */
package c.a.b.u2.b.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.compat.StringUtils;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.field.CardTier;
import app.field.Exchange;
import app.field.TechIndicator;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.format.StockHelper;
import app.numpad.AnimatedTextRow;
import app.numpad.NumPadMode;
import app.numpad.TextCallback;
import app.common.NumberUtils;
import app.common.language.Language;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Chart Setting View — panel with Upper/Lower technical-analysis settings.
 *
 * Upper section: SMA / BB parameters.
 * Lower section: RSI / MACD parameters.
 * Parameter values are entered through the shared num pad.
 */
public class ChartSettingView extends AnimatedTextRow implements SettingsDialogListener, TextCallback
{
    // Index of the parameter button being edited (taken from the button tag)
    public int selectedIndex;
    public ChartSettingCallback listener; // parent fragment that owns the chart

    // Upper / lower Tech-analysis selection
    public TechIndicator upperTa;
    /**
     * Set only by setIndicators. setIndicators and onHintSet call ordinal() on these, so they must
     * be non-null before a value is entered.
     */
    public TechIndicator lowerTa;

    /**
     * All child views extracted from the inflated XML.
     */
    public final ChartSettingViews views = new ChartSettingViews();

    // Indicators whose parameters are stored in the upper value slots
    public ArrayList activeTas = new ArrayList<>();
    public ArrayList secondaryTas = new ArrayList<>();

    /**
     * These are upper slots 1 to 6, where NaN means unset. The constructor replaces these NaN
     * defaults with 10, 20, 30, 40, 50 and 0.
     */
    public double upperValue1 = Double.NaN;
    public double upperValue2 = Double.NaN;
    public double upperValue3 = Double.NaN;
    public double upperValue4 = Double.NaN;
    public double upperValue5 = Double.NaN;
    public double upperValue6 = Double.NaN;

    /**
     * The lower slots mirror the upper ones. They receive values when setParams finds the
     * indicator absent from activeTas, and all of them start at 0 after construction.
     */
    public double lowerValue1 = Double.NaN;
    public double lowerValue2 = Double.NaN;
    public double lowerValue3 = Double.NaN;
    public double lowerValue4 = Double.NaN;
    public double lowerValue5 = Double.NaN;
    public double lowerValue6 = Double.NaN;

    /**
     * pickUpperParam and pickLowerParam set this to 1 or 2, and onHintSet reads it to choose which
     * indicator and which slots an entry updates.
     */
    public int mode = 0;     // 0 = nothing in edit mode, 1 = upper, 2 = lower

    // Indicator picker shown inside the popup
    public IndicatorPickerAdapter chartPanel;
    public AnchoredDialog popup;        // popup anchored to the selector button

    public TCUCNumPadView numPad;       // created once, reused

    // ------------------------------------------------------------------
    // Construction -----------------------------------------------------------------

    public ChartSettingView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout becomes children of this view and root is this view
        // itself, so every lookup below searches its own tree.
        View root = inflater.inflate(LayoutIds.tc_chart_setting_view, this, true);

        // ---- Title ----
        views.titleImage  = root.findViewById(ViewIds.imgTitleTop);
        views.backButton  = root.findViewById(ViewIds.btn_Back);
        views.titleLabel  = root.findViewById(ViewIds.lbl_Title);
        ImageView sep     = root.findViewById(ViewIds.imgSep);   // separator image

        // ---- Layout containers ----
        views.titleLayout = root.findViewById(ViewIds.viewTitle);
        views.separatorH1 = root.findViewById(ViewIds.viewSepH1);
        views.separatorH2 = root.findViewById(ViewIds.viewSepH2);
        views.separatorV1 = root.findViewById(ViewIds.viewSepV1);
        views.separatorV2 = root.findViewById(ViewIds.viewSepV2);
        root.findViewById(ViewIds.viewDropDown);

        // ---- TA section ----
        views.upperTaLabel      = root.findViewById(ViewIds.lbl_SelUpperTA);
        views.lowerTaLabel      = root.findViewById(ViewIds.lbl_SelLowerTA);
        views.selectTaButton    = root.findViewById(ViewIds.btn_SelTA);
        views.upperParamTaView  = root.findViewById(ViewIds.view_ParamUpperTA);
        views.lowerParamTaView  = root.findViewById(ViewIds.view_ParamLowerTA);

            // ---- Upper parameter row 1 ----
            views.upperParam1View   = root.findViewById(ViewIds.viewUpperParam1);
            Button upperColorButton1 = root.findViewById(ViewIds.btn_UpperParamColor1);
            views.upperParam1Button = root.findViewById(ViewIds.btn_UpperParam1);
            views.upperParam1Label  = root.findViewById(ViewIds.lbl_UpperParam1);

            // ---- Parameter 2 ----
            views.upperParam2View   = root.findViewById(ViewIds.viewUpperParam2);
            Button upperColorButton2 = root.findViewById(ViewIds.btn_UpperParamColor2);
            views.upperParam2Button = root.findViewById(ViewIds.btn_UpperParam2);
            views.upperParam2Label  = root.findViewById(ViewIds.lbl_UpperParam2);

                // ---- Parameter 3-6 ----
                views.upperParam3View   = root.findViewById(ViewIds.viewUpperParam3);
                Button upperColorButton3 = root.findViewById(ViewIds.btn_UpperParamColor3);
                views.upperParam3Button = root.findViewById(ViewIds.btn_UpperParam3);
                views.upperParam3Label  = root.findViewById(ViewIds.lbl_UpperParam3);

                    views.upperParam4View   = root.findViewById(ViewIds.viewUpperParam4);
                    Button upperColorButton4 = root.findViewById(ViewIds.btn_UpperParamColor4);
                    views.upperParam4Button = root.findViewById(ViewIds.btn_UpperParam4);
                    views.upperParam4Label  = root.findViewById(ViewIds.lbl_UpperParam4);

                        views.upperParam5View   = root.findViewById(ViewIds.viewUpperParam5);
                        Button upperColorButton5 = root.findViewById(ViewIds.btn_UpperParamColor5);
                        views.upperParam5Button = root.findViewById(ViewIds.btn_UpperParam5);
                        views.upperParam5Label  = root.findViewById(ViewIds.lbl_UpperParam5);

                            views.upperParam6View   = root.findViewById(ViewIds.viewUpperParam6);
                            Button upperColorButton6 = root.findViewById(ViewIds.btn_UpperParamColor6);
                            views.upperParam6Button = root.findViewById(ViewIds.btn_UpperParam6);
                            TextView upperParam6Label = root.findViewById(ViewIds.lbl_UpperParam6);

        // ---- Lower parameter 1 ----
        root.findViewById(ViewIds.viewLowerParam1);
        Button lowerColorButton1 = root.findViewById(ViewIds.btn_LowerParamColor1);
        views.lowerParam1Button  = root.findViewById(ViewIds.btn_LowerParam1);
        TextView lowerParam1Label = root.findViewById(ViewIds.lbl_LowerParam1);

        // ---- Lower parameter 2 ----
        root.findViewById(ViewIds.viewLowerParam2);
        Button lowerColorButton2 = root.findViewById(ViewIds.btn_LowerParamColor2);
        views.lowerParam2Button  = root.findViewById(ViewIds.btn_LowerParam2);
        TextView lowerParam2Label = root.findViewById(ViewIds.lbl_LowerParam2);

        // ---- Lower parameter 3 ----
        root.findViewById(ViewIds.viewLowerParam3);
        Button lowerColorButton3 = root.findViewById(ViewIds.btn_LowerParamColor3);
        views.lowerParam3Button  = root.findViewById(ViewIds.btn_LowerParam3);
        TextView lowerParam3Label = root.findViewById(ViewIds.lbl_LowerParam3);

        root.findViewById(ViewIds.viewLowerParam4);
        Button lowerColorButton4 = root.findViewById(ViewIds.btn_LowerParamColor4);
        views.lowerParam4Button  = root.findViewById(ViewIds.btn_LowerParam4);
        TextView lowerParam4Label = root.findViewById(ViewIds.lbl_LowerParam4);

        root.findViewById(ViewIds.viewLowerParam5);
        Button lowerColorButton5 = root.findViewById(ViewIds.btn_LowerParamColor5);
        views.lowerParam5Button  = root.findViewById(ViewIds.btn_LowerParam5);
        TextView lowerParam5Label = root.findViewById(ViewIds.lbl_LowerParam5);

        root.findViewById(ViewIds.viewLowerParam6);
        Button lowerColorButton6 = root.findViewById(ViewIds.btn_LowerParamColor6);
        views.lowerParam6Button  = root.findViewById(ViewIds.btn_LowerParam6);
        TextView lowerParam6Label = root.findViewById(ViewIds.lbl_LowerParam6);

        // ----- Click listeners -----

        if (views.backButton != null) {
            views.backButton.setOnClickListener(new RemoveSettingsClickListener(this));
        }

        // Each listener is attached only when its button was found, so a layout without that id
        // leaves the control without a click handler.
        if (views.selectTaButton != null) {
            views.selectTaButton.setOnClickListener(new ShowSettingsClickListener(this));
        }
        if (views.upperParam1Button != null) {
            views.upperParam1Button.setOnClickListener(new ApplySettingsClickListenerJ(this));
        }
        if (views.upperParam2Button != null) {
            views.upperParam2Button.setOnClickListener(new ApplySettingsClickListenerK(this));
        }
        if (views.upperParam3Button != null) {
            views.upperParam3Button.setOnClickListener(new ApplySettingsClickListenerL(this));
        }
        if (views.upperParam4Button != null) {
            views.upperParam4Button.setOnClickListener(new ApplySettingsClickListenerM(this));
        }
        // Upper buttons 5 and 6 both reach pickUpperParam through different listener classes. The
        // tag on each button, not the listener, decides which slot onHintSet replaces.
        if (views.upperParam5Button != null)
            views.upperParam5Button.setOnClickListener(new UpperParamClickListener(this));
        if (views.upperParam6Button != null)
            views.upperParam6Button.setOnClickListener(new LowerParamClickListener(this));

        // lowerParam1Button goes through ParamModeTwoClickListener to pickLowerParam, which sets
        // mode 2, and tags 21 to 25 then select the lower slots in onHintSet.
        if (views.lowerParam1Button != null)
            views.lowerParam1Button.setOnClickListener(new ParamModeTwoClickListener(this));
        if (views.lowerParam2Button != null)
            views.lowerParam2Button.setOnClickListener(new SettingsClickListener(this));
        if (views.lowerParam3Button != null)
            views.lowerParam3Button.setOnClickListener(new SettingsClickListenerB(this));
        if (views.lowerParam4Button != null)
            views.lowerParam4Button.setOnClickListener(new SettingsClickListenerC(this));
        if (views.lowerParam5Button != null)
            views.lowerParam5Button.setOnClickListener(new SettingsClickListenerD(this));
        if (views.lowerParam6Button != null)
            views.lowerParam6Button.setOnClickListener(new SettingsClickListenerE(this));

        // ----- Default parameter values -----
        upperValue1 = 10.0;
        upperValue2 = 20.0;
        upperValue3 = 30.0;
        upperValue4 = 40.0;
        upperValue5 = 50.0;
        // setParams labels only slots 1 to 5 and prints only positive values, so slot 6 and any
        // slot at 0 show no label.
        upperValue6 = 0.0;
        lowerValue1 = 0.0;
        lowerValue2 = 0.0;
        lowerValue3 = 0.0;
        lowerValue4 = 0.0;
        lowerValue5 = 0.0;
        lowerValue6 = 0.0;
        // Because mode starts at 1, an entry that arrives before any button is clicked counts as
        // an upper value. selectedIndex is still 0 then, so no slot is replaced.
        mode = 1;

        // Each helper is created once. The picker gets this view as its listener and becomes the
        // popup's content.
        if (chartPanel == null) {
            chartPanel = new IndicatorPickerAdapter(context);
            chartPanel.listener = this;
        }
        if (popup == null) {
            popup = new AnchoredDialog(context);
            // Full width, 310 dp high, opening below its anchor, the TA selector button.
            popup.setSize(0, 310);
            popup.anchor = views.selectTaButton;
            popup.direction = Direction.Down;
            popup.setContentView(chartPanel);
        }
        if (numPad == null) {
            numPad = config.numPadProvider.obtainNumPad();
            // The num pad offers only the NumPad mode and stays invisible until pickUpperParam or
            // pickLowerParam calls show().
            numPad.setAvailableModes(new ArrayList<>(Arrays.asList(new NumPadMode[]{NumPadMode.NumPad})));
            numPad.setVisibility(View.INVISIBLE);
        }
    }

    // ------------------------------------------------------------------
    // Parameter editing ------------------------------------------------

    public static void pickUpperParam(ChartSettingView settingView, View view) {
        // Views that are not Buttons are ignored. The button's tag must be a numeric string,
        // because toString fails on a null tag and parseInt throws on non-digits. For onHintSet to
        // replace a slot, upper buttons are expected to carry tags 11 to 15.
        if (view != null && view instanceof Button) {
            Button button = (Button) view;
            settingView.mode = 1;
            settingView.selectedIndex = Integer.parseInt(button.getTag().toString());
            TCUCNumPadView numPadView = settingView.numPad;
            if (numPadView != null) {
                // Each click points the num pad's callback at this view and clears its text, so
                // the next entry starts empty and goes to this view's TextCallback methods.
                numPadView.callback = settingView;
                numPadView.setInputText("");
                settingView.numPad.show();
            }
        }
    }

    /**
     * Same steps as pickUpperParam, but mode 2 makes the entry update lowerTa's slots, and
     * onHintSet acts only on tags 21 to 25 here.
     */
    public static void pickLowerParam(ChartSettingView settingView, View view) {
        if (view != null && view instanceof Button) {
            Button button = (Button) view;
            settingView.mode = 2;
            settingView.selectedIndex = Integer.parseInt(button.getTag().toString());
            TCUCNumPadView numPadView = settingView.numPad;
            if (numPadView != null) {
                numPadView.callback = settingView;
                numPadView.setInputText("");
                settingView.numPad.show();
            }
        }
    }

    /**
     * Stores both indicators and posts their names to the UI thread through SettingsTextUpdater.
     * It shows the upper parameter section only for ordinals 1 and 2 and the lower section only
     * for ordinals 4 and 5. Both arguments must be non-null, since ordinal() is called on each.
     */
    public void setIndicators(TechIndicator upper, TechIndicator lower) {
        upperTa = upper;
        lowerTa = lower;
        String upperName = getIndicatorName(upper);
        String lowerName = getIndicatorName(lowerTa);
        SettingsTextUpdater task = new SettingsTextUpdater(this, upperName, lowerName);
        Locale locale = Locale.getDefault();
        StockHelper.runOnUiThread(task, BaseApplication.uiHandler);
        // Upper params apply to SMA / BB, lower params to RSI / MACD
        int upperOrdinal = upperTa.ordinal();
        boolean showUpper = upperOrdinal == 1 || upperOrdinal == 2;
        int lowerOrdinal = lowerTa.ordinal();
        // For example, an upper BB (ordinal 2) with a lower Volume (ordinal 3) makes showUpper
        // true and showLower false, so only the upper section is shown.
        boolean showLower = lowerOrdinal == 4 || lowerOrdinal == 5;
        // These visibility changes run on the calling thread, unlike the name update posted above.
        views.upperParamTaView.setVisibility(showUpper ? View.VISIBLE : View.INVISIBLE);
        views.lowerParamTaView.setVisibility(showLower ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the title from a fixed string resource and has the indicator picker refresh its text
     * for the given language. Each step is skipped when its target is null.
     */
    public void applyLanguage(Language language) {
        TextView title = views.titleLabel;
        if (title != null) {
            title.setText(StringRes.LBL_CHART_SETTING);
        }
        IndicatorPickerAdapter picker = chartPanel;
        if (picker != null) {
            picker.refreshData(language);
        }
    }

    /**
     * Stores the first {@code count} values into the upper or lower slots;
     * remaining slots are cleared to NaN.
     */
    public void setParams(TechIndicator indicator, int count, double... values) {
        // A count below 1 leaves every slot and label as it was. onHintSet passes 0 for any
        // indicator whose ordinal is not 1, 2, 4 or 5.
        if (count < 1) {
            return;
        }
        // The side comes only from membership in activeTas, not from upperTa or lowerTa: members
        // write the upper slots and everything else writes the lower slots.
        boolean isUpper = activeTas.contains(indicator);
        // Only as many slots as there are values get touched, so with five values slot 6 keeps its
        // old value. For example, BB with count 3 and values 20, 2, 2, 9, 9 stores 20, 2, 2 in
        // slots 1 to 3 and NaN in slots 4 and 5.
        for (int index = 0; index < values.length; index++) {
            double value = index < count ? values[index] : Double.NaN;
            switch (index) {
                case 0:
                    if (isUpper) upperValue1 = value; else lowerValue1 = value;
                    break;
                case 1:
                    if (isUpper) upperValue2 = value; else lowerValue2 = value;
                    break;
                case 2:
                    if (isUpper) upperValue3 = value; else lowerValue3 = value;
                    break;
                case 3:
                    if (isUpper) upperValue4 = value; else lowerValue4 = value;
                    break;
                case 4:
                    if (isUpper) upperValue5 = value; else lowerValue5 = value;
                    break;
                case 5:
                    if (isUpper) upperValue6 = value; else lowerValue6 = value;
                    break;
                default:
                    break;
            }
        }
        // Labels are refreshed only for an upper indicator at ordinal 1, and only when the values
        // went to the upper slots.
        if (isUpper && upperTa.ordinal() == 1) {
            // A positive slot prints as its integer part, so 12.7 shows "12", while NaN, 0 and -5
            // show an empty label. The %d format uses the default locale.
            String label1 = !Double.isNaN(upperValue1) && upperValue1 > 0.0
                    ? String.format("%d", Integer.valueOf((int) upperValue1)) : "";
            String label2 = !Double.isNaN(upperValue2) && upperValue2 > 0.0
                    ? String.format("%d", Integer.valueOf((int) upperValue2)) : "";
            String label3 = !Double.isNaN(upperValue3) && upperValue3 > 0.0
                    ? String.format("%d", Integer.valueOf((int) upperValue3)) : "";
            String label4 = !Double.isNaN(upperValue4) && upperValue4 > 0.0
                    ? String.format("%d", Integer.valueOf((int) upperValue4)) : "";
            String label5 = !Double.isNaN(upperValue5) && upperValue5 > 0.0
                    ? String.format("%d", Integer.valueOf((int) upperValue5)) : "";
            setPlainText(views.upperParam1Label, label1);
            setPlainText(views.upperParam2Label, label2);
            setPlainText(views.upperParam3Label, label3);
            setPlainText(views.upperParam4Label, label4);
            setPlainText(views.upperParam5Label, label5);
            // Button visibility is updated on the UI thread through ButtonVisibilityUpdater, while
            // the labels above are set directly.
            StockHelper.runOnUiThread(new ButtonVisibilityUpdater(this), BaseApplication.uiHandler);
        }
    }

    /**
     * Restyles the title area, separators, back button and TA labels with images and colors looked
     * up through StockHelper by theme key, and skips any view the layout did not provide. Only the
     * indicator picker receives the tier argument.
     */
    public void applyTheme(CardTier theme) {
        RelativeLayout titleLayout = views.titleLayout;
        if (titleLayout != null) {
            titleLayout.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        }
        ImageView titleImage = views.titleImage;
        if (titleImage != null) {
            titleImage.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        }
        TextView titleLabel = views.titleLabel;
        if (titleLabel != null) {
            titleLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
        }
        View separatorH1 = views.separatorH1;
        if (separatorH1 != null) {
            separatorH1.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
        View separatorH2 = views.separatorH2;
        if (separatorH2 != null) {
            separatorH2.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
        View separatorV1 = views.separatorV1;
        if (separatorV1 != null) {
            separatorV1.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
        View separatorV2 = views.separatorV2;
        if (separatorV2 != null) {
            separatorV2.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        }
        ImageButton backButton = views.backButton;
        if (backButton != null) {
            backButton.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK));
        }
        // Fetched once and shared by both TA labels; the title label above uses the same key.
        int textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        TextView upperTaLabel = views.upperTaLabel;
        if (upperTaLabel != null) {
            upperTaLabel.setTextColor(textColor);
        }
        TextView lowerTaLabel = views.lowerTaLabel;
        if (lowerTaLabel != null) {
            lowerTaLabel.setTextColor(textColor);
        }
        IndicatorPickerAdapter picker = chartPanel;
        if (picker != null) {
            picker.applyTheme(theme);
        }
    }

    /**
     * Of the TextCallback methods, only onHintSet acts; the title, caption, value and label
     * callbacks do nothing.
     */
    @Override
    public void onTitleSet(View view, String text) {}

    @Override
    public void onCaptionSet(View view, String text) {}

    @Override
    public void onValueSet(View view, String text, Exchange key) {}

    @Override
    public void onHintSet(View view, String text) {
        // Empty input returns before the num pad is hidden, so the pad stays open and no slot
        // changes.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        numPad.hide();
        TechIndicator indicator = TechIndicator.NONE;
        // The parsed value replaces one slot, the one chosen by the button tag stored in
        // selectedIndex.
        double value = NumberUtils.parseDouble(text);
        double param1;
        double param2;
        double param3;
        double param4;
        double param5;
        // Mode 1 starts from the current upper slots and lets tags 11 to 15 replace one of them;
        // mode 2 does the same for the lower slots with tags 21 to 25, and any other tag keeps all
        // five values. For example, mode 2 with lowerTa MACD, tag 22 and text "26" gives param2 =
        // 26 and leaves the other four lower values unchanged.
        if (mode == 1) {
            indicator = upperTa;
            param1 = upperValue1;
            param2 = upperValue2;
            param3 = upperValue3;
            param4 = upperValue4;
            param5 = upperValue5;
            switch (selectedIndex) {
                case 11: param1 = value; break;
                case 12: param2 = value; break;
                case 13: param3 = value; break;
                case 14: param4 = value; break;
                case 15: param5 = value; break;
                default: break;
            }
        } else if (mode == 2) {
            indicator = lowerTa;
            param1 = lowerValue1;
            param2 = lowerValue2;
            param3 = lowerValue3;
            param4 = lowerValue4;
            param5 = lowerValue5;
            switch (selectedIndex) {
                case 21: param1 = value; break;
                case 22: param2 = value; break;
                case 23: param3 = value; break;
                case 24: param4 = value; break;
                case 25: param5 = value; break;
                default: break;
            }
        } else {
            // With any other mode the indicator stays NONE and all five values are NaN.
            param1 = Double.NaN;
            param2 = Double.NaN;
            param3 = Double.NaN;
            param4 = Double.NaN;
            param5 = Double.NaN;
        }
        // SMA keeps 5 parameters, BB keeps 3
        int ordinal = indicator.ordinal();
        // SMA stores 5 values, BB 3, RSI and MACD the 5 values sent, and every other indicator 0,
        // which makes setParams return at once.
        int count = ordinal != 1 ? (ordinal != 2 ? (ordinal == 4 || ordinal == 5 ? 5 : 0) : 3) : 5;
        // The listener is cast to ChartFragment, so any other ChartSettingCallback implementation
        // would throw ClassCastException. The fragment always gets five values with a count of 5,
        // even when setParams below keeps fewer, and it is called before the local slots change. A
        // null listener skips only this step.
        ChartSettingCallback callback = listener;
        if (callback != null) {
            double[] params = {param1, param2, param3, param4, param5};
            ((ChartFragment) callback).applyIndicatorSettings(this, indicator, 5, params);
        }
        setParams(indicator, count, param1, param2, param3, param4, param5);
        // With selectedIndex reset, a later entry made without a new button click replaces no
        // slot.
        selectedIndex = 0;
    }

    /**
     * Names come from enum position, so reordering TechIndicator changes these names as well as
     * the ordinal checks in setIndicators, setParams and onHintSet. Any position beyond 5 gets
     * "--".
     */
    public final String getIndicatorName(TechIndicator indicator) {
        String name;
        switch (indicator.ordinal()) {
            case 0: name = "None"; break;
            case 1: name = "SMA"; break;
            case 2: name = "BB"; break;
            case 3: name = "Volume"; break;
            case 4: name = "RSI"; break;
            case 5: name = "MACD"; break;
            default: name = "--"; break;
        }
        return StringUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // When the view leaves the window, it dismisses the popup and hides the num pad so neither
        // stays on screen, then leaves this view invisible.
        super.onDetachedFromWindow();
        popup.dismiss();
        numPad.hide();
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLabelSet(View view, String text) {}
}
