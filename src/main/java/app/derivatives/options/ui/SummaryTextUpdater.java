/*
 * Runnable that writes two given strings into the product label and the date label of the options
 * view.
 */
package app.derivatives.options.ui;

public class SummaryTextUpdater implements Runnable {
    public final OptionsFragment host;
    public final String text1;
    public final String text2;

    @Override
    public void run() {
        // Both labels are set together in one run.
        host.viewHolder.productLabel.setText(text1);
        host.viewHolder.dateLabel.setText(text2);
    }

    public SummaryTextUpdater(OptionsFragment host, String text1, String text2) {
        this.host = host;
        this.text1 = text1;
        this.text2 = text2;
    }
}
