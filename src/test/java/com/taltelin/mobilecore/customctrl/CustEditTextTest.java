package com.taltelin.mobilecore.customctrl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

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

    /** Notes the back press it receives. */
    public static class BackActivity extends Activity {
        boolean backPressed;

        @Override
        public void onBackPressed() {
            backPressed = true;
        }
    }

    @Test
    public void backWithKeyboardHiddenReachesTheActivity() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().windowFocusChanged(true).get();
        CustEditText ctrl = new CustEditText(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(ctrl);
        ctrl.getEditText().requestFocus();
        // Through the window's input stages, as a device delivers it: the focused edit sees it before the IME.
        ctrl.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ctrl.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the activity got no back", activity.backPressed);
    }
}
