/*
 * Holds a group of chart modifiers and passes every surface, gesture, drag, render-state and
 * value-state callback on to each member, casting members to XAxisModifier. Attaching parent
 * services stores the provider and the ChartSurface host and hands the provider to every member.
 * When services are attached, it also registers members with the GestureRegistry and subscribes
 * two forwarders to the EventAggregator, so published RenderState and ValueState events come back
 * through onModifierAdded and onStateChanged. AxisGroupObserver keeps later additions and removals
 * in step with that state. clearParentServices undoes attach in reverse order.
 */
package app.axes;

import app.chart.modifier.Modifier;
import app.chart.modifier.XAxisModifier;
import app.chart2.ChartSurface;
import app.chart2.ChartSurfaceObserver;
import app.chart2.ModifierHost;
import app.dimension.ValueState;
import app.eventbus.EventAggregator;
import app.eventbus.SubscriptionToken;
import app.input.gesture.GestureRegistry;
import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;
import app.view.events.RenderState;
import core.observable.ServiceHost;
import core.services.ServiceHolder;
import core.services.ServiceProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class AxisGroup extends ObservableCollection implements ChartSurfaceObserver, ServiceHost, ServiceHolder {
    /**
     * Host fetched as the ChartSurface service in attach, passed to GestureRegistry.register, and
     * reset to null on clear.
     */
    public ModifierHost context;
    public ServiceProvider services;
    /**
     * Tokens returned by EventAggregator.subscribe in attach. clearParentServices hands them back
     * to unsubscribe.
     */
    public SubscriptionToken itemListenerHandle;
    public SubscriptionToken seriesListenerHandle;
    public CollectionChangedListener observer;
    /**
     * The forwarders start with a null owner. accept calls straight into owner, so attach sets it
     * just before subscribing and clearParentServices clears it just after unsubscribing.
     */
    public final SeriesChangeForwarder seriesListener;
    public final ItemChangeForwarder itemListener;
    public static final int NO_FLAGS = 0;

    public AxisGroup() {
        super(Collections.emptyList());
        // The observer is registered here so items added or removed later go through attachAll and
        // detachAll. Items passed to the constructor are attached only when attach runs attachAll
        // on the whole group.
        this.observer = new AxisGroupObserver(this);
        this.addObserver(this.observer);
        this.itemListener = new ItemChangeForwarder(null);
        this.seriesListener = new SeriesChangeForwarder(null);
    }

    public AxisGroup(Collection modifiers) {
        super(modifiers);
        this.observer = new AxisGroupObserver(this);
        this.addObserver(this.observer);
        this.itemListener = new ItemChangeForwarder(null);
        this.seriesListener = new SeriesChangeForwarder(null);
    }

    @Override
    public void attachHandler(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.attachHandler(args);
        }

    }

    @Override
    public void detachHandler(CollectionChangedEventArgs args) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.detachHandler(args);
        }

    }

    @Override
    public void onSurfaceAttached(ChartSurface surface) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onSurfaceAttached(surface);
        }

    }

    @Override
    public void onSurfaceDetached(ChartSurface surface) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onSurfaceDetached(surface);
        }

    }

    @Override
    public void onModifierAdded(RenderState data) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onModifierAdded(data);
        }

    }

    @Override
    public void onGestureStart(CollectionChangedEventArgs e) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onGestureStart(e);
        }

    }

    @Override
    public void onGestureEnd(CollectionChangedEventArgs e) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onGestureEnd(e);
        }

    }

    @Override
    public void onDragEvent(CollectionChangedEventArgs e) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onDragEvent(e);
        }

    }

    @Override
    public void onSurfaceReplaced(ChartSurface surface) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onSurfaceReplaced(surface);
        }

    }

    @Override
    public void onSurfaceRemoved(ChartSurface surface) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onSurfaceRemoved(surface);
        }

    }

    @Override
    public void onStateChanged(ValueState state) {
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            XAxisModifier mod = (XAxisModifier) iterator.next();
            mod.onStateChanged(state);
        }

    }

    /**
     * Gives each modifier this group's current services. Gesture registration against context
     * happens only when services were attached, so attach must store services and context before
     * calling this.
     */
    public final void attachAll(Collection modifiers) {
        Iterator it = modifiers.iterator();

        while (it.hasNext()) {
            Modifier mod = (Modifier) it.next();
            mod.setParentServices(this.services);
            if (this.servicesAttached) {
                GestureRegistry registry = (GestureRegistry) this.services.getService(GestureRegistry.class);
                registry.register(this.context, mod);
            }
        }

    }

    /**
     * Undoes attachAll. Each modifier is unregistered from the GestureRegistry while this.services
     * is still set, and only then loses its own parent services.
     */
    public final void detachAll(Collection modifiers) {
        Iterator it = modifiers.iterator();

        while (it.hasNext()) {
            Modifier mod = (Modifier) it.next();
            if (this.servicesAttached) {
                GestureRegistry registry = (GestureRegistry) this.services.getService(GestureRegistry.class);
                registry.unregister(mod);
            }

            mod.clearParentServices();
        }

    }
    /**
     * attached is what hasParentServices reports and what gates attachAll in AxisGroupObserver.
     * servicesAttached records whether gesture registration and event subscriptions were made, so
     * clearParentServices undoes exactly those.
     */
    public boolean attached =false;
    public boolean servicesAttached = false;

    @Override
    public final void setParentServices(ServiceProvider parent) {
        // Always attaches with servicesAttached true, so this path registers gestures and
        // subscribes to events.
        this.attach(parent, true);
    }

    @Override
    public ServiceProvider getServices() {
        return services;
    }

    /**
     * Order matters: context and services are stored before attachAll(this) because attachAll
     * reads both. A null parentServices fails on the first getService call.
     */
    public void attach(ServiceProvider parentServices, boolean servicesAttached) {
        this.context = (ModifierHost) parentServices.getService(ChartSurface.class);
        services = parentServices;
        attached = true;
        this.servicesAttached = servicesAttached;
        attachAll(this);
        if (servicesAttached) {
            EventAggregator events = (EventAggregator) parentServices.getService(EventAggregator.class);
            // Owners are set before subscribing so an event delivered right after subscribe
            // already has a target.
            seriesListener.owner = this;
            itemListener.owner = this;
            // RenderState events reach onModifierAdded through itemListener, and ValueState events
            // reach onStateChanged through seriesListener.
            itemListenerHandle = events.subscribe(RenderState.class, itemListener);
            seriesListenerHandle = events.subscribe(ValueState.class, seriesListener);
        }
    }

    @Override
    public final boolean hasParentServices() {
        return attached;
    }

    @Override
    public void clearParentServices() {
        // Unsubscribing reads this.services, so it must run before the fields are cleared below.
        if (servicesAttached) {
            EventAggregator events = (EventAggregator)services.getService(EventAggregator.class);
            events.unsubscribe(itemListenerHandle);
            events.unsubscribe(seriesListenerHandle);
            itemListener.owner = null;
            seriesListener.owner = null;
        }

        // detachAll runs while servicesAttached still holds its old value, so members are
        // unregistered from the GestureRegistry before the flag is reset.
        detachAll(this);
        this.context = null;
        this.services =null;
        this.attached = false;
        this.servicesAttached =false;
    }
}
