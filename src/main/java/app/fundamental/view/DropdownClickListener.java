package app.fundamental.view;

import android.view.View;

public class DropdownClickListener implements View.OnClickListener {
   public final QuoteVNViews owner;

   public DropdownClickListener(QuoteVNViews owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      TabMode views = this.owner.views;
      // Silently ignored until the dropdown and popup views exist.
      if (views != null && views.dropdown != null && views.popupWindow != null) {
         // 35 per item plus padding
         int height = this.owner.statementTypes.size() * 35 + 12;
         this.owner.views.dropdown.setItems(this.owner.statementTypes);
         this.owner.views.dropdown.setSelectedItem(this.owner.currentStatement);
         this.owner.views.popupWindow.setSize(350, height);
         this.owner.views.popupWindow.show();
      }

   }
}
