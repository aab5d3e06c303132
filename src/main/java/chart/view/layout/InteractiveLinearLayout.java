/*
 * A LinearLayout whose children follow an observable registry. The ChildViewSync built in the
 * constructor posts addView and removeView to the UI thread on each change. attachView takes a
 * view out of the registry, which posts its removal. detachView adds one, which posts its
 * addition.
 */
package chart.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.observable.ObservableCollection;
import app.compat.StringUtils;
import core.observable.ViewAttacher;

public class InteractiveLinearLayout extends LinearLayout implements ViewAttacher {
    public final ObservableCollection viewRegistry;

    @Override
    public final boolean hitTestXY(float x, float y) {
        return StringUtils.hitTest(this, x, y);
    }

    @Override
    public final View getView() {
        return (View)this;
    }

    @Override
    public final void clear() {
        viewRegistry.clear();
    }

    @Override
    public final void attachView(View view) {
        viewRegistry.remove(view);
    }

    @Override
    public final void detachView(View view) {
        StringUtils.addItem(viewRegistry, view);
    }

    public InteractiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewRegistry = new ObservableCollection();
        viewRegistry.addObserver(new ChildViewSync(this));
    }
}
