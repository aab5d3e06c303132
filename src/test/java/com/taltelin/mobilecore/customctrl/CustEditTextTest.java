package com.taltelin.mobilecore.customctrl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.config.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The edit's text and caption keep a readable size when neither the layout nor the code gives one. */
// The control alone, without the app start that this package's robolectric.properties names.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustEditTextTest {
    private CustEditText edit;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.getInstance().displayMetrics = activity.getResources().getDisplayMetrics();
        edit = new CustEditText(activity, Robolectric.buildAttributeSet().build());
    }

    @Test
    public void unsizedTextKeepsAPositiveSize() {
        edit.setText("12");
        edit.setPlaceHolder("Qty");
        assertTrue("edit text size " + edit.views.editRight.getTextSize(), edit.views.editRight.getTextSize() > 0);
    }

    @Test
    public void unsizedCaptionKeepsAPositiveSize() {
        edit.setCapText("Qty");
        assertTrue("caption text size " + edit.views.labelLeft.getTextSize(), edit.views.labelLeft.getTextSize() > 0);
    }
}
