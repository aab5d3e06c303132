/*
 * Runnable that reselects the screen's default workspace and symbol type, passing cellIndex when
 * that workspace is QuoteIndex and cellSymbol otherwise, with a final flag of false.
 */
package app.norsalio;

import app.field.DeepLinkTarget;

public class QuoteRefreshTask implements Runnable {
    public final NorsaLioCtrl screen;

    public QuoteRefreshTask(NorsaLioCtrl norsaLioCtrl) {
        this.screen = norsaLioCtrl;
    }

    @Override
    public void run() {
        this.screen.selectWorkspace(this.screen.defaultWorkspace, this.screen.defaultSymbolType, null, null, this.screen.defaultWorkspace == DeepLinkTarget.QuoteIndex ? this.screen.cellIndex : this.screen.cellSymbol, false);
    }
}
