package app.trade.presetorder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.LayoutIds;
import app.ui.bottombar.WatchlistFragment;

/**
 * Preset order screen; it only inflates its layout and otherwise defers to the base fragment.
 */
public class PresetOrderFragment extends WatchlistFragment {

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.presetorder_view_ctrl, container, false);
    }

    @Override
    public void k1(Bundle savedInstanceState) {
        this.E = true;
    }

    @Override
    public void p1() {
        this.E = true;
    }

    @Override
    public void r1() {
        this.E = true;
    }

    @Override
    public void m1(Context context) {
        super.m1(context);
    }

    @Override
    public void n1(Bundle savedInstanceState) {
        super.n1(savedInstanceState);
    }

    @Override
    public void q1() {
        super.q1();
    }

    @Override
    public void u1() {
        super.u1();
    }

    @Override
    public void v1() {
        super.v1();
    }

    @Override
    public void x1() {
        super.x1();
    }

    @Override
    public void y1() {
        super.y1();
    }
}
