/*
 * An integer list that starts out holding a single element, zero.
 */
package app.futures.ui;

import java.util.ArrayList;

public class ZeroStartListF extends ArrayList<Integer> {
   public ZeroStartListF() {
      // A new list therefore has size one, not zero.
      this.add(0);
   }
}
