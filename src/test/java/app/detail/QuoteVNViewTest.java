package app.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.context.Quote;
import app.detail.panel.QuoteVNView;

/** The VN quote panel shows the quote bound to it: last, change, bid and ask (its placeholder layouts had circular RelativeLayout rules). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class QuoteVNViewTest {

    @Test
    public void theBoundQuoteReachesThePanel() {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteVNView panel = new QuoteVNView();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        Quote q = new Quote("VNM.VN");
        q.nominal = 68.5; q.netChg = 0.5; q.pctChg = 0.74; q.bidPrice = 68.4; q.askPrice = 68.6;
        panel.setQuote(q);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("68.50", panel.views.priceChangeView.viewHolder.nameView.getText().toString().trim());
        assertEquals("+0.50", panel.views.priceChangeView.viewHolder.valueView.getText().toString());
        assertEquals("+0.74%", panel.views.priceChangeView.viewHolder.changeView.getText().toString());
        assertEquals("68.40", panel.views.matchLabel.getText().toString()); // bid
        assertEquals("68.60", panel.views.nameLabel.getText().toString());  // ask

        panel.onPopoverClosed(true); // closed with the modified flag: the reopened page asks again for the shown symbol
        assertEquals("VNM.VN", panel.pendingName);
    }
}
