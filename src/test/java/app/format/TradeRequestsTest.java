/*
 * Calls TradeRequests' static helpers directly. normalizeAccount strips a trailing "(F)" and
 * leaves an account without it unchanged. styleCode and styleLabel map each TransferType to its
 * numeric code and its label, and None gives 0 and an empty label.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import app.field.TransferType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Futures accounts lose their "(F)" mark before they are sent; transfer kinds map to their codes. */
@RunWith(RobolectricTestRunner.class)
public class TradeRequestsTest {

    @Test
    public void futuresMarkIsDroppedOnlyFromFuturesAccounts() {
        assertEquals("F1001", TradeRequests.normalizeAccount("F1001(F)"));
        assertEquals("C1001", TradeRequests.normalizeAccount("C1001"));
    }

    @Test
    public void transferKindsMapToTheirCodes() {
        assertEquals(2, TradeRequests.styleCode(TransferType.Internal));
        assertEquals(1, TradeRequests.styleCode(TransferType.Bank));
        assertEquals(0, TradeRequests.styleCode(TransferType.None));
        assertEquals("OCW", TradeRequests.styleLabel(TransferType.Internal));
        assertEquals("", TradeRequests.styleLabel(TransferType.None));
    }
}
