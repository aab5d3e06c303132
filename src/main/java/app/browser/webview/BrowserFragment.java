/*
 * Shows a session-bound web page inside a watchlist fragment. onWorkspaceChanged builds a link
 * from the quote host plus one ct parameter: an AES-encrypted, URL-encoded query of login ID,
 * session key, language, action and market channel. It then posts tasks to the UI thread that load
 * the link and switch between the web view and the service label. Language changes refresh the
 * title and rebuild the link once started, and resume rebuilds it too. isDestroyed is shared with
 * FileChooserChromeClient, which sets it while the image picker is open so pause and resume keep
 * the page, and onActivityResult hands the picked URIs to the stored callback.
 */
package app.browser.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.SubscriptionRegistry;
import app.common.TextCodec;
import app.common.language.Language;
import app.config.loader.UrlBuilder;
import app.field.CardTier;
import app.field.DataKey;
import app.format.StockHelper;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.compat.StringUtils;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BrowserFragment extends WatchlistFragment {
    /**
     * Filled in onCreateView and read directly by the helper classes, so any field may still be
     * null before the view exists.
     */
    public final ViewHolder views = new ViewHolder();

    /**
     * Last link built by onWorkspaceChanged; it is an empty string when host, login ID or session
     * key is missing, and onPause sets it to null unless the picker is open.
     */
    public String currentUrl = null;
    /**
     * Set by FileChooserChromeClient when the page asks for a file; onActivityResult answers it
     * once and then clears it.
     */
    public ValueCallback filePathCallback = null;

//region DataView Event Handler
    @Override
    public void onWorkspaceChanged() {
        Boolean visible = false;
        String action = "dashboard";
        StringBuilder link = new StringBuilder();

        // sub type ordinal 12 is the eIPO page
        if (subType.ordinal() == 12) {
            action = "eipo";
        }
        UrlBuilder urls = quoteManager;
        // tickerHost is used only when quoteHost is empty and the alternate URL setting is on;
        // otherwise quoteHost is taken even if empty, and then no link is built.
        String urlPrefix = (StringUtils.isEmpty(urls.quoteHost) && UrlBuilder.profileSettings.useAlternateUrl)
                ? urls.tickerHost : urls.quoteHost;
        String loginID = UrlBuilder.sessionState.loginId;
        String sessionKey = UrlBuilder.sessionState.sessionKey;
        String language;

        action = StringUtils.isEmpty(action) ? "dashboard" : action;

        // If any of the three values is empty, link stays empty, so currentUrl becomes "" and only
        // the visibility task runs, with false.
        if (!StringUtils.isEmpty(urlPrefix) && !StringUtils.isEmpty(loginID) && !StringUtils.isEmpty(sessionKey)) {

            link.append(String.format(Locale.US, "%s?", urlPrefix));

            StringBuilder params = new StringBuilder();
            params.append(String.format(Locale.US, "loginID=%s", loginID));
            // The session key is URL-encoded inside the plaintext, and the whole encrypted string
            // is URL-encoded again when it becomes ct.
            params.append(String.format(Locale.US, "&sessionKey=%s", TextCodec.urlEncode(sessionKey)));

            // Language ordinal 1 maps to tc, 2 to sc, and any other value to en.
            switch (UrlBuilder.profileSettings.language.ordinal()) {
                case 1:
                    language = "tc";
                    break;
                case 2:
                    language = "sc";
                    break;
                default:
                    language = "en";
                    break;
            }

            // Example plaintext: "loginID=u1&sessionKey=k&language=en&action=dashboard&channel=X",
            // which aesEncrypt turns into text or null.
            String ct = params.append(String.format(Locale.US, "&language=%s", language))
                    .append(String.format(Locale.US, "&action=%s", action))
                    .append(String.format(Locale.US, "&channel=%s", UrlBuilder.sessionState.getMarketCode()))
                    .toString();

            ct = aesEncrypt(ct);

            link.append(String.format(Locale.US, "ct=%s", TextCodec.urlEncode(ct)));
        }

        // Overwritten on every call, including with "" when no link could be built.
        currentUrl = link.toString();
        visible = !StringUtils.isEmpty(currentUrl);
        if (visible) {
            // Posted before the visibility task through the same activity, so the load is queued
            // first; UrlLoadTask also makes the web view visible by itself.
            StockHelper.runOnUiThread(new UrlLoadTask(this, currentUrl), activity);
        }

        // toggle visibility
        StockHelper.runOnUiThread(new ViewVisibilityTask(this, visible), activity);
    }
//endregion

//region DataView Lifecycle Handler
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLanguageChanged(Language language) {
        int resId = 0;
        TextView view = null;

        updateTitleWidth();
        // Subtype ordinal 12 takes the eIPO title and every other subtype the e-service title, so
        // resId is never 0 here.
        if (subType.ordinal() != 12) {
            resId = StringRes.TT_MENU_ESERVICE;
        } else {
            resId = StringRes.TT_MENU_EIPO;
        }
        if (resId != 0) {
            view = views.title;
            updateTextView(view, StockHelper.getResString(resId));
        }

        // The link carries the language code, so a started fragment rebuilds and reloads it in the
        // new language.
        if (isStarted) {
            onWorkspaceChanged();
        }
    }

    @Override
    public void onThemeChanged(CardTier tier) {
        super.onThemeChanged(tier);
        int resId = 0;
        int colorCode = 0;
        ViewGroup viewGroup = null;
        RelativeLayout relativeLayout = null;
        ImageView imageView = null;
        ImageButton imageButton = null;
        TextView textView = null;

        // Each view is null-checked because a theme change can arrive before onCreateView has
        // found the views.
        if ((viewGroup = layout.root) != null) {
            viewGroup.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }
        if ((relativeLayout = views.titleLayout) != null) {
            resId = StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE);
            relativeLayout.setBackgroundResource(resId);
        }
        if ((imageView = views.titleTopImage) != null) {
            resId = StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP);
            imageView.setImageResource(resId);
        }
        if ((imageButton = views.backButton) != null) {
            resId = StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK);
            imageButton.setImageResource(resId);
        }
        if ((textView = views.title) != null) {
            colorCode = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP);
            textView.setTextColor(colorCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the root is kept in layout.root so onThemeChanged can
        // colour its background.
        View view = inflater.inflate(LayoutIds.browser_view_ctrl, container, false);
        layout.root = (ViewGroup)view;

        views.title = view.findViewById(ViewIds.lbl_Title);
        views.titleTopImage = view.findViewById(ViewIds.imgTitleTop);
        views.titleLayout = view.findViewById(ViewIds.viewTitle);
        views.backButton = view.findViewById(ViewIds.btn_Back);
        views.webView = view.findViewById(ViewIds.webView);
        views.progressBar = view.findViewById(ViewIds.progressBar);
        views.serviceLabel = view.findViewById(ViewIds.lbl_Service);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the web view's back history and its cache, disk files included because of true,
        // when the fragment is destroyed.
        if (views != null && views.webView != null) {
            views.webView.clearHistory();
            views.webView.clearCache(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners and settings are attached only to views the layout actually provided.
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new BackButtonListener(this));
        }

        if (views.webView != null) {
            WebSettings settings = views.webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // JavaScript and DOM storage are turned on for the loaded page, with pinch zoom and
            // the built-in zoom controls.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

            // Downloads, page progress with file choosing, and navigation are each handled by
            // their own helper, all holding this fragment.
            views.webView.setDownloadListener(new FileDownloadListener(this));
            views.webView.setWebChromeClient(new FileChooserChromeClient(this));
            views.webView.setWebViewClient(new BrowserWebViewClient(this));
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry sub, DataKey item) {
        super.onItemClicked(sub, item);
    }

    @Override
    public  void onActivityResult(int requestCode, int retCode, Intent data) {
        Uri[] results = null;
        String dataString = null;
        ClipData clipData = null;

        // 10000 is the request code FileChooserChromeClient uses to start the picker; other codes
        // are ignored.
        if (requestCode == 10000) {
            if (filePathCallback == null) {
                return;
            }
            // On cancel, or when no data comes back, results stays null and the callback still
            // receives null.
            if (retCode == Activity.RESULT_OK) {
                if (data != null) {
                    dataString = data.getDataString();
                    clipData = data.getClipData();

                    // A multi-item selection arrives as ClipData, one URI per item.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i=0; i<clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }
                    // A single data string replaces any ClipData array, so the callback then gets
                    // a one-element array.
                    if (dataString != null) {
                        results = new Uri[] { Uri.parse(dataString) };
                    }
                }
            }

            // The callback is answered exactly once, then cleared so a later result cannot reach a
            // callback that was already used.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }
//endregion

//region Fragment Lifecycle Handler
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // isDestroyed is set by FileChooserChromeClient while the picker is showing; ordinary
        // fragment destruction does not set it.
        if (isDestroyed) {
            // keep the URL while the file chooser is open
        } else {
            currentUrl = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag here means the next ordinary resume rebuilds and reloads the link.
        if (isDestroyed) {
            // returning from the file chooser: do not reload
            isDestroyed = false;
        } else {
            onWorkspaceChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isDestroyed) {
            // do nothing
        } else {
            // do nothing
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (isDestroyed) {
            // do nothing
        } else {
            // do nothing
        }
    }
//endregion

//region Utility Methods
    // AES/CBC with a zero IV; returns the cipher text in text form, or null on failure
    public String aesEncrypt(String plainText) {
        byte[] raw = TextCodec.toBytes(plainText);
        byte[] encrypted = null;

        // Null or empty input returns null without touching the cipher.
        if (raw != null && raw.length > 0) {
            String key = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";

            try {
                // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw, and
                // the catch leads to a null result.
                byte[] keyValue = TextCodec.toBytes(key);
                SecretKeySpec skeySpec = new SecretKeySpec(keyValue, "AES");
                byte[] vecValue = new byte[16];
                IvParameterSpec iv = new IvParameterSpec(vecValue);
                // PKCS5 padding rounds the output up to the next multiple of 16 bytes, for example
                // 60 input bytes give 64 and 64 give 80.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                encrypted = cipher.doFinal(raw);
            } catch (Exception e) {
                // Errors are printed and swallowed, so the caller sees only a null return.
                e.printStackTrace();
            }
            if (encrypted != null && encrypted.length > 0) {
                // StringUtils.toText turns the cipher bytes into the text that onWorkspaceChanged
                // URL-encodes into ct.
                plainText = StringUtils.toText(encrypted);
            } else {
                plainText = null;
            }
        } else {
            plainText = null;
        }

        return plainText;
    }
//endregion
}
