/*
 * Runnable queued by TLogFragment.bindQuote through runOnUiThread, ending the animation pause that
 * bindQuote starts.
 */
package app.quote.detail;

/**
 * 內部 Runnable：設定 animateEnabled=true。
 */
public class TLogReadyTask implements Runnable {
    public final TLogFragment fragment;

    public TLogReadyTask(TLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.animateEnabled = true;
    }
}
