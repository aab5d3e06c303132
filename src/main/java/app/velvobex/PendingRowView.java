/*
 * One row of the pending-transaction table, bound to at most one TransactionRecord at a time.
 * createCell runs as the base table builds each cell and keeps typed references to those cells in
 * holder; updateColumn then writes one formatted field into its cell. bindItem subscribes the row
 * to its record for each key in columns, and the record calls back through onItemClicked to
 * repaint a single column, while build repaints every column. Writing the status column also sets
 * whether the cancel button is enabled.
 */
package app.velvobex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.DrawableRes;
import app.ui.StringRes;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.field.MarketActionCode;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.account.model.TransactionRecord;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.common.language.Language;

import java.util.ArrayList;

public class PendingRowView extends TableBase implements ItemCallback {
    /**
     * Typed references to this row's cells, filled as cells are created; a reference stays null
     * when its column is never built.
     */
    public final RowHolder holder = new RowHolder();
    /**
     * DataKey values for the row's columns in display order. bindItem uses the same list for the
     * subscription and build uses it for the repaint loop.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Record currently shown, or null when the row is unbound.
     */
    public TransactionRecord item = null;

    public PendingRowView(Activity activity, ViewGroup parent) {
        super(activity, parent);
        this.columns.clear();

        // Nine transaction columns come first, then the cancel button, then eight columns for the
        // remaining record fields.
        this.columns.add(DataKey.RefNo);
        this.columns.add(DataKey.TransDate);
        this.columns.add(DataKey.ValueDate);
        this.columns.add(DataKey.TransCode);
        this.columns.add(DataKey.BankName);
        this.columns.add(DataKey.AccountNo);
        this.columns.add(DataKey.Remark);
        this.columns.add(DataKey.Amount);
        this.columns.add(DataKey.Status);

        this.columns.add(DataKey.BtnCancel);

        this.columns.add(DataKey.StockCode);
        this.columns.add(DataKey.Qty);
        this.columns.add(DataKey.SubscriptionAmt);
        this.columns.add(DataKey.ExerciseQty);
        this.columns.add(DataKey.TransLocateID);
        this.columns.add(DataKey.Payee);
        this.columns.add(DataKey.ClientID);
        this.columns.add(DataKey.Exchange);

        this.rowIndex = 0;
    }


    @Override
    public View createCell(CellData cell, int index) {
        // The base class creates the view. Each known sortKey is cast to its widget type and
        // cached in holder, and any other key is returned unchanged.
        View columnView = super.createCell(cell, index);
        switch (cell.sortKey) {
            case Status:
                // Status, remark and account-number cells show two lines, with line spacing
                // multiplied by 0.8.
                this.holder.statusView = (TextView) columnView;
                this.holder.statusView.setSingleLine(false);
                this.holder.statusView.setLines(2);
                this.holder.statusView.setLineSpacing(0.0f, 0.8f);
                return columnView;

            case Amount:
                this.holder.amountView = (TextView) columnView;
                return columnView;

            case TransCode:
                this.holder.transCodeView = (TextView) columnView;
                return columnView;

            case TransDate:
                this.holder.transDateView = (TextView) columnView;
                return columnView;

            case ValueDate:
                this.holder.valueDateView = (TextView) columnView;
                return columnView;

            case Remark:
                this.holder.remarksView = (TextView) columnView;
                this.holder.remarksView.setSingleLine(false);
                this.holder.remarksView.setLines(2);
                this.holder.remarksView.setLineSpacing(0.0f, 0.8f);
                return columnView;

            case BankName:
                this.holder.bankNameView = (TextView) columnView;
                return columnView;

            case AccountNo:
                this.holder.accountNoView = (TextView) columnView;
                this.holder.accountNoView.setSingleLine(false);
                this.holder.accountNoView.setLines(2);
                this.holder.accountNoView.setLineSpacing(0.0f, 0.8f);
                return columnView;

            case RefNo:
                this.holder.keyView = (TextView) columnView;
                return columnView;

            case Qty:
                this.holder.quantityView = (TextView) columnView;
                return columnView;

            case BtnCancel:
                // The cancel cell is an image button whose clicks go to CancelClickListener, and
                // its vertical padding is 4 converted through dpToPx.
                this.holder.cancelButton = (ImageButton) columnView;
                this.holder.cancelButton.setImageResource(DrawableRes.btn_ob_cancel);
                this.holder.cancelButton.setOnClickListener(new CancelClickListener(this));
                int dp = StockHelper.dpToPx(4);
                this.holder.cancelButton.setPadding(0, dp, 0, dp);
                return columnView;

            case StockCode:
                this.holder.stockCodeView = (TextView) columnView;
                return columnView;

            case SubscriptionAmt:
                this.holder.subscriptionAmountView = (TextView) columnView;
                return columnView;

            case ExerciseQty:
                this.holder.exerciseQuantityView = (TextView) columnView;
                return columnView;

            case TransLocateID:
                this.holder.transLocateIdView = (TextView) columnView;
                return columnView;

            case Payee:
                this.holder.payeeView = (TextView) columnView;
                return columnView;

            case ClientID:
                this.holder.clientIdView = (TextView) columnView;
                return columnView;

            case Exchange:
                this.holder.exchangeView = (TextView) columnView;
                return columnView;

            default:
                return columnView;
        }
    }

    /**
     * Writes one field of item into its cached cell. A null item, DataKey.None or a key with no
     * case here does nothing.
     */
    public final void updateColumn(DataKey key, TransactionRecord item) {
        String str = "";
        if (item == null || key == DataKey.None || this.holder == null) {
            return;
        }
        switch (key) {
            case Status:
                TextView textView = this.holder.statusView;
                MarketActionCode status = item.status;
                boolean z = ValueFormat.zeroPad;
                int i = Integer.MIN_VALUE;
                // Labels are chosen by enum ordinal: ordinals 1 to 5 and 7 have a label, while any
                // other ordinal, for example 6, leaves i at Integer.MIN_VALUE and shows an empty
                // string.
                switch (status.ordinal()) {
                    case 1:
                        i = StringRes.LBL_PTRAN_STATUS_PROCESSING;
                        break;
                    case 2:
                        i = StringRes.LBL_PTRAN_STATUS_CANCEL;
                        break;
                    case 3:
                        i = StringRes.LBL_PTRAN_STATUS_COMPLETED;
                        break;
                    case 4:
                        i = StringRes.LBL_PTRAN_STATUS_PENDING_UPDATE;
                        break;
                    case 5:
                        i = StringRes.LBL_PTRAN_STATUS_PENDING_DELETE;
                        break;
                    case 7:
                        i = StringRes.LBL_PTRAN_STATUS_REVERT;
                        break;
                }
                if (i != Integer.MIN_VALUE) {
                    str = StockHelper.getResString(i);
                }
                showText(textView, str);
                // The cancel button's state is set on the UI thread every time the status column
                // is written, so it follows status updates pushed by the record.
                StockHelper.runOnUiThread(new ButtonStateTask(this, item), this.activity);
                return;

            case Amount:
                showText(this.holder.amountView, ValueFormat.formatValue(QuoteField.Amount, Double.valueOf(item.amount)));
                return;

            case TransCode:
                showText(this.holder.transCodeView, item.transCode);
                return;

            case TransDate:
                showText(this.holder.transDateView, ValueFormat.formatDate(QuoteField.Date, item.transDate));
                return;

            case ValueDate:
                showText(this.holder.valueDateView, ValueFormat.formatDate(QuoteField.Date, item.valueDate));
                return;

            case Remark:
                // Remarks are looked up by the app's current language.
                showText(this.holder.remarksView, item.remarks.get(this.appSettings.language));
                showText(this.holder.amountView, ValueFormat.formatValue(QuoteField.Amount, Double.valueOf(item.amount)));
                return;

            case BankName:
                showText(this.holder.bankNameView, item.bankName);
                return;

            case AccountNo:
                showText(this.holder.accountNoView, item.accountNo);
                return;

            case RefNo:
                showText(this.holder.keyView, item.key);
                return;

            case Qty:
                showText(this.holder.quantityView, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(item.quantity)));
                return;

            case ClientID:
                showText(this.holder.clientIdView, item.clientId);
                return;

            case Exchange:
                showText(this.holder.exchangeView, ValueFormat.getExchangeName(item.exchange, ""));
                return;

            case StockCode:
                showText(this.holder.stockCodeView, item.stockCode);
                return;

            case SubscriptionAmt:
                showText(this.holder.subscriptionAmountView, ValueFormat.formatValue(QuoteField.Amount, Double.valueOf(item.subscriptionAmount)));
                return;

            case ExerciseQty:
                showText(this.holder.exerciseQuantityView, ValueFormat.formatValue(QuoteField.ExecQty, Long.valueOf(item.exerciseQuantity)));
                return;

            case TransLocateID:
                showText(this.holder.transLocateIdView, item.transLocateId);
                return;

            case Payee:
                showText(this.holder.payeeView, item.payee);
                return;

            default:
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Removes this row from its record's subscribers before the object is collected.
        bindItem(null, false);
        super.finalize();
    }

    @Override
    public void onItemClicked(SubscriptionRegistry subscriptionRegistry, DataKey key) {
        // Callbacks from other registry types are ignored; the key picks the single column to
        // repaint.
        if (subscriptionRegistry instanceof TransactionRecord) {
            updateColumn(key, (TransactionRecord) subscriptionRegistry);
        }
    }

    @Override
    public void build() {
        TransactionRecord item = this.item;
        // With no bound record an empty TransactionRecord is used, so every cell is rewritten and
        // none keeps text from an earlier record.
        if (item == null) {
            item = new TransactionRecord("", "");
        }
        for(DataKey column : (ArrayList<DataKey>) this.columns) {
            updateColumn(column, item);
        }
    }

    @Override
    public void setLanguage(Language language) {
    }

    @Override
    public void applyColors(CardTier cardTier) {
        super.applyColors(cardTier);
    }

    public void bindItem(TransactionRecord transactionRecord, boolean z) {
        // The previous record is unsubscribed first, so a recycled row stops receiving updates for
        // the record it showed before.
        if (this.item != null) {
            this.item.removeSubscriber(this);
            this.item = null;
        }
        if (transactionRecord != null) {
            this.item = transactionRecord;
            // Subscribes once for each key in columns.
            transactionRecord.subscribeAll(this, this.columns);
        }
        if (z) {
            // Passing false only swaps subscriptions, as the adapter and finalize do when they
            // unbind.
            refresh();
        }
    }
}
