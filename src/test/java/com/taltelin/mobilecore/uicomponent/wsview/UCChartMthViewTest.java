package com.taltelin.mobilecore.uicomponent.wsview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import app.config.AppSettings;
import app.field.DataKey;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The month chart's shared field list stays as it is while one chart walks it and another chart is built. */
// The chart alone, without the app start that this package's robolectric.properties names.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UCChartMthViewTest {

    @Test
    public void secondChartLeavesTheFieldListThatAReloadWalks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().displayMetrics = activity.getResources().getDisplayMetrics();
        new UCChartMthView(activity, null);
        // where one chart's reload() stands in the list on its thread when another chart is built
        Iterator<DataKey> reloading = UCChartMthView.requiredFields.iterator();
        reloading.next();
        new UCChartMthView(activity, null);
        int walked = 1;
        while (reloading.hasNext()) {
            reloading.next();
            walked++;
        }
        assertEquals(11, walked);
        assertEquals(DataKey.RecType, UCChartMthView.requiredFields.get(0));
        assertEquals(DataKey.IndexVolume, UCChartMthView.requiredFields.get(10));
    }
}
