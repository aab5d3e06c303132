/*
 * Message that hands any object to SenderMessage unchanged; ChartSurfaceObserver.onStateChanged
 * accepts one.
 */
package app.dimension;

import app.eventbus.SenderMessage;

public final class ValueState
  extends SenderMessage
{
  public ValueState(Object paramObject)
  {
    super(paramObject);
  }
}
