/*
 * Holds a from and to bound with a list of string values, copied from the given list under a lock
 * on the final values list. Null or empty input leaves that list empty while still setting the
 * bounds.
 */
package app.net2;

import java.util.ArrayList;

public class ValueList {
    public final ArrayList values = new ArrayList();
    public int from = 0;
    public int to = 0;
    public ValueList(int from, int to, ArrayList values) {
        this.from = from;
        this.to = to;
        if ((values != null) && (values.size() > 0)) {
            if (values.size() == 0)
                return;
            synchronized (this.values) {
                this.values.addAll(values);
            }
        }
    }
}
