package annotations;

import android.content.Context;
import android.view.View;
import core.observable.ServiceHost;
import core.services.ServiceProvider;

/**
 * The view under an axis label: it is given the chart's services while it sits on a surface and
 * gives them up when it is detached.
 */
public abstract class AxisLabelBase extends View implements ServiceHost {

    public ServiceProvider parentServices;

    public AxisLabelBase() {
        this(null);
    }

    public AxisLabelBase(Context context) {
        super(context);
    }

    @Override
    public void setParentServices(ServiceProvider parent) {
        this.parentServices = parent;
    }

    @Override
    public boolean hasParentServices() {
        return parentServices != null;
    }

    @Override
    public void clearParentServices() {
        parentServices = null;
    }

    /**
     * Leaves the surface: only a label that holds services has anything to undo.
     */
    public void detach() {
        if (hasParentServices())
            clearParentServices();
    }
}
