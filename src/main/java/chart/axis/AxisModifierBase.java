/*
 * Binds a modifier to the chart's Axis service: setParentServices looks the axis up, narrows it to
 * the axisType given at construction and marks the modifier attached, while clearParentServices
 * drops the axis and the flag.
 */
package chart.axis;

import app.compat.StringUtils;
import chart.axis2.Axis;
import core.services.ServiceProvider;

public abstract class AxisModifierBase implements AxisModifier {

    public final Class<?> axisType;
    public Axis axis;
    public boolean attached;

    public AxisModifierBase(Class<?> axisType) {
        this.axisType = axisType;
    }

    @Override
    public void setParentServices(ServiceProvider services) {
        Axis service = (Axis) services.getService(Axis.class);
        // Seeing the same axis again returns early and leaves both the stored axis and the
        // attached flag untouched.
        if (axis == service) {
            return;
        }
        axis = (Axis) StringUtils.castTo(service, axisType);
        attached = true;
    }

    @Override
    public final boolean hasParentServices() {
        return attached;
    }

    @Override
    public void clearParentServices() {
        axis = null;
        attached = false;
    }
}
