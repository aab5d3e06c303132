/*
 * Gives access to an Android Context through one getter method.
 */
package core.observable;

import android.content.Context;

public interface HasContext {
    Context getContext();
}
