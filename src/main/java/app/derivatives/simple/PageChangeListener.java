package app.derivatives.simple;

public class PageChangeListener implements b.t.a.j {
    final public DerivativesTicketFragment screen;
    public PageChangeListener(DerivativesTicketFragment screen) {
        this.screen = screen;
    }

    @Override
    public void b(int state) {
        // do nothing
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // Posted to the content view so the page switch runs later on the UI thread rather than
        // inside the scroll callback.
        screen.layout.content.post(new PageSelectedRunnable(PageChangeListener.this, position));
    }

    @Override
    public void c(int position) {
        // do nothing
    }
}
