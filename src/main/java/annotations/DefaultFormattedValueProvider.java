/*
 * Formatter that returns the label info's already formatted text, or null when the label info is
 * null.
 */
package annotations;

import chart.axis2.AxisLabelProvider;

public final class DefaultFormattedValueProvider implements LabelFormatter {
	@Override
	public CharSequence format(AxisLabelProvider provider) {
		CharSequence text;

		if (provider != null)
			text = provider.formattedText;
		else
			text = null;

		return text;
	}
}
