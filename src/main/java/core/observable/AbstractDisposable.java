/*
 * Base for disposables that routes close to dispose, so try-with-resources disposes them. It also
 * offers helpers to dispose one nullable item or every value in a SparseArray.
 */
package core.observable;

import android.util.SparseArray;

public abstract class AbstractDisposable implements Disposable {

    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public static void disposeAll(SparseArray elements) {
        for (int i = 0, count = elements.size(); i < count; i++) {
            Disposable disposable = ((Disposable) elements.valueAt(i));
            disposeQuietly(disposable);
        }

        // Emptying the array afterwards means a second disposeAll finds no entries.
        elements.clear();
    }

    @Override
    public final void close() {
        this.dispose();
    }
}
