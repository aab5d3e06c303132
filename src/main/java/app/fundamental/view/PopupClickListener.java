/*
 * Shows a web popover on click: it takes the quote cache's URL for the current language, falling
 * back to English, loads it into a new web panel and anchors the panel below the clicked view.
 */
package app.fundamental.view;

import android.view.View;

import app.ui.widget.dialog.Direction;
import app.common.language.Language;
import app.config.loader.UrlBuilder;
import app.keypad.v2.WebPanel;

import app.compat.StringUtils;

public class PopupClickListener implements View.OnClickListener {
   public final FundamentalFragment owner;

   public PopupClickListener(FundamentalFragment owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      UrlBuilder urlBuilder = this.owner.quoteManager;
      Language language = this.owner.appSettings.language;
      String url;
      if (urlBuilder.quoteCache.hasStrings()) {
         url = urlBuilder.quoteCache.getOrFallback(language, Language.English);
      } else {
         url = "";
      }

      if (!StringUtils.isBlank(url) && this.owner.activity != null) {
         (this.owner.statementLoader = new WebPanel(this.owner.activity)).loadUrl(url);
         this.owner.showPopover(this.owner.statementLoader, view, 840, 560, Direction.Down, true);
      }
   }
}
