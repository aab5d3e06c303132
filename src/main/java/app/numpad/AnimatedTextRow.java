package app.numpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppSettings;
import app.config.SessionState;
import app.format.CellStyle;
import app.format.StockHelper;
import app.ui.BaseApplication;

/**
 * AnimatedTextRow - A layout whose text updates are posted to the UI thread,
 * optionally applying an animated style to the changed views.
 */
public class AnimatedTextRow extends RelativeLayout
{
    // ===== INSTANCE FIELDS =====

    public BaseApplication config;
    /**
     * Shared singletons, fetched once in init.
     */
    public AppSettings themeManager;
    public Context context;
    /**
     * Row-wide switch; when false no update animates, whatever each caller asks.
     */
    public boolean animationsEnabled;
    public SessionState settingsManager;

    // ===== CONSTRUCTORS =====

    public AnimatedTextRow(Context context)
    {
        super(context);
        init(context);
    }

    public AnimatedTextRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    // ===== INITIALIZATION =====

    /**
     * Initialize managers and context references.
     */
    public final void init(Context context)
    {
        // Both constructors go through here, so every field is set before any update is posted.
        this.context = context;
        this.config = (BaseApplication) BaseApplication.appContext;
        this.themeManager = AppSettings.getInstance();
        this.settingsManager = SessionState.getInstance();
        this.animationsEnabled = true;
    }

    // ===== TEXT SETTING =====

    /**
     * Set text on a TextView without animation.
     *
     * @param view  The TextView to update
     * @param text  The text to display
     */
    public final void setPlainText(TextView view, String text)
    {
        // CellStyle.None, so the task sets the text and applies no style.
        setTextAnimated(view, text, CellStyle.None, false);
    }

    /**
     * Set text on a TextView with an optionally animated style.
     *
     * @param view      The TextView to update
     * @param text      The text to display
     * @param styleType The style to apply
     * @param animate   Whether to animate the change
     */
    public final void setTextAnimated(TextView view, String text, CellStyle styleType, boolean animate)
    {
        // Animation is on only when both the caller and the row allow it; the update runs later on
        // the UI thread.
        StockHelper.runOnUiThread(
                new TextUpdateTask(this, view, text, styleType, animate && animationsEnabled),
                BaseApplication.currentActivity
        );
    }

    /**
     * Set text on a TextView and style it for a Number value with optional animation.
     *
     * @param view      The TextView to update
     * @param text      The text to display (may be null)
     * @param styleType The style to apply based on number value
     * @param value     The numeric value the style is applied for
     * @param animate   Whether to animate the change
     */
    public final void setNumberAnimated(TextView view, String text, CellStyle styleType,
                                        Number value, boolean animate)
    {
        // With a null value the text is still set but no style is applied.
        StockHelper.runOnUiThread(
                new NumberTextUpdateTask(this, view, text, styleType, value, animate && animationsEnabled),
                BaseApplication.currentActivity
        );
    }

    /**
     * Apply the style for a Number value without changing the text.
     *
     * @param view      The TextView to update
     * @param styleType The style to apply based on value
     * @param value     The numeric value the style is applied for
     * @param animate   Whether to animate the change
     */
    public final void setNumberOnlyAnimated(TextView view, CellStyle styleType,
                                            Number value, boolean animate)
    {
        // The text is left as it is; a null value makes this a no-op.
        StockHelper.runOnUiThread(
                new NumberFormatTask(this, view, styleType, value, animate && animationsEnabled),
                BaseApplication.currentActivity
        );
    }

}
