package annotations;

import app.util.UiThread;
import core.observable.PropertyListener;

public class PostingListener implements PropertyListener {
    public final AxisMarkerAnnotation drawer;

    /**
     * Posts the new value to the UI thread, where it becomes the text of the drawer.
     *
     * @param oldCalculator The old value
     * @param newCalculator The new value
     */
    @Override
    public void onChanged(Object oldCalculator, Object newCalculator) {
        // The listener may fire off the UI thread; the text view is only touched inside the posted
        // TextSetter.
        UiThread.runOnUiThread(new TextSetter(this, newCalculator));
    }

    public PostingListener(AxisMarkerAnnotation drawer) {
        this.drawer = drawer;
    }
}
