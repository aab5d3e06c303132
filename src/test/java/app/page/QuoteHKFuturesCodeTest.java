/*
 * Checks that the HK quote page finds a futures contract typed into its code entry. The test
 * starts a market session and hosts the page full screen. It types the code and sends an Enter
 * key-up to the entry's right-hand view. It then polls until the name label and the last-price
 * view match the stub instrument. The @After hook stops the session after each test.
 */
package app.page;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/** A futures code typed in the HK quote page's code entry as the data lists it ("HSIc1"; the page upper-cases it) shows that contract. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class QuoteHKFuturesCodeTest {
    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void aTypedFuturesCodeShowsItsQuote() throws Exception {
        RootActivity root = MarketSession.start();
        QuoteHKFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        StubData.Instrument hsi = MarketSession.data().instrument("HSIc1");
        page.views.symbolEdit.setText("HSIc1");
        // The event goes to editRight, not to symbolEdit itself. It is a single ACTION_UP with
        // KEYCODE_ENTER; no key-down is sent.
        page.views.symbolEdit.views.editRight.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TextView last = page.views.priceChgView.viewHolder.lastView;
        // The last price is compared as a whole number: commas are stripped from the text and
        // hsi.last is cast to long. A last of 23456.0 must therefore show as "23,456" (read as
        // "23456"); a fractional last would be cut to its integer part.
        assertTrue("the page does not show " + hsi.name + ": " + page.views.valSymbolName.getText() + " " + last.getText(),
                LoggedInStart.idleUntil(15, () -> page.views.valSymbolName.getText().toString().contains(hsi.name)
                        && last.getText().toString().replace(",", "").equals(String.valueOf((long) hsi.last))));
    }
}
