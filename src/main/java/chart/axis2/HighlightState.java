/*
 * Holds five integer fields describing a highlight; clear sets every one of them back to zero.
 */
package chart.axis2;

import core.observable.Clearable;

public final class HighlightState implements Clearable {

    public int start;
    public int count;
    public int end;
    public int flags;
    public int pending;

    @Override
    public void clear() {

        start = 0;
        count = 0;
        end = 0;
        flags = 0;
        pending = 0;
    }
}
