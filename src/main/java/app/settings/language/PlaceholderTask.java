package app.settings.language;

/**
 * Runnable whose run method does nothing.
 */
public class PlaceholderTask implements Runnable {

    @Override
    public void run() {
    }
}
