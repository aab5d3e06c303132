/*
 * Base for renderable elements that carry an index and a tick count. Refreshing it disposes the
 * element.
 */
package chart.axis2;

import app.render.api.Renderable;
import app.view.events.Refreshable;
import core.observable.AbstractDisposable;

public abstract class ElementBase extends AbstractDisposable implements Renderable, Refreshable {

    public int index;
    public int ticks;

    @Override
    public void refresh() {

        dispose();
    }
}
