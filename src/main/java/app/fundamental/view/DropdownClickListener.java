/*
 * Opens the statement-type picker: a click loads the owner's statement types into the selection
 * panel, marks the current statement, sizes the dialog and shows it.
 */
package app.fundamental.view;

import android.view.View;

public class DropdownClickListener implements View.OnClickListener {
   public final FundamentalFragment owner;

   public DropdownClickListener(FundamentalFragment owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      TabMode views = this.owner.views;
      if (views != null && views.selectionPanel != null && views.selectionDialog != null) {
         // 35 per item plus padding
         int height = this.owner.statementTypes.size() * 35 + 12;
         this.owner.views.selectionPanel.setItems(this.owner.statementTypes);
         this.owner.views.selectionPanel.setSelectedItem(this.owner.currentStatement);
         this.owner.views.selectionDialog.setSize(350, height);
         this.owner.views.selectionDialog.show();
      }

   }
}
