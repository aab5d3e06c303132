package app.derivatives.options.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Option codes are subscribed in requests of at most 30 codes, each one holding the loading overlay up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class OptionsFragmentTest {

    @Test
    public void subscriptionsAreSentInChunksOfThirty() {
        OptionsFragment fragment = new OptionsFragment();
        assertFalse(fragment.subscribeSymbols(new ArrayList()));
        assertEquals(0, fragment.pendingLoads);

        ArrayList codes = new ArrayList();
        for (int i = 0; i < 65; i++) {
            codes.add("HSI" + i + "C");
        }
        assertTrue(fragment.subscribeSymbols(codes));
        assertEquals(3, fragment.pendingLoads);         // 30 + 30 + 5
    }
}
