/*
 * Chains two hit testers so they act as one. Attach and detach are forwarded to each tester in
 * list order, and both hit-test methods stop as soon as one tester sets isHit. All results go into
 * the shared HitTestInfo, so a later tester sees, and may overwrite, fields such as isNearestHit
 * set by an earlier one.
 */
package app.chart.hittest;

import java.util.ArrayList;

import core.services.ServiceProvider;

public final class CompositeHitTester implements HitTester {
    public boolean isAttached;
    public final ArrayList hitTesters;

    public CompositeHitTester(HitTester hitTester1, HitTester hitTester2) {
        this.hitTesters = new ArrayList();
        this.hitTesters.add(hitTester1);
        this.hitTesters.add(hitTester2);
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo) {
        // If isHit is already true on entry, no tester runs, so the HitTestInfo has to be cleared
        // between queries.
        if (!hitTestInfo.isHit) {
            int size = this.hitTesters.size();

            for (int i = 0; i < size; ++i) {
                ((HitTester) this.hitTesters.get(i)).hitTest(hitTestInfo);
                if (hitTestInfo.isHit) {
                    return;
                }
            }

        }
    }

    @Override
    public void setParentServices(ServiceProvider serviceProvider) {
        int size = this.hitTesters.size();

        for (int i = 0; i < size; ++i) {
            ((HitTester) this.hitTesters.get(i)).setParentServices(serviceProvider);
        }

        // Set only after every child has attached; if a child throws, this stays false.
        this.isAttached = true;
    }

    @Override
    public boolean hasParentServices() {
        return this.isAttached;
    }

    @Override
    public void clearParentServices() {
        int size = this.hitTesters.size();

        for (int i = 0; i < size; ++i) {
            ((HitTester) this.hitTesters.get(i)).clearParentServices();
        }

        this.isAttached = false;
    }

    @Override
    public void hitTestNearest(HitTestInfo hitTestInfo) {
        if (!hitTestInfo.isHit) {
            int size = this.hitTesters.size();

            for (int i = 0; i < size; ++i) {
                ((HitTester) this.hitTesters.get(i)).hitTestNearest(hitTestInfo);
                if (hitTestInfo.isHit) {
                    return;
                }
            }

        }
    }
}
