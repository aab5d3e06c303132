/*
 * A text view handed to a ViewAttacher: add calls the attacher's detachView with this view, and
 * remove calls its attachView.
 */
package app.chart2;

import android.content.Context;
import android.widget.TextView;

import core.observable.ViewAttacher;

public abstract class ChartTextView extends TextView implements ChildCollection {
    public ChartTextView(Context context) {
        super(context);
    }


    @Override
    public void add(ViewAttacher attacher) {
        attacher.detachView(this);
    }


    @Override
    public void remove(ViewAttacher attacher) {
        attacher.attachView(this);
    }
}
