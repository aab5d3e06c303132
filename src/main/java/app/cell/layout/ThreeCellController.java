/*
 * Hosts three cell pagers: a half-size cell on the left and two quarter cells stacked on the
 * right. onCreate builds any missing cell and gives each its type, position and this host.
 * onCreateView inflates the three-cell layout, and onActivityCreated places the cells into their
 * containers in one child fragment transaction. That transaction relies on onCreate having run
 * first in the Fragment lifecycle.
 */
package app.cell.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.norsalio.NorsaLioCtrl;
import app.norsalio.NorsaLioHost;
import app.norsalio.LayoutMode;
import app.field.PanelLayout;
import app.ui.LayoutIds;
import app.ui.ViewIds;

/** Controls the combined layout View (cell + cell + cell). */
public class ThreeCellController extends NorsaLioHost {

    /**
     * These stay null until onCreate creates them.
     */
    public NorsaLioCtrl leftCell;
    public NorsaLioCtrl rightTopCell;
    public NorsaLioCtrl rightBottomCell;

    @Override
    public LayoutMode layoutType() {
        return LayoutMode.Three;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.layout_three_view_ctrl, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Put the cell pagers into their containers
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Because of the back-stack entry, popping the child back stack undoes all three
        // placements together.
        ft.addToBackStack(null);
        ft.replace(ViewIds.cellLeft, leftCell);
        ft.replace(ViewIds.cellRightTop, rightTopCell);
        ft.replace(ViewIds.cellRightBottom, rightBottomCell);
        ft.commit();
    }

    @Override
    public int cellCount() {
        return 3;
    }

    /**
     * Positions follow onCreate: 0 is the left cell, 1 the upper right and 2 the lower right; any
     * other value, such as 3, gives null.
     */
    @Override
    public NorsaLioCtrl cellAt(int cellPos) {
        switch (cellPos) {
            case 0:
                return leftCell;
            case 1:
                return rightTopCell;
            case 2:
                return rightBottomCell;
        }
        return null;
    }

    /**
     * Cells assigned before this runs are reused, but their type, position and host are
     * overwritten every time.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        final int cellPos1 = 0;
        if (leftCell == null) {
            leftCell = new NorsaLioCtrl();
        }
        leftCell.cellType = PanelLayout.Half;
        leftCell.cellPos = cellPos1;
        leftCell.layoutHost = this;

        final int cellPos2 = 1;
        if (rightTopCell == null) {
            rightTopCell = new NorsaLioCtrl();
        }
        rightTopCell.cellType = PanelLayout.Quarter;
        rightTopCell.cellPos = cellPos2;
        rightTopCell.layoutHost = this;

        final int cellPos3 = 2;
        if (rightBottomCell == null) {
            rightBottomCell = new NorsaLioCtrl();
        }
        rightBottomCell.cellType = PanelLayout.Quarter;
        rightBottomCell.cellPos = cellPos3;
        rightBottomCell.layoutHost = this;
    }
}
