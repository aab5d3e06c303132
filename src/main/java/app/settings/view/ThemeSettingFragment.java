/*
 * Settings page for choosing between a black and a white theme. onCreateView inflates the layout
 * and keeps each option's label, selection indicator and separator, wiring both labels to one
 * shared ThemeClickListener. onResume posts a ThemeApplyRunnable with the account's theme to the
 * UI thread, onPrefsUpdated recolors the views from theme keys, and onStatusUpdated refreshes the
 * label texts. The other lifecycle overrides only call the superclass, apart from onAttach's
 * unused local.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.common.language.Language;
import app.field.CardTier;
import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;

public class ThemeSettingFragment extends WorkspaceFragment {
    public TextView blackThemeText;
    public TextView whiteThemeText;
    public NotationView blackIndicator;
    public NotationView whiteIndicator;
    public View blackSeparator;
    public View whiteSeparator;

    /**
     * Created with the fragment, so the same listener instance can be attached to both theme
     * labels in onCreateView.
     */
    public View.OnClickListener clickListener = new ThemeClickListener(this);

    @Override
    public void onPrefsUpdated(CardTier account) {
        int textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT);
        setTextColorRes(blackThemeText, textColor);
        setTextColorRes(whiteThemeText, textColor);

        int lineColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SETTING_SEPERATOR);
        // The view fields stay null until onCreateView runs, so each one is checked in case
        // preferences update before a view exists.
        if (blackSeparator != null) {
            blackSeparator.setBackgroundColor(lineColor);
        }
        if (whiteSeparator != null) {
            whiteSeparator.setBackgroundColor(lineColor);
        }

        int notationColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_BTN_NOTATION);
        if (blackIndicator != null) {
            blackIndicator.setNotationColor(notationColor);
        }
        if (whiteIndicator != null) {
            whiteIndicator.setNotationColor(notationColor);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is read on every resume, so the runnable gets the value current at that moment
        // rather than one captured earlier.
        CardTier account = this.account.theme;
        StockHelper.runOnUiThread(new ThemeApplyRunnable(this, account), this.activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStatusUpdated(Language language) {
        setTextRes(blackThemeText, StringRes.LBL_THEME_BLACK);
        setTextRes(whiteThemeText, StringRes.LBL_THEME_WHITE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        boolean activity = context instanceof Activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.setting_theme_view_ctrl, container, false);

        blackThemeText = (TextView) view.findViewById(ViewIds.textView_ThemeBlack);
        // The two labels are used without null checks, so the layout must contain both label ids
        // or onCreateView throws a NullPointerException.
        blackThemeText.setOnClickListener(clickListener);
        blackIndicator = (NotationView) view.findViewById(ViewIds.notation_ThemeBlackIndicator);
        blackSeparator = view.findViewById(ViewIds.view_ThemeBlackSeperator);

        whiteThemeText = (TextView) view.findViewById(ViewIds.textView_ThemeWhite);
        whiteThemeText.setOnClickListener(clickListener);
        whiteIndicator = (NotationView) view.findViewById(ViewIds.notation_ThemeWhiteIndicator);
        whiteSeparator = view.findViewById(ViewIds.view_ThemeWhiteSeperator);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
