/*
 * Formats numbers with the inherited DecimalFormat patterns and then reshapes any scientific
 * exponent. applySuperscript splits the text at the first 'e' or 'E', writes either "x10" or the
 * original letter in its place, and raises the exponent with a SuperscriptSpan.
 */
package app.chart.labels;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import app.compat.StringUtils;

/**
 * Formats numbers and renders the exponent part, if any, as superscript
 */
public class SuperscriptFormatter extends DecimalLabelFormatter
{
    /**
     * True replaces the exponent letter with "x10"; false keeps the letter and only raises the
     * exponent.
     */
    public final boolean superscript;

    public SuperscriptFormatter(boolean superscript)
    {
        this.superscript = superscript;
    }

    public static CharSequence applySuperscript(CharSequence text, boolean superscript)
    {
        int index = -1;
        for (int i = 0, length = text.length(); i < length; i++)
        {
            char c = text.charAt(i);
            if (c == 'e' || c == 'E')
            {
                index = i;
                break;
            }
        }
        // Text without an exponent marker, such as "12.5", is returned as the same object.
        if (index == -1)
        {
            return text;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence mantissa = text.subSequence(0, index);
        CharSequence exp = text.subSequence(index + 1,
                text.length());
        String replacement = superscript
                ? "x10"
                : String.valueOf(text.charAt(index));
        builder.append(mantissa).append(replacement).append(exp);

        // For "1.5E3" with superscript on, the builder holds "1.5x103" and the span runs from 6 to
        // 7, covering only "3"; with it off the span runs from 4 to 5. A negative exponent such as
        // "E-3" raises "-3".
        int start = mantissa.length();
        int exponentStartIndex = start + replacement.length();
        int exponentEndIndex = exponentStartIndex + exp.length();
        builder.setSpan(new SuperscriptSpan(), exponentStartIndex, exponentEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    public CharSequence formatTick(Comparable coordinate)
    {
        return applySuperscript(fallbackFormat.format(StringUtils.toDouble(coordinate)), superscript);
    }

    @Override
    public CharSequence formatWithObj(Comparable coordinate, Object lockObject)
    {
        return applySuperscript(primaryFormat.format(StringUtils.toDouble(coordinate)), superscript);
    }
}
