/*
 * Keeps tooltip surfaces wired to the owner's container as the projected series list changes.
 * Removed surfaces leave the container and lose their services, and added ones get the owner's
 * services and join it. The container is then laid out again.
 */
package chart.cursor;

import java.util.List;

import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;
import chart.tooltip.TooltipSurface;

public class TooltipLayoutListener implements CollectionChangedListener {

    public final TooltipCursorModifier owner;

    public TooltipLayoutListener(TooltipCursorModifier owner) {
        this.owner = owner;
    }

    @Override
    public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args) {
        // Removals are handled before additions.
        for (TooltipSurface s : (List<TooltipSurface>) args.oldItems) {
            s.remove(owner.tooltipContainer);
            s.clearParentServices();
        }
        for (TooltipSurface s : (List<TooltipSurface>) args.newItems) {
            s.setParentServices(owner.behavior);
            s.add(owner.tooltipContainer);
        }
        owner.tooltipContainer.getView().requestLayout();
        owner.tooltipContainer.getView().invalidate();
    }
}
