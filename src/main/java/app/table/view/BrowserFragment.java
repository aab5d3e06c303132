/*
 * Watchlist screen that shows a web page. onCreateView inflates the browser layout and fills
 * BrowserViewHolder. onViewCreated then wires the back button, zoom, JavaScript and the chrome and
 * page clients. onResume posts the URL given through onPopoverArgs to the UI thread for loading.
 * Theme and language callbacks restyle the title bar and set its text, and onDestroy clears the
 * web view's history and cache. The url field links onPopoverArgs to onResume, so the argument
 * must arrive before a resume for that resume to load it.
 */
package app.table.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.compat.StringUtils;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

/**
 * layout, mainType and updateTextView come from WatchlistFragment. Apart from onResume and
 * onDestroy, the lifecycle overrides here only call super.
 */
public class BrowserFragment extends WatchlistFragment {
    // fields
    public final BrowserViewHolder browserViews = new BrowserViewHolder(null);
    /**
     * Set only by onPopoverArgs; while it is null or empty, onResume loads nothing.
     */
    public String url = null;

    // region OnLifecycle

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs first, so inherited resume work happens before the page load is
        // posted.
        super.onResume();

        if (!StringUtils.isNullOrEmpty(url)) {
            // The page loads on every onResume call that has a URL, so resuming the fragment reloads it.
            Runnable loadUrlTask = new LoadUrlTask(this, url);
            // LoadUrlTask reads the web view when it runs, not now, and skips loading if the view
            // was never found.
            StockHelper.runOnUiThread(loadUrlTask, BaseApplication.currentActivity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the web view is cleared.
        super.onDestroy();
        if (browserViews != null && browserViews.webView != null) {
            browserViews.webView.clearHistory();
            // Passing true to clearCache also removes the disk-cached files, not just the
            // in-memory cache.
            browserViews.webView.clearCache(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // endregion

    // region TCUC Base

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(LayoutIds.browser_view_ctrl, container, false);
        // rootView is the view that onThemeChanged later recolors.
        layout.rootView = (ViewGroup)view;
        // findViewById returns null for an id missing from the layout, which is why every later
        // use of these fields null-checks them.
        browserViews.titleView = view.findViewById(ViewIds.lbl_Title);
        browserViews.imageTop = view.findViewById(ViewIds.imgTitleTop);
        browserViews.titleLayout = view.findViewById(ViewIds.viewTitle);
        browserViews.backButton = view.findViewById(ViewIds.btn_Back);
        browserViews.webView = view.findViewById(ViewIds.webView);
        browserViews.progressBar = view.findViewById(ViewIds.progressBar);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Listeners are set only after onCreateView has found the views, so this must run after onCreateView.
        super.onViewCreated(view, savedInstanceState);
        if (browserViews.backButton != null) {
            // Each listener holds this fragment, so clicks and progress reports reach the current
            // browserViews.
            browserViews.backButton.setOnClickListener(new BackClickListener(this));
        }

        if (browserViews.webView != null) {
            android.webkit.WebSettings webSettings = browserViews.webView.getSettings();
            // Zoom support plus built-in zoom controls enables pinch zoom in the web view.
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // JavaScript is enabled for every page this view loads, not only the first one.
            webSettings.setJavaScriptEnabled(true);
            // ProgressChromeClient copies load progress into progressBar each time it changes.
            browserViews.webView.setWebChromeClient(new ProgressChromeClient(this));
            browserViews.webView.setWebViewClient(new WebViewClientImpl(this));
        }
    }

    @Override
    public void onLanguageChanged(final Language language) {
        int textResId;
        // Runs before the page-type check, so the title width is updated for every page type.
        updateTitleWidth();
        String string;
        // only page type 59 shows a title here
        if (this.mainType.ordinal() != 59) {
            // 0 marks "no title"; the check below then leaves the current title text as it is
            // rather than clearing it.
            textResId = 0;
        } else {
            textResId = StringRes.TT_MENU_OPEN_ACCOUNT;
        }

        // Only the page type that got a resource id reaches the string lookup.
        if (textResId != 0) {
            string = StockHelper.getResString(textResId);
            this.updateTextView(this.browserViews.titleView, string);
        }
    }

    @Override
    public void onPopoverArgs(Object obj) {
        // Non-String arguments, null included since instanceof is false for null, leave the
        // previous url unchanged.
        if (obj instanceof String) {
            String str = ((String) obj);
            url = str == null ? "" : str;
        }
    }

    @Override
    public void onThemeChanged(final CardTier currentTheme) {
        // Inherited theming runs first, and these views are then restyled from the new theme's
        // keys.
        super.onThemeChanged(currentTheme);

        // Each theme view is null-checked because onCreateView may not have run yet.
        if (this.layout.rootView != null) {
            // Each color and image is looked up by theme key at call time, so switching themes
            // restyles a screen that is already shown.
            this.layout.rootView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }

        if (this.browserViews.titleLayout != null) {
            this.browserViews.titleLayout.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        }

        if (this.browserViews.imageTop != null) {
            this.browserViews.imageTop.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        }

        if (this.browserViews.backButton != null) {
            this.browserViews.backButton.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK));
        }

        if (this.browserViews.titleView != null) {
            this.browserViews.titleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP));
        }
    }

    @Override
    public void onItemClicked(final SubscriptionRegistry registry, final DataKey key) {
        // Adds nothing to the inherited item-click handling.
        super.onItemClicked(registry, key);
    }

    // endregion
}
