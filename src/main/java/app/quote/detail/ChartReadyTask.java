/*
 * Holds a QuoteDetailFragment, and its run changes nothing but that fragment's animateEnabled
 * field, so running it again has no further effect.
 */
package app.quote.detail;

/**
 * 內部 Runnable：設定 animateEnabled=true。
 */
public class ChartReadyTask implements Runnable {
    public final QuoteDetailFragment fragment;

    public ChartReadyTask(QuoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.animateEnabled = true;
    }
}
