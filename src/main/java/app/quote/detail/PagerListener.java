package app.quote.detail;

public class PagerListener implements b.t.a.j {
    public final QuoteFragment panel;

    @Override
    public void b(int arg0) {
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void c(int index) {
        // Page-selected callback. The tab change is posted through the confirm button, so it runs
        // later on the UI thread.
        this.panel.layoutHolder.confirmButton.post(new IndexChangeRunnable(this, index));
    }

    public PagerListener(QuoteFragment hold) {
        this.panel = hold;
    }
}
