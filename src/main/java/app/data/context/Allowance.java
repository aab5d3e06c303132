/*
 * Tracks a usage allowance made of a maximum count, the number used and a free-credit limit, and
 * derives from them the remaining, free and charged totals and the flags that gate new requests.
 * The setters setUsed and setMaxCount store a raw value and then run the chain of update methods
 * that recompute each derived field. Each update notifies subscribers under its own DataKey only
 * when its value changes. A maxCount of -1 marks an uncapped allowance, while 0 or anything below
 * -1 counts as spent; a freeLimit of -1 makes the free pool span the whole maxCount.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.field.DataKey;

public class Allowance extends SubscriptionRegistry {

    public int maxCount = 0;
    public int used = 0;
    public int freeDaily = 0;
    public int freeMonthly = 0;
    public int requested = 0;
    public int delayUsed = 0;

    public int totalLeft = 0;
    public int freeTotal = 0;
    public int freeUsed = 0;
    public int freeLeft = 0;
    public int chargeTotal = 0;
    public int chargeUsed = 0;
    public int chargeLeft = 0;
    public boolean isFree = false;
    public boolean isUnlimited = false;
    public boolean isExceedLimit = false;
    public int freeLimit = 0;
    public int lock = 0;

    /**
     * Stores the value without notifying subscribers, unlike the other setters.
     */
    public void setLock(int value) {
        this.lock = value;
    }

    /**
     * True only when no free credit has been spent yet, meaning freeLeft still equals a positive
     * daily or monthly quota (for example freeDaily 3 and freeLeft 3). A free allowance always
     * answers false here.
     */
    public boolean hasFreeCredit() {
        if (isFree) {
            return false;
        } else {
            return (this.freeDaily > 0 && this.freeDaily == this.freeLeft) || (this.freeMonthly > 0 && this.freeMonthly == this.freeLeft);
        }
    }

    // Whether a request for the given group size fits within the remaining allowance.
	public boolean allows(boolean requestFreeCredit, int group) {

        // A group below 1 counts as a single request.
        if (group < 1) {
            group = 1;
        }

        // The order of checks matters: the exceeded flag wins over everything, and a free-credit
        // request is limited by freeLeft even when the allowance is unlimited.
        if (this.isExceedLimit) {
            return false; // reached or exceeded maxCount
        } else if (this.isFree) {
            return true;
        } else if (requestFreeCredit) {

            return group <= this.freeLeft;        // if requesting with free credits, group must be w/in freeLeft
        } else if (this.isUnlimited) {
            return true;
        } else {
            // Example: freeLeft 2 and chargeLeft 3 admit a group of 5 here, while the same group
            // with requestFreeCredit is refused above.
            return group <= (this.freeLeft + this.chargeLeft); // if not using free credits, group must be w/in combined free/charge pool
        }
    }

    /**
     * Recomputes every figure that depends on used and then notifies Accumulate last, so
     * subscribers of that key see the derived fields already current; the free and charge totals
     * do not depend on used and are left alone.
     */
    public void setUsed(int value) {
        if (value != this.used) {
            this.used = value;
            updateTotalLeft();

            updateFreeLeft();
            updateFreeUsed();

            updateChargeUsed();
            updateChargeLeft();

            updateExceedLimit();

            notifySubscribers(DataKey.Accumulate);
        }
    }

    /**
     * Changing the cap recomputes totalLeft, the free and charge totals (which in turn refresh
     * free and charge used/left) and the three flags before MaxCount is announced.
     */
    public void setMaxCount(int value) {
        if (value != this.maxCount) {
            this.maxCount = value;
            updateTotalLeft();

            updateFreeTotal();
            updateChargeTotal();

            updateIsFree();
            updateIsUnlimited();
            updateExceedLimit();

            notifySubscribers(DataKey.MaxCount);
        }
    }

    public void setRequested(int value) {
        if (value != this.requested) {
            this.requested = value;
            notifySubscribers(DataKey.Requested);
        }
    }

    public void setDelay(int value) {

        if (value != this.delayUsed) {
            this.delayUsed = value;
            notifySubscribers(DataKey.DelayUsed);
        }
    }

    /**
     * Overall remaining count: -1 when maxCount is -1, otherwise maxCount minus used floored at 0,
     * so 10 and 3 give 7. A cap of 0, a cap below -1 or a negative used gives 0.
     */
    public final void updateTotalLeft() {
        int value = -1;

        if (this.maxCount != -1) {
            if (this.maxCount > 0 && this.used >= 0) {
                value = Math.max(0, this.maxCount - this.used);
            } else {
                value = 0;
            }
        }

        if (value != this.totalLeft) {
            this.totalLeft = value;
            notifySubscribers(DataKey.TotalLeft);
        }
    }

    /**
     * The free pool is freeLimit capped by a non-negative maxCount, and widened to maxCount when
     * freeLimit is -1: freeLimit 5 with maxCount 3 gives 3, and freeLimit -1 with maxCount 10
     * gives 10. With maxCount -1 freeLimit is kept, and below -1 the pool is 0.
     */
    public final void updateFreeTotal() {

        int value = this.freeLimit;

        if (this.maxCount < -1) {
            value = 0;
        } else if (this.maxCount >= 0) {
            if (value > this.maxCount || value  == -1) {
                value = this.maxCount;
            }
        }

        if (value != this.freeTotal) {
            this.freeTotal = value;
            notifySubscribers(DataKey.FreeTotal);
        }

        // Free left/used and the charge figures are built on freeTotal, so they are refreshed
        // after it.
        updateFreeLeft();
        updateFreeUsed();

        updateChargeTotal();
    }


    /**
     * Free credits consumed are used capped at a non-negative freeTotal, so used 7 with freeTotal
     * 5 gives 5; a negative used gives 0.
     */
    public final void updateFreeUsed() {

        int value = 0;

        if (this.used >= 0) {
            if (this.freeTotal >= 0 && this.used >= this.freeTotal) {
                value = this.freeTotal;
            } else {
                value = this.used;
            }
        }

        if (value != this.freeUsed) {
            this.freeUsed = value;
            notifySubscribers(DataKey.FreeUsed);
        }
    }

    /**
     * Unspent free credits are freeTotal minus used floored at 0, so 5 and 3 give 2; with no free
     * pool the result is 0.
     */
    public final void updateFreeLeft() {

        int value = 0;

        if (this.used >= 0 && this.freeTotal > 0) {
            value = (this.freeTotal - this.used);
        }

        if (value > 0) {
            ;
        } else {
            value = 0;
        }

        if (value != this.freeLeft) {
            this.freeLeft = value;
            notifySubscribers(DataKey.FreeLeft);
        }
    }

    /**
     * The chargeable part of the cap is maxCount minus the free pool, so 10 and 5 give 5. It is 0
     * without a positive cap or when freeLimit is -1.
     */
    public final void updateChargeTotal() {

        int value = 0;

        if (this.maxCount > 0 && this.freeLimit != -1) {
            value = this.maxCount - ((this.freeTotal >= 0) ? this.freeTotal : 0);

        }

        if (value != this.chargeTotal) {
            this.chargeTotal = value;
            notifySubscribers(DataKey.ChargeTotal);
        }

        updateChargeUsed();
        updateChargeLeft();
    }

    /**
     * Usage beyond the free pool, so used 7 with freeTotal 5 gives 2. It is floored at 0, and is 0
     * when freeLimit is -1.
     */
    public final void updateChargeUsed() {

        int value = 0;

        if (this.used > 0 && this.freeLimit != -1) {
            value = this.used - ((this.freeTotal >= 0) ? this.freeTotal : 0);

            if (value < 0) {
                value = 0;
            }
        }

        if (value != this.chargeUsed) {
            this.chargeUsed = value;
            notifySubscribers(DataKey.ChargeUsed);
        }
    }

    /**
     * Charges still available are the smaller of chargeTotal and what remains of maxCount, so
     * chargeTotal 5, maxCount 10 and used 7 give 3.
     */
    public final void updateChargeLeft() {

        int value = 0;

        if (this.chargeTotal > 0) {
            value = Math.min(this.chargeTotal, this.maxCount - this.used);
        }

        if (value <= 0) {
            value = 0;
        }

        if (value != this.chargeLeft) {
            this.chargeLeft = value;
            notifySubscribers(DataKey.ChargeLeft);
        }
    }


    /**
     * A maxCount of -1 never sets the flag.
     */
    public final void updateExceedLimit() {

        boolean value = false;

        if (this.maxCount < -1 || this.maxCount == 0) { // no or negative allowance
            // max count == 0 is handled as if all rights are spent
            value = true;
        } else if (this.maxCount > 0) {
            // Reaching or going beyond maxCount sets the flag.
            if (this.used >= this.maxCount) {
                value = true;
            }
        }

        if (value != this.isExceedLimit) {
            this.isExceedLimit = value;
            notifySubscribers(DataKey.IsExceedLimit);
        }
    }

    /**
     * Free means both freeLimit and maxCount are -1, while unlimited (next method) means only
     * maxCount is -1, so the two flags never hold together.
     */
    public final void updateIsFree() {

        boolean value = false;

        if (this.freeLimit == -1 && this.maxCount == -1) {
            value = true;
        }

        if (value != this.isFree) {
            this.isFree = value;
            notifySubscribers(DataKey.IsFree);
        }
    }

    public final void updateIsUnlimited() {

        boolean value = false;

        if (this.freeLimit != -1 && this.maxCount == -1) {
            value = true;
        }

        if (value != this.isUnlimited) {
            this.isUnlimited = value;
            notifySubscribers(DataKey.IsUnlimited);
        }
    }




}
