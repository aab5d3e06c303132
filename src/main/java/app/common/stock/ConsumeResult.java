/*
 * Outcome of ResourceCounter.consume: ids whose count reached zero, or a flag that the key
 * emptied.
 */
package app.common.stock;

import java.util.ArrayList;

public class ConsumeResult {
      public ArrayList consumed = new ArrayList();
      public boolean empty = false;

      public ConsumeResult(ResourceCounter counter) {
      }
}
