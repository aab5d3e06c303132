/*
 * Drives NumPadView with tagged buttons through onKeyClick, and directly through appendDecimal and
 * deleteChar, then reads inputBuilder. The last test builds a TCUCNumPadView in an activity and
 * sends it a delete key event. setUp creates a new pad for each test, so no max length or mode
 * carries over between tests.
 */
package com.taltelin.mobilecore.uicomponent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.Button;

import app.keypad.v2.PadInputMode;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The number pad's input rules: length cap, automatic "0.", one decimal point, no leading zero in a quantity. */
// The pad alone, without the app start that this package's robolectric.properties names.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumPadViewTest {
    private NumPadView pad;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pad = new NumPadView(activity);
    }

    /**
     * onKeyClick takes the key's text from the button's tag, so each call uses a new button tagged
     * with that text.
     */
    private void key(String text) {
        Button b = new Button(pad.getContext());
        b.setTag(text);
        NumPadView.onKeyClick(pad, b);
    }

    @Test
    public void textPastMaxCharIsDroppedWhole() {
        pad.setMaxChar(5);
        key("1"); key("2"); key("3"); key("4");
        // With a cap of 5, "000" would bring "1234" to 7 characters, so none of its digits are
        // added; the single "0" after it fits.
        key("000");
        assertEquals("1234", pad.inputBuilder.toString());
        key("0");
        assertEquals("12340", pad.inputBuilder.toString());
    }

    @Test
    public void priceGetsLeadingZeroAndOneDecimalPoint() {
        pad.appendDecimal();
        // The first decimal on empty input gives "0."; the second is ignored because a point is
        // already there.
        pad.appendDecimal();
        assertEquals("0.", pad.inputBuilder.toString());
        // "0." goes as one unit
        pad.deleteChar();
        assertEquals("", pad.inputBuilder.toString());
        // After "0." is deleted, a first "0" key yields "0." again and "5" follows it.
        key("0"); key("5");
        assertEquals("0.5", pad.inputBuilder.toString());
    }

    @Test
    public void quantityDropsLeadingZeros() {
        pad.setMode(PadInputMode.Qty);
        // In Qty mode, zeros typed into empty input are dropped, but the "0" after the 7 is kept.
        key("000"); key("0"); key("7"); key("0");
        assertEquals("70", pad.inputBuilder.toString());
    }

    @Test
    public void tabletPadDeleteKeyTakesOneCharacter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // displayMetrics is set before TCUCNumPadView is constructed.
        app.config.AppSettings.getInstance().displayMetrics = activity.getResources().getDisplayMetrics();
        TCUCNumPadView tc = new TCUCNumPadView(activity, null);
        activity.setContentView(tc);
        tc.setInputText("12.5");
        tc.views.inputEdit.requestFocus();
        // Idling the looper lets the focus request settle before the key event arrives.
        ShadowLooper.idleMainLooper();
        // From "12.5", one DEL key removes only the trailing "5".
        tc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("12.", tc.views.inputEdit.getText().toString());
    }
}
