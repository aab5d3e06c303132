/*
 * Runnable whose run only requires that its PortfolioEquityFragment is non-null, throwing
 * NullPointerException when it is null.
 */
package app.orders;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Task that only checks its owner for null
 *
 */
public class NullCheckTask implements Runnable {

    public final PortfolioEquityFragment owner;
    public final ArrayList items;

    public NullCheckTask(PortfolioEquityFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run(){
        Objects.requireNonNull(owner);
    }

}
