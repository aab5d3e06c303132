/*
 * Single-method hook that applies a RenderState to a ModifierHost.
 */
package app.chart2;

import app.view.events.RenderState;

public abstract interface LayoutApplier
{
  public abstract void apply(ModifierHost paramModifierHost, RenderState paramRenderState);
}
