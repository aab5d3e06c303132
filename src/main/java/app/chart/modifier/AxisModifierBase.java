package app.chart.modifier;

import chart.cursor.CursorModifierBase;
import chart.cursor.MultiSeriesCursorModifier;
import core.services.ServiceProvider;

/**
 * Touch modifier driving a tooltip cursor and a series cursor; both follow this modifier's
 * services.
 */
public abstract class AxisModifierBase extends TouchModifierBase {

  public final CursorModifierBase tooltipCursor;
  public final MultiSeriesCursorModifier seriesCursor;

  public AxisModifierBase(CursorModifierBase tooltipCursor, MultiSeriesCursorModifier seriesCursor) {
    super();
    this.tooltipCursor = tooltipCursor;
    this.seriesCursor = seriesCursor;
  }

  @Override
  public void setParentServices(ServiceProvider services) {
    super.setParentServices(services);
    // The cursors take this modifier's services only once they are set.
    CursorModifierBase.attach(tooltipCursor, this, true);
    CursorModifierBase.attach(seriesCursor, this, true);
  }

  @Override
  public void clearParentServices() {
    tooltipCursor.clearParentServices();
    seriesCursor.clearParentServices();
    super.clearParentServices();
  }
}
