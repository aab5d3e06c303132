/*
 * One label-and-value row of the order confirmation table. The constructor inflates the row
 * layout, looks up its two text views and tags the root with the row. bind stores a title, a field
 * key and a visibility flag, formats the chosen field of a RangeRecord source, and posts title,
 * text and style updates to the UI thread. A row bound as not visible gets no text or style
 * update.
 */
package app.order.confirm;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.field.DataKey;

import java.util.Locale;

/**
 * 单个字段行控件。
 */
public class TicketConfirmRow {

    public final RowViews views = new RowViews(this, null);
    public app.config.AppSettings mAppSettings =
            app.config.AppSettings.getInstance();
    public app.config.SessionState mSessionSettings =
            app.config.SessionState.getInstance();
    public Activity activity = null;
    public ViewGroup ctlContainer = null;
    public boolean isLargeText = false;
    public app.model2.record.RangeRecord selecteditem = null;
    public String text = "";
    public DataKey format = DataKey.None;
    public boolean bindSuccess = true;
    public app.common.language.Language style = null;
    public CardTier pending = null;

    public TicketConfirmRow(Activity activity, ViewGroup container, boolean isMobilePortrait) {
        this.activity = activity;
        isLargeText = isMobilePortrait;
        ctlContainer = container;
        // Inflating with attachToRoot false means this call does not add the root to ctlContainer;
        // the container only supplies layout parameters.
        views.root = (ViewGroup) this.activity.getLayoutInflater().inflate(app.ui.LayoutIds.ticket_confirm_row_ctrl, ctlContainer, false);

        views.labelView = views.root.findViewById(app.ui.ViewIds.lbl_Value);
        views.valueView = views.root.findViewById(app.ui.ViewIds.lbl_Title);
        // The tag lets code holding only the view get back to this row.
        views.root.setTag(this);

        style = mAppSettings.language;
        pending = mAppSettings.theme;
    }

    /**
     * 绑定字段内容并刷新显示。
     */
    public void bind(Object src, String title, DataKey caption, boolean visible) {
        text = title;
        format = caption;
        bindSuccess = visible;
        if (bindSuccess) {

            app.format.StockHelper.runOnUiThread(new TitleUpdater(this), activity);
        }
        // A source that is not a RangeRecord updates only the title and style; the value text
        // keeps its old content.
        if (src instanceof app.model2.record.RangeRecord) {

            app.model2.record.RangeRecord irt = (app.model2.record.RangeRecord) src;
            if (selecteditem != null) {
                selecteditem = null;
            }
            // instanceof is false for null, so irt is never null here and selecteditem always ends
            // as the new record.
            if (irt != null) {
                selecteditem = irt;
            }
            String result = "";
            // The caption chooses which record field to show; DataKey.None or a key without a case
            // gives an empty value.
            if (format != DataKey.None && selecteditem != null) {
                switch (format) {
                    case Price: {
                        result = app.format.ValueFormat
                                .formatValue(app.format.QuoteField.Nominal, (selecteditem.nominal));
                        break;
                    }
                    case StockCode: {
                        result = selecteditem.code;
                        break;
                    }
                    case EntID: {
                        result = selecteditem.typeText;
                        break;
                    }
                    case ClientID: {
                        result = selecteditem.hint;
                        break;
                    }
                    case ExerciseQty: {
                        result = app.format.ValueFormat
                                .formatValue(app.format.QuoteField.FormatExerciseQty, (selecteditem.exerciseQty));
                        break;
                    }
                    case ExercisableQty: {
                        result = app.format.ValueFormat
                                .formatValue(app.format.QuoteField.FormatExercisableQty, (selecteditem.exercisableQty));
                        break;
                    }
                    case ExerciseAmount: {
                        result = app.format.ValueFormat
                                .formatValue(app.format.QuoteField.FormatExerciseAmount, (selecteditem.exerciseAmount));
                        break;
                    }
                    case Rate: {
                        // Rate joins the two formatted ratios as "a : b", e.g. ratios formatted as
                        // 10 and 1 give "10 : 1".
                        result = String.format(Locale.US, "%s : %s",
                                app.format.ValueFormat.formatValue(app.format.QuoteField.FormatSubRatio,selecteditem.subRatio1),
                                app.format.ValueFormat.formatValue(app.format.QuoteField.FormatSubRatio,selecteditem.subRatio2));
                        break;
                    }
                    default: {
                        result = "";
                    }
                }
                // A null result, as when the chosen record field holds null, posts no update and
                // keeps the previous text.
                if (bindSuccess && result != null) {
                    final String resultStr = result;
                    app.format.StockHelper.runOnUiThread(new TextUpdater(this, resultStr), activity);
                }


            } else {
                if (bindSuccess) {

                    app.format.StockHelper.runOnUiThread(new TextUpdater(this, ""), activity);
                }
            }
        }
        // Passing the current pending scheme leaves it unchanged.
        applyStyle(pending);

    }

    public void applyStyle(CardTier scheme) {
        if (!bindSuccess) {
            return;
        }
        // A null pending stays null; only an existing scheme is replaced by the argument.
        if (pending != null) {
            pending = scheme;
        }
        // Large text uses the value style, the header-top theme color and the extra-large font;
        // otherwise the default caption style, color 0 and the medium font.
        app.format.CellStyle style = isLargeText ? app.format.CellStyle.StyleVal : app.format.CellStyle.StyleDefCap;
        final int color = isLargeText ? app.format.StockHelper.getThemeColor(app.ui.ThemeKey.BGCOLOR_HEADER_TOP) : 0;
        final float sizePixels = this.activity.getResources().getDimension(isLargeText ? app.ui.DimenIds.fontsize_x_large : app.ui.DimenIds.fontsize_medium);

        app.format.StockHelper.runOnUiThread(new TextStyleUpdater(this, sizePixels, style, color), activity);
    }

}
