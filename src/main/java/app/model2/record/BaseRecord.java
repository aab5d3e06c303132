/*
 * Passes priority and the marked flag to RootRecord without adding state.
 */
package app.model2.record;

public class BaseRecord extends RootRecord {
    public BaseRecord(int i, boolean z) {
        super(i, z);
    }
}
