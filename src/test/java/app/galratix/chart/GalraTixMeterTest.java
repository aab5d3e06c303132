/*
 * Builds a UCGalraTixView straight on a bare activity and feeds it an Allowance whose free quota
 * is used up. It then sets chargeUsed and notifies subscribers, and checks how the view rearranges
 * itself. The main looper is idled after each update because the texts and visibilities are
 * checked only once queued main-thread work has run. First state: used 50, freeTotal 50, freeLeft
 * 0 and no charge used, so the free value hides behind the "Charge next quote" note and the charge
 * row stays invisible.
 */
package app.galratix.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.data.context.Allowance;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.ui.BaseApplication;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quote meter: used-up free quota shows the charge note until a quote is charged, then the charge row. */
@RunWith(RobolectricTestRunner.class)
public class GalraTixMeterTest {

    @Test
    public void freeQuotaUsedUpSwitchesToCharging() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // StockHelper reads strings and theme colours from the top activity.
        BaseApplication.topActivity = activity;
        UCGalraTixView meter = new UCGalraTixView(activity, null);
        Allowance quota = new Allowance();
        quota.used = 50;
        quota.freeTotal = 50;
        quota.freeLeft = 0;
        quota.chargeTotal = 100;

        meter.setQuote(quota, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ValueFormat.formatValue(QuoteField.QuoteCount, 50), meter.views.headerVal.getText().toString());
        assertEquals("Free left", meter.views.freeCap.getText().toString());
        assertEquals(View.INVISIBLE, meter.views.freeVal.getVisibility());
        assertEquals(View.VISIBLE, meter.views.freeNote.getVisibility());
        assertEquals("Charge next quote", meter.views.freeNote.getText().toString());
        assertEquals(View.INVISIBLE, meter.views.charge.getVisibility());

        // Changing the field alone is not expected to redraw; the DataKey.ChargeUsed notification
        // is what the view is expected to react to.
        quota.chargeUsed = 1;
        quota.notifySubscribers(DataKey.ChargeUsed);
        shadowOf(Looper.getMainLooper()).idle();

        // One charged quote: the charge row appears showing 1, the note hides, and the free value
        // shows again in its place.
        assertEquals(ValueFormat.formatValue(QuoteField.QuoteCount, 1), meter.views.chargeVal.getText().toString());
        assertEquals(View.VISIBLE, meter.views.charge.getVisibility());
        assertEquals(View.INVISIBLE, meter.views.freeNote.getVisibility());
        assertEquals(View.VISIBLE, meter.views.freeVal.getVisibility());
    }
}
