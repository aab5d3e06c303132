/*
 * Hosts four quarter-size cell pagers in a two by two grid. onCreate builds any missing cell and
 * gives each its type, its position from 0 to 3 and this host. onCreateView inflates the four-cell
 * layout, and onActivityCreated adds all four cells to their containers in one child fragment
 * transaction. The Fragment lifecycle calls onCreate before the other two, so the transaction
 * finds the cells already set.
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

public class FourCellController extends NorsaLioHost {

    /**
     * These stay null until onCreate creates them.
     */
    public NorsaLioCtrl         topLeftCell;
    public NorsaLioCtrl         topRightCell;
    public NorsaLioCtrl         bottomLeftCell;
    public NorsaLioCtrl         bottomRightCell;

    @Override
    public LayoutMode layoutType() { return LayoutMode.Four; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.layout_four_view_ctrl, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Put the cell pagers into their containers
        androidx.fragment.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The back-stack entry lets a pop of the child back stack undo all four replacements at
        // once.
        ft.addToBackStack(null);
        ft.replace(ViewIds.cellTopLeft, topLeftCell);
        ft.replace(ViewIds.cellTopRight, topRightCell);
        ft.replace(ViewIds.cellBottomLeft, bottomLeftCell);
        ft.replace(ViewIds.cellBottomRight, bottomRightCell);
        ft.commit();
    }

    /**
     * Kept equal to the number of cases in cellAt, so a caller looping from 0 to cellCount() - 1
     * gets a cell for every index.
     */
    @Override
    public int cellCount() {
        return 4;
    }

    /**
     * Positions match the cellPos values given in onCreate, reading the top row left to right and
     * then the bottom row; any other value gives null.
     */
    @Override
    public NorsaLioCtrl cellAt(int cellPos) {
        switch (cellPos) {
            case 0: return topLeftCell;
            case 1: return topRightCell;
            case 2: return bottomLeftCell;
            case 3: return bottomRightCell;
        }
        return null;
    }

    /**
     * Cells assigned before this runs are reused, but each one's type, position and host are reset
     * here.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        final int cellPos1 = 0;
        if (topLeftCell == null) {
            topLeftCell = new NorsaLioCtrl();
        }
        topLeftCell.cellType = PanelLayout.Quarter;
        topLeftCell.cellPos = cellPos1;
        topLeftCell.layoutHost = this;

        final int cellPos2 = 1;
        if (topRightCell == null) {
            topRightCell = new NorsaLioCtrl();
        }
        topRightCell.cellType = PanelLayout.Quarter;
        topRightCell.cellPos = cellPos2;
        topRightCell.layoutHost = this;

        final int cellPos3 = 2;
        if (bottomLeftCell == null) {
            bottomLeftCell = new NorsaLioCtrl();
        }
        bottomLeftCell.cellType = PanelLayout.Quarter;
        bottomLeftCell.cellPos = cellPos3;
        bottomLeftCell.layoutHost = this;

        final int cellPos4 = 3;
        if (bottomRightCell == null) {
            bottomRightCell = new NorsaLioCtrl();
        }
        bottomRightCell.cellType = PanelLayout.Quarter;
        bottomRightCell.cellPos = cellPos4;
        bottomRightCell.layoutHost = this;
    }

}
