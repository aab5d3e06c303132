/*
 * Click handler whose only action is to check that its panel is non-null, throwing
 * NullPointerException otherwise.
 */
package app.quote.switchmap;

import android.view.View;

import java.util.Objects;

public class PanelOwnerClickListener implements View.OnClickListener {
   public final ServerConfig panel;

   public PanelOwnerClickListener(ServerConfig panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      Objects.requireNonNull(this.panel);
   }
}
