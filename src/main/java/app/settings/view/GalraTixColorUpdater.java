/*
 * Reapplies the theme caption color to the remark title and the remark text. The fragment posts
 * this to the UI thread after a theme change.
 */
package app.settings.view;

import app.ui.ThemeKey;

public class GalraTixColorUpdater implements Runnable {
   public final GalraTixFragment owner;
   @Override
   public void run() {
      if(owner.quoteViews == null)
         return;
      GalraTixFragment.setTextColorFromTheme(owner, owner.quoteViews.remarkTitle, ThemeKey.FGCOLOR_TEXT_CAP);
      GalraTixFragment.setTextColorFromTheme(owner, owner.quoteViews.remark, ThemeKey.FGCOLOR_TEXT_CAP);
   }
   public GalraTixColorUpdater(GalraTixFragment owner) {
      this.owner = owner;
   }
}
