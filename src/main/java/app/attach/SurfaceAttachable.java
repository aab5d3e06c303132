/*
 * Combines timed redraw scheduling from TimedSurface with service hosting, so that
 * SurfaceAttachment can be given a parent service provider.
 */
package app.attach;

import app.chart2.TimedSurface;
import core.observable.ServiceHost;

public abstract interface SurfaceAttachable
  extends TimedSurface, ServiceHost
{}
