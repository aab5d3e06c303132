/*
 * Listener that copies a new text style's size, colour and typeface onto the axis marker's text
 * view. The size is applied in raw pixels through COMPLEX_UNIT_PX.
 */
package annotations;

import android.util.TypedValue;
import android.widget.TextView;

import core.observable.PropertyListener;
import app.render.api.TextStyle;
import app.compat.StringUtils;

public class FontStyleApplier implements PropertyListener {
	public final AxisMarkerAnnotation marker;

	@Override
	public void onChanged(Object oldValue, Object newValue) {
		TextStyle fontStyle = (TextStyle) StringUtils.safeCast(newValue, TextStyle.class);
		// When safeCast yields null, the text view keeps its current look.
		if (fontStyle != null) {
			TextView text = marker.textView;

			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontStyle.textSize);
			text.setTextColor(fontStyle.color);
			text.setTypeface(fontStyle.typeface);
		}
	}

	public FontStyleApplier(AxisMarkerAnnotation annotation) {
		marker = annotation;
	}
}
