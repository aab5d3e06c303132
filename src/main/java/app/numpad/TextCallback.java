/*
 * Callbacks for text set on a caller view; of these, only onValueSet also receives an Exchange
 * field.
 */
package app.numpad;

import android.view.View;

import app.field.Exchange;

public interface TextCallback
{
    void onTitleSet(View callerView, String text);

    void onLabelSet(View callerView, String text);

    void onHintSet(View callerView, String text);

    void onCaptionSet(View callerView, String text);

    void onValueSet(View callerView, String text, Exchange field);
}
