/*
 * Integer list that starts out holding the single element 0.
 */
package app.fundamental.view;

import java.util.ArrayList;

public class ZeroStartList extends ArrayList<Integer> {
   public ZeroStartList(FundamentalFragment owner) {
      this.add(0);
   }
}
