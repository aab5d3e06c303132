package app.fundamental.view;

import java.util.ArrayList;

/**
 * List whose only element, on construction, is 0.
 */
public class ZeroStartList2 extends ArrayList<Integer> {
   public ZeroStartList2(FundamentalFragment owner) {
      this.add(0);
   }
}
