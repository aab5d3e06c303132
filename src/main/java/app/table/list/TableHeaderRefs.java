/*
 * A plain holder for a header row's views: the locked and dynamic column groups, the indicator,
 * the separator lines, the root group and the horizontal scroll view. ItemTouchListener reads
 * scrollView through it.
 */
package app.table.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public class TableHeaderRefs {
    public RelativeLayout lockCols;
    public RelativeLayout lockColsRow;
    public View indicator;
    public View verticalLine;
    public View horizontalLine;
    public RelativeLayout dynamicColsRow;
    public ViewGroup group;
    public CustHorizontalScrollView scrollView;
}
