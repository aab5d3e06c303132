/*
 * Handles clicks on setting rows by reading the Tagged content stored as the clicked view's tag. A
 * row whose English label is "Change Password" is reported to the fragment's listener as
 * SettingItem.ChangePW. Any other row opens a web page through a VIEW intent, with a URL built
 * from the session URL without its path, the row's name and the app's URL scheme. Clicks on views
 * without a Tagged tag do nothing.
 */
package app.settings.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;
import java.util.Objects;

import app.account.model.Tagged;
import app.compat.StringUtils;
import app.common.language.Language;
import app.config.loader.UrlBuilder;
import app.ui.bottombar.SettingItem;
import app.util.TextUtil;

public class ThemeItemClickListener implements View.OnClickListener {
    public final GenericSettingFragment fragment;

    public ThemeItemClickListener(GenericSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GenericSettingFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);

        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof Tagged) {
                Tagged content = (Tagged) tag;
                
                if (content != null) {
                    // The label is always looked up in English, so the match below does not depend
                    // on the display language.
                    String label = content.extras.getOrFallback(Language.English, Language.English);
                    
                    if (!TextUtil.isNullOrEmpty(label) && label.equals("Change Password")) {
                        if (fragment.listener != null) {
                            fragment.listener.onAction(fragment, SettingItem.ChangePW);
                        }
                    } else {
                        UrlBuilder builder = fragment.manager;
                        String name = content.name;
                        String sessionUrl = builder.sessionUrl;
                        String path = Uri.parse(sessionUrl).getPath();
                        // This strips the path and keeps the rest of the URL, so a session URL
                        // with path "/a/login" and query "?s=1" becomes scheme, host and "?s=1";
                        // replace removes every occurrence of the path text.
                        String baseUrl = sessionUrl.replace(path, "");
                        String targetUrl = null;

                        if (!TextUtil.isNullOrEmpty(baseUrl) && !TextUtil.isNullOrEmpty(name)) {
                            String scheme = UrlBuilder.profileSettings.urlScheme;
                            String schemePart = "";
                            
                            // With no URL scheme configured, the mobileapp parameter is left
                            // empty, and a null result from encoding is treated the same way.
                            if (!TextUtil.isNullOrEmpty(scheme)) {
                                String formattedScheme = String.format(Locale.US, "%s://", scheme);
                                schemePart = StringUtils.urlEncode(formattedScheme);
                                if (schemePart == null) {
                                    schemePart = "";
                                }
                            }
                            
                            targetUrl = String.format(Locale.US, "%s%s&mobileapp=%s", baseUrl, name, schemePart);
                        }

                        if (targetUrl != null) {
                            baseUrl = targetUrl;
                        } else {
                            baseUrl = "";
                        }

                        if (!TextUtil.isNullOrEmpty(baseUrl) && !TextUtil.isNullOrEmpty(baseUrl)) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            if (Uri.parse(baseUrl) != null) {
                                intent.setData(Uri.parse(baseUrl));
                                
                                Object manager = fragment.getHost();
                                // getHost is null once the fragment is detached, and startActivity
                                // cannot run then, so the click fails at once with this message.
                                if (manager == null) {
                                    throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                                }
                                fragment.startActivity(intent, null);
                            }
                        }
                    }
                }
            }
        }
    }
}
