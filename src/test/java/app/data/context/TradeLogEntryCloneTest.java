package app.data.context;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/** A cloned trade (Quote.clone copies its trade log this way) is a copy of its own. */
public class TradeLogEntryCloneTest {

    @Test
    public void settingTheClonesTradeTimeLeavesTheOriginal() {
        TradeLogEntry original = new TradeLogEntry(1, new Date(1000L), 63.40, 2000, -0.10, "");
        TradeLogEntry copy = (TradeLogEntry) original.clone();

        copy.setTradeTime(new Date(5000L));

        assertEquals(1000L, original.tradeTime.getTime());
        assertEquals(5000L, copy.tradeTime.getTime());
    }
}
