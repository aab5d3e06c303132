/*
 * Collection listener that passes the removed and added items of each change to the owning
 * composite annotation's refreshChildren. That method disposes the old items and attaches the new
 * ones, but only when the annotation's services have a parent.
 */
package annotations;

import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;

public class SeriesChangeListener implements CollectionChangedListener {
	@Override
	public void onCollectionChanged(ObservableCollection collection, CollectionChangedEventArgs args) {
		CompositeAnnotation annotation = owner;
		annotation.refreshChildren(args.oldItems, args.newItems);
	}

	public SeriesChangeListener(CompositeAnnotation annotation) {
		this.owner = annotation;
	}

	public final CompositeAnnotation owner;
}
