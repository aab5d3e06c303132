/*
 * Shows the colour-theme picker. The constructor captures the available themes from
 * settings.dataSync, and onCreateView caches the layout views. onViewCreated attaches a
 * SystemInfoAdapter to the table view and makes this fragment the table's loadMoreListener.
 * onResume posts a ListRefreshTask that copies the captured list into the adapter, and bindFooter
 * applies and saves the theme at a given index. onStatusUpdated and onPrefsUpdated restyle the
 * title bar and ask the table to rebind rows, so labels and the selected mark follow language and
 * theme changes.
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

import java.util.ArrayList;

public class ThemeFragment extends WorkspaceFragment implements SectionCallback {

    public final ThemeViewHolder views;
    /**
     * Filled once at construction; ListRefreshTask copies it into the adapter and bindFooter
     * indexes into it.
     */
    public ArrayList themes;

    /**
     * Stays null until onViewCreated finds the table view; onResume skips the refresh while it is
     * null.
     */
    public SystemInfoAdapter adapter;

    public ThemeFragment()
    {
        this.views = new ThemeViewHolder(null);
        this.themes = new ArrayList();
        this.adapter = null;
        // settings must already be non-null here because it is dereferenced; this class fills the
        // list from getColorThemes only here.
        synchronized (this.themes)
        {
            if (this.themes.size() > 0)
            {
                this.themes.clear();
            }
            this.themes.addAll(this.settings.dataSync.getColorThemes());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(LayoutIds.tc_setting_theme_view_ctrl, container, false);
        ViewGroup viewGroup = (ViewGroup)rootView;
        this.holder.container = viewGroup;
        // These cached views feed the update callbacks, and tableView must be found here before
        // onViewCreated can build the adapter.
        this.views.titleView = rootView.findViewById(ViewIds.lbl_Title);
        this.views.titleImage = rootView.findViewById(ViewIds.imgTitleTop);
        this.views.titleBar = rootView.findViewById(ViewIds.viewTitle);
        this.views.tableView =  rootView.findViewById(ViewIds.view_TableContent);
        this.views.backButton = (CustImageButton)rootView.findViewById(ViewIds.btn_Back);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        ImageButton backButton = this.views.backButton;
        if (backButton != null)
        {
            this.views.backButton.setOnClickListener(new ThemeBackClickListener(this));
        }
        TCTableBaseView tableView = this.views.tableView;
        if (tableView != null)
        {
            // The adapter gets the activity stored by onAttach, which runs before onViewCreated,
            // and the list view owned by the table.
            tableView.loadMoreListener = this;
            this.adapter = new SystemInfoAdapter(this.activity, this.views.tableView.viewHolder.listView);
            this.views.tableView.setAdapter(this.adapter);
        }
    }

    @Override
    public void onStatusUpdated(Language lang)
    {
        TextView titleView = this.views.titleView;
        if (titleView != null)
        {
            int lblThemeRes = StringRes.LBL_THEME;
            String lblTheme = StockHelper.getResString(lblThemeRes);
            titleView.setText(lblTheme);
        }
        // Rebinding redraws the theme labels in the new language; tableView must be set because it
        // is not null-checked here.
        this.views.tableView.notifyAdapterChanged();
    }

    @Override
    public void onPrefsUpdated(CardTier theme)
    {
        ViewGroup rootView = this.holder.container;
        if (rootView != null)
        {
            int bgAppColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION);
            rootView.setBackgroundColor(bgAppColor);
        }
        RelativeLayout titleBar = this.views.titleBar;
        if (titleBar != null)
        {
            int bgTitleId = StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE);
            titleBar.setBackgroundResource(bgTitleId);
        }
        ImageView titleImage = this.views.titleImage;
        if (titleImage != null)
        {
            int bgTopId = StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP);
            titleImage.setImageResource(bgTopId);
        }
        TextView titleView = this.views.titleView;
        if (titleView != null)
        {
            int textTopColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP);
            titleView.setTextColor(textTopColor);
        }
        ImageButton backButton = this.views.backButton;
        if (backButton != null)
        {
            int backBtnId = StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK);
            backButton.setImageResource(backBtnId);
        }
        // Rebinding also moves the selected mark, since each row compares its value with the new
        // layoutConfig.theme.
        this.views.tableView.notifyAdapterChanged();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        SystemInfoAdapter adapter = this.adapter;
        if (adapter != null)
        {
            ArrayList themes = this.themes;
            // Posted to the UI thread so the adapter's items and notifyDataSetChanged change
            // there; for example, three captured themes give three rows.
            ListRefreshTask refreshTask = new ListRefreshTask(this.adapter, themes);
            Activity activity = adapter.activity;
            StockHelper.runOnUiThread(refreshTask, activity);
        }
    }

    /**
     * These section callbacks take no action for this list.
     */
    @Override
    public void setPanel(FrameLayout panel, int type, int pos, Boolean isSelected)
    {
    }
    @Override
    public void addPanel(FrameLayout panel, int type) {
    }
    @Override
    public void bindItem(View view, int section, int matrixRow, DataKey dataItem, int matrixCol)
    {
    }
    @Override
    public void bindHeader(View view, int section, int invert)
    {
    }

    @Override
    public void bindFooter(View view, int loadType, int itemsRemaining)
    {
        CardTier themeTypeNone = CardTier.None;
        ArrayList themeList = this.themes;
        CardTier value = themeTypeNone;
        // itemsRemaining is used as an index into themes; an out-of-range index resolves to
        // CardTier.None and changes nothing.
        if (itemsRemaining < themeList.size())
        {
            value = (CardTier)this.themes.get(itemsRemaining);
        }
        if (value != themeTypeNone)
        {
            // Applies the chosen theme with false as the second argument, then saves the app state
            // through appInfo.saveState.
            Boolean arg2 = false;
            StockHelper.setTheme(value, arg2);
            this.settings.appInfo.saveState();
        }
    }
    @Override
    public void onViewReady()
    {
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onClear()
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The activity is kept only when the context is one; onViewCreated later passes it to the
        // adapter.
        if (context instanceof Activity)
        {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResumeData()
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }
}
