/*
 * Gives the dimension resource ids of app.R under app.ui, one constant per resource, each holding
 * the R.dimen id of the same name.
 */
package app.ui;

import app.R;

/**
 * Dimension resources (res/values/dimens.xml).
 */
public final class DimenIds {
    public static final int divider_layout_width_bottom = R.dimen.divider_layout_width_bottom;
    public static final int fontholder_medium = R.dimen.fontholder_medium;
    public static final int fontsize_medium = R.dimen.fontsize_medium;
    public static final int fontsize_small = R.dimen.fontsize_small;
    /**
     * These are resource ids, not sizes; a caller resolves one through the resources to get its
     * pixel value.
     */
    public static final int fontsize_x_large = R.dimen.fontsize_x_large;
    public static final int fontsize_xxx_large = R.dimen.fontsize_xxx_large;
    public static final int fontsize_xxxx_large = R.dimen.fontsize_xxxx_large;
    public static final int setting_content_list_fontsize = R.dimen.setting_content_list_fontsize;
    public static final int tablefooter_height = R.dimen.tablefooter_height;
}
