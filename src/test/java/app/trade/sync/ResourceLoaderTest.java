/*
 * Checks that "SM" records put on TaskQueues' alert queue reach the SI_InfoSCS market's server
 * date and time. Construction of ResourceLoader alone is relied on to start the info thread that
 * takes records off the queue. That thread works asynchronously, so each test polls the market
 * field for up to about 2 s (100 tries, 20 ms apart) before asserting.
 */
package app.trade.sync;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.SessionState;
import app.config.loader.TaskQueues;
import app.model2.Market;
import app.net2.DataRecord;

/** The info server's "SM" record, taken from the alert queue by the info thread, sets the info market's server date. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    @Test
    public void serverTimeRecordSetsTheInfoMarketDate() throws Exception {
        new ResourceLoader();
        DataRecord record = new DataRecord();
        record.label = "SM";
        // Field 1106 carries the date as comma-separated year, month and day.
        record.put(1106, "2024,03,15".getBytes(StandardCharsets.US_ASCII));
        TaskQueues.getInstance().alertQueue.put(record);

        Market market = SessionState.getInstance().getStock("SI_InfoSCS");
        // A GMT calendar is used so that the fields read back are not shifted by the machine's
        // local zone.
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Polls because the info thread sets srvDate on its own schedule; if 2024 never appears,
        // the asserts below fail with the last value read.
        for (int i = 0; i < 100; i++) {
            date.setTime(market.srvDate);
            if (date.get(Calendar.YEAR) == 2024) break;
            Thread.sleep(20);
        }
        assertEquals(2024, date.get(Calendar.YEAR));
        // Calendar months are zero-based, so the "03" in the record corresponds to Calendar.MARCH.
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals(15, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void serverTimeRecordSetsTheInfoMarketTimeAtNoon() throws Exception {
        new ResourceLoader();
        DataRecord record = new DataRecord();
        record.label = "SM";
        // Field 1201 carries hour, minute and second, comma-separated.
        record.put(1201, "12,30,00".getBytes(StandardCharsets.US_ASCII));   // 24-hour, as the stub's clock sends it
        TaskQueues.getInstance().alertQueue.put(record);

        Market market = SessionState.getInstance().getStock("SI_InfoSCS");
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        for (int i = 0; i < 100; i++) {
            time.setTime(market.srvTime);
            if (time.get(Calendar.MINUTE) == 30) break;
            Thread.sleep(20);
        }
        // HOUR_OF_DAY is used so that 12 reads as noon on the 24-hour clock, giving "12:30".
        assertEquals("12:30", time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE));
    }
}
