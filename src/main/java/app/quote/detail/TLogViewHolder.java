package app.quote.detail;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

/**
 * 保存 TLogFragment 中所有 View 引用。
 */
public final class TLogViewHolder {
    // ===== Fields =====
    /** T-Log 圖表 */
    public UCChartTLogView chartView;
    /** 檔位報價顯示元件 */
    public OrderQueueView orderQueueView;
    /** T-Log 逐筆成交歷史表（交易記錄） */
    public UCTLogTableView tLogTable;
    /** 加權平均成交價標籤 */
    public TextView vwapView;
    /** 成交筆數標籤 */
    public TextView totalView;
    /** 買方顏色區塊 */
    public View buyView;
    /** 賣方顏色區塊 */
    public View sellView;
    /** 其他成交顏色區塊 */
    public View otherView;
}
