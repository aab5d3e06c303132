/*
 * Checks how CancelOrderView reads the shown order. One test covers the stop and trigger checks on
 * orderTypeCode, including the case with no order. The other checks that an order given through
 * updateOrderInfo is still the view's order after the hosting activity pauses and resumes.
 */
package app.order.amend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.account.model.OrderInfo;
import app.field.ScreenMode;

/** The cancel screen tells stop orders (type 211) from trigger orders (type 212) by the shown order's type code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class CancelOrderViewTest {

    @Test
    public void stopAndTriggerOrdersAreToldApartByTypeCode() {
        CancelOrderView view = new CancelOrderView();
        // With orderInfo unset the check returns false rather than failing.
        assertFalse(view.isStopOrder());                 // no order shown

        OrderInfo order = new OrderInfo(null);
        order.orderTypeCode = "211";
        // The same OrderInfo object is changed below without being assigned again, so both checks
        // must read the code when called rather than keep an earlier result.
        view.orderInfo = order;
        assertTrue(view.isStopOrder());
        assertFalse(view.isTriggerOrder());

        order.orderTypeCode = "212";
        assertTrue(view.isTriggerOrder());
        assertFalse(view.isStopOrder());
    }

    @Test
    public void theOrderShowsAgainAfterThePageIsPausedAndResumed() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CancelOrderView view = new CancelOrderView();
        // Set before the commit, so the view is created in its derivatives mode.
        view.subType = ScreenMode.Derivatives;
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commitNow();
        OrderInfo order = new OrderInfo(null);
        order.stockCode = "HSIc1";
        view.updateOrderInfo(order);

        // A pause and resume runs the fragment's own pause and resume callbacks, which must not
        // replace or clear the order.
        host.pause().resume();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // assertSame demands the very object passed in, not an equal copy.
        assertSame(order, view.orderInfo);
    }
}
