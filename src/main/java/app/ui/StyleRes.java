/*
 * Holds style resource ids of app.R for use in app.ui; each constant equals the R.style id of the
 * same name, so a renamed or removed style breaks the build here.
 */
package app.ui;

import app.R;

/**
 * Styles and themes (res/values/styles.xml).
 */
public final class StyleRes {
    /**
     * Each value is a style resource id, not a style object; the framework resolves it when a
     * window, theme or view is given it.
     */
    public static final int Animations_PopDownMenu_Center = R.style.Animations_PopDownMenu_Center;
    public static final int Animations_PopDownMenu_Left = R.style.Animations_PopDownMenu_Left;
    public static final int Animations_PopDownMenu_Right = R.style.Animations_PopDownMenu_Right;
    public static final int Animations_PopLeftMenu_Center = R.style.Animations_PopLeftMenu_Center;
    public static final int Animations_PopRightMenu_Center = R.style.Animations_PopRightMenu_Center;
    public static final int Animations_PopUpMenu_Center = R.style.Animations_PopUpMenu_Center;
    public static final int Animations_PopUpMenu_Left = R.style.Animations_PopUpMenu_Left;
    public static final int Animations_PopUpMenu_Right = R.style.Animations_PopUpMenu_Right;
    /**
     * The theme styles sit among the others as plain ints; nothing here picks which one applies.
     */
    public static final int AppThemeBlack = R.style.AppThemeBlack;
    public static final int AppThemeExBlack = R.style.AppThemeExBlack;
    public static final int AppThemeExGold = R.style.AppThemeExGold;
    public static final int AppThemeExWhite = R.style.AppThemeExWhite;
    public static final int AppThemeWhite = R.style.AppThemeWhite;
    public static final int FundatRemarkVal = R.style.FundatRemarkVal;
    public static final int spinnerDropDownAnim = R.style.spinnerDropDownAnim;
}
