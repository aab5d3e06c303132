/*
 * Handles the clear-cache confirmation by clearing the fragment's cache store, reached through the
 * click listener that opened the dialog.
 */
package app.settings.view;

import android.content.DialogInterface;

public class ClearCacheDialogListener implements DialogInterface.OnClickListener {
   public final ClearCacheClickListener owner;
   @Override
   public void onClick(DialogInterface dialog, int result) {
      // Cancel, or any button other than the positive one, leaves the cache untouched.
      if(result != DialogInterface.BUTTON_POSITIVE)
         return;
      owner.owner.cacheStore.clearEntries();
   }
   public ClearCacheDialogListener(ClearCacheClickListener owner) {
      this.owner = owner;
   }
}
