/*
 * Empty class with no fields or behaviour; DetailsViewHolder's constructor takes an instance of
 * it.
 */
package app.evnotra;

public class StubHolder {
    public StubHolder() {
    }
}
