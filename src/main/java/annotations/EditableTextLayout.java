/*
 * Rotatable layout for an annotation's text. It exposes text, font style, gravity and edit-flag
 * accessors alongside the service, theme and refresh contracts.
 */
package annotations;

import android.view.MotionEvent;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeConsumer;
import app.render.api.TextStyle;
import chart.view.layout.RotatableLayout;
import core.observable.Refreshable;
import core.observable.ServiceHost;
import core.services.ServiceHolder;
import core.services.ServiceProvider;

public class EditableTextLayout extends RotatableLayout implements ServiceHost, ServiceHolder, Refreshable, ThemeConsumer {

    @Override
    public void setParentServices(ServiceProvider services) {
        throw null;
    }

    @Override
    public void clearParentServices() {
        throw null;
    }

    public final boolean getCanEditText() {
        throw null;
    }

    public final TextStyle getFontStyle() {
        throw null;
    }

    /**
     * Reports no service provider.
     */
    @Override
    public final ServiceProvider getServices() {
        return null;
    }

    public final CharSequence getText() {
        throw null;
    }

    public final int getTextGravity() {
        throw null;
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        theme.getTickTextStyle();
        throw null;
    }

    /**
     * Returning true takes every touch gesture away from the child views. Once a gesture is
     * intercepted, the layout's own onTouchEvent receives its events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getCanEditText();
        return true;
    }

    /**
     * Defers entirely to RotatableLayout's touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean hasParentServices() {
        throw null;
    }

    public final void setCanEditText(boolean canEditText) {
        throw null;
    }

    public final void setFontStyle(TextStyle fontStyle) {
        throw null;
    }

    public final void setText(CharSequence text) {
        throw null;
    }

    public final void setTextGravity(int textGravity) {
        throw null;
    }

    @Override
    public void refresh() {
        throw null;
    }
}
