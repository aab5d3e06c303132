/*
 * Draws one cash history row made of nine columns from a TradeRecord plus an index icon driven by
 * a Quote. createCell keeps each created cell in views by its sort key so bindField can write to
 * it later. bind moves this row's subscriptions from the previous record and quote to the new
 * ones, for the keys in columns and indexColumns. Live updates arrive through onItemClicked and
 * rewrite one cell, while build writes every cell; applyColors and setLanguage rewrite only the
 * cells that depend on theme or language.
 */
package app.ui.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.account.model.TradeRecord;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.ui.StringRes;

import java.util.ArrayList;

public class TransactionRowView extends TableBase implements ItemCallback  {
    /**
     * The nine record keys subscribed on the bound TradeRecord and written by build in this order;
     * each needs a case in both createCell and bindField to show anything.
     */
    public final ArrayList columns;
    /**
     * Keys subscribed on the bound Quote; build handles only IndexType.
     */
    public final ArrayList indexColumns;
    /**
     * Quote currently subscribed to, or null; its indexType sets the icon.
     */
    public Quote lot;
    /**
     * Cell views captured by createCell and written by bindField and build.
     */
    public final TransactionViews views;
    /**
     * Record currently subscribed to, or null; applyColors and setLanguage redraw from it.
     */
    public TradeRecord transaction;

    public TransactionRowView(Activity activity, ViewGroup parent) {
        super(activity, parent);
        this.views = new TransactionViews(null);
        this.transaction = null;
        this.lot = null;
        this.indexColumns = new ArrayList();
        this.columns = new ArrayList();
        this.indexColumns.clear();
        this.indexColumns.add(DataKey.IndexType);
        this.columns.clear();
        this.columns.add(DataKey.TradeDate);
        this.columns.add(DataKey.SettleDate);
        this.columns.add(DataKey.RefNo);
        this.columns.add(DataKey.StockCode);
        this.columns.add(DataKey.TrType);
        this.columns.add(DataKey.Qty);
        this.columns.add(DataKey.Description);
        this.columns.add(DataKey.Deposit);
        this.columns.add(DataKey.Withdraw);
    }

    /**
     * Each cell made by the base class is stored by its sort key. The IndexType cell must be an
     * ImageView and the nine column cells TextViews, or the cast throws ClassCastException. Cells
     * for any other key are returned without being kept.
     */
    @Override
    public View createCell(CellData cell, int index) {
        View view = super.createCell(cell, index);
        switch(cell.sortKey) {
            case IndexType: {
                this.views.indexIcon = ((ImageView)view);
                break;
            }
            case TradeDate: {
                this.views.tradeDate = ((TextView)view);
                break;
            }
            case Description: {
                this.views.description = ((TextView)view);
                // Description wraps onto two lines instead of one.
                this.views.description.setLines(2);
                this.views.description.setSingleLine(false);
                break;
            }
            case StockCode: {
                this.views.stockCode = ((TextView)view);
                break;
            }
            case Qty: {
                this.views.qty = ((TextView)view);
                break;
            }
            case RefNo: {
                this.views.code = ((TextView)view);
                break;
            }
            case TrType: {
                this.views.trType = ((TextView)view);
                break;
            }
            case SettleDate: {
                this.views.settleDate = ((TextView)view);
                break;
            }
            case Deposit: {
                this.views.deposit = ((TextView)view);
                break;
            }
            case Withdraw: {
                this.views.withdraw = ((TextView)view);
                break;
            }
            default: {
                break;
            }
        }

        return view;
    }

    /**
     * Old subscriptions are removed before new ones are added, so a reused row never keeps
     * receiving updates for a record it no longer shows. Passing null for record or quote leaves
     * that side unbound, and passing the same record again unsubscribes and then resubscribes it.
     * With refresh false nothing is redrawn; bindItem and finalize use this to detach only.
     */
    public void bind(TradeRecord record, Quote quote, boolean refresh) {
        if(this.transaction != null) {
            this.transaction.removeSubscriber(this);
            this.transaction = null;
        }

        if(record != null) {
            this.transaction = record;
            this.transaction.subscribeAll(this, this.columns);
        }

        if(this.lot != null) {
            this.lot.removeSubscriber(this);
            this.lot = null;
        }

        if(quote != null) {
            this.lot = quote;
            quote.subscribeAll(this, this.indexColumns);
        }

        if(refresh) {
            this.refresh();
        }
    }

    /**
     * Writes one cell for one key. A null record or DataKey.None writes nothing and leaves the
     * cell as it was. Text starts empty, so any case that doesn't fill it clears the cell.
     */
    public final void bindField(DataKey key, TradeRecord item) {
        String s = "";
        if(item != null && key != DataKey.None) {
            switch(key) {
                case TradeDate: {
                    // Trade date, settle date, reference number and type are filled only while the
                    // record's valid flag is false; when it is true, these cells are shown empty.
                    if(!item.valid) {
                        s = ValueFormat.formatDate(QuoteField.Date, item.tradeDate);
                    }

                    this.showText(this.views.tradeDate, s);
                    break;
                }
                case SettleDate: {
                    if(!item.valid) {
                        s = ValueFormat.formatDate(QuoteField.Date, item.settleDate);
                    }

                    this.showText(this.views.settleDate, s);
                    break;
                }
                case RefNo: {
                    TextView textView = this.views.code;
                    if(!item.valid) {
                        s = item.code;
                    }

                    this.showText(textView, s);
                    break;
                }
                case TrType: {
                    if(!item.valid) {
                        int labelId;
                        // Labels are chosen by the enum's ordinal, so reordering that enum's
                        // constants changes which label each type shows. Several ordinals share a
                        // label: for example, 1 and 8 both give the deposit label, and 14 to 19,
                        // 26 and 27 all give the entitlement label.
                        switch(item.trType.ordinal()) {
                            case 1:
                            case 8:
                                labelId = StringRes.LBL_TRANSTYPE_DEPOSIT;
                                break;
                            case 2:
                            case 9:
                                labelId = StringRes.LBL_TRANSTYPE_HOLD;
                                break;
                            case 3:
                            case 10:
                                labelId = StringRes.LBL_TRANSTYPE_RELEASE;
                                break;
                            case 4:
                            case 11:
                                labelId = StringRes.LBL_TRANSTYPE_WITHDRAW;
                                break;
                            case 5:
                                labelId = StringRes.LBL_TRANSTYPE_INTEREST_ADJ;
                                break;
                            case 6:
                                labelId = StringRes.LBL_TRANSTYPE_CREDIT_INTEREST;
                                break;
                            case 7:
                                labelId = StringRes.LBL_TRANSTYPE_DEBIT_INTEREST;
                                break;
                            case 12:
                                labelId = StringRes.LBL_TRANSTYPE_CIA_DEPOSIT;
                                break;
                            case 13:
                                labelId = StringRes.LBL_TRANSTYPE_CIA_WITHDRAW;
                                break;
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 26:
                            case 27:
                                labelId = StringRes.LBL_TRANSTYPE_ENTITLEMENT;
                                break;
                            case 20:
                                labelId = StringRes.LBL_TRANSTYPE_RETURN_BORROWING;
                                break;
                            case 21:
                                labelId = StringRes.LBL_TRANSTYPE_SBL_PENALTY;
                                break;
                            case 22:
                                labelId = StringRes.LBL_TRANSTYPE_STOCK_BORROW;
                                break;
                            case 23:
                                labelId = StringRes.LBL_TRANSTYPE_STOCK_RETURN;
                                break;
                            case 24:
                                labelId = StringRes.LBL_TRANSTYPE_SBL_EXTEND_CONTRACT;
                                break;
                            case 25:
                                labelId = StringRes.LBL_TRANSTYPE_STOCK_LENDING;
                                break;
                            case 28:
                                labelId = StringRes.LBL_TRANSTYPE_PREIODICAL_FEE;
                                break;
                            case 29:
                                labelId = StringRes.LBL_TRANSTYPE_BUY;
                                break;
                            case 30:
                                labelId = StringRes.LBL_TRANSTYPE_SELL;
                                break;
                            case 31:
                            case 32:
                                labelId = StringRes.LBL_TRANSTYPE_MORTGAGE;
                                break;
                            default:
                                // Integer.MIN_VALUE marks an unmapped ordinal, such as 0 or
                                // anything above 32.
                                labelId = Integer.MIN_VALUE;
                                break;
                        }

                        // unknown transaction types leave the cell blank
                        if(labelId != Integer.MIN_VALUE) {
                            s = StockHelper.getResString(labelId);
                        }
                    }

                    this.showText(this.views.trType, s);
                    break;
                }
                case StockCode: {
                    String code = item.stockCode;
                    this.showText(this.views.stockCode, code);
                    break;
                }
                case Qty: {
                    String qty = ValueFormat.formatValue(QuoteField.FormatQty, item.qty);
                    this.showText(this.views.qty, qty);
                    break;
                }
                case Description: {
                    // The description text is picked for the language held in appSettings.
                    String description = item.description.get(this.appSettings.language);
                    this.showText(this.views.description, description);
                    break;
                }
                case Deposit: {
                    String deposit = ValueFormat.formatValue(QuoteField.Deposit, item.deposit);
                    // Unlike the plain text cells, deposit and withdraw also pass the raw amount
                    // and CellStyle.StyleDownOnly to showTextWithTypeAndValue, which is why
                    // applyColors rewrites them.
                    this.showTextWithTypeAndValue(this.views.deposit, deposit, CellStyle.StyleDownOnly, item.deposit);
                    break;
                }
                case Withdraw: {
                    String withdraw = ValueFormat.formatValue(QuoteField.Withdraw, item.withdraw);
                    this.showTextWithTypeAndValue(this.views.withdraw, withdraw, CellStyle.StyleDownOnly, item.withdraw);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void applyColors(CardTier cardTier) {
        // After the base class applies the tier, deposit and withdraw are rewritten because they
        // are the two cells drawn with a CellStyle. With no record bound, bindField leaves them
        // unchanged.
        super.applyColors(cardTier);
        this.bindField(DataKey.Deposit, this.transaction);
        this.bindField(DataKey.Withdraw, this.transaction);
    }

    @Override
    public void build() {
        // animationsEnabled is false while cells are written and set true after each pass.
        this.animationsEnabled = false;
        // When no record is bound, a freshly built TradeRecord is passed so every column cell is
        // still written.
        TradeRecord record = this.transaction;
        if(record == null) {
            record = new TradeRecord("", 0x8000000000000000L);
        }

        for(Object key: this.columns) {
            this.bindField(((DataKey)key), record);
        }

        this.animationsEnabled = true;
        this.animationsEnabled = false;
        // When no quote is bound, a freshly built Quote supplies the indexType for the icon.
        Quote quote = this.lot;
        if(quote == null) {
            quote = new Quote("");
        }

        for(Object key: this.indexColumns) {
            switch(((DataKey)key)) {
                case IndexType: {
                    // IndexType is the only quote key handled, and since it is the last case it
                    // needs no break.
                    this.postTask(this.views.indexIcon, CellStyle.IndexType, quote.indexType);
                }
            }
        }

        this.animationsEnabled = true;
    }

    @Override
    public void finalize() throws Throwable {
        // Unbinds without redrawing, so the record and quote no longer list this row as a
        // subscriber.
        this.bind(null, null, false);
        super.finalize();
    }

    @Override
    public void setLanguage(Language language) {
        // Only the type label, which is read from string resources, and the language-picked
        // description depend on language, so only those two cells are rewritten.
        this.bindField(DataKey.TrType, this.transaction);
        this.bindField(DataKey.Description, this.transaction);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey key) {
        // Receives a changed key from the bound record and rewrites just that cell; notifications
        // from any source that isn't a TradeRecord are not drawn here.
        if(item instanceof TradeRecord) {
            this.bindField(key, ((TradeRecord)item));
        }
    }
}
