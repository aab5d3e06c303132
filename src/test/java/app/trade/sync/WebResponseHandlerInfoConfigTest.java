/*
 * Checks that WebResponseHandler reads an HK info config XML reply, matched to its pending request
 * by id, into SessionState. The reply fills trade periods, the platform flag, the adjusted SSE
 * window, day-close dates and the per-language trade message.
 */
package app.trade.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.request.RequestBase;
import app.common.language.Language;
import app.common.stock.TimeRange;
import app.config.SessionState;
import app.field.UrlKey;
import app.order.OrderItem;

/** The HK info config reply (Url_HKInfoCfg) fills the session's trade hours, holidays, SSE window and texts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class WebResponseHandlerInfoConfigTest {

    @Test
    public void hkInfoConfigFillsTheSession() {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n"
                + " <Param name=\"TradeHours\" value=\"930-1200|1300-1600\"/>\n"
                + " <Param name=\"OMDEnabled\" value=\"Y\"/>\n"
                + " <Param name=\"RicSSE_S\" value=\"900\"/>\n"
                + " <Param name=\"RicSSE_E\" value=\"1500\"/>\n"
                + " <Param name=\"RicSSEDelaySeg\" value=\"100\"/>\n"
                + " <Param name=\"DayCloseFlags\" value=\"20240101|20240210\"/>\n"
                + " <Copyright id=\"en\">Data by the test feed</Copyright>\n"
                + "</AppConfig>\n";
        WebResponseHandler handler = new WebResponseHandler();
        SessionState session = handler.config;
        RequestBase request = new RequestBase();
        // The request is registered under id 7001 with the Url_HKInfoCfg flag; the reply carries
        // the same id, which is how it is found and handled as info config.
        request.flags = UrlKey.Url_HKInfoCfg;
        session.orderById.put(7001, request);

        handler.onMessage(new OrderItem(7001, xml.getBytes(StandardCharsets.UTF_8), 0, null));

        // "930-1200|1300-1600" splits on | into two ranges: the first starts at 930 and the second
        // ends at 1600.
        assertEquals(2, session.tradePeriods.size());
        assertEquals(930, ((TimeRange) session.tradePeriods.get(0)).low);
        assertEquals(1600, ((TimeRange) session.tradePeriods.get(1)).high);
        // OMDEnabled "Y" sets platformFlag.
        assertTrue(session.platformFlag);
        // The expected values equal each SSE bound plus the 100 delay: 900 + 100 = 1000 and 1500 +
        // 100 = 1600.
        assertEquals(1000, session.adjustedStart);
        assertEquals(1600, session.adjustedEnd);
        // Two dates separated by | give two day-close flags.
        assertEquals(2, session.dayCloseFlags.size());
        assertEquals("Data by the test feed", session.tradeMessages.get(Language.English));
    }
}
