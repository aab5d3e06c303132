/*
 * Marks a QuoteRow enabled when run; QuoteRow.reload posts it after redrawing its columns.
 */
package app.equity.us;

public class DataLoadedSetter implements Runnable {
	public final QuoteRow row;

    public DataLoadedSetter(QuoteRow row) {
        this.row = row;
    }

    @Override
    public void run() {
        row.enabled = true;
    }
}
