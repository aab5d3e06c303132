package app.news.headline;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.compat.StringUtils;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.ui.BaseApplication;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.NewsItem;
import app.field.CardTier;
import app.field.DataKey;
import app.field.ImageIds;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.view.TableRowBinder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds view objects of a table row
 */
public class HeadlineRowHolder extends TableRowBinder implements ItemCallback {

    /**
     * Fields this row subscribes to; guarded by its own monitor during reset and refresh.
     */
    public final RowViews rowViews = new RowViews();
    public final ArrayList fields;
    public NewsItem story = null;
    public int fieldCount = 1;

    /**
     * Initializes a new instance of the HeadlineRowHolder class.
     * @param a Host activity
     * @param p Parent view
     */
    public HeadlineRowHolder(Activity a, ViewGroup p) {
        super(a, p);
        fields = new ArrayList();
        this.resetFields();
    }

    /**
     * Updates the view with the content of the field specified.
     * @param f Field
     * @param h News story
     */
    public final void bindField(DataKey f, NewsItem h) {
        if (f.equals(DataKey.None) || h == null) {
            return;
        }

        // Text and target view set by each case and applied together after the switch.
        String fieldText = "";
        TextView ctrl = null;

        switch (f) {
            case SourceCode:
                //Source code
                LocalizedStrings aiSource = sessionState.findSource(h.sourceCode);
                fieldText = aiSource != null ?
                        aiSource.get(appSettings.language) :
                        "";

                ctrl = rowViews.categoryLabel;
                break;

            case NewsDate:
                //News date time
                fieldText = ValueFormat.formatDate(
                    QuoteField.NewsHeadlineDateTime,
                    h.newsDate
                );

                ctrl = rowViews.dateTimeLabel;
                break;

            case Headline:
                String headline = appSettings.language.equals(Language.SimplifiedChinese) ?
                    StringUtils.toSimplified(h.headline) :
                    h.headline;

                //News headline
                setText(rowViews.headlineLabel, headline);

                //Picks the card image from the row position
                int imgNum = columnIndex + (fieldCount >= 0 ?
                    fieldCount :
                    0);

                // Wraps at 50, e.g. 53 becomes 3; a value that is still past the table gives no
                // image.
                if (imgNum >= 50) {
                    imgNum = imgNum % 50;
                }

                int imgId = 0;
                if (imgNum < ImageIds.imageIds.length){
                    imgId = ImageIds.imageIds[imgNum];
                }

                if (imgId != 0) {
                    StockHelper.runOnUiThread(
                            new RowImageRunnable(this, imgId),
                            BaseApplication.currentActivity);
                }

            // Headline falls through here and returns, so it never reaches the setText below.
            default:
                return;
        }

        // Applies the formatted text to TextView
        setText(ctrl, fieldText);
    }

    /**
     * Refreshes the content of each cell
     */
    public void refresh() {
        // Disabled during binding and re-enabled by the posted ResetFlagRunnable.
        enabled = false;
        NewsItem h = story != null ?
            story :
            new NewsItem(null);

        synchronized (fields) {
            for (Object o : fields) {
                DataKey f = (DataKey)o;
                bindField(f, h);
            }
        }

        //Resets the enabled flag
        ResetFlagRunnable resetFlag = new ResetFlagRunnable(this);
        Locale locale = StockHelper.vietnamLocale;
        StockHelper.runOnUiThread(
            resetFlag,
            BaseApplication.currentActivity
        );
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Updates cell to reflect dynamic change in theme.
     * @param tier New Theme
     */
    @Override
    public void applyHighlight(CardTier tier) {
        super.applyHighlight(tier);
    }

    /**
     * Invoked when a specific field is updated.
     * @param item  Other subscription on which update occurs
     * @param field Changed field
     */
    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey field) {
        if (item instanceof NewsItem) {
            bindField(field, (NewsItem)item);
        }
    }

    /**
     * Resets the fields monitored
     */
    public final void resetFields() {
        synchronized (fields) {
            if (fields.size() > 0) {
                fields.clear();
            }

            // Order is Headline, NewsDate, SourceCode; story content is not shown in rows.
            fields.add(DataKey.Headline);
            fields.add(DataKey.NewsDate);
            fields.add(DataKey.SourceCode);
        }
    }
}
