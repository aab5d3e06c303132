package com.taltelin.mobilecore.customctrl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ContextThemeWrapper;

import app.common.language.Language;
import app.config.AppSettings;
import app.ui.StringRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The table finishes a refresh whether it was built on its activity or on a theme wrapper around it. */
// The table alone, without the app start that this package's robolectric.properties names.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustTableBaseViewTest {

    @Test
    public void refreshDoneOnAThemeWrapperShowsTheLatestButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().displayMetrics = activity.getResources().getDisplayMetrics();
        CustTableBaseView table = new CustTableBaseView(new ContextThemeWrapper(activity, activity.getTheme()), null);
        table.onRefreshDone(Language.English);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(StringRes.BTN_LATEST), table.views.refreshButton.getText().toString());
    }
}
