/*
 * Starts an ImageLoadTask for the URL, bound to the owner's chart image view, and does nothing
 * when that view is not set. AsyncTask.execute must be called on the UI thread, which running this
 * Runnable there provides.
 */
package app.chart.view;

public class LoadImageRunnable implements Runnable {
    public final ChartFragment owner;
    public final String url;

    public LoadImageRunnable(ChartFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        if (owner.views.chartImage != null) {
            new ImageLoadTask(owner, owner.views.chartImage).execute(url);
        }
    }
}
