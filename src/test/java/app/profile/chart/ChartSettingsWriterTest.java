package app.profile.chart;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.loader.ChartStyle;

/** The saved chart settings: each ChartType block carries its indicator's code and its own periods. */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingsWriterTest {

    @Test
    public void eachBlockWritesItsOwnPeriods() {
        ChartStyle shared = ChartStyle.instance;
        ChartStyle.instance = new ChartStyle();     // the defaults: RSI 14, MACD 26, 12 and 9
        ChartStyle.instance.maxBars = 200;          // the fifth SMA period, as the settings panel stores it
        try {
            ChartSettingsWriter writer = new ChartSettingsWriter();
            String xml = writer.toXmlString().replaceAll(">\\s+<", "><");
            assertTrue(xml, writer.success);
            assertTrue("SMA fifth period: " + xml, xml.contains("<paramPeriod id=\"PERIOD_5\">200</paramPeriod>"));
            assertTrue("RSI block: " + xml, xml.contains("<ChartType id=\"4\"><paramPeriods><paramPeriod id=\"PERIOD_1\">14</paramPeriod>"));
            assertTrue("MACD block: " + xml, xml.contains("<ChartType id=\"5\"><paramPeriods><paramPeriod id=\"PERIOD_LONG\">26</paramPeriod>"
                    + "<paramPeriod id=\"PERIOD_SHORT\">12</paramPeriod><paramPeriod id=\"PERIOD_SIGNAL\">9</paramPeriod></paramPeriods>"));
        } finally {
            ChartStyle.instance = shared;
        }
    }
}
