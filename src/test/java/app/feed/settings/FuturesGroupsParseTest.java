/*
 * Builds an AppConfig document inline, passes it to MarketConfigHandler.parseBytes and checks the
 * Alias objects collected in pages. Only Page elements inside the Item named FuturesList count. Of
 * its four pages, the one without a ric and the one with decimalPlace -1 are dropped, which leaves
 * two. Each Alias keeps the ric in name, underlyingRic in label, decimalPlace in priority and the
 * per-language names in attributes.
 */
package app.feed.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.language.Language;
import app.market.model.Alias;

/**
 * The HK info configuration's FuturesList: each Page is a futures group (ric, underlying, decimals,
 * names); a page without a ric or with negative decimals is dropped, pages outside the list too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class FuturesGroupsParseTest {

    @Test
    public void futuresListPagesBecomeGroups() {
        // XXc is a valid page, but it sits in the Item named "Other", so it must not reach pages.
        String xml = "<AppConfig><Item name=\"FuturesList\">"
                + "<Page ric=\"HSIc\" underlyingRic=\".HSI\" decimalPlace=\"0\"><Name_EN>HSI FUTURES</Name_EN></Page>"
                + "<Page underlyingRic=\".HSI\" decimalPlace=\"0\"/>"
                + "<Page ric=\"MHIc\" decimalPlace=\"-1\"/>"
                + "<Page ric=\"HHIc\" decimalPlace=\"2\"/>"
                + "</Item><Item name=\"Other\"><Page ric=\"XXc\" decimalPlace=\"0\"/></Item></AppConfig>";
        MarketConfigHandler h = new MarketConfigHandler();
        // A complete document has to give both a true result and inTextTag set.
        assertTrue(h.parseBytes(xml.getBytes(StandardCharsets.UTF_8)) && h.inTextTag);
        assertEquals(2, h.pages.size());
        Alias hsi = (Alias) h.pages.get(0);
        assertEquals("HSIc", hsi.name);
        assertEquals(".HSI", hsi.label);
        assertEquals(0, hsi.priority);
        assertEquals("HSI FUTURES", hsi.attributes.get(Language.English));
        Alias hhi = (Alias) h.pages.get(1);
        assertEquals("HHIc", hhi.name);
        // HHIc has no underlyingRic attribute, so its label is the empty string rather than null.
        assertEquals("", hhi.label);
        assertEquals(2, hhi.priority);
    }
}
