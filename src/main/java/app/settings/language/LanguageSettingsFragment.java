/*
 * Hosts the language settings screen. onCreateView inflates the layout and stores its views in
 * titleBar. onViewCreated wires the back button and attaches a LanguageListAdapter to the table.
 * onResume posts an AdapterRefreshTask that copies the languages list, loaded in the constructor,
 * into that adapter. The fragment is also the table's SectionCallback, and bindFooter applies and
 * saves a language picked by index.
 */
package app.settings.language;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.common.language.Language;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.table.view.SectionCallback;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

/**
 * Settings screen listing the available languages.
 *
 * <p>Tapping a row switches the application to that language and saves the choice.</p>
 */
public class LanguageSettingsFragment extends WorkspaceFragment implements SectionCallback {
    /**
     * titleBar is filled in onCreateView; languages is the fragment's own copy of the available
     * languages; adapter stays null until onViewCreated finds the table.
     */
    public final TitleBarViews titleBar = new TitleBarViews();
    public ArrayList languages = new ArrayList();
    public LanguageListAdapter adapter = null;

    public LanguageSettingsFragment() {
        super();

        // Loads the languages while the object is being built, so settings must already be usable
        // once super() returns.
        synchronized (this.languages) {
            if (this.languages.size() > 0) {
                this.languages.clear();
            }

            this.languages.addAll(this.settings.languageSource.getLanguages());
        }
    }

    @Override
    public void onStatusUpdated(Language language) {
        if (this.titleBar.titleText != null) {
            // The title string is looked up again on every update, so the label shows whatever
            // getResString returns for the current language.
            this.titleBar.titleText.setText(StockHelper.getResString(StringRes.LBL_LANGUAGE));
        }
        // tableView has no null check here, so status updates must only arrive after onCreateView
        // has run.
        this.titleBar.tableView.notifyAdapterChanged();
    }

    @Override
    public void onPrefsUpdated(CardTier theme) {
        // BASE VIEW
        if (this.holder.container != null) {
            this.holder.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }

        // TITLE BAR
        if (this.titleBar.titleLayout != null) {
            this.titleBar.titleLayout.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        }
        if (this.titleBar.titleImage != null) {
            this.titleBar.titleImage.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        }
        if (this.titleBar.titleText != null) {
            this.titleBar.titleText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP));
        }
        // The table is notified after the title bar so its rows can be rebound; getRowView calls
        // applyHighlight on each row it binds.
        this.titleBar.tableView.notifyAdapterChanged();
    }

    public void addPanel(FrameLayout container, int index) {
    }

    public void setPanel(FrameLayout container, int index, int orientation, Boolean isLandscape) {
    }

    public void onResumeData() {
    }

    @Override
    public void onClear() {

    }

    @Override
    public void bindItem(View cell, int section, int index, DataKey dataKey, int style) {

    }

    @Override
    public void bindHeader(View holder, int section, int style) {

    }

    @Override
    public void bindFooter(View holder, int section, int style) {
        Language empty = Language.None;
        // style is used as an index into languages. With two languages, style 1 picks the second
        // one and style 2 falls back to Language.None.
        Language language = (style < this.languages.size() ? (Language) this.languages.get(style) : empty);
        // Language.None, whether it comes from an out-of-range index or is stored in the list, is
        // neither applied nor saved. Any other language is set and the prefs are persisted.
        if (language != empty) {
            StockHelper.setLanguage(language, false);
            this.settings.prefs.saveState();
        }
    }

    public void onViewReady() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // The adapter created in onViewCreated takes this activity. In the fragment lifecycle
            // onAttach comes before onViewCreated, so the field is set by then whenever the
            // context is an Activity.
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // adapter is still null if onViewCreated found no table, and then no refresh is posted.
        if (this.adapter != null) {
            // The refresh runs on the activity's UI thread because it changes the list's items and
            // calls notifyDataSetChanged.
            StockHelper.runOnUiThread(new AdapterRefreshTask(adapter, languages), adapter.activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageButton btnBack = this.titleBar.backButton;
        if (btnBack != null) {
            btnBack.setOnClickListener(new ConfirmClickListener(this));
        }

        TCTableBaseView table = this.titleBar.tableView;
        {
            if (table != null) {
                // The fragment becomes the table's SectionCallback before the adapter is attached.
                table.sectionCallback = this;

                // The adapter starts empty; its items arrive later, when onResume posts
                // AdapterRefreshTask.
                adapter = new LanguageListAdapter(this.activity, table.holder.listView);
                table.setAdapter(this.adapter);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.tc_setting_languages_view_ctrl, container, false);
        // The root is kept as holder.container, which onPrefsUpdated paints with the application
        // background color.
        this.holder.container = (ViewGroup) root;

        // TITLE BAR
        this.titleBar.titleText = (TextView) root.findViewById(ViewIds.lbl_Title);
        this.titleBar.titleImage = (ImageView) root.findViewById(ViewIds.imgTitleTop);
        this.titleBar.titleLayout = (RelativeLayout) root.findViewById(ViewIds.viewTitle);
        this.titleBar.tableView = (TCTableBaseView) root.findViewById(ViewIds.view_TableContent);
        this.titleBar.backButton    = (CustImageButton) root.findViewById(ViewIds.btn_Back);

        return root;
    }
}
