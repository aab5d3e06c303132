/*
 * Holds the ids of four raw resources of app.R, each equal to the R.raw id of its name.
 */
package app.ui;

import app.R;

/**
 * Raw resources (res/raw).
 */
public final class RawRes {
    public static final int layout_b_def = R.raw.layout_b_def;
    public static final int layout_ip_def = R.raw.layout_ip_def;
    public static final int layout_t_def = R.raw.layout_t_def;
    public static final int layout_tp_def = R.raw.layout_tp_def;
}
