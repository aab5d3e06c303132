package app.news.headline;

/**
 * Re-enables a row holder after refresh, posted to the UI thread so it runs after binding ends.
 */
public class ResetFlagRunnable implements Runnable {
    public final HeadlineRowHolder holder;

    @Override
    public void run() {
        holder.enabled = true;
    }

    /**
     * Initializes a new instance of the ResetFlagRunnable class.
     * @param h Row holder
     */
    public ResetFlagRunnable(HeadlineRowHolder h) {
        holder = h;
    }
}
