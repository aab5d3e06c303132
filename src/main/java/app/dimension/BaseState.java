/*
 * Message passed to SenderMessage with null; because the constructor is protected and the class
 * final, only app.dimension code creates it.
 */
package app.dimension;

import app.eventbus.SenderMessage;

public final class BaseState
  extends SenderMessage
{
  protected BaseState()
  {
    super(null);
  }
}
