/*
 * A two-column row, title and value, used by TicketListAdapter for headers and children. The
 * constructor inflates the row layout without attaching it, finds both text views and stores the
 * row as the root's tag for recycling. bindTicket records the title and data key and fills the
 * value from a NameRecord field, while applyStyle picks size and colors by largeText. View changes
 * are posted through StockHelper.runOnUiThread.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.language.Language;
import app.config.AppSettings;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.NameRecord;
import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

public class TicketRow {
    public final RowViews views = new RowViews(this, null);

    public AppSettings settings = AppSettings.getInstance();
    public Activity activity = null;

    /**
     * True for header rows: extra-large font, value style and the top-header background. False
     * gives a medium font, the caption style and color 0.
     */
    public boolean largeText = false;

    public ViewGroup container = null;
    public NameRecord ticket = null;
    public String text = "";
    public DataKey kind = DataKey.None;
    public boolean enabled = true;
    public Language style = null;
    public CardTier styleHolder = null;

    public TicketRow(Activity activity, ViewGroup tableLayout, boolean showLargeText) {

        this.activity = activity;
        this.largeText = showLargeText;

        this.container = tableLayout;

        LayoutInflater inflater = this.activity.getLayoutInflater();

        this.views.root = (ViewGroup) inflater.inflate(LayoutIds.ticket_confirm_row_ctrl, this.container, false);

        this.views.titleView = (TextView) this.views.root.findViewById(ViewIds.lbl_Title);
        this.views.valueView = (TextView) this.views.root.findViewById(ViewIds.lbl_Value);

        // The adapter reads this tag to reuse the row when its view is recycled.
        this.views.root.setTag(this);

        AppSettings appSettings = this.settings;
        this.style = appSettings.language;
        this.styleHolder = appSettings.theme;
    }

    public void bindTicket(NameRecord ticket, String text, DataKey textKey, boolean enabled)
    {
        this.text = text;
        this.kind = textKey;
        this.enabled = enabled;
        if (enabled)
            StockHelper.runOnUiThread(new TitleTextUpdater(this), this.activity);

        // The previous ticket is dropped first, so a null argument leaves the row with no ticket
        // and an empty value.
        if (this.ticket != null)
            this.ticket = null;
        if (ticket != null)
            this.ticket = ticket;

        String text2 = "";

        if ((this.kind != DataKey.None) && (this.ticket != null))
        {
            // values are picked by the key's ordinal
            switch(this.kind.ordinal())
            {
                case 167: text2 = this.ticket.accountNo; break;
                case 470: text2 = this.ticket.hint; break;
                case 507: text2 = ValueFormat.formatValue(QuoteField.FormatQty, this.ticket.id); break;
                case 754: text2 = this.ticket.name; break;
                case 809: text2 = this.ticket.alias; break;
                default: break;
            }

            // Disabled rows keep their current value text, and a null field also skips the update.
            if (!this.enabled || (text2 == null))
                return;

            StockHelper.runOnUiThread(new ValueTextUpdater(this, text2), this.activity);
        }
        else
        {
            if (!this.enabled)
                return;

            StockHelper.runOnUiThread(new ValueTextUpdater(this, ""), this.activity);
        }
    }

    public void applyStyle(CardTier theme)
    {
        if (!this.enabled)
            return;

        // The theme is stored only when one was already held, so a null holder stays null.
        if (this.styleHolder != null)
            this.styleHolder = theme;

        CellStyle style = this.largeText ? CellStyle.StyleVal : CellStyle.StyleDefCap;
        int color = this.largeText ? StockHelper.getThemeColor(ThemeKey.BGCOLOR_HEADER_TOP) : 0;
        // getDimension returns pixels; 10 is used when there is no activity.
        float size = (this.activity != null) ? this.activity.getResources().getDimension(this.largeText ? DimenIds.fontsize_x_large : DimenIds.fontsize_medium) : 10;

        StockHelper.runOnUiThread(new RowStyleUpdater(this, size, style, color), this.activity);
    }
}
