/*
 * Int listener that, on every change, posts the marker's layout task to the UI thread instead of
 * laying out at once.
 */
package annotations;

import core.observable.IntListener;
import app.util.UiThread;

public class ResizeHandler implements IntListener {
	@Override
	public void onChanged(int oldValue, int newValue) {
		UiThread.runOnUiThread(marker.postLayoutTask);
	}

	public ResizeHandler(AxisMarkerAnnotation annotation) {
		this.marker = annotation;
	}

	public final AxisMarkerAnnotation marker;
}
