package app.ui.history;

import android.view.Gravity;

import app.config.PortfolioCache;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.table.list.CellType;
import app.trade.cache.RequestType;
import app.ui.StringRes;

import com.taltelin.mobilecore.R;

import java.util.ArrayList;

/**
 * The stock statement page (DeepLinkTarget.StockStatement): the current client's stock movements,
 * as AccountSyncHandler.processStatements keeps them in PortfolioCache.stockStatements from the
 * StockStatement reply. It is the cash history page with that statement and the columns of the
 * reply that the row shows (no deposit or withdrawal), weighted to show whole in a phone's window.
 */
public class StockHistoryFragment extends CashHistoryFragment {

    public StockHistoryFragment() {
        super();
        mainType = DeepLinkTarget.StockStatement;
        statementKey = DataKey.StockStatements;
        requestType = RequestType.StockStatement;
        historyLayout.reset();
        historyLayout.columnCount = 6;
        historyLayout.lockCount = 2;
        historyLayout.totalCount = historyLayout.columnCount;
        historyLayout.setWidths(58, 58, 38, 28, 32, 72);
        historyLayout.setEnabledFlags(true, true, true, false, false, false);
        historyLayout.setSortKeys(DataKey.TradeDate, DataKey.SettleDate, DataKey.RefNo, DataKey.StockCode,
                DataKey.Qty, DataKey.Description);
        historyLayout.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
                CellType.LabelVal, CellType.LabelVal);
        historyLayout.setContents(StringRes.LBL_TRADE_DATE, R.string.shell_lbl_settle_date, StringRes.LBL_REF_NO,
                StringRes.LBL_STOCK, StringRes.LBL_QTY, StringRes.LBL_DESCRIPTION);
        historyLayout.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT,
                Gravity.RIGHT, Gravity.LEFT);
    }

    @Override
    public ArrayList statements(PortfolioCache cache) {
        return cache.stockStatements;
    }
}
