/*
 * Message passed to SenderMessage with null; SurfaceSeriesListener answers it with a zero-duration
 * zoom to extents.
 */
package app.dimension;

import app.eventbus.SenderMessage;

public final class EmptyState
  extends SenderMessage
{
  protected EmptyState()
  {
    super(null);
  }
}
