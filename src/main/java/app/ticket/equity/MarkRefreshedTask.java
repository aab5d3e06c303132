/*
 * Runnable that sets a header holder's enabled flag back to true when run.
 */
package app.ticket.equity;

public class MarkRefreshedTask implements Runnable {
    @Override
    public void run() {
        holder.enabled = true;
    }

    public final HeaderViewHolder holder;

    public MarkRefreshedTask(HeaderViewHolder holder) {
        this.holder = holder;
    }
}
