/*
 * Runnable that re-enables a QuoteRowView after refresh has finished drawing its columns.
 */
package app.equity.hk.quote;

public class LoadedFlagTask implements Runnable {
    public final QuoteRowView owner;

    public LoadedFlagTask(QuoteRowView watchRowView) {
        this.owner = watchRowView;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.enabled = true;
    }
}
