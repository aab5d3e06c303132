package app.news.headline;

/**
 * Posted to the root view so the story request runs after the current layout pass.
 */
public class LoadStoryRunnable implements Runnable {
    public final NewsContentFragment host;

    /**
     * Initializes a new instance of the LoadStoryRunnable class.
     * @param h Host instance
     */
    public LoadStoryRunnable(NewsContentFragment h) {
        host = h;
    }

    @Override
    public void run() {
        host.onWorkspaceChanged();
    }
}
